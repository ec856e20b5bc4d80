/*
 * Shows users in a RecyclerView list, and each row takes one of two forms. A user of type 1 shows
 * the addBabyLayout and addBabyText views and hides the icon block. Any other user shows a round
 * icon, its name, status text from getIfAdd() and a selected mark from getSelect(). Each bind
 * first resets the mark, name text, icon and layout visibility, then applies the user's fields.
 * Row taps reach the registered UserItemClickListener through UserItemClickWrapper.
 */
package com.synerex.kids.certificate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.view.RoundedImageView;

import java.util.List;

/**
 * 用户选择适配器
 */
public class UserSelectAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<UnicmfUser> users;
    /**
     * Package-visible so UserItemClickWrapper can call it; it is read only at bind time.
     */
    UserItemClickListener itemClickListener;

    /**
     * Set this before rows are bound, because bindViewHolder attaches a click handler only when
     * the listener is non-null at bind time.
     */
    public void setOnItemClickListener(UserItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public UserSelectAdapter(Context context, List<UnicmfUser> users) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.users = users;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public UserViewHolder createUserViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.msg_sele_baby_dialog_item, parent, false);
        UserViewHolder viewHolder = new UserViewHolder(view);
        viewHolder.icon = (RoundedImageView) view.findViewById(R.id.riv_userIcon);
        viewHolder.selectedMark = (TextView) view.findViewById(R.id.tv_sel_bj);
        viewHolder.nameText = (TextView) view.findViewById(R.id.tv_username);
        viewHolder.phoneText = (TextView) view.findViewById(R.id.tv_phone);
        viewHolder.addBabyLayout = (RelativeLayout) view.findViewById(R.id.rl_add_baby);
        viewHolder.iconLayout=(RelativeLayout) view.findViewById(R.id.rl_usericon);
        viewHolder.addBabyText = (TextView) view.findViewById(R.id.bt_msg_add_baby);
        return viewHolder;
    }

    public void bindViewHolder(final UserViewHolder holder, final int position) {
        final UnicmfUser user = users.get(position);
        // Defaults applied before the type check: mark hidden, name blank, add views hidden and
        // icon block visible.
        holder.selectedMark.setVisibility(View.GONE);
        holder.nameText.setText("");
        holder.icon.setOval(true);
        // The icon is loaded for every row, including type 1 rows whose icon block is hidden. The
        // URL is the host prefix followed by getIcon(), displayed with the ic_baby options.
        MyApp.getInstance().getImageLoader().displayImage("http://files.example" + user.getIcon(), holder.icon, MyApp.getDisplayOptions(R.drawable.ic_baby));
        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.addBabyLayout.setVisibility(View.GONE);
        holder.addBabyText.setVisibility(View.GONE);
        holder.iconLayout.setVisibility(View.VISIBLE);
        // Type 1 switches the row to the add views and skips the name, status text and selection
        // handling.
        if (user.getType() == 1) {
            holder.addBabyLayout.setVisibility(View.VISIBLE);
            holder.addBabyText.setVisibility(View.VISIBLE);
            holder.iconLayout.setVisibility(View.GONE);
        } else {
            //显示用户姓名
            if (!TextUtils.isEmpty(user.getCnName())) {
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(user.getCnName());
            }
            // A getIfAdd() of 0 puts the msg_zt_ju string in the phone view; any other value hides
            // that view.
            if (user.getIfAdd() == 0) {
                holder.phoneText.setVisibility(View.VISIBLE);
                holder.phoneText.setText(context.getResources().getString(R.string.msg_zt_ju));
            } else {
                holder.phoneText.setVisibility(View.GONE);
            }
            //显示选中状态
            if (user.getSelect() != null && user.getSelect() == 1) {
                // Reached only when getSelect() is non-null and equals 1; a null select counts as
                // unselected.
                holder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                holder.selectedMark.setVisibility(View.GONE);
            }
        }
        if (itemClickListener != null) {
            // Holder and position are captured on each bind, so a rebound holder gets a wrapper
            // with its new position.
            holder.itemView.setOnClickListener(new UserItemClickWrapper(this, holder, position));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates UserViewHolder instances.
        UserSelectAdapter.UserViewHolder viewHolder = (UserSelectAdapter.UserViewHolder) holder;
        bindViewHolder(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUserViewHolder(parent, viewType);
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView icon;
        TextView selectedMark;
        TextView nameText;
        TextView phoneText;
        RelativeLayout addBabyLayout;
        TextView addBabyText;
        RelativeLayout iconLayout;

        public UserViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Called with the tapped row's itemView and the position it was bound with.
     */
    public interface UserItemClickListener {
        public void onItemClick(View view, int position);
    }
}
