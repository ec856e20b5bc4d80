/*
 * Forwards a delete-button click to the owning PhotoAdapter's listener. It passes the row's
 * itemView instead of the clicked button, and the position captured when the row was bound.
 */
package com.synerex.kids.certificate.adapter;

import android.view.View;

class PhotoClickWrapper implements View.OnClickListener {
    final PhotoAdapter outer;
    final PhotoAdapter.PhotoViewHolder holder;
    final int position;

    PhotoClickWrapper(PhotoAdapter outer, PhotoAdapter.PhotoViewHolder holder, int position) {
        this.outer = outer;
        this.holder = holder;
        this.position = position;
    }
    @Override
    public void onClick(final View v) {
        outer.itemClickListener.onItemClick(holder.itemView, position);
    }
}
