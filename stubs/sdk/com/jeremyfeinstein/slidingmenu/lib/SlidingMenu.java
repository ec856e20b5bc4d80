// Stand-in for the SlidingMenu library's SlidingMenu: a layout holding the content above a left menu
// (behind) and a right (secondary) menu. Showing a menu makes it visible and slides the content aside,
// leaving the behind offset of it on screen; showing the content hides both menus again. No drag gestures.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT_RIGHT = 2;
    public static final int TOUCHMODE_FULLSCREEN = 1;

    private final FrameLayout menu;
    private final FrameLayout secondaryMenu;
    private final FrameLayout content;
    private int behindOffset;

    public SlidingMenu(Context context) {
        super(context);
        menu = addLayer();
        secondaryMenu = addLayer();
        content = addLayer();
        menu.setVisibility(GONE);
        secondaryMenu.setVisibility(GONE);
    }

    private FrameLayout addLayer() {
        FrameLayout layer = new FrameLayout(getContext());
        addView(layer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layer;
    }

    private static void fill(FrameLayout layer, View view) {
        layer.removeAllViews();
        layer.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setContent(View view) {
        fill(content, view);
    }

    public void setMenu(View view) {
        fill(menu, view);
    }

    public void setSecondaryMenu(int layoutId) {
        fill(secondaryMenu, LayoutInflater.from(getContext()).inflate(layoutId, secondaryMenu, false));
    }

    public View getSecondaryMenu() {
        // Gives the layer that holds the inflated view, not that view itself as SlidingMenu does;
        // findViewById on it still reaches the menu's views.
        return secondaryMenu;
    }

    /** Width of the content left on screen while a menu shows. */
    public void setBehindOffsetRes(int dimenId) {
        behindOffset = getResources().getDimensionPixelSize(dimenId);
        ((MarginLayoutParams) menu.getLayoutParams()).rightMargin = behindOffset;
        ((MarginLayoutParams) secondaryMenu.getLayoutParams()).leftMargin = behindOffset;
        requestLayout();
    }

    /** Both menus are used here whatever the mode; the look settings below change nothing. */
    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int touchMode) {
    }

    public void setFadeDegree(float degree) {
    }

    public void setAboveOffset(int offset) {
    }

    public void setAboveOffsetRes(int dimenId) {
    }

    public void setSecondaryShadowDrawable(int drawableId) {
    }

    /** isMenuShowing: whether either menu shows. */
    public boolean e() {
        return menu.getVisibility() == VISIBLE || secondaryMenu.getVisibility() == VISIBLE;
    }

    /** showContent: hides both menus. */
    public void c() {
        menu.setVisibility(GONE);
        secondaryMenu.setVisibility(GONE);
        content.setTranslationX(0);
    }

    /** showMenu: shows the left menu. */
    public void a() {
        secondaryMenu.setVisibility(GONE);
        menu.setVisibility(VISIBLE);
        // Jumps at once, where SlidingMenu slides with an animation; width 1080 and offset 200
        // move the content 880 px right, leaving 200 px of it beside the menu.
        content.setTranslationX(getWidth() - behindOffset);
    }

    /** showSecondaryMenu: shows the right menu. */
    public void b() {
        menu.setVisibility(GONE);
        secondaryMenu.setVisibility(VISIBLE);
        content.setTranslationX(behindOffset - getWidth());
    }
}
