/*
 * Shrinks a picture file to a bounded JPEG in three steps: a bounds-only decode reads the size, a
 * decode subsampled by a power of two cuts memory, and an exact scale brings the longer side down
 * to the limit. calculateInSampleSize is package-visible because ImageLoadAsync uses it for
 * thumbnails.
 */
package com.zalbenex.imagechooselib.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture file helpers of the chooser.
 */
public class BitmapUtils {

    private static final int JPEG_QUALITY = 80;

    /**
     * Writes the picture at src to dest as a JPEG whose longer side is at most maxSide pixels
     * (a 4000x3000 photo with maxSide 640 becomes 640x480); smaller pictures keep their size.
     * src and dest may be the same file. A file that cannot be read is left as it is.
     */
    public static void compressBitmap(String src, String dest, Float maxSide) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return;
        }
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = calculateInSampleSize(longer, maxSide);
        Bitmap decoded = BitmapFactory.decodeFile(src, options);
        if (decoded == null) {
            return;
        }
        Bitmap scaled = decoded;
        int decodedLonger = Math.max(decoded.getWidth(), decoded.getHeight());
        // The power-of-two sample leaves the longer side between maxSide and twice it, and this
        // step scales it to exactly maxSide. For 4000 and 640, sample 4 gives 1000, and a scale of
        // 0.64 then gives 640.
        if (decodedLonger > maxSide) {
            float scale = maxSide / decodedLonger;
            // Math.max(1, ...) keeps a very narrow picture from rounding a side to zero pixels,
            // which createScaledBitmap rejects.
            scaled = Bitmap.createScaledBitmap(decoded, Math.max(1, Math.round(decoded.getWidth() * scale)),
                    Math.max(1, Math.round(decoded.getHeight() * scale)), true);
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            scaled.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Both bitmaps are recycled after the stream closes, whether or not compress failed;
            // when no scaling happened they are one object and are recycled once.
            if (scaled != decoded) {
                scaled.recycle();
            }
            decoded.recycle();
        }
    }

    /**
     * The largest power of two that keeps the decoded picture's longer side at or above
     * targetSide, so decoding a large photo does not use more memory than needed.
     */
    static int calculateInSampleSize(int longerSide, float targetSide) {
        int sample = 1;
        // Without this guard, a target of 0 or less would keep the loop condition true for every
        // sample.
        if (targetSide <= 0) {
            return sample;
        }
        // Doubling stops before the reduced side would drop below targetSide. For 3000 and 500: 2
        // gives 1500, 4 gives 750, 8 would give 375, so the result is 4.
        while (longerSide / (sample * 2) >= targetSide) {
            sample *= 2;
        }
        return sample;
    }
}
