/*
 * A single static list for the whole process; PicSelActivity clears and refills it each time it
 * opens.
 */
package com.synerex.kids.certificate.ui.SelSDImage;

import java.util.LinkedList;
import java.util.List;

/**
 * The pictures picked from the phone's storage, as file paths; shared by the screens that pick,
 * show and send them.
 */
public class MyAdapter {

    public static List<String> mSelectedImage = new LinkedList<String>();
}
