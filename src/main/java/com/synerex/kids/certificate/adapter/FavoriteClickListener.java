/*
 * Handles the favourite action on a message row. It first hides the row's menuView, then asks the
 * notice activity to change the message's favourite state through editShouCang. The boolean it
 * passes is chosen from NoticeActivity's static titleButtonIndex.
 */
package com.synerex.kids.certificate.adapter;

import android.view.View;

import com.synerex.kids.certificate.bean.UnicmfMessage;
import com.synerex.kids.certificate.ui.NoticeActivity;

class FavoriteClickListener implements View.OnClickListener {
    final MessageAdapter owner;
    final MessageAdapter.BroadcastListener holder;
    final UnicmfMessage message;

    FavoriteClickListener(MessageAdapter owner, MessageAdapter.BroadcastListener holder, UnicmfMessage message) {
        this.owner = owner;
        this.holder = holder;
        this.message = message;
    }

    public void onClick(View v) {
        holder.menuView.setVisibility(View.GONE);
        // Tab index 0 passes false; any other index passes true.
        if (NoticeActivity.titleButtonIndex == 0) {
            owner.activity.editShouCang(message, false);
        } else {
            owner.activity.editShouCang(message, true);
        }
    }
}
