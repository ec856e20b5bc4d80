/*
 * Single-choice item click for a school list: the tapped school gets flag 1 and all the others get
 * 0, then the adapter redraws, so at most one school is selected.
 */
package com.synerex.kids.certificate.ui;

import android.view.View;
import android.widget.AdapterView;

import com.synerex.kids.certificate.bean.UnicmfSchool;

import java.util.List;

class InformationForTypeActivity$24 implements AdapterView.OnItemClickListener {
	final InformationForTypeActivity this$0;
	final List val$list;
	final InformationForTypeActivity.SchoolListAdapter classListAdapter;

	InformationForTypeActivity$24(InformationForTypeActivity this$0, List list,
			InformationForTypeActivity.SchoolListAdapter classListAdapter) {
		this.this$0 = this$0;
		this.val$list = list;
		this.classListAdapter = classListAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// For example, tapping row 1 in a list of three leaves the flags at 0, 1, 0, whatever was
		// selected before.
		for (int i = 0; i < val$list.size(); i++) {
			if (i == position) {
				((UnicmfSchool) val$list.get(i)).setSelect(1);
			} else {
				((UnicmfSchool) val$list.get(i)).setSelect(0);
			}
		}
		classListAdapter.notifyDataSetChanged();
	}
}
