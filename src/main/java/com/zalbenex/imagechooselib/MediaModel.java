/*
 * Plain holder the grid adapter reads: url is the picture's file path, status the check mark drawn
 * in its cell.
 */
package com.zalbenex.imagechooselib;

/**
 * A picture in the chooser: its file path and whether it is chosen.
 */
public class MediaModel {

    public String url;
    public boolean status;

    public MediaModel(String url, boolean status) {
        this.url = url;
        this.status = status;
    }
}
