/*
 * Confirm handler that ends the app through MyApp.exitApp, and dismisses the dialog only after
 * that call returns.
 */
package com.synerex.kids.certificate.ui_new;

import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.synerex.kids.certificate.MyApp;

class LogoutDialogListener implements SweetAlertDialog.OnSweetClickListener{

	final FirstPage page;
	
	LogoutDialogListener(FirstPage page){
		this.page = page;
	}
	
	@Override
	public void onClick(SweetAlertDialog sweetAlertDialog) {
		MyApp.getInstance().exitApp();
		
		sweetAlertDialog.dismiss();
	}
}
