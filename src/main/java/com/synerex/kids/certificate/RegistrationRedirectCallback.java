/*
 * Login callback reached through PushResponseHandler and PushRequestCallback. It opens
 * RegistrationActivity from the application context, which is why NEW_TASK is set, and passes
 * isBackMain.
 */
package com.synerex.kids.certificate;

import android.content.Intent;

import com.synerex.kids.certificate.ui.RegistrationActivity;

class RegistrationRedirectCallback implements SplashActivity.LoginCallback {

	final PushResponseHandler parent;

	RegistrationRedirectCallback(PushResponseHandler p) {
		this.parent = p;
	}

	@Override
	public void onLoginReady() {
		Intent intent = new Intent(this.parent.parent.app.getApplicationContext(), RegistrationActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("isBackMain", true);
		this.parent.parent.app.startActivity(intent);
	}
}
