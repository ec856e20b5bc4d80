/*
 * Lets a teacher invite another teacher by phone number, reusing the same invite layout but hiding
 * its name field. initViews binds the views and fills in the phone number from the intent's
 * "mobile" extra. setListener wires the field watchers and the submit listener, each given this
 * activity. sendInvite checks connectivity, turns off the button, and sends a GET request carrying
 * the sender, a fixed type, the login user's class and the target phone, with the reply going to
 * InviteTeaResponseCallback.
 */
package com.synerex.kids.certificate.ui_new;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.ui.BaseActivity;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 老师邀请老师页面
 */
public class InviteTeaForTea extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    EditText phoneEdit;
    Button inviteButton;
    ImageView phoneClearIcon,nameClearIcon;
    private EditText nameEdit;

    @Override
    public void initViews() {
        setContentView(R.layout.myactivity_invite_teacher);
        // Views must be bound before the step below writes into phoneEdit.
        bindViews();
        prepareData();
        String mobile = getIntent().getStringExtra("mobile");
        // Only a value that ValidationUtils.isNotEmpty accepts replaces the phone field's text.
        if (ValidationUtils.isNotEmpty(mobile)) {
            phoneEdit.setText(mobile);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    /**
     * 界面暂停
     */
    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void setListener() {
        // invite teacher submit button listener
        phoneEdit.addTextChangedListener(new InviteTeacherWatcher(this));
        // This watcher is attached even though bindViews hides nameEdit, so only text changes made
        // in code, such as the clear in onClick, can reach it.
        nameEdit.addTextChangedListener(new InviteTeaTextWatcher(this));
        inviteButton.setOnClickListener(new InviteTeaSubmitListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack :
                finish();
                break;
            case R.id.img_phoneDel :
                phoneEdit.setText("");
                break;
            case R.id.iv_nameDel :
                nameEdit.setText("");
                break;
            default:
                break;
        }
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        phoneClearIcon = (ImageView) findViewById(R.id.img_phoneDel);
        nameEdit = (EditText) findViewById(R.id.et_name);
        nameClearIcon = (ImageView) findViewById(R.id.iv_nameDel);
        inviteButton = (Button) findViewById(R.id.btn_invite);
        // The title copies the button's label from the shared layout.
        titleView.setText(inviteButton.getText().toString());
        titleView.setTextColor(getResources().getColor(R.color.black));
        // Hiding the name field matches sendInvite, which sends no name parameter.
        nameEdit.setVisibility(View.GONE);
    }

    private void prepareData(){

    }

    /**
     * Without a network it only shows a toast, and the button stays clickable, because
     * setClickable(false) runs only on the request path.
     */
    final void sendInvite() {
        // judge network is connect
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.login_error));
        } else {
            // Clicks are turned off before the request is built, so repeated taps cannot send
            // duplicate invites.
            inviteButton.setClickable(false);
            AppSession.getInstance().getCurrentUser().getSubList().clear();
            HttpManager.getInstance().setUrl("http://n30.api.service.example");
            Map<String, Object> traceObj = new HashMap<String, Object>();
            traceObj.put("fromId", AppSession.getInstance().getCurrentUser().getPid());
            // type is always the string "1" here. classId comes from the login user, while fromId
            // comes from the current user.
            traceObj.put("type", "1");
            traceObj.put("classId", AppSession.getInstance().getLoginUser().getClassId());
            traceObj.put("toPhone", phoneEdit.getText().toString());
            HttpManager.getInstance().request(this, "/v6/msg/inviteTea1.do", traceObj, HttpMethod.GET, new InviteTeaResponseCallback(this));
        }
    }
}
