/*
 * Lists notice receivers in a ListView, reusing rows through a ReceiverViewHolder stored in each
 * row's tag. A receiver with a null userId shows only its name and selection box. A receiver with
 * a userId also gets a circular avatar loaded with Glide, and its placeholder and error images are
 * chosen from the static AppConstants.retryCount. The selection box background follows each
 * receiver's isSelected flag, so a changed flag shows once the row is bound again.
 */
package com.synerex.kids.certificate.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.NoticeReciver;
import com.synerex.kids.certificate.util.CircleCropTransformation;
import com.synerex.kids.certificate.util.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeReceiverAdapter extends BaseAdapter {

    private Activity activity;

    /**
     * The constructor replaces this with its argument, so the adapter and its caller share one
     * list object and the initial empty list is discarded.
     */
    public List<NoticeReciver> receivers = new ArrayList<NoticeReciver>();

    public NoticeReceiverAdapter(Activity activity, List<NoticeReciver> receivers) {
        this.activity = activity;
        this.receivers = receivers;
    }

    @Override
    public int getCount() {
        return receivers.size();
    }

    public NoticeReciver getReceiver(int position) {
        return receivers.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getReceiver(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ReceiverViewHolder holder;
        // Rows are inflated once and their child views cached in the tag. Because holders are
        // reused, every branch below sets visibility both ways, so an earlier row's state never
        // lingers.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            convertView = inflater.inflate(
                    R.layout.activity_notice_release_allpeople_child, null);
            holder = new ReceiverViewHolder();
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.riv_userIcon);
            holder.selectBox = (ImageView) convertView
                    .findViewById(R.id.cb_select);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.tv_username);
            holder.jobText = (TextView) convertView
                    .findViewById(R.id.tv_user_work);
            convertView.setTag(holder);
        } else {
            holder = (ReceiverViewHolder) convertView.getTag();
        }

        NoticeReciver receiver = receivers.get(pos);

        // With a null userId only the name and selection box stay visible.
        if (receiver.userId == null) {
            holder.avatar.setVisibility(View.GONE);
            holder.jobText.setVisibility(View.GONE);
        } else {
            holder.avatar.setVisibility(View.VISIBLE);
            // An empty job title hides the job line instead of showing blank text.
            if (ValidationUtils.isEmpty(receiver.zhiwu)) {
                holder.jobText.setVisibility(View.GONE);
            } else {
                holder.jobText.setVisibility(View.VISIBLE);
                holder.jobText.setText(receiver.zhiwu);
            }
            // The three branches differ only in drawable: 8 uses ic_yuanzhang, 4 or 5 use ic_baby,
            // and any other value uses ic_teach, each as both placeholder and error image.
            if (AppConstants.retryCount == 8) {//圆长
                // The avatar URL is the fixed host prefix followed directly by headImgUrl, with no
                // separator added.
                Glide.with(activity)
                        .load("http://files.example" + receiver.headImgUrl)
                        .placeholder(R.drawable.ic_yuanzhang)
                        .transform(new CircleCropTransformation(activity))
                        .error(R.drawable.ic_yuanzhang)
                        .into(holder.avatar);
            } else if (AppConstants.retryCount == 4 || AppConstants.retryCount == 5) {//孩长
                Glide.with(activity)
                        .load("http://files.example" + receiver.headImgUrl)
                        .placeholder(R.drawable.ic_baby)
                        .transform(new CircleCropTransformation(activity))
                        .error(R.drawable.ic_baby)
                        .into(holder.avatar);
            } else {//班长班主任
                Glide.with(activity)
                        .load("http://files.example" + receiver.headImgUrl)
                        .placeholder(R.drawable.ic_teach)
                        .transform(new CircleCropTransformation(activity))
                        .error(R.drawable.ic_teach)
                        .into(holder.avatar);
            }
        }

        // Selection is drawn by swapping the image's background resource, not through a checked
        // state.
        if (receiver.isSelected) {
            holder.selectBox
                    .setBackgroundResource(R.drawable.notice_selectpe_check);
        } else {
            holder.selectBox
                    .setBackgroundResource(R.drawable.notice_selectpe_notcheck);
        }
        holder.nameText.setText(receiver.userName);
        return convertView;
    }

    static class ReceiverViewHolder {
        ImageView avatar;
        ImageView selectBox;
        TextView nameText;
        TextView jobText;
    }
}
