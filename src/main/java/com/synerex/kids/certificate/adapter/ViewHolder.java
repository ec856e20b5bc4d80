/*
 * Caches the child views of one list row. get either reuses the holder stored in a recycled row's
 * tag or inflates a new row and tags it. getView looks each id up once, then serves it from the
 * SparseArray. The setters return the holder, so an adapter can fill a row in one chained
 * expression.
 */
package com.synerex.kids.certificate.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder of CommonAdapter: keeps the row view and the child views already looked up, and
 * travels with the row as its tag.
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Setting the tag here is what lets get find this holder again when the row comes back as
        // convertView.
        this.convertView.setTag(this);
    }

    /**
     * The holder of a recycled row, or a new row inflated from layoutId.
     */
    static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A row tagged with anything else is not reused; a fresh row is inflated in its place.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Position is refreshed on every reuse, because the same row now shows a different item.
        holder.position = position;
        return holder;
    }

    View getConvertView() {
        return convertView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public ViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ((ImageView) getView(viewId)).setImageBitmap(bitmap);
        return this;
    }

    /** Listens to clicks on the whole row. */
    public void setOnClickListener(View.OnClickListener listener) {
        convertView.setOnClickListener(listener);
    }

    /** The adapter position the row currently shows. */
    public int getPosition() {
        return position;
    }
}
