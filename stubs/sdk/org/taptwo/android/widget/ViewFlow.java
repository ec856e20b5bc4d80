// Stand-in for the ViewFlow library's ViewFlow: a horizontally swiped row of pages, one per adapter item,
// telling its ViewSwitchListener when another page comes to rest. Built on the support library's ViewPager.
package org.taptwo.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

public class ViewFlow extends ViewPager {

    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    private final SparseArray<View> pages = new SparseArray<View>();
    private Adapter adapter;
    private ViewSwitchListener switchListener;

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (switchListener != null) {
                    switchListener.onSwitched(pages.get(position), position);
                }
            }
        });
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        switchListener = listener;
    }

    /** Shows the page at position, as the adapter holds it now. */
    public void setSelection(int position) {
        // getAdapter() comes from ViewPager and returns the PagerAdapter built in setAdapter,
        // whereas the library's ViewFlow, an AdapterView, returns the Adapter it was given.
        getAdapter().notifyDataSetChanged();
        setCurrentItem(position);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        final PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return ViewFlow.this.adapter.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is built anew with null as convertView, whereas the library's ViewFlow
                // passes getView a recycled view when it holds one.
                View page = ViewFlow.this.adapter.getView(position, null, container);
                container.addView(page);
                pages.put(position, page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                pages.remove(position);
            }

            @Override
            public int getItemPosition(Object object) {
                // Pages are rebuilt from the adapter whenever its data changes.
                return POSITION_NONE;
            }
        };
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                pagerAdapter.notifyDataSetChanged();
            }
        });
        super.setAdapter(pagerAdapter);
    }
}
