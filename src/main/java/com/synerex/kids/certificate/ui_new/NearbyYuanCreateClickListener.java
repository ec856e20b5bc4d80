/*
 * Opens CreatYuan from NearbyYuan for a result with request code 0. It passes on the isInformation
 * flag this screen was started with, or false when that flag is missing.
 */
package com.synerex.kids.certificate.ui_new;

import android.content.Intent;
import android.view.View;

class NearbyYuanCreateClickListener implements View.OnClickListener {
    final NearbyYuan yuan;

    NearbyYuanCreateClickListener(NearbyYuan parent) {
        this.yuan = parent;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.yuan, CreatYuan.class);
        intent.putExtra("isInformation", this.yuan.getIntent()
                .getBooleanExtra("isInformation", false));
        this.yuan.startActivityForResult(intent, 0);
    }
}
