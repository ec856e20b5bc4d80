/*
 * Collects a new school's name, region and street address and posts them to the server. bindViews
 * prefills the three fields from intent extras. Tapping the region row hides the keyboard and
 * opens a bottom popup with three linked wheels for province, city and district. Those wheels are
 * fed from an XML asset that initProvinceDatas parses into name-keyed maps, and onChanged keeps
 * each lower wheel in step with the one above it. The popup's confirm button copies the chosen
 * names into the region view, and submitInvite sends the three displayed strings as a POST once a
 * network is available.
 */
package com.synerex.kids.certificate.ui_new;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.parser.AreaXmlHandler;
import com.synerex.kids.certificate.bean.CityModel;
import com.synerex.kids.certificate.bean.DistrictModel;
import com.synerex.kids.certificate.bean.ProvinceModel;
import com.synerex.kids.certificate.view.dateView.OnWheelChangedListener;
import com.synerex.kids.certificate.view.dateView.WheelView;
import com.synerex.kids.certificate.view.dateView.ArrayWheelAdapter;
import com.synerex.kids.certificate.ui.BaseActivity;
import com.synerex.kids.certificate.util.CommonUtil;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.umeng.a.b_2;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * The activity is its own click listener for the back row, the region row and the popup's confirm
 * button, and its own change listener for all three wheels.
 */
public class CreatYuan extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {

	private TextView tvTitle;

	EditText et_name;
	TextView et_address;
	EditText et_address2;
	Button btn_invite;

	@Override
	public void initViews() {
		// The layout must be set before bindViews, because every findViewById there looks inside
		// this inflated content.
		setContentView(R.layout.myactivity_creat_yuan);
		bindViews();
	}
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
	public void setListener() {
		// Only the submit button gets a listener here; it is a separate listener object that is
		// handed this activity.
		btn_invite.setOnClickListener(new FormSubmitClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
	           // Before closing, the back action stores the fixed login-time value on the session
	           // user.
	           AppSession.getInstance().getCurrentUser().setLoginTime("111");
			finish();
			break;
		case R.id.rl_adress:
			// Both editable fields drop the keyboard so it does not stay open over the popup that
			// rises from the bottom.
			CommonUtil.hideKeyboard(this, et_name);
			CommonUtil.hideKeyboard(this, et_address2);
				showPopwindwow();
			break;
		case R.id.btn_confirm:
			// This id belongs to the popup's confirm button, wired in setPopListener, so pop is
			// always set when this branch runs.
			saveAddressPop();
			break;
		default:
			break;
		}
	}



	private void bindViews() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(this.getString(R.string.mystr_input_creat_yuan_info));
		tvTitle.setTextColor(getResources().getColor(R.color.black));

		et_name = (EditText) findViewById(R.id.et_name);
		et_address = (TextView) findViewById(R.id.et_address);
		et_address2 = (EditText) findViewById(R.id.et_address2);
		btn_invite = (Button) findViewById(R.id.btn_invite);

