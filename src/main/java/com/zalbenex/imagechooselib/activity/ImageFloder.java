/*
 * Holds a folder path and the path of its first picture, each filled through its own setter.
 */
package com.zalbenex.imagechooselib.activity;

/**
 * A folder holding pictures, with the first picture found in it.
 */
public class ImageFloder {

    private String dir;
    private String firstImagePath;

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }
}
