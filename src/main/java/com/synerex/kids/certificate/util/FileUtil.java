/*
 * Every path starts at getAppDirectory, and createDirectory makes any missing folders.
 * writeStreamToFile copies a stream into a file through copy and always closes the stream.
 * copyFile builds on it for copies and moves.
 */
package com.synerex.kids.certificate.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the app under its own folder on the SD card: "/temp/" (emptied at start), "/ibaby/"
 * (downloaded notice attachments) and "/photo/" (saved pictures).
 */
public class FileUtil {

    /** The app's folder on the SD card, without a trailing slash. */
    public static String getAppDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/kidsapp";
    }

    /** Creates the folder and its missing parents; true when it exists afterwards. */
    public static boolean createDirectory(String path) {
        File dir = new File(path);
        // isDirectory is checked first because mkdirs returns false for a folder that already
        // exists.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Writes the whole stream to the file, creating its folders, and closes the stream. An
     * existing file is only replaced when overwrite is set; otherwise it is kept and counts as
     * written. False when nothing could be written.
     */
    public static boolean writeStreamToFile(InputStream in, String path, boolean overwrite) {
        File file = new File(path);
        try {
            // The stream is still closed by the finally below, even on this early return.
            if (file.exists() && !overwrite) {
                return true;
            }
            File parent = file.getParentFile();
            if (parent != null && !createDirectory(parent.getAbsolutePath())) {
                return false;
            }
            OutputStream out = new FileOutputStream(file);
            try {
                copy(in, out);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            AppLogger.error("FileUtil", "write " + path + ": " + e);
            // A failed write removes the partial file, so a later call without overwrite does not
            // mistake it for a finished one.
            file.delete();
            return false;
        } finally {
            // Runs on every path, including the early returns, so callers never close the stream
            // themselves.
            closeQuietly(in);
        }
    }

    /**
     * Copies src to dst, creating dst's folders and replacing an existing dst; with deleteSource
     * the source is removed afterwards (a move).
     */
    public static boolean copyFile(File src, File dst, boolean deleteSource) {
        if (src == null || !src.isFile()) {
            return false;
        }
        try {
            // Opening src can throw FileNotFoundException, an IOException, which the catch below
            // turns into false.
            if (!writeStreamToFile(new FileInputStream(src), dst.getAbsolutePath(), true)) {
                return false;
            }
        } catch (IOException e) {
            AppLogger.error("FileUtil", "copy " + src + ": " + e);
            return false;
        }
        // Reached only after a complete copy, so a failed copy never removes the source.
        if (deleteSource) {
            src.delete();
        }
        return true;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // Writes only the n bytes each read returned, until read gives -1 at the end of the
        // stream.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }

    private static void closeQuietly(InputStream in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }
}
