/*
 * Binds a list of MediaModel entries to grid cells. Each call reuses or inflates a cell, sizes its
 * thumbnail to the grid's column width and sets the check mark from the entry's status. When the
 * cell shows a new path, it starts a background ImageLoadAsync on the shared pool. The ImageView's
 * tag holds the path last requested for that view, and ImageLoadAsync checks the tag before
 * showing its result, so a recycled cell never shows an older picture.
 */
package com.zalbenex.imagechooselib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalbenex.imagechooselib.MediaModel;
import com.zalbenex.imagechooselib.R;
import com.zalbenex.imagechooselib.service.ImageLoadAsync;
import com.zalbenex.imagechooselib.service.MediaAsync;

import java.util.List;

/**
 * The chooser's grid: each cell a square thumbnail of a picture file, with a check mark when the
 * picture is chosen.
 */
public class GridViewAdapter extends ArrayAdapter<MediaModel> {

    private final LayoutInflater inflater;

    /**
     * resource and isFromVideo are not needed: the cells are always the chooser's picture cells.
     */
    public GridViewAdapter(Context context, int resource, List<MediaModel> models, boolean isFromVideo) {
        super(context, resource, models);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_grid_item_media_chooser, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
        CheckedTextView checkView = (CheckedTextView) convertView.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
        MediaModel model = getItem(position);

        // Outside a GridView, or when the column width is 0, size stays 0, the cell keeps its
        // layout size and the loader decodes for the screen width.
        int size = parent instanceof GridView ? ((GridView) parent).getColumnWidth() : 0;
        if (size > 0) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = size;
            params.height = size;
            imageView.setLayoutParams(params);
        }
        checkView.setChecked(model.status);
        // The tag lets a late thumbnail of a recycled cell's earlier picture be dropped.
        if (!model.url.equals(imageView.getTag())) {
            imageView.setTag(model.url);
            // Runs on the pool executor rather than the serial default, so many thumbnails decode
            // at once; the placeholder shows until each one is done.
            new ImageLoadAsync(getContext(), imageView, size, R.drawable.loading)
                    .executeOnExecutor(MediaAsync.THREAD_POOL_EXECUTOR, model.url);
        }
        return convertView;
    }
}
