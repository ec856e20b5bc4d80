/*
 * Edits a teacher's position: a role picked from a list, a free-text position name and a class.
 * initViews binds the views and reads the "user" extra. onStart shows the avatar and, only on the
 * first start, fills the role label and position name from that user. onClick opens a two-item
 * role picker that sets selectRoleId and launches SelectClassListActivity, whose result is stored
 * in mClassData by onActivityResult. It can also call submitEdit, which sends only the non-empty
 * values as a GET to updateTeaPostion.do and closes the screen when rtnCode is "1".
 */
package com.synerex.kids.certificate.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfClass;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.view.RoundedImageView;
import com.umeng.a.b_2;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ModifyTeacherZhiWuActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = ModifyTeacherZhiWuActivity.class.getSimpleName();
    private LinearLayout rlBack;
    private TextView tvTitle, tvRight, tv_name;
    /**
     * Read from the "user" intent extra, so it is null when the extra is absent; onStart then
     * skips all filling.
     */
    private UnicmfUser user;
    private RoundedImageView ivAvatar;
    RelativeLayout rl_roid, rl_class;
    Calendar calendar;

    TextView tv_roid;
    EditText et_rolename;
    Button bt_conti_save;
    /**
     * Set only by the role picker, so it stays null until a role is chosen, and the position key
     * is then left out of the request.
     */
    String selectRoleId;
    ProgressBar progressBar;
    /**
     * Becomes true after the first onStart, so later starts, such as returning from
     * SelectClassListActivity, do not overwrite what the user has typed in the role and name
     * fields.
     */
    private boolean fieldsFilled;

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
        setContentView(R.layout.activity_modify_teacher_zhiwu);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        user = (UnicmfUser) getIntent().getSerializableExtra("user");
        rlBack = (LinearLayout) findViewById(R.id.rlBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvRight = (TextView) findViewById(R.id.tvRight);
        tv_name = (TextView) findViewById(R.id.tv_name);
        ivAvatar = (RoundedImageView) findViewById(R.id.riv_usericon);
        ivAvatar.setCornerRadius(15.0f);
        tvRight.setTextColor(getResources().getColor(R.color.next_textcolor_selector));
        initOptions(R.drawable.img_default);

        //角色
        tv_roid = (TextView) findViewById(R.id.tv_roid);
        rl_roid = (RelativeLayout) findViewById(R.id.rl_roid);
        et_rolename = (EditText) findViewById(R.id.et_rolename);

        //班级
        rl_class = (RelativeLayout) findViewById(R.id.rl_class);
        iv_roid = (ImageView) findViewById(R.id.iv_roid);
        tv_class = (TextView) findViewById(R.id.tv_class);
        iv_class = (ImageView) findViewById(R.id.iv_class);

        tvTitle.setText(getResources().getString(R.string.update_zhiwu));
        bt_conti_save = (Button) findViewById(R.id.bt_conti_save);

        //今天时间
        calendar = Calendar.getInstance();
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (user != null) {
            String iconUrl = user.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                // Icon URLs that already start with the API host are loaded unchanged; any other
                // value is treated as a path and prefixed with the file host.
                if (iconUrl.startsWith("http://api.kidsapp.example")) {
                    mLoader.displayImage(iconUrl, ivAvatar);
                } else {
                    mLoader.displayImage("http://file.kidsapp.example" + iconUrl, ivAvatar);
                }
                ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                // With no icon, a built-in drawable is chosen by roleId: "4", "8" or "10", and "1"
                // each get one. Any other id leaves the background as it is.
                if (user.getRoleId().equals("4")) {
                    ivAvatar.setBackgroundResource(R.drawable.ic_teach);
                } else if (user.getRoleId().equals("8") || user.getRoleId().equals("10")) {
                    ivAvatar.setBackgroundResource(R.drawable.ic_baby);
                } else if (user.getRoleId().equals("1")) {
                    ivAvatar.setBackgroundResource(R.drawable.ic_yuanzhang);
                }
            }
            ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
            // Only roleId "4" and "2" have labels here; other ids leave tv_roid unchanged, which
            // affects the emptiness check in submitEdit.
            if (!fieldsFilled && user != null && !TextUtils.isEmpty(user.getRoleId())) {
                if (user.getRoleId().equals("4")) {
                    tv_roid.setText(getString(R.string.laoshi));
                } else if (user.getRoleId().equals("2")) {
                    tv_roid.setText(getString(R.string.guanliyuan));
                }
            }
            if (!fieldsFilled && user != null && !TextUtils.isEmpty(user.getRoleName())) {
                et_rolename.setText(user.getRoleName());
            }
            fieldsFilled = true;
            // This runs on every start. When returning from the class picker, onActivityResult is
            // delivered after onStart, so a newly picked class name replaces this one.
            if (user != null && !TextUtils.isEmpty(user.getClassName())) {
                tv_class.setText(user.getClassName());
            }

        }
    }

    @Override
    public void setListener() {
        rlBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        rl_class.setOnClickListener(this);
        rl_roid.setOnClickListener(this);
        bt_conti_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_conti_save:
                submitEdit();
                break;
            case R.id.iv_class:
            case R.id.rl_class:
            case R.id.tv_class:
                // The request code 0 is not checked in onActivityResult, which only looks at
                // RESULT_OK and the data.
                startActivityForResult(new Intent(this, SelectClassListActivity.class), 0);
                break;
            case R.id.rlBack:
                finish();
                break;
            case R.id.rl_roid:
                String roleId = AppSession.getInstance().getLoginUser().getRoleId();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The order of this array fixes the ids: tapping the first item stores "1" and
                // tapping the second stores "2", because the id is computed as which + 1.
                final String roles[] = {getString(R.string.guanliyuan), getString(R.string.laoshi)};
                builder.setItems(roles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //隐藏软键盘
                        ((InputMethodManager) ModifyTeacherZhiWuActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(
                                        ModifyTeacherZhiWuActivity.this.getCurrentFocus()
                                                .getApplicationWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);

                        tv_roid.setTextColor(getResources().getColor(R.color.common_black));
                        tv_roid.setText(roles[which]);
                        // The tag and selectRoleId hold the same id string; submitEdit reads only
                        // selectRoleId.
                        tv_roid.setTag(String.valueOf(which + 1));
                        selectRoleId = String.valueOf(which + 1);
                        if (tv_roid.getText().toString().trim().equals(getString(R.string.laoshi))) {
                        }
                    }
                });
                builder.show();
                break;
            default:
                break;
        }
    }

    TextView tv_class;
    UnicmfClass mClassData;
    ImageView iv_roid, iv_class;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // A class picked in SelectClassListActivity is kept in mClassData; submitEdit reads
            // its classId.
            mClassData = (UnicmfClass) data.getSerializableExtra("class");
            if (mClassData != null && !TextUtils.isEmpty(mClassData.getName())) {
                tv_class.setText(mClassData.getName());
            }
        }
    }

    private void submitEdit() {
        //隐藏软键盘
        ((InputMethodManager) ModifyTeacherZhiWuActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(
                        ModifyTeacherZhiWuActivity.this.getCurrentFocus()
                                .getApplicationWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

        // Validation only requires the role label to be non-empty, so a label pre-filled in
        // onStart passes even if no role was picked in this session.
        String personliRoid = tv_roid.getText().toString().trim();
        String roleName = et_rolename.getText().toString().trim();
        if (TextUtils.isEmpty(personliRoid)) {
            showToast(getResources().getString(R.string.add_quanxian));
        } else if (!NetworkUtils.isNetworkAvailable(this)) {
            progressBar.setVisibility(View.GONE);
            showToast(getResources().getString(R.string.not_net));
        } else {
            progressBar.setVisibility(View.VISIBLE);
            HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
            Map<String, Object> params = new HashMap<String, Object>();
            // Each optional value is added only when non-empty, so a class, name or role left
            // unset is omitted from the request entirely.
            if (mClassData != null && !TextUtils.isEmpty(mClassData.getClassId()))
                params.put("classId", mClassData.getClassId());
            if (!TextUtils.isEmpty(roleName))
                params.put("positionName", roleName);
            if (!TextUtils.isEmpty(selectRoleId))
                params.put("position", selectRoleId);
            if (!TextUtils.isEmpty(user.getPid())) {
                // pid and creatorId are added together and only when the edited user has a pid;
                // creatorId is the logged-in user's pid.
                params.put("pid", user.getPid());
                params.put("creatorId", AppSession.getInstance().getLoginUser().getPid());//用户id
            }
            HttpManager.getInstance().request(this, "/v6/address/updateTeaPostion.do", params, HttpMethod.GET, new ApiRequest.ResponseCallback() {
                @Override
                public void onCompleted(String resultString) {
                    // The progress bar is hidden on every completion before the result is
                    // examined.
                    progressBar.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject json = JSON.parseObject(resultString);
                        String rtnCode = json.getString("rtnCode");
                        // Success shows a toast and closes the screen without calling setResult,
                        // so the caller gets no result data.
                        if (rtnCode.equals("1")) {
                            showToast(getResources().getString(R.string.update_se));
                            finish();
                        } else {
                            showToast(json.getString("rtnMsg"));
                        }
                    } else {
                        showToast(getResources().getString(R.string.modify_error));
                    }
                }
            });
        }
    }
}
