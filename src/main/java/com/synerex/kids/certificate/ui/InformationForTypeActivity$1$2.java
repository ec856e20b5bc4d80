/*
 * Confirm-button listener for the delete-all prompt: it closes the dialog first and only then
 * calls the activity's deleteAllMsgForType.
 */
package com.synerex.kids.certificate.ui;

import com.zalbenex.alertdialoglibrary.SweetAlertDialog;

class InformationForTypeActivity$1$2 implements SweetAlertDialog.OnSweetClickListener {
	final InformationForTypeActivity$1 this$1;

	InformationForTypeActivity$1$2(InformationForTypeActivity$1 this$1) {
		this.this$1 = this$1;
	}

	@Override
	public void onClick(SweetAlertDialog sweetAlertDialog) {
		sweetAlertDialog.dismiss();
		this$1.this$0.deleteAllMsgForType();
	}
}
