/*
 * Starts a chat with one teacher picked from a popup list. It closes the first page's popup if it
 * is showing. It then builds a MessageChatActivity intent from the full teacher list, the chosen
 * teacher and the login user's baby id, name and class id, and hands it to the page's jump method.
 */
package com.synerex.kids.certificate.ui_new;

import android.content.Intent;
import android.view.View;

import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.ui.MessageChatActivity;

import java.io.Serializable;
import java.util.List;

// Referenced classes of package com.synerex.kids.certificate.ui_new:
//            FirstPage

class ChatStartClickListener implements android.view.View.OnClickListener {
    final FirstPage page;
    final List teachers;
    final UnicmfUser teacher;

    ChatStartClickListener(FirstPage firstpage, List list, UnicmfUser unicmfuser) {
        page = firstpage;
        teachers = list;
        teacher = unicmfuser;
    }

    @Override
    public void onClick(View view) {
        if (page.popupWindow.isShowing())
            page.popupWindow.dismiss();
        Intent intent = new Intent(page, MessageChatActivity.class);
        // These extras use the same keys that TeacherListCallback sets when only one teacher is
        // returned, so the chat screen gets the same data from either path.
        intent.putExtra("teacherList", (Serializable) teachers);
        intent.putExtra("babyId", AppSession.getInstance().getLoginUser().subPid);
        intent.putExtra("babyName", AppSession.getInstance().getLoginUser().getCnName());
        intent.putExtra("currentTeacher", teacher);
        intent.putExtra("classId", AppSession.getInstance().getLoginUser().subClassId);
        page.jump(intent, false);
    }
}
