/*
 * Runs once login is ready, with the message fields already split, and opens MessageChatActivity
 * from SplashActivity. In mode "0" it finds the sub-user of user whose pid equals pid, sorts that
 * sub-user's teachers with activity.teacherSort, preselects the teacher whose pid equals field 1,
 * and finishes the splash screen. In mode "1" it passes fields 1, 2 and an optional field 4
 * straight through. No length check is made here, so mode "1" needs at least three fields and mode
 * "0" at least two.
 */
package com.synerex.kids.certificate;

import android.content.Intent;

import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.ui.MessageChatActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class OpenChatAction implements SplashActivity.LoginCallback {
    final SplashActivity activity;
    final String[] parts;
    final UnicmfUser user;
    final String pid;

    OpenChatAction(SplashActivity activity, String[] parts, UnicmfUser user, String pid) {
        this.activity = activity;
        this.parts = parts;
        this.user = user;
        this.pid = pid;
    }

    @Override
    public void onLoginReady() {
        // The action flag is set before any branch, including when nothing opens.
        AppConstants.ActionHolder.action = "REFRESH_FIRSTPAGE_LEFTVIEW";
        if (parts[0].equals("0")) {
            List<UnicmfUser> teacherList = new ArrayList<UnicmfUser>();
            // The list is cleared before each copy, so the last sub-user with a matching pid
            // supplies the teachers.
            for (int i2 = 0; i2 < user.getSubList().size(); i2++) {
                if (((UnicmfUser) user.getSubList().get(i2)).getPid().equals(pid)) {
                    teacherList.clear();
                    teacherList.addAll(((UnicmfUser) user.getSubList().get(i2)).getTeacherList());
                }
            }

            // Opens nothing when no sub-user matches or when the matching one has no teachers.
            if (teacherList == null || teacherList.size() <= 0) {
                return;
            }
            Intent i = new Intent(activity, MessageChatActivity.class);
            // Sorting happens before the extras are added, so the chat screen receives the list in
            // teacherSort order.
            Collections.sort(teacherList, activity.teacherSort);
            i.putExtra("isBackMain", true);
            i.putExtra("teacherList", (Serializable) teacherList);
            i.putExtra("babyId", user.getPid());
            i.putExtra("babyName", user.getCnName());

            UnicmfUser currentTeacher = null;
            // With duplicate pids, the last teacher in sorted order becomes currentTeacher; with
            // no match the extra is left out.
            for(int k = 0; k < teacherList.size(); k++) {
                if(teacherList.get(k).getPid().equals(parts[1])) {
                    currentTeacher = teacherList.get(k);
                }
            }
            if (currentTeacher != null) {
                i.putExtra("currentTeacher", currentTeacher);
            }
            activity.startActivity(i);
            // Only mode "0" finishes the splash screen; mode "1" leaves it in place behind the
            // chat.
            activity.finish();
        } else if(parts[0].equals("1")){
            Intent i = new Intent(activity, MessageChatActivity.class);
            i.putExtra("isBackMain", true);
            i.putExtra("babyId", parts[1]);
            if(parts[2] != null) {
                i.putExtra("babyName", parts[2]);
            } else {
                i.putExtra("babyName", "");
            }
            // chatToImgUrl is set from field 4 only when there are five or more fields; otherwise
            // it is empty.
            if(parts.length > 4 && parts[4] != null) {
                i.putExtra("chatToImgUrl", parts[4]);
            } else {
                i.putExtra("chatToImgUrl", "");
            }
            activity.startActivity(i);
        }
    }
}
