/*
 * Simple enrollment-settings screen opened from the popup in RegulationEnrollmentActivity: it
 * inflates its layout, sets the title, and closes on a tap of the back area.
 */
package com.synerex.kids.certificate.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerex.kids.certificate.R;
import com.umeng.a.b_2;

public class RegulationEnrollmentSettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private LinearLayout rlBack;
    private String TAG = "RegulationEnrollmentSettingActivity";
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
        setContentView((R.layout.activity_regulationenrollment_setting));
        rlBack = (LinearLayout) findViewById(R.id.rlBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.zhaosheng_setting));
    }

    @Override
    public void setListener() {
        rlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only rlBack is given this listener, so any click here means back.
        finish();
    }
}
