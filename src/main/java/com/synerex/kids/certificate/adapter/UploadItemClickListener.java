/*
 * Passes a thumbnail row's click to UploadAdapter's OnItemClickListener, sending the row's
 * itemView and the position fixed when the row was bound. bindHolder attaches it only after
 * checking that a listener was set.
 */
package com.synerex.kids.certificate.adapter;

import android.view.View;

class UploadItemClickListener implements View.OnClickListener {
    final UploadAdapter adapter;
    final UploadAdapter.UploadViewHolder holder;
    final int position;

    UploadItemClickListener(UploadAdapter adapter, UploadAdapter.UploadViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    public void onClick(View v) {
        adapter.listener.onItemClick(holder.itemView, position);
    }
}
