/*
 * Shows one enrollment applicant and lets staff accept or reject them, chat with the parent, or
 * copy or dial the parent's phone number. The applicant arrives in the intent as a serialized
 * UnicmfUser under "currentBaby". initViews fills the labels and picks which status buttons to
 * show from userStatus (0 unprocessed, 1 accepted, 2 not accepted). onClick then routes taps
 * either to topatents, which opens MessageChatActivity, or to updateStatus, which posts the new
 * status and finishes on success. A tap on the phone number builds a bottom PopupWindow through
 * showNoticePop. Every handler reads the `use` field, so it must be set in initViews before any
 * click arrives.
 */
package com.synerex.kids.certificate.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.view.RoundedImageView;
import com.umeng.a.b_2;

import java.util.HashMap;
import java.util.Map;

/**
 * 招生详情界面
 *
 */
public class StudentDetailActivity extends BaseActivity implements View.OnClickListener
{
    private String TAG = "StudentDetailActivity";
    private RoundedImageView iv_icon;
    private TextView       tv_name, tv_sex, tv_seate, tv_birthday, tv_phone, tv_address;
    private Button         bt_luqu, bt_notluqu;
    private TextView       bt_topatents;
    private LinearLayout   rlBack;
    private TextView       tvTitle;
    /**
     * The popup currently on screen; showNoticePop replaces it each time, and its button handlers
     * read this field when clicked, so they always dismiss the newest popup.
     */
    PopupWindow            bottomPop;
    RelativeLayout         rl_forum;
    /**
     * The applicant shown on this screen, read once from the intent extras and used by topatents
     * and updateStatus to build the chat extras and the request body.
     */
    UnicmfUser             use;
    View                   vi_line;

