/*
 * Lets the user rename the class that arrives in the "class" intent extra. initViews reads that
 * extra, and only when the class has a pid does it show the finish action, prefill the field and
 * cap its input. onClick routes that action to processLogic, which validates the name and asks for
 * confirmation. Only the dialog's confirm button calls updateName, which posts the change. On
 * rtnCode "1" the new name and the class pid go back to the caller through setResult before the
 * screen closes; every failure path re-enables tvRight so the user can retry.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfClass;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.umeng.a.b_2;

import java.util.HashMap;
import java.util.Map;

public class ModifyClassNameActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = ModifyClassNameActivity.class.getSimpleName();

    private LinearLayout rlBack;
    private TextView tvTitle, tvRight;
    private EditText etNick;
    /**
     * Set from the intent in initViews and null when the extra is absent. tvRight is only made
     * visible here when this is non-null with a pid, and processLogic and updateName dereference
     * it without checks.
     */
    UnicmfClass classInfo;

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
        setContentView(R.layout.activity_modify_class_name);
        etNick = (EditText) findViewById(R.id.et_nick);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvRight = (TextView) findViewById(R.id.tvRight);
        rlBack = (LinearLayout) findViewById(R.id.rlBack);
        tvTitle.setText(getResources().getString(R.string.update_classname));

        // getSerializableExtra returns null when no "class" extra was passed, which the null check
        // below handles.
        classInfo = (UnicmfClass) getIntent().getSerializableExtra("class");

        if (classInfo != null) {
            if (!TextUtils.isEmpty(classInfo.getPid())) {
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText(getResources().getString(R.string.finish));
                etNick.setText(classInfo.getName());
                // The 20-character limit matches the length check in processLogic, so both the
                // input filter and the validation agree on the same maximum.
                ResponseParser.limitInput(this, etNick, 20, false);
            }
        }
    }

    @Override
    public void setListener() {
        tvRight.setOnClickListener(this);
        rlBack.setOnClickListener(this);
    }

    private void processLogic() {
        // Trimming makes a whitespace-only entry count as empty, and makes " Math " compare equal
        // to an existing name "Math", so it is treated as unchanged.
        final String nickname = etNick.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            showToast(getResources().getString(R.string.classname_notempty));
        } else if (nickname.length() > 20) {
            showToast(getString(R.string.classname_toolong));
        } else if (nickname.equals(classInfo.getName())) {
            showToast(getResources().getString(R.string.not_update));
        } else {
            // The message is assembled as shure + quoted old name + update_to + quoted new name +
            // what. For example, renaming "A" to "B" puts "A" and then "B" in quotes between those
            // strings.
            showDialogForType(0, false, getResources().getString(R.string.tishi),
                    getResources().getString(R.string.shure) + "\"" + classInfo.getName() + "\"" + getResources().getString(R.string.update_to) + "\"" + nickname + "\"" + getResources().getString(R.string.what),
                    getResources().getString(R.string.cancel), getResources().getString(R.string.determine), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    }, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            // nickname is final so this anonymous listener can capture the value
                            // that was validated above.
                            updateName(nickname);
                        }
                    });
        }
    }

    /**
     * Re-reads the field instead of using the argument when building the request. The two match
     * because both trim the same text and the dialog is modal.
     */
    final void updateName(String nickname) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // The button is re-enabled here so that tapping it again after reconnecting can retry.
            tvRight.setClickable(true);
            showToast(getResources().getString(R.string.not_net));
        } else {
            // The base URL is set on the shared HttpManager singleton just before each request,
            // because the path passed to request below is relative.
            HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
            Map<String, Object> param = new HashMap<>();
            // Disabling the action blocks duplicate submissions until the callback re-enables it
            // or the activity finishes.
            tvRight.setClickable(false);
            // schoolId is sent only when the logged-in user has one; otherwise the key is left out
            // of the body.
            if (!TextUtils.isEmpty(AppSession.getInstance().getLoginUser().getSchoolId())) {
                param.put("schoolId", AppSession.getInstance().getLoginUser().getSchoolId());
            }
            if (!TextUtils.isEmpty(classInfo.getId())) {
                param.put("pid", classInfo.getPid());
                param.put("name", etNick.getText().toString().trim());
                HttpManager.getInstance().request(ModifyClassNameActivity.this, "/v6/address/updateClassInfo.do", param, HttpMethod.POST, new ApiRequest.ResponseCallback() {
                    @Override
                    public void onCompleted(String resultString) {
                        // An empty response is reported with the login_error string, not with a
                        // server message.
                        if (!TextUtils.isEmpty(resultString)) {
                            JSONObject json = JSON.parseObject(resultString);
                            String rtnCode = json.getString("rtnCode");
                            // Only "1" counts as success; any other code shows the server's
                            // rtnMsg.
                            if (rtnCode.equals("1")) {
                                showToast(getResources().getString(R.string.update_se));
                                Intent intent = new Intent();
                                // The caller receives the trimmed new name under "className" and
                                // the class pid under "classId".
                                intent.putExtra("className", etNick.getText().toString().trim());
                                intent.putExtra("classId", classInfo.getPid());
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                tvRight.setClickable(true);
                                showToast(json.getString("rtnMsg"));
                            }
                        } else {
                            tvRight.setClickable(true);
                            showToast(getResources().getString(R.string.login_error));
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                finish();
                break;
            case R.id.tvRight:
                processLogic();
                break;
            default:
                break;
        }
    }
}
