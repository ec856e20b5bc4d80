/*
 * Closes the dialog and does nothing else; it is the cancel-button listener that the delete-all
 * click handler passes to showDialogForType.
 */
package com.synerex.kids.certificate.ui;

import com.zalbenex.alertdialoglibrary.SweetAlertDialog;

class InformationForTypeActivity$1$1 implements SweetAlertDialog.OnSweetClickListener {
	final InformationForTypeActivity$1 this$1;

	InformationForTypeActivity$1$1(InformationForTypeActivity$1 this$1) {
		this.this$1 = this$1;
	}

	@Override
	public void onClick(SweetAlertDialog sweetAlertDialog) {
		sweetAlertDialog.dismiss();
	}
}
