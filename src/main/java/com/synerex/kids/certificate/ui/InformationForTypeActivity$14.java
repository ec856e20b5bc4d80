/*
 * Single-choice item click for a class list: the tapped row gets flag 1 and every other row gets
 * 0, then the adapter redraws, so at most one class is selected.
 */
package com.synerex.kids.certificate.ui;

import android.view.View;
import android.widget.AdapterView;

import com.synerex.kids.certificate.bean.UnicmfClass;

import java.util.List;

class InformationForTypeActivity$14 implements AdapterView.OnItemClickListener {
	final InformationForTypeActivity this$0;
	final List val$list;
	final InformationForTypeActivity.ClassListAdapter classListAdapter;

	InformationForTypeActivity$14(InformationForTypeActivity this$0, List list,
			InformationForTypeActivity.ClassListAdapter classListAdapter) {
		this.this$0 = this$0;
		this.val$list = list;
		this.classListAdapter = classListAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Clearing all the other rows in the same pass keeps the choice exclusive; for example,
		// tapping row 2 after row 0 resets row 0.
		for (int i = 0; i < val$list.size(); i++) {
			if (i == position) {
				((UnicmfClass) val$list.get(i)).setSelect(1);
			} else {
				((UnicmfClass) val$list.get(i)).setSelect(0);
			}
		}
		classListAdapter.notifyDataSetChanged();
	}
}
