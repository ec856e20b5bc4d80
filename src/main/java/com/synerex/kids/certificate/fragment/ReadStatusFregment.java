/*
 * Shows the users who have read, or not yet read, one message. The `status` argument picks the
 * list: 0 gives unread, any other value gives read. `getInstance` stores the message id and status
 * as arguments, and `onCreate` reads them back. `onActivityCreated` then makes a single request
 * whose callback fills the list view through `BabySimpleAdapter`. For the unread list the callback
 * also gives the parsed users to the hosting `ReadStatusActivity`, so this fragment must be hosted
 * by that activity.
 */
package com.synerex.kids.certificate.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.ui.ReadStatusActivity;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述： 已读界面
 */
public class ReadStatusFregment extends BaseFragment {
    /**
     * Inflated in onCreateView; it gets an adapter only once the server response arrives, so it
     * stays empty until then or on any failure.
     */
    ListView lv;
    private LayoutInflater inflater;
    private String pid;
    private String TAG = ReadStatusFregment.class.getSimpleName();

    /**
     * 0 selects the unread list; any other value selects the read list and also shows each user's
     * read time.
     */
    int status;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * The values go into the arguments bundle instead of fields, so onCreate reads the same values
     * when the framework recreates the fragment.
     */
    public static Fragment getInstance(String msgId, int status) {
        ReadStatusFregment fregment = new ReadStatusFregment();
        Bundle args = new Bundle();
        args.putString("pid", msgId);
        args.putInt("status", status);
        fregment.setArguments(args);
        return fregment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pid = getArguments().getString("pid");
            status = getArguments().getInt("status");
        }
        // Kept so the adapter's getView can inflate rows with the activity context.
        inflater = LayoutInflater.from(getActivity());
        initOptions(R.drawable.img_default);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.normal_listview, null);
        lv = (ListView) layout.findViewById(R.id.lv);
        // Color 0 is fully transparent, so tapping a row shows no highlight.
        lv.setSelector(new ColorDrawable(0));
        return layout;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because lv already exists after onCreateView, and the callback sets lv's
        // adapter.
        getDataFromServer();

    }


    private void getDataFromServer() {
        // With no network, shows an error and returns; nothing retries later, so the list stays
        // empty.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showToast(getActivity().getResources().getString(R.string.login_error));
            return;
        }
        HttpManager.getInstance().setUrl("http://n30.api.school.example");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pid", pid);
        HttpManager.getInstance().get(getActivity(), "/v6/message/getReadList.do", params, new ApiRequest.ResponseCallback() {

            @Override
            public void onCompleted(String response) {
                // The response can arrive after the fragment has detached; the code below needs
                // the activity for resources and for the cast, so it stops here instead.
                if (getActivity() == null) return;
                if (!TextUtils.isEmpty(response)) {
                    JSONObject json = JSON.parseObject(response);
                    // Only an rtnCode of "1" is treated as success; any other code shows the
                    // server's rtnMsg.
                    if (json.getString("rtnCode").equals("1")) {
                        String list;
                        // 未读：status=0  已读：status=1
                        if (status == 0) {
                            list = json.getString("unreadList");
                        } else {
                            list = json.getString("readList");
                        }
                        List<UnicmfUser> list2 = JSON.parseArray(list, UnicmfUser.class);
                        // Only the unread list goes to the host activity, and the cast requires
                        // the host to be a ReadStatusActivity.
                        if (status == 0) {
                            if (getActivity() != null) {
                                ((ReadStatusActivity) getActivity()).setBabyList(list2);
                            }
                        }
                        // Each response builds a new adapter over the parsed list, replacing any
                        // earlier one.
                        BabySimpleAdapter adapter = new BabySimpleAdapter(list2);
                        lv.setAdapter(adapter);
                    } else {
                        showToast(json.getString("rtnMsg"));
                    }
                } else {
                    showToast(getActivity().getResources().getString(R.string.login_error));
                }

            }

        });
    }

    private class ListViewHolder {
        TextView tvName;
        TextView tvTime;
        ImageView ivAvatar;

    }

    /**
     * 简介: 以用户为单位显示已读/未读列表的adapter
     */
    class BabySimpleAdapter extends BaseAdapter {
        private List<UnicmfUser> srcList;

        public BabySimpleAdapter(List<UnicmfUser> list) {
            srcList = list;
        }

        @Override
        public int getCount() {
            return srcList.size();
        }

        @Override
        public Object getItem(int position) {
            return srcList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListViewHolder holder = null;
            if (convertView == null) {
                holder = new ListViewHolder();
                convertView = inflater.inflate(R.layout.readstatus_item, null);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                holder.ivAvatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
                convertView.setTag(holder);
            } else {
                holder = (ListViewHolder) convertView.getTag();
            }
            // A bundled default image is requested first, so a recycled row starts from a neutral
            // avatar before the branches below pick the final image.
            mLoader.displayImage("drawable://2130837882", holder.ivAvatar, options);
            UnicmfUser baby = srcList.get(position);
            holder.tvName.setText(baby.getCnName());
            // For the unread list, tvTime is never set.
            if (status == 1) {
                holder.tvTime.setText(ResponseParser.formatTime(getActivity(), baby.getReadTime()));
            }
            if (!TextUtils.isEmpty(baby.getIconUrl())) {
                // iconUrl is a relative path, so it is appended to the file host.
                mLoader.displayImage("http://file.school.example" + baby.getIconUrl(), holder.ivAvatar, options);
            } else {
                // 没有头像时按角色显示默认头像
                if (baby.getRoleId().equals("8") || baby.getRoleId().equals("10")) {
                    mLoader.displayImage("drawable://2130837817", holder.ivAvatar, options);
                } else if (baby.getRoleId().equals("1") || baby.getRoleId().equals("2")) {
                    mLoader.displayImage("drawable://2130837869", holder.ivAvatar, options);
                } else {
                    mLoader.displayImage("drawable://2130837861", holder.ivAvatar, options);
                }
            }
            // Stretches every avatar to fill the view, whatever its aspect ratio.
            holder.ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
            return convertView;
        }

    }

}
