/*
 * Decodes one picture file off the main thread for an ImageView. onPreExecute shows the
 * placeholder, and doInBackground subsamples the file against a target width. onPostExecute sets
 * the bitmap only if the view's tag still names this path. One instance loads one path: path is
 * written in the background and read in onPostExecute.
 */
package com.zalbenex.imagechooselib.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Shows the picture file given to execute in an ImageView: the placeholder at once, then the
 * picture decoded in the background at about the view's width. If the view has been given another
 * path meanwhile (its tag), the late picture is dropped.
 */
public class ImageLoadAsync extends MediaAsync<String, Void, Bitmap> {

    private final Context context;
    private final ImageView imageView;
    private final int width;
    private final int placeholderRes;
    private String path;

    /**
     * width: the size to decode for, in pixels; 0 or less (a wrap or match size) decodes for the
     * screen width.
     */
    public ImageLoadAsync(Context context, ImageView imageView, int width, int placeholderRes) {
        this.context = context;
        this.imageView = imageView;
        this.width = width;
        this.placeholderRes = placeholderRes;
    }

    @Override
    protected void onPreExecute() {
        imageView.setImageResource(placeholderRes);
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // The path is kept so onPostExecute, on the main thread, can compare it with the view's
        // tag; AsyncTask runs the two steps in that order.
        path = params[0];
        int target = width > 0 ? width : context.getResources().getDisplayMetrics().widthPixels;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The sample is chosen from the shorter side, so that side stays at or above the target. A
        // 4000x3000 picture for a 300-pixel cell gets sample 8 and decodes to 500x375.
        options.inSampleSize = BitmapUtils.calculateInSampleSize(
                Math.min(bounds.outWidth, bounds.outHeight), target);
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        Object tag = imageView.getTag();
        // A tag that is not a String, such as one never set, does not block the picture; a null
        // bitmap leaves the placeholder showing.
        if (bitmap == null || (tag instanceof String && !tag.equals(path))) {
            return;
        }
        imageView.setImageBitmap(bitmap);
    }
}
