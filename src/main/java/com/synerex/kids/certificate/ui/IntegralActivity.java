/*
 * Shows a list of point-earning rules fetched from the server. initViews builds the screen and
 * binds IntegralAdapter to the list before getDate sends the request, so the adapter already
 * exists when the response callback appends results to integralList and notifies it. integralList
 * is the shared state: the callback writes it, and the adapter reads its count, items and rows
 * from it. onResume and onPause report page and session timing to the analytics agent under TAG.
 */
package com.synerex.kids.certificate.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.JfRuleBean;
import com.http.request.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 积分规则
 */
public class IntegralActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_version;
    private LayoutInflater inflater;

    private LinearLayout rlBack;
    private TextView tvTitle;
    ListView lv_main;
    ProgressBar pb;
    /**
     * Backing data for IntegralAdapter. It is filled only by the request callback in getDate and
     * read by every adapter method.
     */
    List<JfRuleBean> integralList = new ArrayList<JfRuleBean>();
    IntegralAdapter integralAdapter;
    /**
     * Page name passed to the analytics agent. onResume starts a page and onPause ends a page
     * under this same name, so the two calls pair up.
     */
    private String TAG="IntegralActivity";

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

    @Override
    public void initViews() {
        setContentView(R.layout.acitvity_intergral_list);
        inflater = LayoutInflater.from(this);
        pb= (ProgressBar) findViewById(R.id.pb);
        rlBack = (LinearLayout) findViewById(R.id.rlBack);
        tvTitle= (TextView) findViewById(R.id.tvTitle);
        lv_main= (ListView) findViewById(R.id.lv_main);
        tvTitle.setText(R.string.intergral);
        // The adapter is attached while the list is still empty and before getDate runs, so the
        // callback always has an adapter to notify.
        integralAdapter=new IntegralAdapter();
        lv_main.setAdapter(integralAdapter);
        getDate();
    }
    private void getDate(){
        // Without a network the request is skipped: the spinner is hidden, a toast is shown and
        // the list stays empty.
        if (!NetworkUtils.isNetworkAvailable(IntegralActivity.this)) {
            pb.setVisibility(View.GONE);
            showToast(getResources().getString(R.string.not_net));
            return;
        } else {
            pb.setVisibility(View.VISIBLE);

        }
        // The base URL is set on the shared HttpManager instance right before the call, and get
        // below passes only a path.
        HttpManager.getInstance().setUrl("http://n30.api.service.example");
        // No query parameters are sent.
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        HttpManager.getInstance().get(this, "/v6/login/getJfRuleList.do", paramsMap, new ApiRequest.ResponseCallback() {
            @Override
            public void onCompleted(String response) {
                // The spinner is hidden before any branch, so it goes away on success, on a server
                // error and on an empty response alike.
                pb.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(response)) {
                    JSONObject json = JSON.parseObject(response);
                    // rtnCode "1" means success. Any other code shows the server's rtnMsg as a
                    // toast.
                    if(json.getString("rtnCode").equals("1")){
                        List<JfRuleBean> list = JSON.parseArray(json.getString("data"), JfRuleBean.class);
                        // A null or empty data array leaves the list and the adapter untouched.
                        int size = list == null ? 0 : list.size();
                        if (size != 0) {
                            // Results are appended to what the list already holds, not swapped in,
                            // and then the adapter is told to redraw.
                            integralList.addAll(list);
                            integralAdapter.notifyDataSetChanged();
                        }
                    }else{
                        showToast(json.getString("rtnMsg"));
                    }

                } else {
                    // An empty response body shows the login_error string.
                    showToast(getResources().getString(R.string.login_error));
                }
            }
        });
    }
    @Override
    public void setListener() {
        rlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only rlBack is registered in setListener, so every click that reaches here closes the
        // screen.
        finish();
    }

    class IntegralAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return integralList.size();
        }

        @Override
        public Object getItem(int position) {
            return integralList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListViewHolder holder;
            // Recycled rows reuse the holder stored in their tag, so the four findViewById lookups
            // run only when a row is first inflated.
            if (convertView == null) {
                holder = new ListViewHolder();
                convertView = inflater.inflate(R.layout.acitvity_integral_main, null);
                holder.tv_notification= (TextView) convertView.findViewById(R.id.tv_notification);
                holder.iv_notify= (ImageView) convertView.findViewById(R.id.iv_notify);
                holder.tv_jifen= (TextView) convertView.findViewById(R.id.tv_jifen);
                holder.tv_times= (TextView) convertView.findViewById(R.id.tv_times);
                convertView.setTag(holder);
            } else {
                holder = (ListViewHolder) convertView.getTag();
            }
            JfRuleBean bean = integralList.get(position);
            // Type codes 1 to 5 each pick an icon. Any other type sets no background here.
            if(bean.getType().equals("1")){
                holder.iv_notify.setBackgroundResource(R.drawable.jifen_noti);
            }else if(bean.getType().equals("2")){
                holder.iv_notify.setBackgroundResource(R.drawable.jifen_jihua);
            }else if(bean.getType().equals("3")){
                holder.iv_notify.setBackgroundResource(R.drawable.jifen_photo);
            }else if(bean.getType().equals("4")){
                holder.iv_notify.setBackgroundResource(R.drawable.jifen_rollboolk);
            }else if(bean.getType().equals("5")){
                holder.iv_notify.setBackgroundResource(R.drawable.jifen_msg);
            }
            // An empty name or detail leaves that text view as it is.
            if(!TextUtils.isEmpty(bean.getTypeName())) {
                holder.tv_notification.setText(bean.getTypeName());
            }
            if(!TextUtils.isEmpty(bean.getDetail())) {
                holder.tv_times.setText(bean.getDetail());
            }
            // Points are shown with a plus sign. For example, a count of 5 shows "+5".
            holder.tv_jifen.setText("+"+bean.getCount());
            return convertView;
        }

    }
    /**
     * Caches one row's views. It is created in getView and kept as the row view's tag.
     */
    private class ListViewHolder {
        TextView tv_notification,tv_times,tv_jifen;
        ImageView iv_notify;
    }

}
