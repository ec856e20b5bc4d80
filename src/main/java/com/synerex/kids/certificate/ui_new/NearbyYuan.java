/*
 * Lists places near the device and lets the user start registering one of them. onResume starts
 * the application-wide location client; each fix is stored in the static AppConstants coordinates
 * and signalled to NearbyYuanSearchHandler, and onStop stops the client and drops the listener.
 * POI search results arrive in onGetPoiResult, which turns them into PoiItem rows with a distance
 * from the stored coordinates, sorts them with NearbyYuanComparator and refreshes PoiAdapter,
 * which reads the shared nearbyList. openCreateYuan opens CreatYuan pre-filled from a PoiItem, and
 * its result, handled in onActivityResult, can close this screen.
 */
package com.synerex.kids.certificate.ui_new;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.ui.BaseActivity;
import com.synerex.kids.certificate.util.AppLogger;
import com.synerex.kids.certificate.util.CommonUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 园所搜索
 */
public class NearbyYuan extends BaseActivity implements View.OnClickListener, OnGetPoiSearchResultListener, OnGetSuggestionResultListener {
    private TextView titleView;
    // 查询列表
    private ListView  listView;
    private LinearLayout emptyLayout;
    // 查询列表适配器
    private PoiAdapter adapter;
    // 百度搜索API 代码 核心类
    PoiSearch poiSearch = null;

    private LayoutInflater inflater;
    // 坐标系类型
    private String coorType = "gcj02";
    // 定义定位方式
    private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Battery_Saving;
    // 定义定位client
    LocationClient locationClient;
    // 定义定位的监听器
    private LocationReceiver locationReceiver;

    // PoiItem集合
    List<PoiItem> nearbyList;
    // 定义比较器
    Comparator<PoiItem> distanceComparator = new NearbyYuanComparator(this);
    // 创建本园
    private Button addYuanButton;

