/*
 * Shows users in a RecyclerView, each row with a round icon, a name, and optionally a phone number
 * and an activation tag. bindHolder first resets the phone text and tag, then fills the row
 * according to showPhone. With it on, the phone shows, and the tag appears for users with no login
 * time. With it off, phone and tag are hidden, and the icon is loaded again with a placeholder
 * chosen by the user's sex value. Clicks go through UserItemClickListener to the
 * OnItemClickListener, if one was set before binding.
 */
package com.synerex.kids.certificate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.view.RoundedImageView;

import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserViewHolder> {
    private Context context;
    private List<UnicmfUser> users;
    /**
     * Set by the constructor, so every row of one adapter takes the same branch in bindHolder.
     */
    boolean showPhone = true;
    private LayoutInflater inflater;

    UserAdapter.OnItemClickListener listener;
    /**
     * 事件回调监听
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(UserAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public UserAdapter(Context context, List<UnicmfUser> users, boolean showPhone) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.users = users;
        this.showPhone = showPhone;
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, final int position) {
        bindHolder(holder, position);
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public UserViewHolder createHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.activity_addressbook_class_item_tea, parent, false);

        UserViewHolder holder = new UserViewHolder(view);
        holder.icon = (RoundedImageView) view.findViewById(R.id.riv_userIcon);
        holder.activeTag = (TextView) view.findViewById(R.id.tv_jihuo);
        holder.nameView = (TextView) view.findViewById(R.id.tv_username);
        holder.phoneView = (TextView) view.findViewById(R.id.tv_phone);
        return holder;
    }

    public void bindHolder(UserViewHolder holder, final int position) {
        final UnicmfUser user = users.get(position);

        holder.icon.setOval(true);
        // The URL is a fixed media host prefix plus getIcon, loaded by the app's shared image
        // loader with img_default as the default image.
        MyApp.getInstance().getImageLoader().displayImage("http://media.example" + user.getIcon(), holder.icon, MyApp.getDisplayOptions(R.drawable.img_default));

        // Reset before filling because a reused holder may still show another user's phone and
        // tag.
        holder.phoneView.setText("");
        holder.activeTag.setVisibility(View.GONE);
        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);

        if (!TextUtils.isEmpty(user.getName())) {
            holder.nameView.setText(user.getName());
        }
        if (showPhone) {
            // A null or empty login time shows the tag.
            if (TextUtils.isEmpty(user.getLoginTime())) {
                holder.activeTag.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(user.getPhone())) {
                holder.phoneView.setText(user.getPhone());
            }
        } else {
            // Since showPhone is fixed per adapter, this hides the phone view on every row of such
            // an adapter.
            holder.phoneView.setVisibility(View.GONE);
            holder.activeTag.setVisibility(View.GONE);

            // Loads the icon a second time into the same view with a placeholder chosen by sex: 0
            // uses the boy drawable, 1 uses gril, and null or any other value uses ic_baby.
            if (user.getSex() != null && user.getSex() == 0) {
                MyApp.getInstance().getImageLoader().displayImage("http://media.example" + user.getIcon(), holder.icon, MyApp.getDisplayOptions(R.drawable.boy));
            } else if (user.getSex() != null && user.getSex() == 1) {
                MyApp.getInstance().getImageLoader().displayImage("http://media.example" + user.getIcon(), holder.icon, MyApp.getDisplayOptions(R.drawable.gril));
            } else {
                MyApp.getInstance().getImageLoader().displayImage("http://media.example" + user.getIcon(), holder.icon, MyApp.getDisplayOptions(R.drawable.ic_baby));
            }
        }

        if (listener != null) {
            // The position passed on click is the one captured at bind time.
            holder.itemView.setOnClickListener(new UserItemClickListener(this, holder, position));
        }
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView icon;
        TextView nameView;
        TextView phoneView;
        TextView activeTag;

        public UserViewHolder(View itemView) {
            super(itemView);
        }
    }
}
