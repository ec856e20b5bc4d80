/*
 * Cancel handler for the baby picker dialog: it closes selectDlg and resets every baby's select
 * flag to 0, so the picker reopens with no baby chosen.
 */
package com.synerex.kids.certificate.ui;

import android.view.View;

import com.synerex.kids.certificate.bean.UnicmfUser;

import java.util.List;

class InformationForTypeActivity$20 implements View.OnClickListener {
	final InformationForTypeActivity this$0;
	final List val$list;

	InformationForTypeActivity$20(InformationForTypeActivity this$0, List list) {
		this.this$0 = this$0;
		this.val$list = list;
	}

	@Override
	public void onClick(View view) {
		this$0.dissmissDialog(this$0.selectDlg);
		for (int i = 0; i < val$list.size(); i++) {
			((UnicmfUser) val$list.get(i)).setSelect(0);
		}
	}
}
