/*
 * PopupWindow subclass that adds no behavior of its own.
 */
package com.synerex.kids.certificate.view;

import android.widget.PopupWindow;

public class PlainPopupWindow extends PopupWindow
{
}