    @Override
    public void onResume()
    {
        super.onResume();
        b_2.a(TAG);
        b_2.b(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        b_2.b(TAG);
        b_2.a(this);
    }

    @Override
    public void initViews()
    {
        setContentView(R.layout.registration_stu_detail);
        initOptions(R.drawable.ic_baby);
        rl_forum = (RelativeLayout) findViewById(R.id.rl_forum);
        iv_icon = (RoundedImageView) findViewById(R.id.iv_icon);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_seate = (TextView) findViewById(R.id.tv_seate);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        bt_luqu = (Button) findViewById(R.id.bt_luqu);
        vi_line = findViewById(R.id.vi_line);
        bt_notluqu = (Button) findViewById(R.id.bt_notluqu);
        bt_topatents = (TextView) findViewById(R.id.bt_topatents);
        rlBack = (LinearLayout) findViewById(R.id.rlBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.detail));
        iv_icon.setCornerRadius(15f);
        // getExtras() must be non-null and must hold "currentBaby" as a UnicmfUser; otherwise this
        // line throws and the screen never shows.
        use = (UnicmfUser) getIntent().getExtras().getSerializable("currentBaby");
        tv_name.setText(use.getCnName());
        String s = "";
        // Sex is compared only after a null check, so a missing value leaves the label empty
        // instead of failing on unboxing; any value other than 0 or 1 also shows empty.
        if (use.getSex() != null) {
            if (use.getSex() == 0) {
                s = getString(R.string.boy);
            } else if (use.getSex() == 1) {
                s = getString(R.string.girl);
            }
        }
        tv_sex.setText(s);
        // Status codes 0, 1 and 2 map to their labels; any other code leaves the text set by the
        // layout.
        if (use.getUserStatus() == 0) {
            tv_seate.setText(R.string.notprocessed);
        } else if (use.getUserStatus() == 1) {
            tv_seate.setText(R.string.accepted);
        } else if (use.getUserStatus() == 2) {
            tv_seate.setText(R.string.notaccepted);
        }
        tv_birthday.setText(use.getBirthday());
        tv_phone.setText(use.getLoginName());
        // TextUtils.isEmpty treats both null and "" as empty, so a missing address shows a blank
        // label.
        if (TextUtils.isEmpty(use.getHomeAddress())) {
            tv_address.setText("");
        } else {
            tv_address.setText(use.getHomeAddress());
        }
        // Only actions that change the status are offered: an unprocessed applicant gets both
        // buttons; an accepted one gets only the reject button, with notaccepted2 text, so
        // acceptance can be withdrawn; a rejected one gets only the accept button. The text never
        // changes what is sent, since onClick always posts 1 for bt_luqu and 2 for bt_notluqu.
        if (use.getUserStatus() == 0) {
            bt_luqu.setText(R.string.accepted1);
            bt_notluqu.setText(R.string.notaccepted1);
            bt_luqu.setVisibility(View.VISIBLE);
            bt_notluqu.setVisibility(View.VISIBLE);
        } else if (use.getUserStatus() == 1) {
            bt_notluqu.setText(R.string.notaccepted2);
            bt_luqu.setVisibility(View.GONE);
            bt_notluqu.setVisibility(View.VISIBLE);
        } else if (use.getUserStatus() == 2) {
            bt_luqu.setText(R.string.accepted1);
            bt_luqu.setVisibility(View.VISIBLE);
            bt_notluqu.setVisibility(View.GONE);
        }
        // Roles "1" and "2" get no chat entry points: the chat button, the forum row and its
        // divider are hidden. getRoleId() must be non-null because equals is called on it.
        UnicmfUser user = AppSession.getInstance().getLoginUser();
        if (user.getRoleId().equals("1") || user.getRoleId().equals("2")) {
            bt_topatents.setVisibility(View.GONE);
            rl_forum.setVisibility(View.GONE);
            vi_line.setVisibility(View.GONE);
        }
        // The icon URL is a path appended to a fixed host, and the image is loaded only when that
        // path is non-empty.
        if (!TextUtils.isEmpty(use.getIconUrl())) {
            mLoader.displayImage("http://file.kidsapp.example" + use.getIconUrl(), iv_icon, options);
            iv_icon.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    public void setListener()
    {
        rlBack.setOnClickListener(this);
        bt_luqu.setOnClickListener(this);
        bt_notluqu.setOnClickListener(this);
        bt_topatents.setOnClickListener(this);
        rl_forum.setOnClickListener(this);
        // A single tap on the phone number opens the copy/dial popup with the number's text.
        tv_phone.setOnClickListener(tvLongClickListener);
    }

    @Override
    public void onClick(View v)
    {
        // The forum row and the chat button lead to the same chat screen; the two status buttons
        // pass 1 (accept) and 2 (reject), the same codes initViews displays.
        switch (v.getId()) {
        case R.id.rl_forum:
            topatents();
            break;
        case R.id.rlBack:
            finish();
            break;
        case R.id.bt_topatents:
            topatents();
            break;
        case R.id.bt_luqu:
            updateStatus(1);
            break;
        case R.id.bt_notluqu:
            updateStatus(2);
            break;
        default:
            break;
        }
    }

    /**
     * @description 和家长聊聊
     */
    private void topatents()
    {
        // MessageChatActivity receives the applicant's pid, name and icon path as its "babyId",
        // "babyName" and "chatToImgUrl" extras.
        Intent intent = new Intent(this, MessageChatActivity.class);
        intent.putExtra("babyId", use.getPid());
        intent.putExtra("babyName", use.getCnName());
        intent.putExtra("chatToImgUrl", use.getIconUrl());
        jump(intent, false);
    }

    /**
     * @description update enroll info
     */
    private void updateStatus(int status)
    {
        // With no network, no request is made and only a toast is shown.
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The shared HttpManager instance is pointed at the service host before the request is
            // sent.
            HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
            Map<String, Object> map = new HashMap<String, Object>();
            // The POST body carries the new status (1 or 2) and the applicant's pid.
            map.put("userStatus", status);
            map.put("pid", use.getPid());
            HttpManager.getInstance().request(this, "/v6/address/updateUserStatus.do", map, HttpMethod.POST, new ApiRequest.ResponseCallback() {
                @Override
                public void onCompleted(String info)
                {
                    // A non-null parse result counts as success and closes this screen; null
                    // leaves the screen open with an error toast, so the user can retry.
                    if (ResponseParser.parseResponse(StudentDetailActivity.this, info, false) != null) {
                        finish();
                    } else {
                        showToast(getResources().getString(R.string.update_error));
                    }
                }
            });
        } else {
            showToast(getResources().getString(R.string.not_net));
        }
    }

    /**
     * @description bottom pop
     */
    final void showNoticePop(final String s)
    {
        // Any popup still showing is dismissed first, so repeated taps never stack two popups.
        if (bottomPop != null && bottomPop.isShowing()) {
            bottomPop.dismiss();
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.bottom_pop, null, false);
        Button btn1 = (Button) view.findViewById(R.id.btnFirst);
        Button btn2 = (Button) view.findViewById(R.id.btnSecond);
        Button btn3 = (Button) view.findViewById(R.id.btnThird);
        Button btn4 = (Button) view.findViewById(R.id.btnFourth);
        Button btn_resend = (Button) view.findViewById(R.id.btn_resend_notice);
        // Only two actions are used: btnFirst copies and btnSecond dials, while btnThird and
        // btnFourth are hidden; btn_resend_notice only dismisses, acting as cancel.
        btn2.setVisibility(View.VISIBLE);
        btn3.setVisibility(View.GONE);
        btn4.setVisibility(View.GONE);
        btn1.setText(getResources().getString(R.string.copy_text));
        btn2.setText(getResources().getString(R.string.call_phone));
        btn_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (bottomPop.isShowing()) {
                    bottomPop.dismiss();
                }
            }
        });
        btn1.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v)
            {
                if (bottomPop.isShowing()) {
                    bottomPop.dismiss();
                }
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cmb.setText(s);
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (bottomPop.isShowing()) {
                    bottomPop.dismiss();
                }
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so the user still confirms it.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + s));
                startActivity(intent);
            }
        });
        // The window is built at full size, then its height is reset to WRAP_CONTENT, so it spans
        // the screen width but is only as tall as its buttons.
        bottomPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bottomPop.setContentView(view);
        bottomPop.setWidth(LayoutParams.MATCH_PARENT);
        bottomPop.setHeight(LayoutParams.WRAP_CONTENT);
        // Focus, a background drawable and outside-touchable together let a touch outside the
        // popup, or the back key, dismiss it.
        bottomPop.setFocusable(true);
        bottomPop.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        bottomPop.setBackgroundDrawable(dw);
        bottomPop.setOutsideTouchable(true);
        // The popup is anchored to ll_studetail_main, which must exist in registration_stu_detail,
        // and slides up from the bottom centre.
        bottomPop.showAtLocation((View) findViewById(R.id.ll_studetail_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private View.OnClickListener tvLongClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            TextView tv = (TextView) v;
            // The text is trimmed so the copied or dialled number has no surrounding spaces; it is
            // the login name that initViews put into tv_phone.
            final String s = tv.getText().toString().trim();
            showNoticePop(s);
        }
    };
}
