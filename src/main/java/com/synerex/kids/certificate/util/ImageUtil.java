/*
 * Picture helpers used independently of one another. compressImage reads a gallery or camera
 * picture at a sample size from sampleSize and writes a JPEG into FileUtil's temp folder.
 * getAvatarUri and getOutputMediaUri hand out file Uris for the camera, creating their folders
 * first. getRealPathFromUri turns a picked Uri back into a file path that compressImage can read.
 * Failures show up as null Uris or paths, or as a returned file that does not exist, so callers
 * check before use.
 */
package com.synerex.kids.certificate.util;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.provider.MediaStore;

import com.http.request.HttpConfig;
import com.synerex.kids.certificate.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Pictures: round avatars, the files the camera writes to and the copies that are uploaded.
 */
public class ImageUtil {

    /** The media type of a picture, as MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE. */
    public static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * The largest centred circle of the bitmap, on a transparent square as wide as the bitmap's
     * shorter side. Null stays null.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Example: a 400×300 bitmap gives a 300×300 square. The shader shifts by -50 along x, so
        // columns 50 to 350 fill the circle and the corners stay transparent.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // A new bitmap on each call; the input is not recycled and stays the caller's.
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return output;
    }

    /**
     * A JPEG copy of the picture for upload, scaled down to fit HttpConfig's maximum size and
     * written at its quality into the app's temp folder. When the picture cannot be read or
     * written, the returned file does not exist.
     */
    public static File compressImage(String path) {
        File dir = new File(FileUtil.getAppDirectory() + "/temp/");
        FileUtil.createDirectory(dir.getAbsolutePath());
        // The time and the path's hash keep names apart when several pictures are compressed in a
        // row. A null path still gets a name through String.valueOf.
        File out = new File(dir, "upload_" + System.currentTimeMillis() + "_" + Math.abs(String.valueOf(path).hashCode()) + ".jpg");
        // A null path returns the name without creating a file, so the caller learns of it from
        // exists().
        if (path == null) {
            return out;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Bounds-only pass. For an unreadable file outWidth and outHeight stay -1, sampleSize then
        // returns 1, and the decode below gives null.
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return out;
        }
        try {
            OutputStream os = new FileOutputStream(out);
            try {
                // compress takes a quality from 0 to 100; the value comes from HttpConfig.quality.
                bitmap.compress(Bitmap.CompressFormat.JPEG, HttpConfig.quality, os);
            } finally {
                os.close();
            }
        } catch (IOException e) {
            AppLogger.error("ImageUtil", "compress " + path + ": " + e);
            out.delete();
        } finally {
            // Recycled on every path once decoded, since only this method holds the bitmap.
            bitmap.recycle();
        }
        return out;
    }

    /** The power of two that brings the longer side within maxWidth and the shorter within maxHeight. */
    private static int sampleSize(int width, int height) {
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        int maxLong = Math.max(HttpConfig.maxWidth, HttpConfig.maxHeight);
        int maxShort = Math.min(HttpConfig.maxWidth, HttpConfig.maxHeight);
        int sample = 1;
        // Halves while both sides stay at or above their limits. Example: if the limits were 1280
        // and 720, a 4000×3000 photo passes at sample 2 (2000, 1500). It stops there because
        // 4000/4 = 1000 < 1280, so the decode is 2000×1500.
        while (longSide / (sample * 2) >= maxLong && shortSide / (sample * 2) >= maxShort) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * The fixed file the camera writes an avatar to and the crop reads it back from
     * (AppConstants.avatarPath); its folder is created.
     */
    public static Uri getAvatarUri() {
        File file = new File(AppConstants.avatarPath);
        // The name is fixed, so each new avatar photo replaces the previous file.
        FileUtil.createDirectory(file.getParentFile().getAbsolutePath());
        return Uri.fromFile(file);
    }

    /**
     * A new file for the camera to write a picture to, under the app's "/photo/" folder; null for
     * a type other than {@link #MEDIA_TYPE_IMAGE}.
     */
    public static Uri getOutputMediaUri(int type) {
        if (type != MEDIA_TYPE_IMAGE) {
            return null;
        }
        File dir = new File(FileUtil.getAppDirectory() + "/photo/");
        FileUtil.createDirectory(dir.getAbsolutePath());
        // Names go to the second, so two pictures taken within one second get the same Uri.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return Uri.fromFile(new File(dir, "IMG_" + timeStamp + ".jpg"));
    }

    /**
     * The file path behind a picture picked from the gallery: the path of a file Uri, or the
     * MediaStore data column of a content Uri; null when there is none.
     */
    public static String getRealPathFromUri(Uri uri, Activity activity) {
        if (uri == null) {
            return null;
        }
        // A file Uri carries the path itself; any other scheme goes through the content resolver.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        // query gives null when the provider cannot be reached. getColumnIndexOrThrow throws when
        // the result has no DATA column.
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            return null;
        } finally {
            // Closed on every path, including after the return value has been read.
            cursor.close();
        }
    }
}
