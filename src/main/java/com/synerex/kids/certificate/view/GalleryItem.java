package com.synerex.kids.certificate.view;

/**
 * An entry of the baby gallery; the screens only pass lists of them along.
 */
public class GalleryItem {
}
