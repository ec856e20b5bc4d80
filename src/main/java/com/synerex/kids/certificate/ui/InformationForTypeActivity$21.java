/*
 * Confirm handler for the baby picker. It takes the pid of the baby flagged 1, puts it under
 * babyId in the request parameters and sends the request. Without a selection, it shows a hint
 * toast and leaves the dialog open.
 */
package com.synerex.kids.certificate.ui;

import android.text.TextUtils;
import android.view.View;

import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;

import java.util.List;
import java.util.Map;

class InformationForTypeActivity$21 implements View.OnClickListener {
	final InformationForTypeActivity this$0;
	final List val$list;
	final Map val$params;
	final View val$anchorView;
	final String val$urls;

	InformationForTypeActivity$21(InformationForTypeActivity this$0, List list, Map map,
			View view, String s) {
		this.this$0 = this$0;
		this.val$list = list;
		this.val$params = map;
		this.val$anchorView = view;
		this.val$urls = s;
	}

	@Override
	public void onClick(View view) {
		String babyId = "";
		// Null entries and null flags are skipped; if several rows are flagged, the last one's pid
		// is used.
		for (int i = 0; i < val$list.size(); i++) {
			if (val$list.get(i) != null && ((UnicmfUser) val$list.get(i)).getSelect() != null
					&& ((UnicmfUser) val$list.get(i)).getSelect().intValue() == 1) {
				babyId = ((UnicmfUser) val$list.get(i)).getPid();
			}
		}

		if (TextUtils.isEmpty(babyId)) {
			this$0.showToast(this$0.getResources().getString(R.string.sel_students));
		} else {
			this$0.dissmissDialog(this$0.selectDlg);
			val$params.put("babyId", babyId);
			this$0.processingRequest(val$anchorView, val$params, val$urls);
			// Flags are reset only on the sending path, after processingRequest has been called.
			for (int i = 0; i < val$list.size(); i++) {
				((UnicmfUser) val$list.get(i)).setSelect(0);
			}
		}
	}
}
