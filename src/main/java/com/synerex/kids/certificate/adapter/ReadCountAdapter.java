/*
 * Lists users in a ListView with a name and a praise icon, reusing rows through a
 * ReadCountViewHolder stored in each row's tag. Names longer than five characters are cut to five
 * with "..." appended. The praise icon shows only when the user's ifPraise is "1".
 */
package com.synerex.kids.certificate.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息阅读适配器
 */
public class ReadCountAdapter extends BaseAdapter {

    private Activity activity;

    /**
     * The constructor replaces this with its argument, so the adapter reads the caller's list
     * directly.
     */
    public List<UnicmfUser> users = new ArrayList<UnicmfUser>();

    public ReadCountAdapter(Activity activity, List<UnicmfUser> users) {
        this.activity = activity;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    public UnicmfUser getUser(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        UnicmfUser user = getUser(position);
        return user;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ReadCountViewHolder holder;
        // Both the name text and the icon visibility are set on every bind, so a recycled row
        // never keeps the previous user's state.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            convertView = inflater.inflate(R.layout.activity_notice_detail_readcount_item, null);
            holder = new ReadCountViewHolder();
            holder.praiseIcon = (ImageView) convertView.findViewById(R.id.iv_read_zan);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_jieshouren);
            convertView.setTag(holder);
        } else {
            holder = (ReadCountViewHolder) convertView.getTag();
        }
        UnicmfUser user = users.get(position);
        //加载名字，如果长度大于5，截断
        if (user.getCnName() != null && user.getCnName().length() > 5) {
            //防止输入资料填写的名字超过五个字符
            String subname = user.getCnName().substring(0, 5) + "...";
            // For example, "Alexandria" becomes "Alexa...". A name of exactly five characters is
            // shown unchanged, and a null name falls to the else branch and passes null to
            // setText.
            holder.nameText.setText(subname);
        } else {
            holder.nameText.setText(user.getCnName());
        }
        // Any ifPraise other than "1", including "0", hides the icon.
        if (user.ifPraise.equals("1")) {
            holder.praiseIcon.setVisibility(View.VISIBLE);
        } else {
            holder.praiseIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ReadCountViewHolder {
        ImageView praiseIcon;
        TextView nameText;
    }
}
