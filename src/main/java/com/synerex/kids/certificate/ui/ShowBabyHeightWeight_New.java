/*
 * Shows a baby's growth-curve chart fetched from the server. onCreate reads the baby user and an
 * edit flag from the intent and builds the screen once: a title bar, an empty RelativeLayout sized
 * for the chart, and a bottom edit button. Every onResume sends the growth-curve request, so
 * returning from EditBabyHeightWeight reloads the data. On success the container is cleared and a
 * new BabyGrowthChartView built from the parsed BabyGrowth is added with the saved layout params.
 */
package com.synerex.kids.certificate.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.client.HttpHandler;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.BabyGrowth;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.AppLogger;
import com.synerex.kids.certificate.util.CommonUtil;
import com.synerex.kids.certificate.util.JsonUtil;
import com.synerex.kids.certificate.util.ToastUtils;
import com.synerex.kids.certificate.view.BabyGrowthChartView;
import com.umeng.a.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 宝宝成长曲线页面
 */
public class ShowBabyHeightWeight_New extends Activity {
    private static List<BabyGrowth> babyEntity = new ArrayList<BabyGrowth>();
    UnicmfUser baby;
    RelativeLayout.LayoutParams layoutParams;
    RelativeLayout chartView;
    ProgressBar pb;
    private String TAG = ShowBabyHeightWeight_New.class.getSimpleName();
    private boolean reFresh;
    @Override
    public void onResume() {
        super.onResume();
        getBabyInfo();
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The baby must be present, because getBabyInfo reads its pid on every resume.
        baby = (UnicmfUser) getIntent().getSerializableExtra("babyEntity");
        // A missing editHeight extra defaults to false, which keeps the edit button from showing.
        mShowEditBtn = getIntent().getBooleanExtra("editHeight", false);
        reFresh = false;
        initActivity();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    private void test() {
        for (int i = 0; i < 4; i++) {
            BabyGrowth b = new BabyGrowth();
            b.age = "" + (i + 1);
            b.height = "" + ((i + 1) * 30);
            b.Weight = "" + ((i + 1) * 20);
            babyEntity.add(b);
        }
    }

    private boolean mShowEditBtn;

    private void initActivity() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.activity_multi_touch, null);
        LinearLayout rlback = (LinearLayout) contentView.findViewById(R.id.rlBack);
        TextView tvtitle = (TextView) contentView.findViewById(R.id.tvTitle);
        pb = (ProgressBar) contentView.findViewById(R.id.pb);

        pb.setVisibility(View.VISIBLE);
        rlback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvtitle.setText(getResources().getString(R.string.baby_quxian));
        View bottomView = inflater.inflate(R.layout.include_baby_height_button, null);
        Button editBt = (Button) bottomView.findViewById(R.id.btn_edit_height);
        if (mShowEditBtn) {
            editBt.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            editBt.setVisibility(View.INVISIBLE);
        }
        editBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the editor with the same baby; changes show up through the reload in
                // onResume, not through a result.
                Intent i = new Intent(ShowBabyHeightWeight_New.this, EditBabyHeightWeight.class);
                i.putExtra("babyEntity", baby);
                startActivity(i);

            }
        });

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The chart gets 90% of the screen width and 60% of its height, e.g. 1080x1920 gives
        // 972x1152.
        int width = (int) (dm.widthPixels * 0.9);

        int height = (int) (dm.heightPixels * 0.6);

        //判定屏幕高度
        if (CommonUtil.getScreenHeight(this) <= 480) {
            // When CommonUtil.getScreenHeight returns 480 or less, only half the height is used,
            // e.g. 480 gives 240.
            height = (int) (dm.heightPixels * 0.5);
        }
        layoutParams = new LayoutParams(width, height);
        // Kept in a field because the chart view is only added later, inside the request callback.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        chartView = new RelativeLayout(this);
        ((ViewGroup) contentView).addView(chartView);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ((ViewGroup) contentView).addView(bottomView);
        setContentView(contentView, params);

    }

    /**
     * Sends the baby's pid as userId, but when the current user's role is "20" it sends the login
     * user's subPid instead.
     */
    private void getBabyInfo() {
        HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");// 设置endpoint
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", baby.getPid());
        if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
            params.put("userId", AppSession.getInstance().getLoginUser().subPid);
        }
        HttpManager.getInstance().request(this, "/v6/baby/getBabyGrowthCurve.do", params, HttpMethod.POST, new HttpHandler.ResponseCallback() {
            @Override
            public void onCompleted(String response) {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject object = JSON.parseObject(response);
                    // rtnCode "1" means success; any other code shows rtnMsg, and an empty
                    // response shows login_error.
                    if (object.getString("rtnCode").equals("1")) {
                        // Clearing first keeps repeated resumes from stacking several charts in
                        // the container.
                        chartView.removeAllViews();
                        BabyGrowth b = JsonUtil.parseObject(object.getString("data"), BabyGrowth.class);
                        AppLogger.debug("", "Show BabyHeight:" + (b.heightList == null ? 0 : b.heightList.length));
                        if (b.heightList == null || b.heightList.length == 0) {
                            // With no height data, default x labels "1" to "4" are supplied and a
                            // no-data toast is shown, but the chart is still created.
                            b.xList = new String[]{"1", "2", "3", "4"};
                            ToastUtils.show(ShowBabyHeightWeight_New.this, getResources().getString(R.string.no_data));
                        } else if (b.heightList != null && b.heightList.length > 0) {
                        }
                        BabyGrowthChartView mySampleView = new BabyGrowthChartView(
                                ShowBabyHeightWeight_New.this, b);
                        chartView.addView(mySampleView, layoutParams);
                    } else {
                        ToastUtils.show(ShowBabyHeightWeight_New.this, object.getString("rtnMsg"));
                    }
                } else {
                    ToastUtils.show(ShowBabyHeightWeight_New.this, R.string.login_error);
                }
                // Runs after every branch, so the progress bar is hidden whatever the response.
                pb.setVisibility(View.GONE);
            }


        });
    }

}
