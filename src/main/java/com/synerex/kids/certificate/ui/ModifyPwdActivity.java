/*
 * Changes the current user's password. onClick hides the soft keyboard and then calls
 * processLogic, which checks the three fields in a fixed order and compares the old password with
 * the one stored under "password" through SpUtil. Only when every check passes does updatePwd post
 * the new password, together with the current user's pid, name and role fields, to
 * updateUserInfo.do. A successful response logs the user out to LoginActivity so they sign in
 * again with the new password; a failed parse only shows a toast.
 */
package com.synerex.kids.certificate.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.util.SpUtil;
import com.synerex.kids.certificate.util.ToastUtils;
import com.umeng.a.b_2;

import java.util.HashMap;
import java.util.Map;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = ModifyPwdActivity.class.getSimpleName();

    private TextView tvTitle, tvRight;
    private LinearLayout rlBack;
    private EditText etOldPwd, etNewPwd, etNewRepeat;

    @Override
    public void onResume() {
        super.onResume();
        b_2.a(TAG);
        b_2.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        b_2.b(TAG);
        b_2.a(this);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_modify_pwd);

        etOldPwd = (EditText) findViewById(R.id.etOldPwd);
        etNewPwd = (EditText) findViewById(R.id.etNewPwd);
        etNewRepeat = (EditText) findViewById(R.id.etNewRepeat);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvRight = (TextView) findViewById(R.id.tvRight);
        rlBack = (LinearLayout) findViewById(R.id.rlBack);
        tvTitle.setText(getResources().getString(R.string.modify_pwd));

        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getResources().getString(R.string.determine));
    }

    @Override
    public void setListener() {
        tvRight.setOnClickListener(this);
        rlBack.setOnClickListener(this);
    }

    private void processLogic() {
        String oldPwd = etOldPwd.getText().toString().trim();
        String newPwd = etNewPwd.getText().toString().trim();
        String newRepeat = etNewRepeat.getText().toString().trim();
        // The old password is verified locally against the stored value; it is never sent to the
        // server.
        String oldPassword = SpUtil.getString("password");
        // The first failing check wins and shows a single toast. For example, with all fields
        // filled, a wrong old password reports old_pass_error even if the two new entries also
        // differ.
        if (TextUtils.isEmpty(oldPwd)) {
            showToast(getResources().getString(R.string.old_pass_empty));
        } else if (TextUtils.isEmpty(newPwd)) {
            showToast(getResources().getString(R.string.new_pass_empty));
        } else if (TextUtils.isEmpty(newRepeat)) {
            showToast(getResources().getString(R.string.again_pass_empty));
        } else if (!oldPwd.equals(oldPassword)) {
            showToast(getResources().getString(R.string.old_pass_error));
        } else if (!newPwd.equals(newRepeat)) {
            showToast(getResources().getString(R.string.old_new_pass));
        } else {
            updatePwd(newPwd);
        }
    }


    /**
     * 修改密码
     */
    private void updatePwd(final String pwd) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.not_net));
        } else {
            HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
            Map<String, Object> params = new HashMap<>();
            params.put("type", 2);
            // All identity fields come from getCurrentUser at the moment of the request.
            params.put("pid", AppSession.getInstance().getCurrentUser().getPid());
            params.put("loginPwd", pwd);
            params.put("oldCnName", AppSession.getInstance().getCurrentUser().getCnName());
            // An empty role name is sent as "" rather than being left out, so the roleName key is
            // always present.
            if (!TextUtils.isEmpty(AppSession.getInstance().getCurrentUser().getRoleName())) {
                params.put("roleName", AppSession.getInstance().getCurrentUser().getRoleName());
            } else {
                params.put("roleName", "");
            }
            params.put("oldCnName", AppSession.getInstance().getCurrentUser().getCnName());
            params.put("roleId", AppSession.getInstance().getCurrentUser().getRoleId());

            HttpManager.getInstance().request(this, "/v6/address/updateUserInfo.do", params, HttpMethod.POST, new ApiRequest.ResponseCallback() {
                @Override
                public void onCompleted(String resultString) {
                    // A null result from ResponseParser is treated as failure; any non-null value
                    // counts as success.
                    Object reuslt = ResponseParser.parseResponse(ModifyPwdActivity.this, resultString, false);
                    if (reuslt == null) {
                        ToastUtils.show(ModifyPwdActivity.this, getResources().getString(R.string.updateold_pass_error));
                    } else {
                        // On success the session is ended through the base class's logOut, which
                        // opens LoginActivity.
                        logOut(LoginActivity.class, true, true, true, false);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                finish();
                break;
            case R.id.tvRight:
                //隐藏软键盘
                ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(
                                ModifyPwdActivity.this.getCurrentFocus()
                                        .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                processLogic();
                break;

            default:
                break;
        }
    }
}
