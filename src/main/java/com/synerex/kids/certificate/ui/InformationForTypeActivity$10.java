/*
 * Toggles the select flag of the tapped class in a multi-select class list and redraws the list;
 * other rows keep their flags, so several classes can be chosen at once.
 */
package com.synerex.kids.certificate.ui;

import android.view.View;
import android.widget.AdapterView;

import com.synerex.kids.certificate.bean.UnicmfClass;

import java.util.List;

class InformationForTypeActivity$10 implements AdapterView.OnItemClickListener {
	final InformationForTypeActivity this$0;
	final List classList;
	final InformationForTypeActivity.ClassListAdapter classListAdapter;

	InformationForTypeActivity$10(InformationForTypeActivity this$0, List list,
			InformationForTypeActivity.ClassListAdapter classListAdapter) {
		this.this$0 = this$0;
		this.classList = list;
		this.classListAdapter = classListAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		for (int i = 0; i < classList.size(); i++) {
			// Only the row at position changes: a flag of 0 becomes 1 and 1 becomes 0, while a
			// null flag is left as it is.
			if (i == position) {
				if (((UnicmfClass) classList.get(i)).getSelect() != null
						&& ((UnicmfClass) classList.get(i)).getSelect().intValue() == 0) {
					((UnicmfClass) classList.get(i)).setSelect(1);
				} else if (((UnicmfClass) classList.get(i)).getSelect() != null
						&& ((UnicmfClass) classList.get(i)).getSelect().intValue() == 1) {
					((UnicmfClass) classList.get(i)).setSelect(0);
				}
			}
		}
		// The redraw lets the row's checked look follow the changed flag.
		classListAdapter.notifyDataSetChanged();
	}
}
