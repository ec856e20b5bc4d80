/*
 * Cancel handler for the school picker dialog: it closes selectDlg and resets every school's
 * select flag to 0, so the next opening shows no school chosen.
 */
package com.synerex.kids.certificate.ui;

import android.view.View;

import com.synerex.kids.certificate.bean.UnicmfSchool;

import java.util.List;

class InformationForTypeActivity$25 implements View.OnClickListener {
	final InformationForTypeActivity this$0;
	final List val$list;

	InformationForTypeActivity$25(InformationForTypeActivity this$0, List list) {
		this.this$0 = this$0;
		this.val$list = list;
	}

	@Override
	public void onClick(View view) {
		this$0.dissmissDialog(this$0.selectDlg);
		for (int i = 0; i < val$list.size(); i++) {
			((UnicmfSchool) val$list.get(i)).setSelect(0);
		}
	}
}
