/*
 * Empty class; BottomPopup names android.widget.PopupWindow in full, so it does not extend this
 * one.
 */
package com.synerex.kids.certificate.view;

public class PopupWindow {

}
