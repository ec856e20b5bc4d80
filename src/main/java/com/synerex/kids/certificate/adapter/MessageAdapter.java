/*
 * Binds NoticeActivity's UnicmfMessage list into recycled rows. Each bind resets every view the
 * row shows, since a recycled row still carries the previous notice's state. Row buttons act on
 * the notice bound at that position: the first goes to FavoriteClickListener with this adapter and
 * the holder, and delete hides the menu and calls NoticeActivity.delNotice.
 */
package com.synerex.kids.certificate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfMessage;
import com.synerex.kids.certificate.ui.NoticeActivity;
import com.synerex.kids.certificate.util.ResponseParser;

import java.util.List;

/**
 * Notice rows of NoticeActivity. A row starts with its month when it is the first notice of that
 * month, marks an unread notice with a dot, and has a menu (lyt_button) that a left swipe on the
 * list opens: a first button that collects the notice (parents) or edits it (senders), and a
 * delete button.
 */
public class MessageAdapter extends BaseAdapter {

    final NoticeActivity activity;
    private final List<UnicmfMessage> messages;
    private final boolean isAll;
    private final boolean isParent;
    private final LayoutInflater inflater;

    /**
     * isAll: the list of the first title tab (a parent's notices, a sender's sent ones); isParent:
     * the user is a parent.
     */
    public MessageAdapter(NoticeActivity activity, List<UnicmfMessage> messages, boolean isAll, boolean isParent) {
        this.activity = activity;
        this.messages = messages;
        this.isAll = isAll;
        this.isParent = isParent;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // The list must not be null; there is no empty fallback here.
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BroadcastListener holder;
        // A new row looks up its views once and keeps them in its tag, and later binds read them
        // back from there.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.notice_list_item, parent, false);
            holder = new BroadcastListener();
            holder.monthView = (TextView) convertView.findViewById(R.id.tv_notice_month);
            holder.unreadDot = convertView.findViewById(R.id.v_notice_unread);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_notice_title);
            holder.fromView = (TextView) convertView.findViewById(R.id.tv_notice_from);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_notice_time);
            holder.menuView = convertView.findViewById(R.id.lyt_button);
            holder.firstButton = (Button) convertView.findViewById(R.id.btn_notice_favorite);
            holder.deleteButton = (Button) convertView.findViewById(R.id.btn_notice_delete);
            convertView.setTag(holder);
        } else {
            holder = (BroadcastListener) convertView.getTag();
        }
        final UnicmfMessage message = messages.get(position);

        // Only the value 1 shows the month header, formatted from the creation time; any other
        // value hides it, so a recycled header doesn't linger.
        if (message.ifMonthBegin == 1) {
            holder.monthView.setVisibility(View.VISIBLE);
            holder.monthView.setText(ResponseParser.formatMonth(message.getCreateTime()));
        } else {
            holder.monthView.setVisibility(View.GONE);
        }
        // Only a status of exactly 0 shows the dot; the null check keeps a missing status from
        // failing when it is unboxed.
        holder.unreadDot.setVisibility(message.getMsgStatus() != null && message.getMsgStatus() == 0
                ? View.VISIBLE : View.GONE);
        holder.titleView.setText(message.getTitle());
        // A sender's own list names the class sent to; other lists name the sender.
        holder.fromView.setText(isAll && !isParent ? message.getClassName() : message.getFromName());
        holder.timeView.setText(ResponseParser.formatTime(activity, message.getCreateTime()));

        // Rows are recycled, so a menu left open on another notice is closed here.
        holder.menuView.setVisibility(View.GONE);
        // For a parent, the collected list shows no first button, and the all list shows collect,
        // or uncollect when ifCollection is 1; a sender sees edit in either list.
        if (isParent && !isAll) {
            // A parent's collected notices can only be deleted from the list.
            holder.firstButton.setVisibility(View.GONE);
        } else {
            holder.firstButton.setVisibility(View.VISIBLE);
            if (!isParent) {
                holder.firstButton.setText(R.string.notice_row_edit);
            } else if (message.ifCollection == 1) {
                holder.firstButton.setText(R.string.notice_row_uncollect);
            } else {
                holder.firstButton.setText(R.string.notice_row_collect);
            }
            // A new listener on every bind ties the button to this row's notice rather than to the
            // one the recycled view showed before.
            holder.firstButton.setOnClickListener(new FavoriteClickListener(this, holder, message));
        }
        // holder is assigned in two branches, so it isn't effectively final; this final copy lets
        // the listener below reach the menu.
        final View menuView = holder.menuView;
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the menu first, then leaves removing the notice to the activity.
                menuView.setVisibility(View.GONE);
                activity.delNotice(message);
            }
        });
        return convertView;
    }

    /**
     * The views of one row.
     */
    static class BroadcastListener {
        TextView monthView;
        View unreadDot;
        TextView titleView;
        TextView fromView;
        TextView timeView;
        View menuView;
        Button firstButton;
        Button deleteButton;
    }
}
