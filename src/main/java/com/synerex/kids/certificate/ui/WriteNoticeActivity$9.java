/*
 * Click handler that closes the input first, then opens GroupNoticeSelectActivity for a result
 * with request code 3. The selection therefore comes back through the activity's result handling
 * under that code.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class WriteNoticeActivity$9 implements OnClickListener {
    final WriteNoticeActivity activity;

    WriteNoticeActivity$9(WriteNoticeActivity writenoticeactivity) {
        activity = writenoticeactivity;
    }

    @Override
    public void onClick(View view) {
        activity.closeInput();
        Intent intent = new Intent(activity, GroupNoticeSelectActivity.class);
        activity.startActivityForResult(intent, 3);
    }
}
