/*
 * Confirm handler for the multi-select class dialog. It joins the pid of each class flagged 1 into
 * a comma-separated string, stores that string under classId in the request parameters and sends
 * the request through processingRequest.
 */
package com.synerex.kids.certificate.ui;

import android.view.View;

import com.synerex.kids.certificate.bean.UnicmfClass;

import java.util.List;
import java.util.Map;

class InformationForTypeActivity$12 implements View.OnClickListener {
	final InformationForTypeActivity this$0;
	final List val$classList;
	final Map val$params;
	final View val$anchorView;
	final String val$urls;

	InformationForTypeActivity$12(InformationForTypeActivity this$0, List list, Map map,
			View view, String s) {
		this.this$0 = this$0;
		this.val$classList = list;
		this.val$params = map;
		this.val$anchorView = view;
		this.val$urls = s;
	}

	@Override
	public void onClick(View view) {
		this$0.dissmissDialog(this$0.selectDlg);
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < val$classList.size(); i++) {
			if (((UnicmfClass) val$classList.get(i)).getSelect() != null
					&& ((UnicmfClass) val$classList.get(i)).getSelect().intValue() == 1) {
				// A comma goes in only before the second and later ids; for example, pids 7 and 9
				// give "7,9", with no leading or trailing comma.
				if (stringBuffer.length() != 0) {
					stringBuffer.append(",");
				}
				stringBuffer.append(((UnicmfClass) val$classList.get(i)).getPid());
			}
		}
		// With nothing selected, no classId is put, and the request is still sent with the
		// parameters as they stand.
		if (stringBuffer.length() != 0) {
			val$params.put("classId", stringBuffer.toString());
		}
		this$0.processingRequest(val$anchorView, val$params, val$urls);
		// Flags are cleared after the request starts, so the shared list is unselected the next
		// time the dialog opens.
		for (int j = 0; j < val$classList.size(); j++) {
			((UnicmfClass) val$classList.get(j)).setSelect(0);
		}
	}
}
