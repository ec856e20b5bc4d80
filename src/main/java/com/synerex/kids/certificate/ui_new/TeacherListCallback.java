/*
 * Handles the reply listing the baby's teachers before a chat starts. A single teacher opens
 * MessageChatActivity directly. Two or more go to showRolePopup so the user can pick one. A
 * non-success code shows rtnMsg, and an empty body shows the login-error text.
 */
package com.synerex.kids.certificate.ui_new;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.ui.MessageChatActivity;
import com.http.request.ApiRequest.ResponseCallback;

import java.io.Serializable;
import java.util.List;

// Referenced classes of package com.synerex.kids.certificate.ui_new:
//            FirstPage

class TeacherListCallback implements ResponseCallback {
    final FirstPage page;

    TeacherListCallback(FirstPage firstpage) {
        page = firstpage;
    }

    @Override
    public void onCompleted(String s) {
        if (!TextUtils.isEmpty(s)) {
            JSONObject jsonobject = JSON.parseObject(s);
            if (jsonobject.getString("rtnCode").equals("1")) {
                s = jsonobject.getString("data");
                // Empty data ends here without any message.
                if (!TextUtils.isEmpty(s)) {
                    List list = JSON.parseArray(s, UnicmfUser.class);
                    int i;
                    // A null parse result counts as zero teachers and returns silently, like an
                    // empty array.
                    if (list == null) {
                        i = 0;
                    } else {
                        i = list.size();
                    }
                    if (i <= 0)
                        return;
                    // The intent extras match those ChatStartClickListener builds, with the one
                    // teacher as currentTeacher. For example, a list of one opens the chat at
                    // once, while a list of three shows the popup.
                    if (i == 1) {
                        Intent intent = new Intent(page, MessageChatActivity.class);
                        intent.putExtra("teacherList", (Serializable) list);
                        intent.putExtra("babyId", AppSession.getInstance().getLoginUser().subPid);
                        intent.putExtra("babyName", AppSession.getInstance().getLoginUser().getCnName());
                        intent.putExtra("currentTeacher", (Serializable) list.get(0));
                        intent.putExtra("classId", AppSession.getInstance().getLoginUser().subClassId);
                        page.jump(intent, false);
                    } else {
                        page.showRolePopup(list);
                    }
                }
            } else {
                s = jsonobject.getString("rtnMsg");
                page.showToast(s);
            }
        } else {
            page.showToast(page.getResources().getString(R.string.login_error));
        }
    }
}
