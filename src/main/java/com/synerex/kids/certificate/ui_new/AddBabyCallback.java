/*
 * Handles the server answer to the add-baby request for AddBaby. On rtnCode "1" it confirms with a
 * toast, sets the shared refresh action, hands the new child's pid back to the caller as result
 * 100 and closes the screen. On any other code it re-enables the add button and shows rtnMsg so
 * the user can submit again.
 */
package com.synerex.kids.certificate.ui_new;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.AppLogger;

class AddBabyCallback implements ApiRequest.ResponseCallback {
    final AddBaby addBaby;

    AddBabyCallback(AddBaby addBaby) {
        this.addBaby = addBaby;
    }

    @Override
    public void onCompleted(String rsp) {
        AppLogger.error(this.addBaby.TAG, rsp);
        JSONObject obj = JSON.parseObject(rsp);
        AppLogger.error(this.addBaby.TAG + "  uploadPoto onCompleted");
        // An empty answer falls through to the generic error toast below.
        if (obj != null) {
            // Only the exact string "1" counts as success; any other rtnCode is a rejection whose
            // rtnMsg is shown.
            if (obj.getString("rtnCode").equals("1")) {
                this.addBaby.showToast(this.addBaby.getString(R.string.mystr_add_baby_ok));
                // A static action string that is read elsewhere, for example by UserListCallback.
                // It is set before finish so it is already in place when the next screen runs.
                AppConstants.ActionHolder.action = "REFRESH_FIRSTPAGE_LEFTVIEW_NOTOPRNMAIN";
                UnicmfUser childData = JSON.parseObject(obj.getString("data"), UnicmfUser.class);
                Intent intent = new Intent();
                intent.putExtra("newBabyId", childData.getPid());
                this.addBaby.setResult(100, intent);
                this.addBaby.finish();
            } else {
                // The button is re-enabled only on failure; on success the screen closes instead.
                this.addBaby.addButton.setClickable(true);
                this.addBaby.showToast(obj.getString("rtnMsg"));
            }
            AppLogger.error(this.addBaby.TAG + "  obj != null");
            return;
        }
        this.addBaby.addButton.setClickable(true);
        this.addBaby.showToast(this.addBaby.getResources().getString(R.string.login_error));
    }
}