    @Override
    public void initViews() {
        setContentView(R.layout.myactivity_search_nearby_yuan);
        listView = (ListView) findViewById(R.id.listview_nearby);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_no_yuan);
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(getString(R.string.mystr_nearby_yuan_title));
        titleView.setTextColor(getResources().getColor(R.color.black));
        addYuanButton = (Button) findViewById(R.id.btn_add_yuan);
        inflater = LayoutInflater.from(this);
        // 实例化PoiSearch对象
        poiSearch = PoiSearch.newInstance();
        // 设置搜索回调监听
        poiSearch.setOnGetPoiSearchResultListener(this);
        // 实例化adapter
        initAdapter();
        // The client is owned by the application object, so starting and stopping it here acts on
        // one instance shared beyond this screen.
        locationClient = ((MyApp) getApplication()).locationClient;
        AppLogger.error("Constants.latitude:" + AppConstants.latitude);
        AppLogger.error("Constants.lontitude:" + AppConstants.longitude);
    }

    /**
     * This is called from every onResume, so each resume builds a new receiver. onStop unregisters
     * it and sets it to null, which keeps at most one of this screen's receivers registered across
     * a resume and stop cycle.
     */
    private void startLocation() {
        locationReceiver = new LocationReceiver();
        setLocationOption();
        locationClient.start();
        locationClient.requestLocation();
        locationClient.registerLocationListener(locationReceiver);
    }

    // 收到定位结果后发送消息
    private Handler handler = new NearbyYuanSearchHandler(this);

    @Override
    public void onResume() {
        super.onResume();
        // Location restarts on every resume, matching the stop in onStop.
        startLocation();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    /**
     * 界面暂停
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        locationClient.stop();
        // The null check skips unregistering when no receiver is currently registered.
        if (locationReceiver != null) {
            locationClient.unRegisterLocationListener(locationReceiver);
            locationReceiver = null;
        }
        super.onStop();
    }

    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Each fix overwrites the static coordinates that onGetPoiResult later uses for
            // distances, so rows are measured from the most recent fix received before the results
            // arrive.
            AppConstants.latitude = location.getLatitude();
            AppConstants.longitude = location.getLongitude();
            AppLogger.error("NotiftLocationListener Constants.latitude:" + AppConstants.latitude);
            // The message carries no data, so anything reacting to it must read the location from
            // AppConstants.
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(locationMode);
        // 设置返回经纬度坐标系
        option.setCoorType(coorType);
        // 定位间隔(毫秒)
        option.setScanSpan(1000);
        // 是否打开gps
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        // With a 1000 ms scan span, the client keeps delivering fixes about once a second while it
        // runs, and each one posts another handler message.
        locationClient.setLocOption(option);
    }

    @Override
    public void setListener() {
        // 设置列表项的单击事件响应
        listView.setOnItemClickListener(new NearbyYuanItemClickListener(this));
        // 设置园所注册监听事件
        addYuanButton.setOnClickListener(new NearbyYuanCreateClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the screen was launched with isInformation set to true, any returning result,
        // whatever its code, is forwarded as -1 (RESULT_OK) with the same data, and the screen
        // closes.
        if(getIntent().getBooleanExtra("isInformation", false)) {
            setResult(-1, data);
            finish();
        }
        // Otherwise the screen closes only when CreatYuan returned RESULT_OK with data, so a
        // cancel keeps the list open.
        if(resultCode == RESULT_OK && data != null) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                finish();
                break;
            default:
                break;
        }
    }

    private void initAdapter() {
        // nearbyList must exist before the adapter is attached, because getCount reads it as soon
        // as the list view asks.
        nearbyList = new ArrayList<PoiItem>();
        adapter = new PoiAdapter();
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 百度地图的搜索回调接口函数
     *
     * @param result
     */
    // 得到返回的结果
    @Override
    public void onGetPoiResult(PoiResult result) {
        // A null or not-found result shows the empty view but leaves the earlier rows in
        // nearbyList untouched.
        if (result == null || result.error == ERRORNO.RESULT_NOT_FOUND) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else if (result.error == ERRORNO.NO_ERROR) {
            emptyLayout.setVisibility(View.GONE);
            // Old rows are dropped only when a result comes back without error.
            nearbyList.clear();
            for (PoiInfo poi : result.getAllPoi()) {
                PoiItem item = new PoiItem();
                item.name = poi.name;
                item.address = poi.address;
                item.city = poi.city;
                item.latitude = poi.location.latitude;
                item.longitude = poi.location.longitude;
                // The distance is measured to the coordinates last stored by LocationReceiver and
                // truncated to an int, so 1234.9 becomes 1234; getView treats the value as metres.
                item.distance = (int) CommonUtil.calculateDistance(item.latitude, item.longitude,AppConstants.latitude,  AppConstants.longitude);
                nearbyList.add(item);
                AppLogger.error("搜索结果位置信息:" + poi.address);
                AppLogger.error("搜索结果城市信息:" + poi.city);
                AppLogger.error("搜索结果name:" + poi.name);
                AppLogger.error("酒店联系电话:" + poi.phoneNum);
                AppLogger.error("搜索结果经纬度:" + poi.location);
            }
            // Sorting runs after every item has its distance, so the comparator compares final
            // values.
            Collections.sort(nearbyList, distanceComparator);
            adapter.notifyDataSetChanged();
        } else if (result.error == ERRORNO.AMBIGUOUS_KEYWORD) {
            // This case shows the empty view and keeps the earlier rows; any other error code
            // changes nothing on screen.
            emptyLayout.setVisibility(View.VISIBLE);
            // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
            String strInfo = "在";
            for (CityInfo cityInfo : result.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {

    }

    @Override
    public void onGetSuggestionResult(SuggestionResult result) {

    }

    /**
     * 创建一个PoiItem类
     */
    class PoiItem {
        public double latitude;
        public double longitude;
        public String name;
        public String address;
        public String city;
        /**
         * -1 marks an unknown distance, which getView shows as blank text; onGetPoiResult always
         * overwrites it.
         */
        public int distance = -1;
    }

    /**
     * 创建本园
     *
     * @param item
     */
    final void openCreateYuan(PoiItem item) {
        // 收起键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when some view has focus, because the window token comes
        // from that view.
        View focusView = this.getCurrentFocus();
        if (focusView != null) {
            imm.hideSoftInputFromWindow(focusView.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // 新建园
        Intent intent = new Intent(NearbyYuan.this, CreatYuan.class);
        // The isInformation flag this screen was started with is passed on to CreatYuan unchanged.
        intent.putExtra("isInformation", getIntent().getBooleanExtra("isInformation", false));
        intent.putExtra("schoolName", item.name);
        intent.putExtra("area", item.city);
        intent.putExtra("address", item.address);
        // The request code is 0, and onActivityResult handles the result without checking it.
        startActivityForResult(intent, 0);
    }

    /**
     * 创建一个PoiAdapter类
     */
    private class PoiAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return nearbyList.size();
        }

        @Override
        public Object getItem(int position) {
            return nearbyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PoiItem poi = nearbyList.get(position);
            ViewHolder holder;
            // Rows are recycled: a new row is inflated only when convertView is null, and its
            // ViewHolder, stored as the tag, saves repeated findViewById calls.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_nearby_yuan, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.text_name);
                holder.distanceView = (TextView) convertView.findViewById(R.id.text_distance);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(poi.name);
            // Distances turn into text as follows: -1 gives empty text, 850 gives "850米", 1234
            // gives "1.2千米" through the one-decimal format, and 123456 gives "123千米" by integer
            // division, which drops the decimal for places 100 km or more away.
            int distance = poi.distance;
            if (distance < 0) {
                // 没有获取到定位结果
                holder.distanceView.setText("");
            } else if (distance < 1000) {
                // 单位:米
                holder.distanceView.setText(distance + "米");
            } else if (distance < 100000) {
                // 单位:千米,保留一位小数
                DecimalFormat df = new DecimalFormat("#.0");
                holder.distanceView.setText(df.format(distance / 1000d) + "千米");
            } else {
                holder.distanceView.setText(distance / 1000 + "千米");
            }
            return convertView;
        }
    }

    /**
     * Holds one row's name and distance views, kept as the row view's tag for reuse.
     */
    private class ViewHolder {
        TextView nameView, distanceView;
    }
}
