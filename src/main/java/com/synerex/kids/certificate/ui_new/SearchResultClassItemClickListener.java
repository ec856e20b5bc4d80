/*
 * Toggles the select flag (0 or 1) of the tapped UnicmfClass in the class-picker list, records
 * that class as SearchResult.selectedClass, and refreshes the adapter so the change is drawn.
 */
package com.synerex.kids.certificate.ui_new;

import android.view.View;
import android.widget.AdapterView;

import com.synerex.kids.certificate.bean.UnicmfClass;

import java.util.List;

class SearchResultClassItemClickListener implements AdapterView.OnItemClickListener {
    final SearchResult result;
    final List list;
    final SearchResult.ClassSelectAdapter adapter;

    SearchResultClassItemClickListener(SearchResult parent, List list, SearchResult.ClassSelectAdapter adapter) {
        this.result = parent;
        this.list = list;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        // Only the tapped row changes and the other rows keep their flags, so several classes can
        // be selected at once. selectedClass holds the last tapped class even when that tap just
        // deselected it.
        for (int i = 0; i < this.list.size(); i++) {
            if (i == position) {
                if (((UnicmfClass) list.get(i)).getSelect().intValue() == 1) {
                    ((UnicmfClass) list.get(i)).setSelect(0);
                } else {
                    ((UnicmfClass) list.get(i)).setSelect(1);
                }
                this.result.selectedClass = (UnicmfClass) list.get(i);
            }
        }
        this.adapter.notifyDataSetChanged();
    }
}
