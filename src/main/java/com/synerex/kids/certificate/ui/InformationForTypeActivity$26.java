/*
 * Confirm handler for the school picker. It takes the pid of the school flagged 1, stores it under
 * schoolId and sends the request. If no school is chosen, it shows a hint toast and keeps the
 * dialog open.
 */
package com.synerex.kids.certificate.ui;

import android.text.TextUtils;
import android.view.View;

import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfSchool;

import java.util.List;
import java.util.Map;

class InformationForTypeActivity$26 implements View.OnClickListener {
	final InformationForTypeActivity this$0;
	final List val$list;
	final Map val$params;
	final View val$anchorView;
	final String val$urls;

	InformationForTypeActivity$26(InformationForTypeActivity this$0, List list, Map map,
			View view, String s) {
		this.this$0 = this$0;
		this.val$list = list;
		this.val$params = map;
		this.val$anchorView = view;
		this.val$urls = s;
	}

	@Override
	public void onClick(View view) {
		String parentId = "";
		for (int i = 0; i < val$list.size(); i++) {
			// If several schools are flagged 1, the pid of the last one is used.
			if (((UnicmfSchool) val$list.get(i)).getSelect() == 1) {
				parentId = ((UnicmfSchool) val$list.get(i)).getPid();
			}
		}
		if (TextUtils.isEmpty(parentId)) {
			this$0.showToast(this$0.getResources().getString(R.string.school_empty));
		} else {
			this$0.dissmissDialog(this$0.selectDlg);
			val$params.put("schoolId", parentId);
			// Flags are cleared before the request is sent, so the next opening starts unselected.
			for (int i = 0; i < val$list.size(); i++) {
				((UnicmfSchool) val$list.get(i)).setSelect(0);
			}
			this$0.processingRequest(val$anchorView, val$params, val$urls);
		}
	}

}
