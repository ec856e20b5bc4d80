/*
 * Base for single-layout list adapters: getView gets a reusable row holder from ViewHolder.get,
 * given the recycled view and the position, and lets the subclass bind the item into it through
 * convert.
 */
package com.synerex.kids.certificate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter whose rows all come from one layout; a subclass fills a row in convert().
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> datas;
    private final int itemLayoutId;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        this.context = context;
        this.datas = datas;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is never asked for a position in that case.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when it moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, itemLayoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item);
}
