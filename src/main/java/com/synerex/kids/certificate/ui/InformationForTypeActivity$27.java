/*
 * Click handler for a selection dialog option. It closes the activity's selectDlg, stores the
 * captured request parameters, URL, message and title in the static AppSession.sharedParams map,
 * and opens NearbyYuan for a result with an isInformation flag.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.view.View;

import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.bean.UnicmfMsg;
import com.synerex.kids.certificate.ui_new.NearbyYuan;

import java.util.HashMap;
import java.util.Map;

class InformationForTypeActivity$27 implements View.OnClickListener {
    final InformationForTypeActivity this$0;
    final Map val$params;
    final String val$urls;
    final UnicmfMsg val$msg;
    final String val$title;

    InformationForTypeActivity$27(InformationForTypeActivity this$0, Map map, String str, UnicmfMsg unicmfMsg, String str2) {
        this.this$0 = this$0;
        this.val$params = map;
        this.val$urls = str;
        this.val$msg = unicmfMsg;
        this.val$title = str2;
    }

    @Override
    public void onClick(View v) {
        this.this$0.dissmissDialog(this.this$0.selectDlg);
        // A new map replaces whatever an earlier screen left in the shared slot, so the map holds
        // only these five entries.
        AppSession.sharedParams = new HashMap<>();
        AppSession.sharedParams.put("params", this.val$params);
        AppSession.sharedParams.put("urls", this.val$urls);
        AppSession.sharedParams.put("msg", this.val$msg);
        AppSession.sharedParams.put("title", this.val$title);
        AppSession.sharedParams.put("isInformation", true);
        Intent inte = new Intent(this.this$0, NearbyYuan.class);
        inte.putExtra("isInformation", true);
        // Starts NearbyYuan with request code 0; the isInformation flag is carried both in the
        // shared map and as an Intent extra.
        this.this$0.startActivityForResult(inte, 0);
    }
}
