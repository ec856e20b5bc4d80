/*
 * Dialog confirm handler that closes the SweetAlertDialog and then opens the CreatClass screen
 * from FirstPage. It passes the create-class string resource as the "title" extra.
 */
package com.synerex.kids.certificate.ui_new;

import android.content.Intent;

import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.synerex.kids.certificate.R;

class CreatClassDialogListener implements SweetAlertDialog.OnSweetClickListener{
	
	final FirstPage page;
	
	CreatClassDialogListener(FirstPage page){
		this.page = page;
	}
	
	@Override
	public void onClick(SweetAlertDialog sweetAlertDialog) {
		sweetAlertDialog.dismiss();
		
		Intent intent = new Intent(page,
				CreatClass.class);
		intent.putExtra("title", page.getString(R.string.mystr_creatclass));
		page.startActivity(intent);
	}
}
