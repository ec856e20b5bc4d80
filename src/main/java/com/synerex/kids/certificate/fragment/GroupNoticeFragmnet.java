/*
 * Shows a paged list of group notices for the current user. Each row has a title, a formatted
 * time, a read count styled with two spans, and an unread dot; tapping a row opens
 * NewNoticeDetailActivity. onCreateView reads the user and wires the add button to a
 * GroupWindowPopup. onStart builds the adapter over items and calls onRefresh. Refresh and
 * load-more both call getGroupNoticeBean, whose callback parses a BackBean into bean, merges pages
 * into items with overflow held in cacheitems, advances curpage and notifies the adapter.
 */
package com.synerex.kids.certificate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.adapter.CommonAdapter;
import com.synerex.kids.certificate.adapter.ViewHolder;
import com.synerex.kids.certificate.bean.BackBean;
import com.synerex.kids.certificate.bean.UnicmfMessage;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.ui.NewNoticeDetailActivity;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.view.GroupWindowPopup;
import com.synerex.kids.certificate.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupNoticeFragmnet extends BaseFragment implements XListView.XListViewListener
{
	CommonAdapter<UnicmfMessage> adapter;
	XListView listView;
	private ImageButton gn_add;
	View view;
	private UnicmfUser cur;
	/**
	 * The last parsed response, overwritten by each successful callback.
	 */
	BackBean bean;
	/**
	 * Rows the adapter is given. Page 1 replaces them and later pages append to them.
	 */
	List<UnicmfMessage> items = new ArrayList<UnicmfMessage>();
	/**
	 * Page-1 rows past the first ten wait here until the next page merges them in front of its own
	 * rows.
	 */
	List<UnicmfMessage> cacheitems = new ArrayList<UnicmfMessage>();
	
	/**
	 * Page to request next. It is set to 1 by onRefresh and incremented only after a successful
	 * merge.
	 */
	int curpage = 1;
	private boolean onload = false;
	ProgressBar progress;
	private String TAG = "GroupNoticeFragmnet";
	public void onResume(){
		super.onResume();
		MobclickAgent.onPageStart(TAG);//统计页面
		
	}
	
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState)
	{
		// Every request reads this user, so the view must be created before onStart triggers a
		// load.
		cur = AppSession.getInstance().getCurrentUser();
		view = inflater.inflate(R.layout.group_notice, null);
		listView = (XListView) view.findViewById(R.id.gn_list);
		gn_add = (ImageButton) view.findViewById(R.id.gn_add);
		progress = (ProgressBar) view.findViewById(R.id.pb);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		// The popup is anchored to the fragment's root view, which is why view is kept as a field.
		gn_add.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				GroupWindowPopup gwp = new GroupWindowPopup(getActivity());
				gwp.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				
			}
			
		});
		return view;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// A new adapter is built each time onStart runs, followed by a reload from page 1.
		adapter = new CommonAdapter<UnicmfMessage>(getActivity(), items,
				R.layout.gp_notice_item)
		{

			@Override
			public void convert(final ViewHolder holder, final UnicmfMessage message)
			{
				
				holder.setText(R.id.gpi_title, message.getTitle());	
				// The creation time is formatted by ResponseParser.formatTime before display.
				holder.setText(R.id.gpi_time, ResponseParser.formatTime(getActivity(), message.getCreateTime()));
				TextView tv = (TextView) holder.getView(R.id.gpi_content);
				int start = 0;
				// middle is the length of the read count text, so the first span covers exactly
				// those characters. For example, an rcount of 12 gives middle 2.
				int middle = message.getRcount().toString().length();
				// The text is the read count, the read_totle label, the total count and the people
				// label; end is the full length.
				StringBuffer groupCountSB = new StringBuffer();
				groupCountSB.append(message.getRcount().toString());
				groupCountSB.append(getActivity().getResources().getString(R.string.read_totle));
				groupCountSB.append(message.getTotalCount());
				groupCountSB.append(getActivity().getResources().getString(R.string.people));
				int end = groupCountSB.length();
				
				SpannableString spanString = new SpannableString(groupCountSB.toString());
				TextAppearanceSpan redSpan = new TextAppearanceSpan(getActivity(), R.style.redtext);
				// The read count gets the redtext style and the rest of the text, from middle to
				// end, gets the comtext style. EXCLUSIVE_EXCLUSIVE keeps either span from growing
				// over text inserted at its edges.
				spanString.setSpan(redSpan,
						start,
						middle,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				TextAppearanceSpan commentSpan = new TextAppearanceSpan(getActivity(), R.style.comtext);
				spanString.setSpan(commentSpan,
						middle,
						end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv.setText(spanString, TextView.BufferType.SPANNABLE);
				// A status of "0" shows the dot, and any other status explicitly hides it.
				if(message.getMsgStatus().toString().equals("0")){
					holder.getView(R.id.vDot).setVisibility(View.VISIBLE);
				}else{
					holder.getView(R.id.vDot).setVisibility(View.GONE);
				}
				//查看详情
				holder.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(getActivity(),NewNoticeDetailActivity.class);
						// A null photo list is replaced with an empty one on the message object
						// itself before the detail screen opens.
						if(message.getPhotoList()==null){
							message.setPhotoList(new ArrayList<>());
						}
						// The detail screen gets the "group" type, the row position, the pid and
						// the status, and is started for a result with request code 100.
						intent.putExtra("ctype","group");
						intent.putExtra("position", holder.getPosition());
						intent.putExtra("pid", message.getPid());
						intent.putExtra("msgStatus", message.getMsgStatus());
						startActivityForResult(intent, 100);
					}
				});
				
			}

		};
		listView.setAdapter(adapter);
		// onRefresh starts the page-1 load; the notifyDataSetChanged after it redraws whatever
		// items already holds.
		onRefresh();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh()
	{
		// Every refresh logs this line at error level.
		Log.e("Debug:","onRefresh()");
		// Page 1 makes the callback clear items first, so a refresh does not duplicate rows.
		curpage=1;
		getGroupNoticeBean();
		// This is called right after the request rather than in its callback, so the header and
		// footer are reset and the time label set to the "just" text at once.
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

	private void onLoad() {
		listView.refreshComplete();
		listView.loadMoreComplete();
		listView.setRefreshTime(getActivity().getResources().getString(R.string.just));
	}
	
	//获取班级集团通知JSON
		public void getGroupNoticeBean()
		{
			
			// With no network, the spinner is hidden, an error toast is shown and no state
			// changes.
			if (!NetworkUtils.isNetworkAvailable(getActivity()))
			{
				progress.setVisibility(View.GONE);
				showToast(getActivity().getResources().getString(R.string.login_error));
				return;
			}

			HttpManager.getInstance().setUrl("http://api.kidsapp.example");

			Map<String, Object> params = new HashMap<String, Object>();
			progress.setVisibility(View.VISIBLE);
			// The request is keyed by the chain school pid, role and user id, with pageNo sent as
			// a string.
			params.put("jtId",cur.getSysChainSchool().getPid());
			params.put("roleId", cur.getRoleId());
			params.put("userId", cur.getPid());
			params.put("pageNo", curpage + "");
			if(curpage==1)
				params.put("pageSize", 10 + "");
			else 
				params.put("pageSize", 10+"");
			HttpManager.getInstance().request(getActivity(),
					"/v6/message/getJtMessageList.do",
					params, HttpMethod.GET, new ApiRequest.ResponseCallback()
					{
						@Override
						public void onCompleted(String response)
						{
							// A response that arrives after the fragment has detached is ignored,
							// so a null activity is never used.
							if (getActivity() == null) return;
							progress.setVisibility(View.GONE);
							listView.loadMoreComplete();
							listView.refreshComplete();
							if (!TextUtils.isEmpty(response))
							{
								bean = JSON.parseObject(response,BackBean.class);
								// Success is an rtnCode of "1" after trimming; any other code
								// shows rtnMsg.
								if (bean.getRtnCode().trim().equals("1"))
								{
									// A null list is turned into an empty one so the checks below
									// never see null.
									ArrayList<UnicmfMessage> list = bean.getData().getList() == null ? new ArrayList<UnicmfMessage>() : new ArrayList<UnicmfMessage>(bean.getData().getList());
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
										// If nothing is cached either, this returns early and
										// curpage stays, so the same page is asked for next time.
										if (cacheitems == null || cacheitems.size()==0) {
											showToast(getActivity().getResources().getString(R.string.havenot_data));
											return;
										}
										
									}
									
									int total = list.size();
									if(curpage==1){
										 items.clear();   // 第1页下拉刷新时，先清除之前的数据，否则，界面上会出现重复的数据
										// Page 1 with ten or fewer rows shows them all and hides
										// the footer. Larger pages split, for example 23 rows into
										// 10 shown and 13 cached.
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
										// Cached rows are appended before the new page so they
										// keep their order.
										items.addAll(cacheitems);
										items.addAll(list);
										cacheitems = new ArrayList<UnicmfMessage>();
										if(list.size()==0){
											listView.getFooterView().setVisibility(View.GONE);
										}
									}
									
									// The page only advances here, after a successful merge.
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
