/*
 * Process-wide settings and the running chosen count of the picture chooser, kept in static fields
 * that every screen reads and writes, plus a check of a file's size against the limit for its
 * kind.
 */
package com.zalbenex.imagechooselib;

import java.io.File;

/**
 * Settings and running state of the picture chooser, shared by the screens that open it.
 */
public class MediaChooserConstants {

    /** How many pictures are chosen so far. */
    public static int SELECTED_MEDIA_COUNT = 0;

    /** How many pictures may be chosen in all. */
    public static int MAX_MEDIA_LIMIT = 9;

    /** The largest picture that may be chosen, in MB. */
    public static int SELECTED_IMAGE_SIZE_IN_MB = 20;

    private static final int SELECTED_VIDEO_SIZE_IN_MB = 20;

    /** The folder, under the device's Pictures, that camera shots go to. */
    public static String folderName = "kidsapp";

    /**
     * 0 when the file is within the size limit for its kind, else its size in whole MB (rounded
     * up), so a 25.3 MB picture gives 26.
     */
    public static int ChekcMediaFileSize(File file, boolean isVideo) {
        // The 1024L factors make the product a long, so a limit above 2047 MB cannot overflow int;
        // pictures and videos both start at 20 MB.
        long limit = (isVideo ? SELECTED_VIDEO_SIZE_IN_MB : SELECTED_IMAGE_SIZE_IN_MB) * 1024L * 1024L;
        long length = file.length();
        if (length <= limit) {
            return 0;
        }
        // Ceiling division: adding one MB less a byte before dividing rounds any part of an MB up.
        return (int) ((length + 1024L * 1024L - 1) / (1024L * 1024L));
    }
}
