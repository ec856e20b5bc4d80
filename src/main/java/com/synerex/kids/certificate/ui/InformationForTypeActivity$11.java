/*
 * Cancel handler for the multi-select class dialog: it closes selectDlg and sets every class's
 * select flag to 0, so the dialog reopens with nothing chosen.
 */
package com.synerex.kids.certificate.ui;

import android.view.View;

import com.synerex.kids.certificate.bean.UnicmfClass;

import java.util.List;

class InformationForTypeActivity$11 implements View.OnClickListener {
	final InformationForTypeActivity this$0;
	final List val$classList;

	InformationForTypeActivity$11(InformationForTypeActivity this$0, List list) {
		this.this$0 = this$0;
		this.val$classList = list;
	}

	@Override
	public void onClick(View view) {
		this$0.dissmissDialog(this$0.selectDlg);
		for (int i = 0; i < val$classList.size(); i++) {
			((UnicmfClass) val$classList.get(i)).setSelect(0);
		}
	}
}
