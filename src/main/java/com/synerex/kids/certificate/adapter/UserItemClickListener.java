/*
 * Passes a user row's click to UserAdapter's OnItemClickListener, sending the row's itemView and
 * the position fixed when the row was bound. UserAdapter attaches it only when a listener was set.
 */
package com.synerex.kids.certificate.adapter;

import android.view.View;

class UserItemClickListener implements View.OnClickListener {
    final UserAdapter adapter;
    final UserAdapter.UserViewHolder holder;
    final int position;

    UserItemClickListener(UserAdapter adapter, UserAdapter.UserViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    public void onClick(View v) {
        adapter.listener.onItemClick(holder.itemView, position);
    }
}
