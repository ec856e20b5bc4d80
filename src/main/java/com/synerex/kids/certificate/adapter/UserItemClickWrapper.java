/*
 * Forwards a row click to the owning UserSelectAdapter's listener. It passes the row's itemView
 * and the position fixed when that row was bound, not the clicked view itself.
 */
package com.synerex.kids.certificate.adapter;

import android.view.View;

class UserItemClickWrapper implements View.OnClickListener {
    final UserSelectAdapter outer;
    final UserSelectAdapter.UserViewHolder holder;
    final int position;

    UserItemClickWrapper(UserSelectAdapter outer, UserSelectAdapter.UserViewHolder holder, int position) {
        this.outer = outer;
        this.holder = holder;
        this.position = position;
    }
    @Override
    public void onClick(final View v) {
        outer.itemClickListener.onItemClick(holder.itemView, position);
    }
}
