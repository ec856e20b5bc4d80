/*
 * Shows a paged list of one type of school notice, chosen by ctype, and opens a notice's detail
 * screen when its row is tapped. onStart builds the list and requests page 1 with 10 items, and
 * accessNetwork passes each response to parseMsg. parseMsg shows the first 5 items and holds the
 * rest in cacheList. Scrolling to the bottom moves the cache into the shown list and requests 5
 * more items. noticeList, cacheList and curPageNum are shared by the listeners, the response
 * callback and the adapter, and curPageNum being 2 tells parseMsg that a response is a fresh first
 * load.
 */
package com.synerex.kids.certificate.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.PageHelper;
import com.synerex.kids.certificate.bean.UnicmfMessage;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.ui.NewNoticeDetailActivity;
import com.synerex.kids.certificate.view.PullToRefreshListView;
import com.umeng.a.b_2;

import java.sql.Timestamp;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The type is kept in the fragment's arguments, so a fragment the system recreates through the
 * no-argument constructor shows the same type. Without arguments ctype stays NOTICE_CLASS.
 */
@SuppressLint("ValidFragment")
public class NoticeFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = "NoticeFragment";
    /**
     * Only school, class, recruit, plan and diet are mapped to a module type and parsed; for all
     * and group no moduleType is sent and parseMsg leaves the list empty.
     */
    public static final String NOTICE_ALL = "all";
    public static final String NOTICE_SCHOOL = "school";
    public static final String NOTICE_GROUP = "group";
    public static final String NOTICE_CLASS = "class";
    public static final String NOTICE_DIET = "diet";
    public static final String NOTICE_PLAN = "plan";
    public static final String NOTICE_RECRUIT = "recruit";
    public String ctype = NOTICE_CLASS;

    PullToRefreshListView lv;
    /**
     * Rows the adapter shows; onStart creates it again on each start.
     */
    List<UnicmfMessage> noticeList;
    /**
     * Items already fetched but not yet shown; the scroll listener appends them to noticeList when
     * the user reaches the bottom.
     */
    List<UnicmfMessage> cacheList = new ArrayList<UnicmfMessage>();
    NoticeAdapter adapter;
    /**
     * Taken from the session's login user in onCreate; its role id, ids and pid feed every request
     * and the row layout.
     */
    UnicmfUser teacher;
    private LayoutInflater inflater;
    /**
     * Stays 2 after a first load or refresh, which parseMsg reads as the split-and-replace case;
     * each bottom-of-list load with a full cache raises it by one and uses it as the next pageNo.
     */
    public int curPageNum = 2;
    public final int REFRESH = 0;
    public final int LOAD = 1;
    public boolean startFlag = false;
    private View view = null;
    public TextView tvTips;

    /**
     * Puts ctype into the arguments as well as the field, so onCreate can read it back under the
     * "ctype" key.
     */
    public NoticeFragment(String ctype) {
        this.ctype = ctype;
        Bundle args = new Bundle();
        args.putString("ctype", ctype);
        setArguments(args);
    }

    public NoticeFragment() {
        super();
    }

    @Override
    public void onResume() {
        super.onResume();
        b_2.a(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        b_2.b(TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites ctype from the arguments, so a fragment built with the one-argument
        // constructor keeps its type here too.
        if (getArguments() != null) {
            ctype = getArguments().getString("ctype");
        }
        inflater = LayoutInflater.from(getActivity());
        teacher = AppSession.getInstance().getLoginUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout once and reuses it, detaching it from any earlier parent first,
        // since Android refuses to add a view that already has a parent.
        if (view == null) {
            view = inflater.inflate(R.layout.common_listview, null);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeViewInLayout(view);
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The tips text is shown by parseMsg when the shown list ends up empty.
        tvTips = (TextView) view.findViewById(R.id.tvTips);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resets paging and builds a fresh list and adapter on each start, so returning to the
        // fragment always reloads from page 1.
        curPageNum = 2;
        noticeList = new ArrayList<UnicmfMessage>();
        adapter = new NoticeAdapter();
        lv = (PullToRefreshListView) view.findViewById(R.id.lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);

        lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network the refresh spinner is closed at once instead of waiting for a
                // response that will not come.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    showToast(getActivity().getResources().getString(R.string.login_error));
                    lv.onRefreshComplete();
                } else {
                    // Resetting curPageNum to 2 makes parseMsg treat the reply as a first load;
                    // notifying right away shows the cleared list until the reply arrives.
                    curPageNum = 2;
                    cacheList.clear();
                    noticeList.clear();
                    accessNetwork(1, 10);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            boolean isLastRow = false;

            //滚动状态改变时调用方法
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case 0:
                        //滚动到列表底部
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            // Index of the first row about to be appended, used below to jump to
                            // the new rows.
                            int firstNew = noticeList.size();
                            // An empty cache means nothing more was fetched; the break skips the
                            // jump and the refresh.
                            if (cacheList.size() == 0) {
                                showToast(getActivity().getResources().getString(R.string.havenot_data));
                                break;
                            } else if (cacheList.size() >= 5) {
                                noticeList.addAll(cacheList);
                                cacheList.clear();
                                curPageNum += 1;
                                accessNetwork(curPageNum, 5);
                            } else if (cacheList.size() < 5) {
                                noticeList.addAll(cacheList);
                                cacheList.clear();
                            }
                            // Moves the list so the first newly appended row is in view.
                            lv.setSelection(firstNew);
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                }
            }

/**
* 这个方法有三个参数，
* 第一个firstVisibleItem表示在当前屏幕显示的第一个listItem是在整个listView中的位置（下标从0开始）
* 第二个参数visibleItemCount表示在现时屏幕可以见到的ListItem的总数
* 第三个参数totalItemCount表示ListView中ListItem的总数
*
* 当ListView数据随着滚动，从而改变的时候，回调此方法(有可能是数据已经填充完毕)
* */

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // First load of 10 items; parseMsg shows 5 and caches 5.
        accessNetwork(1, 10);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the query from ctype and the session user, then fetches one page; without a network
     * it only shows an error and closes the refresh spinner.
     */
    final void accessNetwork(final int pageNo, final int pageSize) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showToast(getActivity().getResources().getString(R.string.login_error));
            lv.onRefreshComplete();
        } else {
            HttpManager.getInstance().setUrl("https://n30.api.school.example");
            // The module type codes follow the table below; a ctype outside the five listed sends
            // no moduleType.
            Map<String, Object> map = new HashMap<String, Object>();
            /**
             * 1 全校公告
             2 公告
             3 招聘
             4 计划
             5 食谱
             */
            if (ctype.equals(NOTICE_SCHOOL)) {
                map.put("moduleType", "1");
            } else if (ctype.equals(NOTICE_CLASS)) {
                map.put("moduleType", "2");
            } else if (ctype.equals(NOTICE_RECRUIT)) {
                map.put("moduleType", "3");
            } else if (ctype.equals(NOTICE_PLAN)) {
                map.put("moduleType", "4");
            } else if (ctype.equals(NOTICE_DIET)) {
                map.put("moduleType", "5");
            }

            map.put("role", teacher.getRoleId());
            //角色为20时, userId 要为subPid
            if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
                // Role id 20 is checked on the session's current user, while the sub values are
                // read from its login user.
                map.put("userId", AppSession.getInstance().getLoginUser().subPid);

            } else {
                map.put("userId", teacher.getPid());
            }
            if (!TextUtils.isEmpty(teacher.getClassId())) {
                map.put("classId", teacher.getClassId());
            }
            if (!TextUtils.isEmpty(teacher.getSchoolId())) {
                map.put("schoolId", teacher.getSchoolId());
            }
            // For role id 20 the login user's sub class and school ids, when not empty, replace
            // the class and school ids set just above.
            if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
                if (!TextUtils.isEmpty(AppSession.getInstance().getLoginUser().subClassId)) {
                    map.put("classId", AppSession.getInstance().getLoginUser().subClassId);
                }
                if (!TextUtils.isEmpty(AppSession.getInstance().getLoginUser().subSchoolId)) {
                    map.put("schoolId", AppSession.getInstance().getLoginUser().subSchoolId);
                }
            }
            // pageNo and pageSize go to the server as given; the first load asks for 10 and later
            // loads for 5.
            map.put("pageNo", pageNo);
            map.put("pageSize", pageSize);

            // The reply is handled in onCompleted, which uses the fragment's lists and views.
            HttpManager.getInstance().get(getActivity(), "/v6/message/getMessageList.do", map, new ApiRequest.ResponseCallback() {
                @Override
                public void onCompleted(String response) {
                    // The fragment may have left its activity by the time the reply arrives, and
                    // the steps below need the activity for resources.
                    if (getActivity() == null) return;
                    lv.onRefreshComplete();
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject data = JSON.parseObject(response);
                        // Only rtnCode "1" is treated as success; any other code shows the
                        // server's rtnMsg and leaves the lists unchanged.
                        if (data.getString("rtnCode").equals("1")) {
                            parseMsg(data);
                            adapter.notifyDataSetChanged();
                        } else {
                            showToast(data.getString("rtnMsg"));
                        }
                    } else {
                        showToast(getActivity().getResources().getString(R.string.login_error));
                    }
                }
            });
        }
    }

    /**
     * Reads the page under "data" into a list, then either replaces both lists (first load) or
     * refills only the cache (later pages), and finally toggles the empty-state tip.
     */
    final void parseMsg(JSONObject jsObj) {
        List<UnicmfMessage> list = new ArrayList<UnicmfMessage>();
        PageHelper<UnicmfMessage> temp;
        if (ctype.equals(NOTICE_SCHOOL)) {
            temp = JSON.parseObject(jsObj.getString("data"), new TypeReference<PageHelper<UnicmfMessage>>() {
            });
            list.addAll(temp.getList());
        } else if (ctype.equals(NOTICE_CLASS)) {
            temp = JSON.parseObject(jsObj.getString("data"), new TypeReference<PageHelper<UnicmfMessage>>() {
            });
            list.addAll(temp.getList());
        } else if (ctype.equals(NOTICE_RECRUIT)) {
            temp = JSON.parseObject(jsObj.getString("data"), new TypeReference<PageHelper<UnicmfMessage>>() {
            });
            list.addAll(temp.getList());
        } else if (ctype.equals(NOTICE_PLAN)) {
            temp = JSON.parseObject(jsObj.getString("data"), new TypeReference<PageHelper<UnicmfMessage>>() {
            });
            list.addAll(temp.getList());
        } else if (ctype.equals(NOTICE_DIET)) {
            temp = JSON.parseObject(jsObj.getString("data"), new TypeReference<PageHelper<UnicmfMessage>>() {
            });
            list.addAll(temp.getList());
        }

        // First load: a reply of 10 items puts items 1 to 5 in noticeList and 6 to 10 in
        // cacheList; a reply of 3 shows all 3 and leaves the cache empty.
        if (curPageNum == 2) {
            cacheList.clear();
            noticeList.clear();
            //如果获取的数据在5个以下，就一次性显示全部，否则分割，截取前5个显示，其余放在缓存中
            if (list.size() <= 5) {
                noticeList.addAll(list);
            } else {
                noticeList.addAll(list.subList(0, 5));
                cacheList.addAll(list.subList(5, list.size()));
            }
        } else {
            // Later pages only replace the cache; they are shown when the user next reaches the
            // bottom.
            cacheList.clear();
            cacheList.addAll(list);
        }

        // The tip text depends on ctype; for all and group the tip is made visible without setting
        // its text here.
        if (noticeList.isEmpty()) {
            tvTips.setVisibility(View.VISIBLE);
            if (ctype.equals(NOTICE_SCHOOL)) {
                tvTips.setText(getActivity().getResources().getString(R.string.no_schoolnotice));
            } else if (ctype.equals(NOTICE_CLASS)) {
                tvTips.setText(getActivity().getResources().getString(R.string.no_classnotice));
            } else if (ctype.equals(NOTICE_RECRUIT)) {
                tvTips.setText(getActivity().getResources().getString(R.string.no_recruitnotice));
            } else if (ctype.equals(NOTICE_PLAN)) {
                tvTips.setText(getActivity().getResources().getString(R.string.no_plan));
            } else if (ctype.equals(NOTICE_DIET)) {
                tvTips.setText(getActivity().getResources().getString(R.string.no_diet));
            }
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            tvTips.setVisibility(View.GONE);
        }
    }

    /**
     * Builds HTML for the read count over the total, both in the same grey; under a Chinese locale
     * 人 is appended, so 3 and 20 give 3/20人, otherwise 3/20.
     */
    public static String statusFormat(Activity activity, int rcount, int totalCount) {
        String text = "";
        if (AppSession.getInstance().isChineseLocale(activity)) {
            text = "<font color='#cacaca'>" + rcount + "</font>" + "<font color= " +
                    "'#cacaca'>/" + totalCount + "人</font>";
        } else {
            text = "<font color='#cacaca'>" + rcount + "</font>" + "<font color= " +
                    "'#cacaca'>/" + totalCount + "</font>";
        }
        return text;
    }

    /**
     * Same layout as statusFormat but in white, for the detail screen.
     */
    public static String statusFormatForNoticeDetail(Activity activity, int rcount, int totalCount) {
        String text = "";
        if (AppSession.getInstance().isChineseLocale(activity)) {
            text = "<font color='#ffffff'>" + rcount + "</font>" + "<font color= " +
                    "'#ffffff'>/" + totalCount + "人</font>";
        } else {
            text = "<font color='#ffffff'>" + rcount + "</font>" + "<font color= " +
                    "'#ffffff'>/" + totalCount + "</font>";
        }
        return text;
    }

    @SuppressLint("SimpleDateFormat")
    public static String timeFormat(Timestamp timestamp) {
        // Month and day without zero padding, so month 3, day 5 gives 3月5日.
        Format format = new SimpleDateFormat("M月d日");
        return format.format(timestamp);
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatTime(String time) {
        // Input must match this full date-time pattern; the output pads month and day to two
        // digits, so month 3, day 5 gives 03月05日.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        String formattedTime = "";
        try {
            date = simpleDateFormat.parse(time);
            Format format = new SimpleDateFormat("MM月dd日");
            formattedTime = format.format(date);
        } catch (ParseException e) {
            // On a parse failure the trace is printed and the empty string is returned.
            e.printStackTrace();
        }
        return formattedTime;
    }

    /**
     * Binds noticeList to rows of notice_item; row count and items follow noticeList directly.
     */
    class NoticeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return noticeList.size();
        }

        @Override
        public Object getItem(int position) {
            return noticeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder h = null;

            // New rows look up their views once and store them in a ViewHolder tag; recycled rows
            // reuse that tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.notice_item, null);
                h = new ViewHolder();
                h.tvNoticeTitle = (TextView) convertView.findViewById(R.id.tvNoticeTitle);
                h.tvNoticeClass = (TextView) convertView.findViewById(R.id.tvNoticeClass);
                h.tvNoticeTime = (TextView) convertView.findViewById(R.id.tvNoticeTime);
                h.tvReadStatus = (TextView) convertView.findViewById(R.id.tvReadStatus);
                h.tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
                h.vDot = convertView.findViewById(R.id.vDot);
                convertView.setTag(h);
            } else {
                h = (ViewHolder) convertView.getTag();
            }

            final UnicmfMessage message = noticeList.get(position);
            // Diet notices with both times get a title built from the two formatted times plus the
            // diet text; this writes into the message itself, so the list keeps the new title.
            if (ctype.equals(NOTICE_DIET) && !TextUtils.isEmpty(message.getStartTime()) && !TextUtils.isEmpty(message.getEndTime())) {
                message.setTitle(formatTime(message.getStartTime()) + "-" + formatTime(message.getEndTime()) + getActivity().getResources().getString(R.string.diet));
            }

            // Colors are reset on every bind because a recycled row may still carry the unread
            // colors from an earlier item.
            h.tvNoticeTitle.setTextColor(getActivity().getResources().getColor(R.color.all_contentcolor));
            h.tvNoticeClass.setTextColor(getActivity().getResources().getColor(R.color.all_contentcolor));
            h.tvNoticeTime.setTextColor(getActivity().getResources().getColor(R.color.all_contentcolor));
            h.tvReadStatus.setTextColor(getActivity().getResources().getColor(R.color.all_contentcolor));

            h.tvNoticeTitle.setText(message.getTitle());
            h.tvNoticeTime.setText(ResponseParser.formatTime(getActivity(), message.getCreateTime()));
            h.tvUserName.setText(message.getFromName());
            // Role ids 8 and 10 see no read status; other roles see the count from statusFormat.
            if (teacher.getRoleId().equals("8") || teacher.getRoleId().equals("10")) {
                h.tvReadStatus.setVisibility(View.GONE);
            } else {
                h.tvReadStatus.setVisibility(View.VISIBLE);
                h.tvReadStatus.setText(Html.fromHtml(statusFormat(getActivity(), message.getRcount(), message.getTotalCount())));
            }

            if ((ctype.equals(NOTICE_CLASS) || ctype.equals(NOTICE_PLAN))) {
                h.tvNoticeClass.setVisibility(View.VISIBLE);
                h.tvNoticeClass.setText(message.getClassName());
            }

            // A msgStatus of 0 marks the notice as unread: the dot is shown and all four texts
            // take the unread color; a null status counts as read.
            if (message.getMsgStatus() != null && message.getMsgStatus() == 0) {
                h.vDot.setVisibility(View.VISIBLE);
                h.tvNoticeTitle.setTextColor(getActivity().getResources().getColor(R.color.all_daohangcolor));
                h.tvNoticeClass.setTextColor(getActivity().getResources().getColor(R.color.all_daohangcolor));
                h.tvNoticeTime.setTextColor(getActivity().getResources().getColor(R.color.all_daohangcolor));
                h.tvReadStatus.setTextColor(getActivity().getResources().getColor(R.color.all_daohangcolor));
            } else {
                h.vDot.setVisibility(View.GONE);
            }

            return convertView;
        }

    }

    /**
     * Holds one row's views so getView does not search the layout on each bind.
     */
    private class ViewHolder {
        TextView tvNoticeTitle;
        TextView tvNoticeClass;
        TextView tvNoticeTime;
        TextView tvUserName;
        TextView tvReadStatus;
        View vDot;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        Intent intent = new Intent(getActivity(), NewNoticeDetailActivity.class);
        intent.putExtra("ctype", ctype);
        intent.putExtra("currentUserType", teacher.getRoleId());
        // The clicked position is one higher than the index in noticeList, so position 1 opens the
        // first notice, and the index passed on is position minus one.
        UnicmfMessage notice = noticeList.get(position - 1);
        intent.putExtra("notice", notice);
        intent.putExtra("pid", notice.getPid());
        intent.putExtra("msgStatus", notice.getMsgStatus());
        intent.putExtra("position", position - 1);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the detail screen reloads page 1 of 10; curPageNum 2 makes parseMsg
        // clear and refill both lists from that reply.
        curPageNum = 2;
        cacheList.clear();
        accessNetwork(1, 10);
        adapter.notifyDataSetChanged();
    }
}
