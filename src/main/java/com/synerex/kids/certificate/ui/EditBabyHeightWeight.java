/*
 * Records a baby's height, weight and measurement date and posts them to the server, optionally
 * with the baby's birthday when the passed-in baby entity has none. initViews fills the screen and
 * starts both dates at today. onClick checks the inputs and compares the measurement date with the
 * birthday before calling updateBabyInfo. showBirthdayPop opens one shared year/month/day wheel
 * popup for either date. updateDays rebuilds the day wheel and rewrites editDay on every wheel
 * change. The submit button copies editDay into babyBirth or ceLiangDay depending on dateIndex, so
 * dateIndex must be set before the popup opens.
 */
package com.synerex.kids.certificate.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.AppLogger;
import com.synerex.kids.certificate.util.CommonUtil;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.util.ToastUtils;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.synerex.kids.certificate.view.dateView.NumericWheelAdapter;
import com.synerex.kids.certificate.view.dateView.OnWheelChangedListener;
import com.synerex.kids.certificate.view.dateView.WheelView;
import com.umeng.a.b_2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class EditBabyHeightWeight extends BaseActivity implements View.OnClickListener {
    private TextView mTvTitle;
    private RelativeLayout layout_set_baby_birth;
    TextView tv_baby_birth;
    TextView mTv_date;
    private TextView mTvRight;
    /**设置宝宝生日*/
    private static final int EDIT_BABY_BIRTH =1;
    /**编辑检测日期*/
    private static final int EDIT_HEIGHT_DATE =0;

    /**
     * Free-text inputs; onClick checks them against maxHeight (cm) and maxWeight (kg) before they
     * are sent unchanged as strings.
     */
    private EditText mEt_baby_height, mEt_baby_weight;
    /**
     * babyBirth is the chosen or stored birthday, ceLiangDay the measurement date, and editDay the
     * date the wheels point at right now; all three use yyyy-MM-dd.
     */
    String babyBirth,editDay,ceLiangDay;
    /**
     * Upper bounds only: onClick rejects values strictly greater than these, so 150 itself passes.
     */
    private static final double maxHeight=150;
    private static final double maxWeight=40;
    WheelView year;
    WheelView month;
    WheelView day;
    private ViewFlipper viewfipper;
    private Button btn_submit, btn_cancel;
    /**
     * Rebuilt on every popup open; dayAdapter is also replaced on every wheel change.
     */
    private DateNumericAdapter monthAdapter, dayAdapter, yearAdapter;

    /**
     * Unit labels from R.array.date: index 0 is used for the year wheel, 1 for month and 2 for
     * day.
     */
    private String[] dateType;
    private String age;  // yyyy-MM-dd
    /**
     * Zero-based wheel indexes: the year index counts from the current year minus 100, and month
     * and day are the value minus one. showBirthdayPop overwrites them from age before use.
     */
    private int mCurYear=80;
    private int mCurMonth=5;
    private int mCurDay=14;

	PopupWindow bottomPop;

    private UnicmfUser baby;

    /**
     * Either EDIT_HEIGHT_DATE or EDIT_BABY_BIRTH; it decides which field the popup's submit button
     * fills.
     */
    int dateIndex;
    private String TAG ="EditBabyHeightWeight";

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
        setContentView(R.layout.activity_set_baby_height_weight);
        mTvTitle=(TextView) findViewById(R.id.tvTitle);
        mTv_date = (TextView) findViewById(R.id.tv_date);
        mTvRight=(TextView) findViewById(R.id.tvRight);
        mEt_baby_height = (EditText) findViewById(R.id.et_baby_height);
        mEt_baby_weight = (EditText) findViewById(R.id.et_baby_weight);
        layout_set_baby_birth = (RelativeLayout) findViewById(R.id.layout_set_baby_birth);
        tv_baby_birth=(TextView) findViewById(R.id.tv_baby_birth);
        // Later reads of getBirthday on this extra assume the launching intent always supplies
        // "babyEntity".
        baby = (UnicmfUser) getIntent().getSerializableExtra("babyEntity");

        mTvTitle.setText(getResources().getString(R.string.height_weight));
        // Starts from the logged-in user's stored birthday, while the birthday row is shown or
        // hidden from the baby entity's own birthday.
        babyBirth=AppSession.getInstance().getLoginUser().getBirthday();
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(getResources().getString(R.string.finish));
        AppLogger.error("(baby.getBirthday():"+baby.getBirthday());
        // Showing the birthday row also switches onClick to compare against babyBirth and makes
        // updateBabyInfo send bFlag "1".
        if (ValidationUtils.isEmpty(baby.getBirthday())) {
            layout_set_baby_birth.setVisibility(View.VISIBLE);
        } else {
            layout_set_baby_birth.setVisibility(View.GONE);
        }
        mTvRight.setOnClickListener(this);
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        java.util.Date dt=new Date(System.currentTimeMillis());
		Calendar calendar = Calendar.getInstance();//获取当前日历
		calendar.setTime(dt);//把当前时间赋给日历
		dt=calendar.getTime();   //转换为date类型
        // age is only read by showBirthdayPop, where it places the wheels on today's date.
        age=sdf.format(dt);
        today =sdf.format(dt);
        editDay=today;
        ceLiangDay=today;
        mTv_date.setText(String.format(getResources().getString(R.string.set_baby_date),ceLiangDay));
    }

    /**
     * Returns null when da does not match format, because the ParseException is caught and only
     * printed.
     */
    public static Date getDateByFormat(String da, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date d = null;
        try {
            d = sdf.parse(da);
        }
        catch (ParseException e) {
            e.printStackTrace();
        }

        return d;
    }
    private String today;
    @Override
    public void setListener() {
       
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
	/**
	 * Submit checks run in order and stop at the first failure with a toast: empty height, empty
	 * weight, height over maxHeight, weight over maxWeight, and a missing birthday while the
	 * birthday row is shown.
	 */
	@Override
	public void onClick(View view) {
        if (view.getId() == R.id.tvRight) {
            if (ValidationUtils.isEmpty(mEt_baby_height.getText().toString())) {
                ToastUtils.show(this, getResources().getString(R.string.input_height));
                return;
            } else if (ValidationUtils.isEmpty(mEt_baby_weight.getText().toString())) {
                ToastUtils.show(this, getResources().getString(R.string.input_weight));
                return;
            }else if (ValidationUtils.toDouble(mEt_baby_height.getText().toString())>maxHeight) {
                ToastUtils.show(this, getResources().getString(R.string.height3)+maxHeight+"cm");
                return;
            }else if (ValidationUtils.toDouble(mEt_baby_weight.getText().toString())>maxWeight) {
                ToastUtils.show(this, getResources().getString(R.string.weight3)+maxWeight+"kg");
                return;
            } else if (layout_set_baby_birth.getVisibility() == View.VISIBLE&&ValidationUtils.isEmpty(babyBirth)) {
                ToastUtils.show(this, getResources().getString(R.string.set_stu_bir));
                return;
            }  else {
                // Only a strictly later measurement date passes; measuring on the birth date
                // itself is rejected.
                if(layout_set_baby_birth.getVisibility() == View.VISIBLE){
                    //与出生日期作比较
                    Date d1 = getDateByFormat(babyBirth, "yyyy-MM-dd");
                    Date d2 = getDateByFormat(ceLiangDay, "yyyy-MM-dd");
                    AppLogger.error("babyBirth:" + babyBirth);
                    AppLogger.error("editDay:" + editDay);
                    if (d2.compareTo(d1)>0) {
                        updateBabyInfo();
                    }else{
                        ToastUtils.show(this, getResources().getString(R.string.stu_bir) + babyBirth+getResources().getString(R.string.stu_bir_bef));
                        return;
                    }
                }else if (ValidationUtils.isNotEmpty(AppSession.getInstance().getLoginUser().getBirthday())&&AppSession.getInstance().getLoginUser().getBirthday().length()>0) {
                    //已经设置好宝宝出生日期，测量日期与宝宝出生日期做对比
                    AppLogger.error("babyBirth:" + babyBirth);
                    AppLogger.error("editDay:" + editDay);
                    // With no birthday row, the stored birthday of the logged-in user is used; if
                    // that is empty too, the upload proceeds without any date comparison.
                    if (getDateByFormat(ceLiangDay, "yyyy-MM-dd").compareTo(getDateByFormat(AppSession.getInstance().getLoginUser().getBirthday(), "yyyy-MM-dd")) > 0) {
                        updateBabyInfo();
                    } else {
                        ToastUtils.show(this, getResources().getString(R.string.stu_bir) + AppSession.getInstance().getLoginUser().getBirthday() + getResources().getString(R.string.stu_bir_bef));
                        return;
                    }
                }else{
                    updateBabyInfo();
                }
            }
        } else if (view.getId() == R.id.layout_set_date) {
            CommonUtil.hideKeyboard(this, mEt_baby_height);
            CommonUtil.hideKeyboard(this, mEt_baby_weight);
           // Set before showBirthdayPop because the popup reads it both for the starting year and
           // in its submit handler.
           dateIndex=EDIT_HEIGHT_DATE;
            showBirthdayPop();
        } else if (view.getId() == R.id.rlBack) {
            onBackPressed();

        }  else if (view.getId() == R.id.layout_set_baby_birth) {
            CommonUtil.hideKeyboard(this, mEt_baby_height);
            CommonUtil.hideKeyboard(this, mEt_baby_weight);
            dateIndex=EDIT_BABY_BIRTH;
            showBirthdayPop();
        }
	}
    /**
     * Any popup already showing is dismissed first, so at most one exists. The wheels start at
     * today (the birthday case three years earlier). Listeners on all three wheels call
     * updateDays, so editDay always follows the wheels. Submit only copies editDay into the field
     * picked by dateIndex, and cancel discards it.
     */
    private void showBirthdayPop() {
        if (bottomPop != null && bottomPop.isShowing()) {
            bottomPop.dismiss();
        }
        LayoutInflater inflater = ((LayoutInflater) getSystemService("layout_inflater"));
        View view = inflater.inflate(R.layout.birthday_pop, null, false);
        viewfipper = new ViewFlipper(this);
        // 设置ViewFlipper刷新时的宽度和高度
        viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        year = (WheelView) view.findViewById(R.id.year);
        month = (WheelView) view.findViewById(R.id.month);
        day = (WheelView) view.findViewById(R.id.day);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (bottomPop != null && bottomPop.isShowing()) {
                    bottomPop.dismiss();
                }
                // editDay already holds the wheels' date because updateDays runs on open and on
                // every change.
                if(dateIndex==EDIT_BABY_BIRTH){
                    babyBirth=editDay;
                    tv_baby_birth.setText(getResources().getString(R.string.stu_bir2)+babyBirth);
                }else if(dateIndex==EDIT_HEIGHT_DATE){
                    ceLiangDay=editDay;
                    mTv_date.setText(String.format(getResources().getString(R.string.set_baby_date),ceLiangDay));
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (bottomPop != null && bottomPop.isShowing()) {
                    bottomPop.dismiss();
                }
            }
        });
        final Calendar calendar = Calendar.getInstance();
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(year, month, day);
            }
        };
        // Example: age is today's date, so its year equals curYear and mCurYear = 100 - 0 = 100,
        // the last index of the year wheel, whose range runs from curYear - 100 to curYear.
        int curYear = calendar.get(Calendar.YEAR);
        if (age != null && age.contains("-")) {
            String[] str = age.split("-");
            mCurYear = 100-(curYear-Integer.parseInt(str[0]));
            // Month and day are stored as zero-based wheel indexes, so a date of 05-14 becomes 4
            // and 13.
            mCurMonth = Integer.parseInt(str[1]) - 1;
            mCurDay = Integer.parseInt(str[2]) - 1;
        }
        dateType = this.getResources().getStringArray(R.array.date);
        // The last argument is only stored in the adapter's currentValue field.
        monthAdapter = new DateNumericAdapter(EditBabyHeightWeight.this, 1, 12,
                5);
        monthAdapter.setTextType(dateType[1]);
        month.setViewAdapter(monthAdapter);
        month.setCurrentItem(mCurMonth);
        month.addChangingListener(listener);
        // year
        yearAdapter = new DateNumericAdapter(this, curYear - 100, curYear,
                80);
        yearAdapter.setTextType(dateType[0]);
        year.setViewAdapter(yearAdapter);
        // For a birthday the wheel opens three years back: index 100 - 3 = 97 shows curYear - 3.
        if(dateIndex==EDIT_BABY_BIRTH){//出生日期，可以更久些
            year.setCurrentItem(mCurYear-3);
        }else {
            year.setCurrentItem(mCurYear);
        }

        year.addChangingListener(listener);
        // day
        updateDays(year, month, day);
        // The first updateDays call sizes the day wheel for the chosen month, so this index falls
        // in its range. The second clamps it again and sets editDay to the starting date.
        day.setCurrentItem(mCurDay);
        updateDays(year, month, day);
        day.addChangingListener(listener);
        viewfipper.addView(view);
        // 100 * 60000 ms is 100 minutes between flips.
        viewfipper.setFlipInterval(100 * 60000);
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT; the height is changed to WRAP_CONTENT just
        // below.
        bottomPop = new PopupWindow(viewfipper, -1, -1);
        bottomPop.setContentView(viewfipper);
        bottomPop.setWidth(-1);
        bottomPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomPop.setFocusable(true);
        bottomPop.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        bottomPop.setBackgroundDrawable(dw);
        // 点击弹出框外部时可关闭
        bottomPop.setOutsideTouchable(true);
        bottomPop.update();
        // The popup is anchored to ll_detail_main, so the layout must contain that view.
        bottomPop.showAtLocation((View) findViewById(R.id.ll_detail_main),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        viewfipper.startFlipping();
    }
    /**
     * Updates day wheel. Sets max days according to month and year
     */
    final void updateDays(WheelView year, WheelView month, WheelView day) {

        // The year wheel index is added to the current year here, and 100 is subtracted again when
        // editDay is built. Example: index 97, month index 4, day index 8 gives curYear - 3, "05"
        // and "09", so editDay becomes that year's 05-09 date.
        Calendar calendar = Calendar.getInstance();
        // Setting day 1 first keeps the YEAR and MONTH sets from rolling over, for example from
        // the 31st into a 30-day month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // year + calendar.get(Calendar.YEAR) - 100
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR)
                + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());

        // getActualMaximum gives 28 to 31 for the chosen month.
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayAdapter = new DateNumericAdapter(this, 1, maxDays,
                calendar.get(Calendar.DAY_OF_MONTH) - 1);
        dayAdapter.setTextType(dateType[2]);
        day.setViewAdapter(dayAdapter);
        // Clamps the day when the month shrinks: day 31 moved to a 30-day month becomes index 29.
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay - 1, true);

        // 当前日期：
        editDay = calendar.get(Calendar.YEAR) - 100
                + "-"
                + (month.getCurrentItem() + 1 < 10 ? "0" + (month.getCurrentItem() + 1) : (""
                + (month.getCurrentItem() + 1)))
                + "-"
                + (day.getCurrentItem() + 1 < 10 ? "0"
                + (day.getCurrentItem() + 1) : ("" + (day.getCurrentItem() + 1)));

    }

    /**
     * Adapter for numeric wheels. Highlights the current value.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        // Index of current item
        int currentItem;
        // Index of item to be highlighted
        int currentValue;

        /**
         * Constructor
         */
        public DateNumericAdapter(Context context, int minValue, int maxValue,
                                  int current) {
            // NumericWheelAdapter lists each whole number from minValue to maxValue.
            super(context, minValue, maxValue);
            this.currentValue = current;
            setTextSize(24);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public CharSequence getItemText(int index) {
            // Keeps the most recently rendered index; nothing in the code shown reads it.
            currentItem = index;
            return super.getItemText(index);
        }
    }

    /**
     * Stops with a toast when there is no network. Otherwise it builds the POST parameters from
     * the session user and the inputs. On a parsed response it flags the gallery for refresh,
     * stores babyBirth on the login user, toasts success and closes. A null parse result shows
     * update_error and keeps the screen open.
     */
    private void updateBabyInfo() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.not_net));
            return;
        } else {
            HttpManager.getInstance().setUrl("http://api.example");
        }
        Map<String, Object> params = new HashMap<String, Object>();
        // For role "20" the next step replaces pId with the login user's subPid.
        params.put("pId", AppSession.getInstance().getLoginUser().getPid());

        if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20"))
            params.put("pId", AppSession.getInstance().getLoginUser().subPid);

        params.put("classId", AppSession.getInstance().getLoginUser().getClassId());
        if (!TextUtils.isEmpty(AppSession.getInstance().getLoginUser().getSchoolId())) {
            params.put("schoolId", AppSession.getInstance().getLoginUser().getSchoolId());
        }
        params.put("relation", AppSession.getInstance().getLoginUser().getRelation());
        params.put("height", mEt_baby_height.getText().toString());
        params.put("weight", mEt_baby_weight.getText().toString());
        // The measurement date is sent as yyyy-MM-dd, matching the wheel output.
        params.put("surveyDate", ceLiangDay);
        // bFlag "1" tells the request that a new birthday is being sent; "0" resends the stored
        // one.
        if (layout_set_baby_birth.getVisibility() == View.VISIBLE) {
            params.put("birthday",babyBirth);
            params.put("bFlag","1");
        } else {
            //已经有出生日期了，不用改变
            params.put("birthday", AppSession.getInstance().getLoginUser().getBirthday());
            params.put("bFlag","0");
        }

        // For role "20", non-empty sub class and school ids replace the values set above.
        if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
            if (!TextUtils.isEmpty(AppSession.getInstance().getLoginUser().subClassId)) {
                params.put("classId", AppSession.getInstance().getLoginUser().subClassId);
            }
            if (!TextUtils.isEmpty(AppSession.getInstance().getLoginUser().subSchoolId)) {
                params.put("schoolId", AppSession.getInstance().getLoginUser().subSchoolId);
            }
        }
        HttpManager.getInstance().request(
                EditBabyHeightWeight.this,
                "/v6/user/addUserDetail.do", params, HttpMethod.POST,
                new ApiRequest.ResponseCallback() {
                    @Override
                    public void onCompleted(String response) {
                        Object obj = ResponseParser.parseResponse(EditBabyHeightWeight.this,
                                response, false);
                        if (obj == null) {
                            ToastUtils.show(EditBabyHeightWeight.this,
                                    getResources().getString(R.string.update_error));
                            return;
                        }
                        // Static flag that GalleryDetailActivity can read to reload after this
                        // screen closes.
                        GalleryDetailActivity.needRefresh=true;
                        // babyBirth also starts from the stored birthday, so this can write back
                        // the value that was already there.
                        if(ValidationUtils.isNotEmpty(babyBirth)){
                            AppSession.getInstance().getLoginUser().setBirthday(babyBirth);
                        }
                        ToastUtils.show(EditBabyHeightWeight.this,
                                getResources().getString(R.string.set_seccess));
                        onBackPressed();
                    }
                });
    }


	/**
	 * 获取两个日期相隔天数
	 * @param starttime
	 * @param endtime
	 * @return
	 */

	public static int getOffectDay(long starttime, long endtime) {
 		// Returns start minus end in days, positive when the start is later. Example: start is Jan
 		// 2 of the year after a leap year (sd = 2) and end is Dec 31 of the leap year (ed = 366,
 		// maximum 366), so c = 1 and the result is 366 + (2 - 366) = 2. Swapping them takes the c
 		// < 0 branch: (366 - 2) - 366 = -2.
 		long dTime = starttime;
 		Calendar star = Calendar.getInstance();
 		star.setTimeInMillis(dTime);
 		Calendar end = Calendar.getInstance();
 		dTime = endtime;
 		end.setTimeInMillis(dTime);
 		int c = star.get(Calendar.YEAR) - end.get(Calendar.YEAR);
 		int sd = star.get(Calendar.DAY_OF_YEAR);
 		int ed = end.get(Calendar.DAY_OF_YEAR);
 		if (c > 0) {
 			return (end.getActualMaximum(Calendar.DAY_OF_YEAR) + (sd - ed));
 		} else if (c < 0) {
 			return (sd - ed) - star.getActualMaximum(Calendar.DAY_OF_YEAR);
 		} else {
 			return sd - ed;
 		}
 	}
}
