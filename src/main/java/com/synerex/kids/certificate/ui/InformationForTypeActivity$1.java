/*
 * Asks for confirmation before deleting every message in the activity's list. It pairs a cancel
 * listener that only closes the dialog with a confirm listener that closes it and then deletes.
 */
package com.synerex.kids.certificate.ui;

import android.view.View;

import com.synerex.kids.certificate.R;

class InformationForTypeActivity$1 implements View.OnClickListener {
	final InformationForTypeActivity this$0;

	InformationForTypeActivity$1(InformationForTypeActivity this$0) {
		this.this$0 = this$0;
	}

	@Override
	public void onClick(View view) {
		// With an empty informationList the click does nothing, so no prompt appears when there is
		// nothing to delete.
		if (this$0.informationList.size() != 0) {
			InformationForTypeActivity$1$1 cancelListener = new InformationForTypeActivity$1$1(this);
			InformationForTypeActivity$1$2 confirmListener = new InformationForTypeActivity$1$2(this);

			// The two button labels and the two listeners are passed in the same no-then-yes
			// order.
			this$0.showDialogForType(0, true, this$0.getResources().getString(R.string.tishi),
					this$0.getResources().getString(R.string.delete_information_tishi),
					this$0.getResources().getString(R.string.setting_tuiban_no),
					this$0.getResources().getString(R.string.setting_tuiban_yes),
					cancelListener, confirmListener);
		}
	}
}
