/*
 * Click handler for the forced-update dialog. It dismisses that dialog, shows a progress dialog on
 * the given context and starts the download with url appended to a fixed file host.
 */
package com.synerex.kids.certificate;

import android.content.Context;
import android.view.View;

class UpdateUrlClickListener implements View.OnClickListener {

	final MyApp app;
	final String url;
	final Context context;

	UpdateUrlClickListener(MyApp app, Context context, String url) {
		this.app = app;
		this.context = context;
		this.url = url;
	}

	@Override
	public void onClick(View view) {
		this.app.dismissDialog(this.app.forcedUpdateDialog);
		this.app.showProgressDialog(this.context);
		this.app.downloadApk("http://file.kidsapp.example" + this.url);
	}
}
