/*
 * Builds each menu page as a fresh GridView from menu_grid_page, handing this adapter and the page
 * index to both its grid adapter and its click listener. destroyItem drops the grid, so a
 * revisited page is inflated again.
 */
package com.synerex.kids.certificate.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.ImageInfo;
import com.synerex.kids.certificate.ui_new.FirstPage;

import java.util.List;

/**
 * The home page's menu: one page per four entries of imageInfos (ten entries give three pages),
 * each a grid drawn by AppGridAdapter whose taps go to MenuItemClickListener.
 */
public class MyViewPagerAdapter extends PagerAdapter {

    final FirstPage activity;
    final List<ImageInfo> imageInfos;

    public MyViewPagerAdapter(FirstPage activity, List<ImageInfo> imageInfos) {
        this.activity = activity;
        this.imageInfos = imageInfos;
    }

    @Override
    public int getCount() {
        // Rounds size over four up: 0 entries give no pages, 4 give one, and 5 give two.
        return (imageInfos.size() + 3) / 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The grid itself is the page key that instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView grid = (GridView) LayoutInflater.from(activity).inflate(R.layout.menu_grid_page, container, false);
        grid.setAdapter(new AppGridAdapter(this, position));
        grid.setOnItemClickListener(new MenuItemClickListener(this, position));
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