		// Each extra is copied only when it is non-empty, so the layout's own text stays when the
		// screen is opened without it. For example, an intent carrying only schoolName fills
		// et_name and leaves the region and address views untouched.
		if(ValidationUtils.isNotEmpty(getIntent().getStringExtra("schoolName"))){
			et_name.setText(getIntent().getStringExtra("schoolName"));
		}
		if(ValidationUtils.isNotEmpty(getIntent().getStringExtra("area"))){
			et_address.setText(getIntent().getStringExtra("area"));
		}
		if(ValidationUtils.isNotEmpty(getIntent().getStringExtra("address"))){
			et_address2.setText(getIntent().getStringExtra("address"));
		}

	}

	// 弹出地址popwindow，让用户选择地址
	private PopupWindow pop;
	// 左右滑动的容器
	private ViewFlipper viewFlipper;
	// 省、市、区的wheelView
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	private Button btnConfirm;

	/**
	 * These lookups search the freshly inflated popup view, not the activity. They must run before
	 * setPopListener and setUpData, which dereference these fields.
	 */
	private void getWidget(View view) {
		mViewProvince = (WheelView) view.findViewById(R.id.id_province);
		mViewCity = (WheelView) view.findViewById(R.id.id_city);
		mViewDistrict = (WheelView) view.findViewById(R.id.id_district);
		btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
	}

	private void setPopListener() {
		// 给每个wheelview添加选择项目改变的监听
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);
		// 确定地址
		btnConfirm.setOnClickListener(this);
	}

	private void setUpData() {
		// The asset is parsed again every time the popup opens. The maps use put, so repeated
		// names overwrite their old entries rather than adding duplicates.
		initProvinceDatas();
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(CreatYuan.this, mProvinceDatas));
		// 设置可见条目数量
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		// updateCities already ends by calling updateAreas, so this second call only resets the
		// district wheel to its first row once more.
		updateCities();
		updateAreas();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {// 滚动省份的监听事件
			updateCities();
		} else if (wheel == mViewCity) {// 滚动城市的监听事件
			updateAreas();
		} else if (wheel == mViewDistrict) {// 滚动区域的监听事件
			// newValue indexes the district array of the city currently selected. The zip code is
			// looked up by district name alone, so two districts with the same name share
			// whichever code was stored last.
			currentDistrict = mDistrictDatasMap.get(currentCity)[newValue];
			currentZipcode = mZipcodeDatasMap.get(currentDistrict);
		}
	}

	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	private void updateAreas() {
		// The city wheel's position is turned into a city name through the current province's
		// array. That name then selects the district array. For example, city row 2 of province P
		// gives mCitisDatasMap.get(P)[2].
		int pCurrent = mViewCity.getCurrentItem();
		currentCity = mCitisDatasMap.get(currentProvince)[pCurrent];
		String[] areas = mDistrictDatasMap.get(currentCity);

		if (areas == null) {
			// A city with no districts gets one blank row, so the wheel still has an item to show
			// at position 0.
			areas = new String[] { "" };
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		mViewDistrict.setCurrentItem(0);

		// After every city change, the selected district falls back to the first entry of the new
		// city.
		currentDistrict = mDistrictDatasMap.get(currentCity)[0];
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		// The province wheel's index is mapped to a name through mProvinceDatas, whose order
		// matches the wheel rows. The city wheel is then reset to row 0, and the change cascades
		// down to the districts.
		int pCurrent = mViewProvince.getCurrentItem();
		currentProvince = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(currentProvince);
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * 保存地址pop中选中的地址到TextView里
	 */
	private void saveAddressPop() {
		pop.dismiss();
		// When the province and city names are equal, the city is left out. For example, province
		// X, city X and district Y give "X Y" rather than "X X Y".
		if(currentProvince.equals(currentCity)){
			et_address.setText((currentProvince + " " + currentDistrict));
		}else{
			et_address.setText((currentProvince + " " +currentCity +" " + currentDistrict));
		}
	}

	/**
	 * 提交新建园所的信息
	 *
	 */
	final void submitInvite() {
		// 隐藏键盘
		((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(this.getCurrentFocus().getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		// Without a network, only a toast is shown and nothing is sent.
		boolean hasNet = NetworkUtils.isNetworkAvailable(this);
		if (!hasNet) {
			showToast(this.getString(R.string.login_error));
			return;
		} else {
			// The button is disabled before the request is made, so repeated taps cannot send a
			// second submission.
			btn_invite.setClickable(false);
			// The base address is set on the shared HttpManager instance just before the request
			// that uses it.
			HttpManager.getInstance().setUrl("http://n30.api.school-service.example");
			Map<String, Object> map = new HashMap<String, Object>();
			// The values go out exactly as displayed, with no trimming or validation here. area is
			// the space-joined string from saveAddressPop or from the intent.
			map.put("schoolName", et_name.getText().toString());
			map.put("area", et_address.getText().toString());
			map.put("address", et_address2.getText().toString());
			HttpManager.getInstance().request(this,
					"/v6/school/addSchoolNew.do", map, HttpMethod.POST,
					new CreateSchoolCallback(this));
		}
	}

	/**
	 * Entries follow the XML's province order, which is also the order of the province wheel's
	 * rows.
	 */
	protected String[] mProvinceDatas;
	protected String currentProvince;
	/** key - 省 value - 市 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/** key - 市 values - 区 */
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	/** key - 区 values - 邮编 */
	protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();
	/** 当前市的名称 */
	protected String currentCity;
	/** 当前区的名称 */
	protected String currentDistrict = "";
	/** 当前区的邮政编码 */
	protected String currentZipcode = "";

	/** 解析省市区的XML数据 */
	protected void initProvinceDatas() {
		// Any parse or data error ends in the catch below, which only prints the trace. That can
		// leave the arrays and maps partly filled.
		AssetManager assetManager = getAssets();
		try {
			// 从asset中获取省市地区assets
			InputStream input = assetManager.open("province_data.xml");
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 解析xml
			SAXParser parser = spf.newSAXParser();
			AreaXmlHandler handler = new AreaXmlHandler();
			parser.parse(input, handler);
			input.close();
			// 获取解析出来的数据
			List<ProvinceModel> provinceList = handler.getProvinces();
			// 初始化默认选中的省、市、区
			if (provinceList != null && !provinceList.isEmpty()) {
				// The default selection is the first district of the first city of the first
				// province, together with that district's zip code.
				currentProvince = provinceList.get(0).getName();
				List<CityModel> cityList = provinceList.get(0).getCityList();
				if (cityList != null && !cityList.isEmpty()) {
					currentCity = cityList.get(0).getName();
					List<DistrictModel> districtList = cityList.get(0).getDistrictList();
					currentDistrict = districtList.get(0).getName();
					currentZipcode = districtList.get(0).getZipcode();
				}
			}
			// Each province's city names and each city's district names are stored in XML order.
			// Wheel indexes can therefore be mapped straight back to names through these arrays.
			mProvinceDatas = new String[provinceList.size()];
			for (int i = 0; i < provinceList.size(); i++) {
				// 遍历所有省的数据
				mProvinceDatas[i] = provinceList.get(i).getName();
				List<CityModel> cityList = provinceList.get(i).getCityList();
				String[] cityNames = new String[cityList.size()];
				for (int j = 0; j < cityList.size(); j++) {
					// 遍历省下面的所有市的数据
					cityNames[j] = cityList.get(j).getName();
					List<DistrictModel> districtList = cityList.get(j).getDistrictList();
					String[] distrinctNameArray = new String[districtList.size()];
					DistrictModel[] distrinctArray = new DistrictModel[districtList.size()];
					for (int k = 0; k < districtList.size(); k++) {
						// 遍历市下面所有区/县的数据
						DistrictModel districtModel = new DistrictModel(districtList.get(k).getName(), districtList.get(k)
								.getZipcode());
						// 区/县对于的邮编，保存到mZipcodeDatasMap
						mZipcodeDatasMap.put(districtList.get(k).getName(), districtList.get(k).getZipcode());
						distrinctArray[k] = districtModel;
						distrinctNameArray[k] = districtModel.getName();
					}
					// 市-区/县的数据，保存到mDistrictDatasMap
					mDistrictDatasMap.put(cityNames[j], distrinctNameArray);
				}
				// 省-市的数据，保存到mCitisDatasMap
				mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}


	private void showPopwindwow() {
		// Any popup still showing is closed first, and the wheels are rebuilt from a new inflation
		// each time.
		if (null != pop && pop.isShowing()) {
			pop.dismiss();
		}
		// 设置PopupWindow的View
		View view = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.pop_select_city_area, null, false);
		// The ViewFlipper holds only this one inflated view.
		viewFlipper = new ViewFlipper(this);
		viewFlipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		getWidget(view);
		setPopListener();
		setUpData();
		viewFlipper.addView(view);
		// 设置自动播放
		viewFlipper.setFlipInterval(100 * 60 * 1000);

		pop = new PopupWindow(viewFlipper, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		pop.setContentView(viewFlipper);
		pop.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// The height is narrowed to WRAP_CONTENT after construction, so the popup takes only its
		// content's height at the bottom of the screen.
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// 需要设置一下此参数，点击外边可消失
		pop.setFocusable(true);
		pop.setAnimationStyle(R.style.AnimBottom);

		// The background is black with an alpha of 0xb0 (176 of 255), about 69% opaque.
		pop.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// 设置点击窗口外边窗口消失
		pop.setOutsideTouchable(true);
		pop.update();
		// The title view supplies the window to attach to. Gravity BOTTOM with CENTER_HORIZONTAL
		// places the popup at the bottom centre of the screen.
		pop.showAtLocation((View) findViewById(R.id.tvTitle), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		viewFlipper.startFlipping();
	}

}
