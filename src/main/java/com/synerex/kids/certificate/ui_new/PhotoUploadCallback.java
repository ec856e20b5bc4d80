/*
 * Handles the avatar upload answer for AddBaby. ResponseParser.parseResponse turns the raw answer
 * into a JSON object. When that succeeds, the upload is confirmed and AddBaby.iconUrl is set from
 * the data array; a null result shows an upload-error toast.
 */
package com.synerex.kids.certificate.ui_new;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.util.AppLogger;
import com.synerex.kids.certificate.util.ResponseParser;

class PhotoUploadCallback implements ApiRequest.ResponseCallback {
    final AddBaby addBaby;

    PhotoUploadCallback(AddBaby addBaby) {
        this.addBaby = addBaby;
    }

    @Override
    public void onCompleted(String rsp) {
        AppLogger.error(this.addBaby.TAG, rsp);
        JSONObject obj = ResponseParser.parseResponse(this.addBaby, rsp, true);
        AppLogger.error(this.addBaby.TAG + "  uploadPoto onCompleted");
        if (obj != null) {
            AppLogger.error(this.addBaby.TAG + "  obj != null");
            this.addBaby.showToast(this.addBaby.getResources().getString(R.string.icon_upload_secc));
            JSONArray jsonarray = obj.getJSONArray("data");
            if (!jsonarray.isEmpty()) {
                // Each element overwrites iconUrl, so with several entries only the last url is
                // kept. An empty array leaves the previous iconUrl unchanged.
                for (int i = 0; i < jsonarray.size(); i++) {
                    this.addBaby.iconUrl = ((JSONObject) jsonarray.get(i)).getString("url");
                }
                return;
            }
            return;
        }
        this.addBaby.showToast(this.addBaby.getResources().getString(R.string.icon_upload_error));
    }
}
