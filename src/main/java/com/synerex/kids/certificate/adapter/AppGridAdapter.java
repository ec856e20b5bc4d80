/*
 * Supplies one page of a paged icon grid, with up to four cells per page, all taken from the
 * imageInfos list of the owning MyViewPagerAdapter. The page number `position` picks the slice
 * that starts at `position * 4`. Each cell shows the entry's image and name. It also shows an
 * unread badge, but only when the entry's num parses to a value above zero.
 */
package com.synerex.kids.certificate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.ImageInfo;
import com.synerex.kids.certificate.util.ValidationUtils;

class AppGridAdapter extends BaseAdapter {
    final MyViewPagerAdapter adapter;
    final int position;

    AppGridAdapter(MyViewPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public int getCount() {
        // Number of pages needed, rounded up: 10 entries give 10 / 4 + 1 = 3 pages, while 8
        // entries give exactly 2.
        int count = adapter.imageInfos.size() % 4 == 0 ? adapter.imageInfos.size() / 4 : adapter.imageInfos.size() / 4 + 1;
        // The last page holds the remainder and every earlier page holds four: with 10 entries
        // page 2 gets 10 % 4 = 2 cells, and with 8 entries the last page gets 4 instead of 0.
        int i = position >= (count - 1) ?
                ((adapter.imageInfos.size() % 4 == 0) ? 4 : (adapter.imageInfos.size() % 4)) : 4;
        return i;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and the passed-in view is not reused. The entry
        // index is `position * 4 + i`, so page 1, cell 2 reads entry 6.
        View view1 = LayoutInflater.from(adapter.activity).inflate(R.layout.gridview_item, null);
        ((ImageView)view1.findViewById(R.id.ivAppIcon)).setImageResource(((ImageInfo) adapter.imageInfos.get(position * 4 + i)).imgId);
        ((TextView)view1.findViewById(R.id.tvAppName)).setText(((ImageInfo) adapter.imageInfos.get(position * 4 + i)).name);
        TextView tvUnreadNum = (TextView)view1.findViewById(R.id.tv_unread_num);
        //判断消息数量是否大于0
        boolean bool = ValidationUtils.isNotEmpty(((ImageInfo) adapter.imageInfos.get(position * 4 + i)).num);
        // A null or empty num hides the badge, and so does a num of zero or below, so the badge
        // appears only for a positive count.
        if (bool) {
            if (ValidationUtils.toInt(((ImageInfo) adapter.imageInfos.get(position * 4 + i)).num) > 0) {
                tvUnreadNum.setVisibility(View.VISIBLE);
                tvUnreadNum.setText(((ImageInfo) adapter.imageInfos.get(position * 4 + i)).num);
            } else {
                tvUnreadNum.setVisibility(View.GONE);
            }
        } else {
            tvUnreadNum.setVisibility(View.GONE);
        }
        return view1;
    }

}
