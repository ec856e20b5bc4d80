/*
 * Handles the reply to a message lookup by checking whether the current user's pid is among the
 * message's recipients. A success reply carries a data object parsed into UnicmfMessage, whose
 * msgTo is a comma-separated id list. On a match, the activity held by holder opens
 * RegistrationActivity with isBackMain set and finishes itself; every other outcome only shows a
 * toast or does nothing.
 */
package com.synerex.kids.certificate;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.synerex.kids.certificate.bean.UnicmfMessage;
import com.synerex.kids.certificate.ui.RegistrationActivity;

import java.util.Arrays;
import java.util.List;

class RoleCheckCallback implements ApiRequest.ResponseCallback {

    final PushObjectCallback holder;

    RoleCheckCallback(PushObjectCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onCompleted(String result) {
        if (!TextUtils.isEmpty(result)) {
            JSONObject response = JSON.parseObject(result);
            String rtnCode = response.getString("rtnCode");
            if (rtnCode.equals("1")) {
                // 验证当前角色是否在消息接收者中
                UnicmfMessage msg = response.getObject("data", UnicmfMessage.class);
                if (msg == null) {
                    //提示，数据错误。
                    Toast.makeText(holder.activity, holder.activity.getResources().getString(R.string.data_error), Toast.LENGTH_SHORT).show();
                } else {

                    String msgTo = msg.getMsgTo();

                    // An empty msgTo splits into one empty element, "" -> [""], which the check
                    // below treats as no recipients and ignores without a toast.
                    String[] roles = msgTo.split(",");
                    if (roles == null || (roles.length == 1 && TextUtils.isEmpty(roles[0]))) {
                        // 数据错误，不做处理
                    } else {

                        List<String> roleList = Arrays.asList(roles);

                        String pid = AppSession.getInstance().getCurrentUser().getPid();

                        // Matching is exact string equality per element, so msgTo "12, 34" does
                        // not match pid "34" because the element is " 34" with a leading space.
                        if (roleList != null && roleList.contains(pid)) {
                            Intent intent = new Intent(holder.activity, RegistrationActivity.class);
                            intent.putExtra("isBackMain", true);
                            holder.activity.startActivity(intent);
                            holder.activity.finish();
                        } else {
                            // 数据错误
                            Toast.makeText(holder.activity, holder.activity.getResources().getString(R.string.data_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                }

            } else {
                // A rtnCode other than "1" uses the server's rtnMsg as the toast text.
                Toast.makeText(holder.activity, response.getString("rtnMsg"), Toast.LENGTH_SHORT).show();
            }
        } else {
            // An empty or null body is reported with the login_error string.
            Toast.makeText(holder.activity, holder.activity.getResources().getString(R.string.login_error), Toast.LENGTH_SHORT).show();
        }
    }
}
