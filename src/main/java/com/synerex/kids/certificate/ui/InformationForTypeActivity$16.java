/*
 * Confirm handler for the single-choice class dialog. It finds the selected class, puts its
 * classId into the request parameters and sends the request. If no class is selected, it shows a
 * hint toast and keeps the dialog open.
 */
package com.synerex.kids.certificate.ui;

import android.text.TextUtils;
import android.view.View;

import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfClass;

import java.util.List;
import java.util.Map;

class InformationForTypeActivity$16 implements View.OnClickListener {
	final InformationForTypeActivity this$0;
	final List val$list;
	final Map val$params;
	final View val$anchorView;
	final String val$urls;

	InformationForTypeActivity$16(InformationForTypeActivity this$0, List list, Map map,
			View view, String s) {
		this.this$0 = this$0;
		this.val$list = list;
		this.val$params = map;
		this.val$anchorView = view;
		this.val$urls = s;
	}

	@Override
	public void onClick(View view) {
		String classId = "";
		// Null entries and null flags are skipped; if several rows carry flag 1, the last one
		// wins.
		for (int i = 0; i < val$list.size(); i++) {
			if (val$list.get(i) != null
					&& ((UnicmfClass) val$list.get(i)).getSelect() != null
					&& ((UnicmfClass) val$list.get(i)).getSelect().intValue() == 1) {
				classId = ((UnicmfClass) val$list.get(i)).getClassId();
			} else {
				continue;
			}
		}

		// This branch also catches a selected class whose getClassId is empty or null, because
		// TextUtils.isEmpty treats both as empty.
		if (TextUtils.isEmpty(classId)) {
			this$0.showToast(this$0.getResources().getString(R.string.class_hini));
		} else {
			this$0.dissmissDialog(this$0.selectDlg);
			val$params.put("classId", classId.toString());
			// Flags are reset before the request goes out, so the list is unselected by the time
			// processingRequest runs.
			for (int i = 0; i < val$list.size(); i++) {
				((UnicmfClass) val$list.get(i)).setSelect(0);
			}
			this$0.processingRequest(val$anchorView, val$params, val$urls);
		}

	}

}
