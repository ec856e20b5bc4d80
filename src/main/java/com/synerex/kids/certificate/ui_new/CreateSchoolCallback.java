/*
 * Handles the server's reply to the request sent from CreatYuan. On an rtnCode of "1", it sets a
 * refresh marker, shows a success toast, hands the pid from the reply's data back to the calling
 * screen and closes CreatYuan. On any other code, or an empty reply, it leaves the screen open,
 * lets the button be pressed again and shows the error as a toast.
 */
package com.synerex.kids.certificate.ui_new;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.R;

class CreateSchoolCallback implements ApiRequest.ResponseCallback {
    final CreatYuan creatYuan;

    CreateSchoolCallback(CreatYuan creatYuan) {
        this.creatYuan = creatYuan;
    }

    @Override
    public void onCompleted(String result) {
        if (!TextUtils.isEmpty(result)) {
            JSONObject obj = JSON.parseObject(result);
            if (obj.getString("rtnCode").equals("1")) {
                // Leaves a marker in the shared static ActionHolder for whichever screen reads it
                // next.
                AppConstants.ActionHolder.action = "REFRESH_FIRSTPAGE_LEFTVIEW_NOTOPRNMAIN";
                creatYuan.showToast(creatYuan.getString(R.string.mystr_creat_ok));
                JSONObject ac = JSON.parseObject(obj.getString("data"));
                String pid = ac.getString("pid");
                Intent mIntent = new Intent();
                mIntent.putExtra("pid", pid);
                // The same pid goes under two keys, so a caller reading either key gets the new
                // record's id.
                mIntent.putExtra("newSchoolID", pid);
                creatYuan.setResult(Activity.RESULT_OK, mIntent);
                creatYuan.finish();
            } else {
                // The button becomes clickable again so the user can retry after a failed reply.
                creatYuan.btn_invite.setClickable(true);
                creatYuan.showToast(obj.getString("rtnMsg"));
            }
        } else {
            creatYuan.btn_invite.setClickable(true);
            creatYuan.showToast(creatYuan.getResources().getString(R.string.login_error));
        }
    }
}
