/*
 * Routes SelectRole to the next screen once the message check answers. With rtnCode "1", a flag of
 * "1" opens InformationForTypeActivity for message types 1, 5 or 7, and any other non-empty flag
 * opens FirstPage. Other codes show rtnMsg, and an empty answer shows the generic error toast. The
 * progress dialog is cancelled last, whichever branch ran, including the branches that finish the
 * activity.
 */
package com.synerex.kids.certificate.ui_new;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.ui.InformationForTypeActivity;

class MessageRouteCallback implements ApiRequest.ResponseCallback {
    final SelectRole selectRole;

    MessageRouteCallback(SelectRole selectRole) {
        this.selectRole = selectRole;
    }

    @Override
    public void onCompleted(String rsp) {
        if (TextUtils.isEmpty(rsp)) {
            this.selectRole.showToast(this.selectRole.getResources().getString(R.string.login_error));
        } else {
            JSONObject rspObj = JSON.parseObject(rsp);
            String rtnCode = rspObj.getString("rtnCode");
            String flag = rspObj.getString("flag");
            String type = rspObj.getString("type");
            if (rtnCode.equals("1")) {
                // A missing or empty flag leaves the user on SelectRole with no navigation.
                if (flag != null && flag.length() > 0) {
                    if (flag.equals("1")) {
                        // With flag "1" but a missing or empty type, nothing opens and the screen
                        // stays. A non-empty type other than 1, 5 or 7 opens nothing but still
                        // finishes SelectRole.
                        if (type != null && type.length() > 0) {
                            if (type.equals("1")) {
                                Intent intent = new Intent(this.selectRole, InformationForTypeActivity.class);
                                intent.putExtra("msgType", 1);
                                // backFirstPage "1" is passed to the message screen in each case;
                                // the three branches differ only in msgType.
                                intent.putExtra("backFirstPage", "1");
                                this.selectRole.startActivity(intent);
                            } else if (type.equals("5")) {
                                Intent intent = new Intent(this.selectRole, InformationForTypeActivity.class);
                                intent.putExtra("msgType", 5);
                                intent.putExtra("backFirstPage", "1");
                                this.selectRole.startActivity(intent);
                            } else if (type.equals("7")) {
                                Intent intent = new Intent(this.selectRole, InformationForTypeActivity.class);
                                intent.putExtra("msgType", 7);
                                intent.putExtra("backFirstPage", "1");
                                this.selectRole.startActivity(intent);
                            }
                            this.selectRole.finish();
                        }
                    } else {
                        Intent intent = new Intent(this.selectRole, FirstPage.class);
                        this.selectRole.startActivity(intent);
                        this.selectRole.finish();
                    }
                }
            } else {
                this.selectRole.showToast(rspObj.getString("rtnMsg"));
            }
        }
        this.selectRole.cancelProgressDialog();
    }
}
