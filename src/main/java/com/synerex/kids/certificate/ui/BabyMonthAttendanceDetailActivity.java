/*
 * Shows attendance detail as swipeable tabs, one BabyMonthAttendanceDetailFragment for each month
 * key and label that ResponseParser returns. onCreate wires the views, and init then sets the
 * title from the Intent, builds the fragments and picks the starting tab from
 * AttendenceForSixMonthActivity.CURPOSITION. The title comes from either the stuname extra or a
 * serialized Attendance. Back, whether from the on-screen button or the hardware key, opens
 * FirstPage and finishes this activity instead of returning to the previous screen.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.adapter.FragmentAdapter;
import com.synerex.kids.certificate.bean.Attendance;
import com.synerex.kids.certificate.fragment.BabyMonthAttendanceDetailFragment;
import com.synerex.kids.certificate.ui_new.FirstPage;
import com.synerex.kids.certificate.util.ResponseParser;
import com.umeng.a.b_2;
import com.viewpagerindicator.TabPageIndicator;
import com.synerex.kids.certificate.adapter.UploadGridAdapter;

public class BabyMonthAttendanceDetailActivity extends FragmentActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TextView tvTitle;
    private LinearLayout rlBack;
    private TabPageIndicator indicator;
    private FragmentAdapter adapter;

    /**
     * Filled from the "data" extra in init unless usertype is "8"; it is readable and replaceable
     * through the accessors below.
     */
    private Attendance attendance;

    /**
     * 獲取 attendance
     *
     * @return attendance attendance
     */
    public Attendance getAttendance() {
        return attendance;
    }

    /**
     * 設置 attendance
     *
     * @param attendance
     *         attendance
     */
    public void setAttendance(Attendance attendance) {
        this.attendance = attendance;
    }

    @Override
    public void onResume() {
        super.onResume();
        b_2.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        b_2.a(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_attendance);
        MyApp.getInstance().addActivity(this);

        indicator = (TabPageIndicator) findViewById(R.id.tpindicator_attendance);
        // The tab strip's height is fixed at 50dp, converted to pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                UploadGridAdapter.dpToPx(this, 50));
        indicator.setLayoutParams(lp);

        viewPager = (ViewPager) findViewById(R.id.vpParent);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        rlBack = (LinearLayout) findViewById(R.id.rlBack);
        indicator = (TabPageIndicator) findViewById(R.id.tpindicator_attendance);
        rlBack.setOnClickListener(this);
        init();
    }

    private void init() {
        String uid = getIntent().getStringExtra("usertype");
        // When usertype is "8", the title comes from the stuname extra and no Attendance is read.
        // Any other or missing usertype requires a serialized Attendance in the "data" extra.
        if (!TextUtils.isEmpty(uid) && uid.equals("8")) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("stuname"))) {
                // The title is the name followed by attendance_title1 and attendance_title;
                // without a name, only attendance_title is shown.
                tvTitle.setText(getIntent().getStringExtra("stuname")
                        + getString(R.string.attendance_title1)
                        + getString(R.string.attendance_title));
            } else {
                tvTitle.setText(getString(R.string.attendance_title));
            }
        } else {

            attendance = (Attendance) getIntent().getSerializableExtra("data");
            if (!TextUtils.isEmpty(attendance.getName())) {
                tvTitle.setText(attendance.getName()
                        + getString(R.string.attendance_title1)
                        + getString(R.string.attendance_title));
            } else {
                tvTitle.setText(getString(R.string.attendance_title));
            }
        }

        String[] keys = ResponseParser.getAttendanceMonthKeys();
        String[] labelArr = ResponseParser.getAttendanceMonthLabels();
        // keys and labels are read in parallel, one fragment per key, so labelArr must be at least
        // as long as keys.
        Fragment[] fragmentArr = new Fragment[keys.length];
        for (int i = 0; i < keys.length; i++) {
            fragmentArr[i] = new BabyMonthAttendanceDetailFragment(keys[i], labelArr[i]);
        }

        adapter = new FragmentAdapter(getSupportFragmentManager(),
                BabyMonthAttendanceDetailActivity.this, fragmentArr, labelArr);

        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        // The tab index is 5 minus CURPOSITION, so the order runs opposite to that position:
        // CURPOSITION 0 selects tab 5, and CURPOSITION 2 selects tab 3.
        indicator.setCurrentItem(5 - AttendenceForSixMonthActivity.CURPOSITION);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                // Opens FirstPage before finishing rather than just closing.
                startActivity(new Intent(this, FirstPage.class));
                finish();
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also opens FirstPage and finishes this activity; super.onKeyDown still runs
        // afterwards for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, FirstPage.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
