/*
 * Click handler that marks the AddBaby screen's mother checkbox as checked, whichever view was
 * tapped.
 */
package com.synerex.kids.certificate.ui_new;

import android.view.View;

class AddBabyCheckListener implements View.OnClickListener{
	final AddBaby baby;
	
	AddBabyCheckListener(AddBaby baby){
		this.baby = baby;
	}

	@Override
	public void onClick(View v) {
		baby.motherCheck.setChecked(true);
	}
}
