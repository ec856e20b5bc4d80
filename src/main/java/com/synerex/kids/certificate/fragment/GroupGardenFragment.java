/*
 * Shows a paged list of the schools in the current user's group, fetched from the server and drawn
 * by a CommonAdapter over items. onCreateView inflates the layout and reads the current user.
 * onStart builds the adapter and calls onRefresh. Pull-to-refresh and load-more on the XListView
 * both go through getGroupNoticeBean. Its callback merges the results into items, may hold back
 * rows in cacheitems for the next page, advances curpage and notifies the adapter. The add button
 * opens a GroupWindowPopup.
 */
package com.synerex.kids.certificate.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.adapter.CommonAdapter;
import com.synerex.kids.certificate.adapter.ViewHolder;
import com.synerex.kids.certificate.bean.GroupGardenBean;
import com.synerex.kids.certificate.bean.UnicmfSchool;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.view.GroupWindowPopup;
import com.synerex.kids.certificate.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupGardenFragment extends BaseFragment implements View.OnClickListener, XListView.XListViewListener
{
	XListView listView;	
	CommonAdapter<UnicmfSchool> adapter;
	private ImageButton gg_add;
	private View view;
	private UnicmfUser cur;
	/**
	 * Rows the adapter is given. A page-1 response replaces them and later pages append to them.
	 */
	List<UnicmfSchool> items = new ArrayList<UnicmfSchool>();
	/**
	 * Page-1 rows beyond the first ten are held here. They are appended ahead of the next page's
	 * rows, and then this field is replaced by a new empty list.
	 */
	List<UnicmfSchool> cacheitems = new ArrayList<UnicmfSchool>();
	ProgressBar progress;
	private String TAG = "GroupGardenFragment";
	
	public void onResume(){
		super.onResume();
		MobclickAgent.onPageStart(TAG);//统计页面
		
	}
	
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState)
	{
		// Every request reads this user, so getGroupNoticeBean must not run before this view has
		// been created.
		cur = AppSession.getInstance().getCurrentUser();
		view = inflater.inflate(R.layout.group_garden, null);
		listView = (XListView) view.findViewById(R.id.gg_list);
		gg_add = (ImageButton) view.findViewById(R.id.gg_add);
		progress = (ProgressBar) view.findViewById(R.id.pb);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		gg_add.setOnClickListener(this);
		return view;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// A new adapter is built on every onStart, and onRefresh reloads from page 1, so each
		// return to this fragment fetches the list again.
		adapter = new CommonAdapter<UnicmfSchool>(getActivity(), items,
				R.layout.gp_garden_item)
		{
			@Override
			public void convert(ViewHolder holder, final UnicmfSchool tchailds)
			{	
				// Names of 15 or more characters are cut to their first 14 plus "...". For
				// example, a 20-character name shows 14 characters and the dots. An empty name
				// shows as "".
				holder.setText(R.id.gp_dn_name, TextUtils.isEmpty(tchailds.getCnName()) ? "" : tchailds.getCnName().length()>=15?tchailds.getCnName().substring(0, 14)+"...":tchailds.getCnName());
				// The city text is set only when an area is present; otherwise the view is left as
				// it is.
				if(!TextUtils.isEmpty(tchailds.getArea())){
					holder.setText(R.id.gp_dn_city,tchailds.getArea());
				}
				// The counts line is the class label, class count, "/", teacher label, teacher
				// count, "/", and the student count.
				holder.setText(R.id.gp_dn_class, getActivity().getResources().getString(R.string.addteacher_class)+tchailds.getClassNum()+"/"+getActivity().getResources().getString(R.string.teacher)+tchailds.getTeaNum()+"/"+tchailds.getStuNum());
				holder.setText(R.id.gp_dn_teacher, "");
				holder.setText(R.id.gp_dn_baby, "");
				
			}
		};
		
		listView.setAdapter(adapter);
		onRefresh();

		
	}
	
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
		case R.id.gg_add:
			GroupWindowPopup gwp = new GroupWindowPopup(getActivity());
			// The popup is anchored to the fragment's root view, at the bottom and centred
			// horizontally.
			gwp.showAtLocation(this.view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		}
	}
	
	@Override
	public void onRefresh()
	{
		
		// Resetting to page 1 makes the callback clear items before adding rows, so refreshed rows
		// are not duplicated.
		curpage=1;
		getGroupNoticeBean();
		// This runs right after the request call rather than in its callback. The pull header and
		// footer are reset, and the time label set to the "just" text, without waiting for the
		// response.
		onLoad();
	}

	@Override
	public void onLoadMore()
	{
		
		// Load-more is gated on onload.
		if(!onload){
			getGroupNoticeBean();
			onLoad();
		}	
	}

	private void onLoad()
	{
		listView.refreshComplete();
		listView.loadMoreComplete();
		listView.setRefreshTime(getActivity().getResources().getString(R.string.just));
	}
	
	/**
	 * Next page number to request. It starts at 1 and rises only after a successful response has
	 * been merged.
	 */
	int curpage = 1;
	private boolean onload = false;
		public void getGroupNoticeBean()
		{
			
			// With no network, curpage and items stay unchanged; only the spinner is hidden and an
			// error toast is shown.
			if (!NetworkUtils.isNetworkAvailable(getActivity()))
			{
				progress.setVisibility(View.GONE);
				showToast(getActivity().getResources().getString(R.string.login_error));
				return;
			}

			HttpManager.getInstance().setUrl("http://api.kidsapp.example");

			Map<String, Object> params = new HashMap<String, Object>();
			progress.setVisibility(View.VISIBLE);
			// The query is keyed by the chain school pid, role and user id; pageNo is sent as a
			// string.
			params.put("jtId",cur.getSysChainSchool().getPid());
			params.put("roleId", cur.getRoleId());
			params.put("userId", cur.getPid());
			params.put("pageNo", curpage + "");
			if(curpage==1)
				params.put("pageSize", 10 + "");
			else 
				params.put("pageSize", 10 + "");
			HttpManager.getInstance().request(getActivity(),"/v6/school/getJtSchoolList.do",
					params, HttpMethod.GET, new ApiRequest.ResponseCallback()
					{
						@Override
						public void onCompleted(String response)
						{
							// The response can arrive after the fragment is detached, and
							// returning here avoids using a null activity.
							if (getActivity() == null) return;
							progress.setVisibility(View.GONE);
							listView.loadMoreComplete();
							listView.refreshComplete();
							if (!TextUtils.isEmpty(response))
							{
								GroupGardenBean bean = JSON.parseObject(response,GroupGardenBean.class);
								// Only an rtnCode of "1", after trimming, counts as success; any
								// other code shows the server's rtnMsg.
								if (bean.getRtnCode().trim().equals("1"))
								{
									// A null list becomes an empty one so the size checks below
									// can run.
									ArrayList<UnicmfSchool> list = bean.getData().getList() == null ? new ArrayList<UnicmfSchool>() : new ArrayList<UnicmfSchool>(bean.getData().getList());
									if (list == null || list.size() == 0)
									{
										if(items.size()>0){
											listView.setVisibility(View.VISIBLE);
										}else{
											listView.setVisibility(View.GONE);
											listView.getFooterView().setVisibility(View.GONE);
											// A negative top padding equal to the footer's height
											// collapses the footer.
											listView.getFooterView().setPadding(0,-listView.getFooterView().getHeight(),0,0);
										}
										// With nothing cached either, this returns before curpage
										// advances, so the next load-more asks for the same page
										// again.
										if (cacheitems == null || cacheitems.size()==0) {
											showToast(getActivity().getResources().getString(R.string.havenot_data));
											return;
										}
										
									}
									
									int total = list.size();
									if(curpage==1){
										 items.clear();   // 第1页下拉刷新时，先清除之前的数据，否则，界面上会出现重复的数据
										// On page 1, ten or fewer rows are shown in full and the
										// footer is hidden. More rows split instead: 25 rows put
										// 10 in items and 15 in cacheitems.
										if(total<=10){
											items.addAll(list);
											listView.getFooterView().setVisibility(View.GONE);
											listView.getFooterView().setPadding(0,-listView.getFooterView().getHeight(),0,0);
										}else{
											items.addAll(list.subList(0, 10));
											cacheitems.clear();
											cacheitems.addAll(list.subList(10, total));
										}
									}else{
										// Cached rows go first so they stay ahead of the newly
										// fetched page.
										items.addAll(cacheitems);
										items.addAll(list);
										cacheitems = new ArrayList<UnicmfSchool>();
										if(list.size()==0){
											listView.getFooterView().setVisibility(View.GONE);
										}
									}
									
									// The page advances after every successful merge, including
									// one that only flushed cached rows.
									curpage ++;
									if(items.size()>0){
										listView.setVisibility(View.VISIBLE);
									}else{
										listView.setVisibility(View.GONE);
									}
									adapter.notifyDataSetChanged();
								
								}
								else
								{
									showToast(bean.getRtnMsg());
								}
							}
							else
							{
								showToast(getActivity().getResources().getString(R.string.login_error));
							}
						}
					});

		}	
	
}
