/*
 * Runs a form screen that collects a school's name, head's name, phone, optional email, area and
 * address, checks the input, and posts it to the server as a new school under the current session
 * user. initViews binds the views and caps input lengths. setListener wires the clicks and loads
 * the region tree through getData, so areaData is filled before the area picker can be opened. The
 * picker view built by dialogm writes the chosen province and city names, indexes and codes into
 * fields. The dialog's confirm handler copies those into the area text and the area field, which
 * save later sends along with areaCode.
 */
package com.synerex.kids.certificate.ui;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfAreaBean;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.RegionData;
import com.synerex.kids.certificate.view.MySelectView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewGardenActivity extends BaseActivity implements View.OnClickListener {
	private EditText gd_name,gd_master_name,gd_master_phone,gd_master_email,gd_master_address;
	
	TextView gd_master_area;
	
	
	private ImageButton bt_area;
	private Button save;
	private UnicmfUser cur;
	
	private View rlBack;
	private TextView tvLeft;
	private TextView tvTitle;
	List<UnicmfAreaBean> areaData;
	/**
	 * Position of the chosen province in areaData; the city listener uses it to find the child
	 * bean that matches the city position.
	 */
	int  priovince_now_index;
	int  city_now_index;
	/**
	 * Start as empty strings so that joining them in the confirm handler never yields "null" text
	 * when no selection event has arrived.
	 */
	String  priovince_now = "";
	String  city_now = "";
	
	/**
	 * Bid of the chosen province; city_now_code falls back to it when the city wheel reports
	 * position -1.
	 */
	String  priovince_now_code;
	String  city_now_code;
	/**
	 * Province and city joined by one space, set only on dialog confirm and sent as the "area"
	 * parameter.
	 */
	String area;
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
	/**
	 * Page name reported to MobclickAgent in onResume and onPause.
	 */
	private String TAG="NewGardenActivity";
	@Override
	public void initViews() {
		setContentView(R.layout.addgarden);
		gd_name = (EditText) findViewById(R.id.gd_name);
		gd_master_name = (EditText) findViewById(R.id.yz_name);
		gd_master_phone = (EditText) findViewById(R.id.gd_phone);
		gd_master_email = (EditText) findViewById(R.id.gd_email);
		gd_master_area = (TextView) findViewById(R.id.gd_area);
		gd_master_address = (EditText) findViewById(R.id.gd_address);
		
		
		bt_area = (ImageButton) findViewById(R.id.bt_gd_area);
		save = (Button) findViewById(R.id.gd_save);
		
		rlBack = (View) findViewById(R.id.rlBack);
		
		tvLeft = (TextView) findViewById(R.id.tvLeft);
		findViewById(R.id.title_img).setVisibility(View.GONE);
		tvTitle=(TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(getResources().getString(R.string.add_yuan));
		tvLeft.setVisibility(View.VISIBLE);
		tvLeft.setText(getResources().getString(R.string.cancel));
		// Input is capped at entry time: 50 characters for the school name and 15 for the head's
		// name.
		gd_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
		gd_master_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
		
	}

	@Override
	public void setListener() {
		save.setOnClickListener(this);
		bt_area.setOnClickListener(this);
		gd_master_area.setOnClickListener(this);
		rlBack.setOnClickListener(this);
		// getData runs here, after the listeners are set but before any click can reach dialogm,
		// which reads areaData.
		getData();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rlBack:
				onBackPressed();
				break;
			// The area text and the area button both open the same picker.
			case R.id.gd_area:
				selcArea();
				break;
			case R.id.bt_gd_area:
				selcArea();

				break;
			case R.id.gd_save:
				save();
				break;
			default:
				break;
			
		}
	}


	private void selcArea() {
		View  view=dialogm();
		// A new dialog and a freshly inflated picker are built on every open, so wheel state is
		// not kept between openings.
		sweetdialog = new SweetAlertDialog(this, 5)
		.setCancelText(getResources().getString(R.string.cancel))
		.setConfirmText(getResources().getString(R.string.finish))
		.showCancelButton(true).setCustomView(view);
		sweetdialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				// The shown text joins the names with no separator, while area keeps a space:
				// province "A" and city "B" show "AB" and store "A B".
				gd_master_area.setText(priovince_now+city_now);
				area=priovince_now+" "+city_now;
				sweetdialog.dismiss();
			}
		});
		sweetdialog.show();
	}
	/**
	 * Checks the three required fields in order and shows only the first missing one's message;
	 * returns true only when name, head name and phone are all non-empty after trimming.
	 */
	private boolean Verification() {
		boolean	flag=false;
		if(TextUtils.isEmpty(gd_name.getText().toString().trim())){
			Toast.makeText(NewGardenActivity.this,getResources().getString(R.string.gd_hint_name), Toast.LENGTH_LONG).show();
		}else if(TextUtils.isEmpty(gd_master_name.getText().toString().trim())){
			Toast.makeText(NewGardenActivity.this, getResources().getString(R.string.gd_hint_master_name), Toast.LENGTH_LONG).show();
		}else if(TextUtils.isEmpty(gd_master_phone.getText().toString().trim())){
			Toast.makeText(NewGardenActivity.this, getResources().getString(R.string.gd_hint_master_phone), Toast.LENGTH_LONG).show();
		}else{
			flag=true;
		}
		return flag;
	}
	private void save() {
		// After Verification, each check below shows one toast and stops: network, the required
		// fields, phone format through AddBabyInfoActivity.isMobileNO, then an area must have been
		// chosen.
		if (Verification()) {
			if (!NetworkUtils.isNetworkAvailable(this)) {
				showToast(getResources().getString(R.string.not_net));
			} else if (TextUtils.isEmpty(gd_name.getText().toString().trim())) {
				showToast(getResources().getString(R.string.gd_yuan));
			} else if (TextUtils.isEmpty(gd_master_name.getText().toString().trim())) {
				showToast(getResources().getString(R.string.gd_yuanzhang));
			} else if (TextUtils.isEmpty(gd_master_phone.getText().toString().trim())) {
				showToast(getResources().getString(R.string.gd_yuan_phone));
			} else if (!AddBabyInfoActivity.isMobileNO(gd_master_phone.getText().toString().trim())) {
				showToast(getResources().getString(R.string.gd_phone_err));
			} else if (TextUtils.isEmpty(gd_master_area.getText().toString().trim())) {
				showToast(getResources().getString(R.string.gd_empty_area));
			} else 
			{
			
				// Request map: jtId comes from the user's chain school pid and creatorId from the
				// user's pid; email and address are added only when non-empty.
				cur = AppSession.getInstance().getCurrentUser();
				Map<String, Object> baby = new HashMap<String, Object>();
				baby.put("jtId", cur.getSysChainSchool().getPid());
				baby.put("creatorId", cur.getPid());
				baby.put("schoolName", gd_name.getText().toString().trim());
				baby.put("kingName", gd_master_name.getText().toString().trim());
				baby.put("kingPhone", gd_master_phone.getText().toString().trim());
				
				   String  emailvalue=gd_master_email.getText().toString().trim();
				   if(!TextUtils.isEmpty(emailvalue)){
					   baby.put("kingEmail",emailvalue); 
				   }
				
				if(!TextUtils.isEmpty(gd_master_area.getText().toString().trim()))
				 baby.put("area",area); 
				
				String address_str=gd_master_address.getText().toString().trim();
				if (!TextUtils.isEmpty(address_str)) {
					baby.put("address", address_str);
				}
				// Province and city codes joined by a space; when the city position was -1 both
				// halves are the province bid, e.g. "P P".
				baby.put("areaCode", priovince_now_code+" "+city_now_code);
				// The base URL is set on the shared HttpManager before the request, which passes
				// only the relative path.
				HttpManager.getInstance().setUrl("https://api.kids-service.example");
				HttpManager.getInstance().request(NewGardenActivity.this,
						"/v6/school/addSchool.do", baby, HttpMethod.POST,
						new ApiRequest.ResponseCallback() {
							@Override
							public void onCompleted(String baseResponse) {
								// An empty response shows the generic request error; otherwise
								// rtnCode "1" shows success and closes the screen, and any other
								// code shows the failure toast.
								if(!TextUtils.isEmpty(baseResponse)){
									JSONObject object=JSON.parseObject(baseResponse);
									String rtnCode=object.getString("rtnCode");
									if(rtnCode.equals("1")){
										Toast.makeText(NewGardenActivity.this, getResources().getString(R.string.gd_addyuan_secc),
												Toast.LENGTH_LONG).show();
										finish();
										
									}else{
										Toast.makeText(NewGardenActivity.this, getResources().getString(R.string.gd_addyuan_err),
												Toast.LENGTH_LONG).show();
									}
								}else{
									showToast(getResources().getString(R.string.request_error));
								}	
							}
						});
			}
	 }

	}
	/**
	 * Builds the picker from two MySelectView wheels: province names come from the top-level
	 * areaData entries, and the listeners keep the city wheel in step with the chosen province.
	 */
	private View dialogm(){
		   View view = LayoutInflater.from(this).inflate(R.layout.wheelcity_cities_layout, null);
		   final MySelectView province_w /*(wheel of province)*/ = (MySelectView) view.findViewById(R.id.wheelcity_country);
           final MySelectView city_w = (MySelectView) view.findViewById(R.id.wheelcity_city);
           List<String> proviceList = new ArrayList<String>();
           List<String> cityList = new ArrayList<String>();
           List<String> areaList = new ArrayList<String>();
           for (UnicmfAreaBean bean : areaData) {
        	   proviceList.add(bean.getAreaName());
        	   
        	   cityList.add(bean.getAreaName());
           }
           // Before any province is selected, the city wheel shows the children of the entry at
           // index 17 of areaData.
           for (UnicmfAreaBean bean :areaData.get(17).getChildList()) {
        	   areaList.add(bean.getAreaName());
           }
           province_w.setOnSelectListener(new MySelectView.OnSelectListener() {
        	        @Override
        			public void onSelect(String text,int position) {
        				priovince_now=text;	
        				priovince_now_index=position;
        				
        				priovince_now_code=areaData.get(position).getBid();
        				
        				List<String> codeList = new ArrayList<String>();
        				List<UnicmfAreaBean> codeList_tmp=areaData.get(position).getChildList();
        				if(null==codeList_tmp||codeList_tmp.size()==0){
        					
        					 city_w.setData(codeList);
        				   
        				}else{
	        				for (UnicmfAreaBean bean : codeList_tmp) {
	        					codeList.add(bean.getAreaName());
	           			   }
	        				city_w.setData(codeList);
        				}
        		    }
           });
           city_w.setOnSelectListener(new MySelectView.OnSelectListener() {

				@Override
				public void onSelect(String text,int position) {
					city_now_index=position;
					if(position==-1){
						city_now_code=priovince_now_code;
					}else{
						city_now_code = areaData.get(priovince_now_index).getChildList().get(position).getBid();
					}
					city_now=text;
				}
           });
           province_w.setData(proviceList);
           city_w.setData(areaList);
           return view;
	  }
	/**
	 * Parses the bundled RegionData.regionJson with fastjson, takes its "data" array and converts
	 * it with Gson into UnicmfAreaBean objects; each call replaces areaData.
	 */
	private void getData() {
		JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(RegionData.regionJson);
		JSONArray jsonArray_data = jsonObject.getJSONArray("data");
		areaData = new com.google.gson.Gson().fromJson(jsonArray_data.toString(), new com.google.gson.reflect.TypeToken<List<UnicmfAreaBean>>(){}.getType());
	}
}
