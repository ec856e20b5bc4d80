/*
 * Subclasses give the item count and each item's text, and getItem turns that into a single-line,
 * centred, dark grey TextView at the set sp size, reusing the view the wheel passes back.
 * WheelView calls getItem while measuring and drawing, so a new text size shows on its next layout
 * and draw.
 */
package com.synerex.kids.certificate.view.dateView;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Supplies a WheelView with its items, each shown as one line of text.
 */
public abstract class AbstractWheelTextAdapter {

    private static final int TEXT_COLOR = 0xFF333333;

    /**
     * Default 18 sp; read each time a view is styled.
     */
    private int textSize = 18;

    public abstract int getItemsCount();

    /**
     * May return null for an index out of range, as both subclasses here do.
     */
    public abstract CharSequence getItemText(int index);

    /** Text size in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Styles one item's text view; subclasses may add to it.
     */
    protected void configureTextView(TextView view) {
        view.setTextColor(TEXT_COLOR);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setLines(1);
        view.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * The view showing item index, reusing convertView when there is one; parent is the wheel.
     */
    View getItem(int index, View convertView, View parent) {
        TextView view;
        // Null or any view that is not a TextView is not reused, and a fresh TextView is made.
        if (convertView instanceof TextView) {
            view = (TextView) convertView;
        } else {
            view = new TextView(parent.getContext());
            // The wheel measures and draws the view itself; a reused view needs layout params
            // to take new text.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.setText(getItemText(index));
        // Styling runs on every call, after the text is set, so a reused view always picks up the
        // current text size.
        configureTextView(view);
        return view;
    }
}
