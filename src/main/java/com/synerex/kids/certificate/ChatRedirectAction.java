/*
 * Runs once login is ready and opens MessageChatActivity from a comma-separated params string. It
 * starts the screen from the application context, not from an activity. Field 0 picks the mode.
 * Mode "0" finds the login user's sub-user whose pid equals childPid and passes that sub-user's
 * teachers, preselecting the teacher whose pid equals field 1. Mode "1" passes field 1 as babyId,
 * field 2 as babyName and an optional field 4 as chatToImgUrl. Any other mode opens nothing.
 */
package com.synerex.kids.certificate;

import android.content.Intent;

import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.ui.MessageChatActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class ChatRedirectAction implements SplashActivity.LoginCallback {
    final MyApp app;
    final String params;
    final String childPid;

    ChatRedirectAction(MyApp app, String params, String childPid) {
        this.app = app;
        this.params = params;
        this.childPid = childPid;
    }

    @Override
    public void onLoginReady() {
        // The action flag is set before any check, so it stays set even when the method returns
        // without opening a screen.
        AppConstants.ActionHolder.action = "REFRESH_FIRSTPAGE_LEFTVIEW";
        String[] parts = params.split(",");
        // Fewer than three fields, e.g. "1,42", open nothing; mode "1" reads parts[2].
        if (parts == null || parts.length< 3) {
            return;
        }
        UnicmfUser user = AppSession.getInstance().getLoginUser();
        if (user == null) {
            return;
        }
        if (parts[0].equals("0")) {
            List<UnicmfUser> teacherList = new ArrayList<UnicmfUser>();
            // The scan does not stop at a match. Because the list is cleared before each copy, the
            // last sub-user whose pid matches supplies the teachers.
            for (int i2 = 0; i2 < user.getSubList().size(); i2++) {
                if (((UnicmfUser) user.getSubList().get(i2)).getPid().equals(childPid)) {
                    teacherList.clear();
                    teacherList.addAll(((UnicmfUser) user.getSubList().get(i2)).getTeacherList());
                }
            }

            // Opens nothing when no sub-user matches or when the matching one has no teachers.
            if (teacherList == null || teacherList.size() <= 0) {
                return;
            }

            Intent i = new Intent(app.getApplicationContext(), MessageChatActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity
            // context such as the application.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("isBackMain", true);
            i.putExtra("teacherList", (Serializable) teacherList);
            // babyId and babyName come from the login user, not from the matched sub-user.
            i.putExtra("babyId", user.getPid());
            i.putExtra("babyName", user.getCnName());

            UnicmfUser currentTeacher = null;
            // The last teacher whose pid equals field 1 wins; with no match the currentTeacher
            // extra is left out.
            for(int k = 0; k < teacherList.size(); k++) {
                if(teacherList.get(k).getPid().equals(parts[1])) {
                    currentTeacher = teacherList.get(k);
                }
            }
            if (currentTeacher != null) {
                i.putExtra("currentTeacher", currentTeacher);
            }
            app.startActivity(i);
        } else if(parts[0].equals("1")){
            Intent i = new Intent(app.getApplicationContext(), MessageChatActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("isBackMain", true);
            i.putExtra("babyId", parts[1]);
            if(parts[2] != null) {
                i.putExtra("babyName", parts[2]);
            } else {
                i.putExtra("babyName", "");
            }
            // Field 4 is read only when there are five or more fields, e.g. "1,42,Name,x,img";
            // with exactly four, chatToImgUrl is empty and field 3 is never read.
            if(parts.length > 4 && parts[4] != null) {
                i.putExtra("chatToImgUrl", parts[4]);
            } else {
                i.putExtra("chatToImgUrl", "");
            }
            app.startActivity(i);
        }
    }
}
