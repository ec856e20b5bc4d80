/*
 * Click listener built per message row by InformationForTypeActivity.MessageAdapter. It reads the
 * signed-in user from the adapter's activity and the row's message, fills a parameter map, and
 * hands it with an endpoint path to the activity's processingRequest. Every branch that matches a
 * type sends the message's pid as "pid".
 */
package com.synerex.kids.certificate.ui;

import android.view.View;

import com.synerex.kids.certificate.bean.UnicmfMsg;

import java.util.HashMap;
import java.util.Map;

/**
 * Reject button on a message row. It picks the answer endpoint from the user's role id and the
 * message type, and always sends status "1" (refuse; MessageActionListener, the agree button, sends "0").
 */
class MessageRejectListener implements View.OnClickListener {
    /**
     * The adapter that created this listener; its activity supplies the user and
     * processingRequest.
     */
    final InformationForTypeActivity.MessageAdapter this$1;
    /**
     * The message of the row this button belongs to, fixed at construction.
     */
    final UnicmfMsg val$msg;

    MessageRejectListener(InformationForTypeActivity.MessageAdapter this$1, UnicmfMsg unicmfMsg) {
        this.this$1 = this$1;
        this.val$msg = unicmfMsg;
    }

    @Override
    public void onClick(View v) {
        // The button is disabled while the request is built and sent, then re-enabled at the end.
        v.setClickable(false);
        // A raw map, so values of any type can be added.
        Map params = new HashMap<>();
        String urls = "";
        // Roles "1" and "2" cover types 4 and 7; role "4" covers types 5, 1 and 2; role "20"
        // covers only type 1. An unmatched type still calls processingRequest with an empty url
        // and no params. Other roles send nothing.
        if (this.this$1.activity.user.getRoleId().equals("2") || this.this$1.activity.user.getRoleId().equals("1")) {
            if (this.val$msg.getType().intValue() == 4) {
                urls = "/v6/msg/acceptOrRejectMsg5.do";
                params.put("pid", this.val$msg.getPid());
                params.put("status", "1");
                // Only type 4 also sends the user's schoolId.
                params.put("schoolId", this.this$1.activity.user.getSchoolId());
            } else if (this.val$msg.getType().intValue() == 7) {
                urls = "/v6/msg/acceptOrRejectMsg6.do";
                params.put("pid", this.val$msg.getPid());
                params.put("status", "1");
            }
            // Called once per matched role with the clicked view, whichever type matched.
            this.this$1.activity.processingRequest(v, params, urls);
        } else if (this.this$1.activity.user.getRoleId().equals("4")) {
            // Example: role "4" with a type 2 message posts pid and status "1" to
            // acceptOrRejectMsg4.do.
            if (this.val$msg.getType().intValue() == 5) {
                urls = "/v6/msg/acceptOrRejectMsg2.do";
                params.put("pid", this.val$msg.getPid());
                params.put("status", "1");
            } else if (this.val$msg.getType().intValue() == 1) {
                urls = "/v6/msg/acceptOrRejectMsg3.do";
                params.put("pid", this.val$msg.getPid());
                params.put("status", "1");
            } else if (this.val$msg.getType().intValue() == 2) {
                urls = "/v6/msg/acceptOrRejectMsg4.do";
                params.put("pid", this.val$msg.getPid());
                params.put("status", "1");
            }
            this.this$1.activity.processingRequest(v, params, urls);
        } else if (this.this$1.activity.user.getRoleId().equals("20")) {
            if (this.val$msg.getType().intValue() == 1) {
                urls = "/v6/msg/acceptOrRejectMsg1.do";
                params.put("pid", this.val$msg.getPid());
                params.put("status", "1");
                // Role "20" also forwards the message's toRoleId.
                params.put("toRoleId", this.val$msg.getToRoleId());
            }
            this.this$1.activity.processingRequest(v, params, urls);
        }
        v.setClickable(true);
    }
}
