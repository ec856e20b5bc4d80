/*
 * Handler for the invite-teacher prompt: it dismisses the dialog and opens YuanzhangInviteTea. It
 * passes the login user's class id, school id and class name, plus isgotoaddress false.
 * YuanzhangInviteTea reads these extras in bindViews and forwards them when a teacher is added by
 * mobile.
 */
package com.synerex.kids.certificate.ui_new;

import android.content.Intent;

import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.synerex.kids.certificate.AppSession;

class InviteTeacherDialogListener implements SweetAlertDialog.OnSweetClickListener{
	final FirstPage page;
	
	InviteTeacherDialogListener(FirstPage page){
		this.page = page;
	}
	
	@Override
	public void onClick(SweetAlertDialog sweetAlertDialog) {
		sweetAlertDialog.dismiss();
		
		Intent intent = new Intent(page,
				YuanzhangInviteTea.class);
		intent.putExtra("isgotoaddress", false);
		intent.putExtra("classId", AppSession.getInstance().getLoginUser().getClassId());
		intent.putExtra("schoolId", AppSession.getInstance().getLoginUser().getSchoolId());
		intent.putExtra("className", AppSession.getInstance().getLoginUser().getClassName());
		page.startActivity(intent);
	}
}
