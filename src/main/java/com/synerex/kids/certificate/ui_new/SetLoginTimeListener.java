/*
 * Confirm handler with the same effect as SetLoginTimeDismissListener. It sets a login time on the
 * current user, which stops the single-entry prompts in FirstPageResponseCallback, and then
 * dismisses the dialog.
 */
package com.synerex.kids.certificate.ui_new;

import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.synerex.kids.certificate.AppSession;

class SetLoginTimeListener implements SweetAlertDialog.OnSweetClickListener{
	final FirstPage page;
	
	SetLoginTimeListener(FirstPage page){
		this.page = page;
	}
	
	@Override
	public void onClick(SweetAlertDialog sweetAlertDialog) {
		AppSession.getInstance().getCurrentUser().setLoginTime("time");
		
		sweetAlertDialog.dismiss();
	}
}
