/*
 * Leaves CreatYuanForYuanZhang for NearbyYuan.
 */
package com.synerex.kids.certificate.ui_new;

import android.content.Intent;
import android.view.View;

class OpenNearbyClickListener implements View.OnClickListener {
    final CreatYuanForYuanZhang creatYuanForYuanZhang;

    OpenNearbyClickListener(CreatYuanForYuanZhang creatYuanForYuanZhang) {
        this.creatYuanForYuanZhang = creatYuanForYuanZhang;
    }

    @Override
    public void onClick(View arg0) {
        Intent gotoNearby = new Intent(creatYuanForYuanZhang,
                NearbyYuan.class);
        creatYuanForYuanZhang.startActivity(gotoNearby);
        // Finishing after starting the next screen removes this one from the back stack, so Back
        // from NearbyYuan does not return here.
        creatYuanForYuanZhang.finish();

    }
}
