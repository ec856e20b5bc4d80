/*
 * Shows a school address book in a pull-to-refresh list and fills it page by page from a remote
 * service, choosing what to fetch by the logged-in user's role id and by the tab type set in the
 * fragment arguments. Role ids 1 to 3 get teachers and classes together from one call, 4 and 5 get
 * teachers or class students, and 7 gets teachers or classes. Each fetch method builds a parameter
 * map and sends it asynchronously. On success its callback appends the returned page to userList
 * or classList, which back UserAdapter and ClassAdapter, then advances curPageNum. The same role
 * dispatch is repeated for the first load, pull-to-refresh, scrolling to the end and returning
 * from a detail screen, and type has to be set through getInstance before onCreate reads it.
 */
package com.synerex.kids.certificate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.melsanex.sdk.asyncquery.HttpAsyncQueryEngine;
import com.melsanex.sdk.asyncquery.HttpAsyncRequest;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.PageHelper;
import com.synerex.kids.certificate.bean.UnicmfClass;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.ui.AddressBookClassActivity;
import com.synerex.kids.certificate.ui.AddressBookDetailBaby;
import com.synerex.kids.certificate.ui.AddressBookDetailTeacher;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment handles clicks on its own list rows, so onItemClick below is the single entry point
 * for opening detail screens.
 */
public class AddressBookFregment extends BaseFragment implements AdapterView.OnItemClickListener {
	
	/**
	 * Tab kinds stored in type; together with the role id they decide which adapter the list gets
	 * and which fetch method runs.
	 */
	public static final int TEACHER = 0;
	public static final int CLASS = 1;
	
	/**
	 * Status values for the fetch methods: REFRESH asks for page 1 and clears the lists once a
	 * response succeeds, while LOAD asks for curPageNum and sets isLoading until the response
	 * arrives.
	 */
	public static final int REFRESH = 0;
	public static final int LOAD = 1;
	private PullToRefreshListView lv;
	private UserAdapter userAdapter;
	private ClassAdapter classAdapter;
	private List<UnicmfUser> userList;
	private List<UnicmfClass> classList;
	private LayoutInflater inflater;
	/**
	 * Next page to request in LOAD mode, shared by every fetch method. A successful refresh resets
	 * it to 1 and then increments it, so after a refresh the next scroll load asks for page 2.
	 */
	private int curPageNum = 1;
	/**
	 * True while a LOAD request is in flight; the scroll listener checks it so reaching the end
	 * twice does not start a second load, and refreshes never set it.
	 */
	private boolean isLoading = false;
	private boolean isBaby = false;
	private int type;
	private String classId = "";
	/**
	 * Login user captured once in onCreate; every role check in this fragment reads its role id,
	 * so it must be non-null by onCreateView.
	 */
	private UnicmfUser cur;
	
	/**
	 * Creates the fragment with the tab type in its arguments; onCreate reads it back under the
	 * same "type" key.
	 */
	public static Fragment getInstance(int type) {
		AddressBookFregment f = new AddressBookFregment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		f.setArguments(args);
		return f;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Without arguments type keeps its default 0, which is TEACHER.
		if (getArguments() != null) {
			type = getArguments().getInt("type");
		}
		cur = AppSession.getInstance().getLoginUser();
		inflater = LayoutInflater.from(getActivity());
		userList = new ArrayList<UnicmfUser>();
		userAdapter = new UserAdapter();
		classList = new ArrayList<UnicmfClass>();
		classAdapter = new ClassAdapter();
		// options and mLoader, used by UserAdapter for avatars, are not declared here and come
		// from BaseFragment.
		initOptions(R.drawable.ic_baby);
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.common_listview, null);
		lv = (PullToRefreshListView) rootView.findViewById(R.id.lv);
		lv.setOnItemClickListener(this);
		// Roles 1 to 3 and 7 pick the adapter by tab type, roles 4 and 5 always use the user
		// adapter, and any other role id leaves the list with no adapter.
		if(cur.getRoleId().equals("1") || cur.getRoleId().equals("2") || cur.getRoleId().equals("3")) {
			if(type == TEACHER) {
				lv.setAdapter(userAdapter);
			} else if (type == CLASS) {
				lv.setAdapter(classAdapter);
			}
		} else if (cur.getRoleId().equals("4")	|| cur.getRoleId().equals("5")) {
			// both tabs show users for these roles
			lv.setAdapter(userAdapter);
		} else if(cur.getRoleId().equals("7")) {
			if(type == TEACHER) {
				lv.setAdapter(userAdapter);
			} else if (type == CLASS) {
				lv.setAdapter(classAdapter);
			}
		}
		// Pull-to-refresh re-requests page 1 through the role's fetch method; for roles 1 to 3
		// both tabs call getPrincipalData, which refills both lists.
		lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if(cur.getRoleId().equals("1") || cur.getRoleId().equals("2") || cur.getRoleId().equals("3")) {
					getPrincipalData(REFRESH);
				} else if (cur.getRoleId().equals("4")	|| cur.getRoleId().equals("5")) {
					if(type == TEACHER) {
						getTeacherData(REFRESH);
					} else if (type == CLASS) {
						getBabyData(REFRESH);
					}
				} else if(cur.getRoleId().equals("7")) {
					if(type == TEACHER) {
						getTeacherData(REFRESH);
					} else if (type == CLASS) {
						getClassData(REFRESH);
					}
				}
			}
		});
		
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			// Set in onScroll when the last row becomes visible and consumed here once scrolling
			// stops, so a load starts only after the user has come to rest at the end.
			boolean isLastRow = false;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoading)
				{
					if(cur.getRoleId().equals("1") || cur.getRoleId().equals("2") || cur.getRoleId().equals("3")) {
						getPrincipalData(LOAD);
					} else if (cur.getRoleId().equals("4")	|| cur.getRoleId().equals("5")) {
						if(type == TEACHER) {
							getTeacherData(LOAD);
						} else if (type == CLASS) {
							getBabyData(LOAD);
						}
					} else if(cur.getRoleId().equals("7")) {
						if(type == TEACHER) {
							getTeacherData(LOAD);
						} else if (type == CLASS) {
							getClassData(LOAD);
						}
					}
					// Cleared after starting a load so another load needs a fresh scroll to the
					// end.
					isLastRow = false;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: first visible 5, visible count 6, total 11 gives 11 == 11, so the last
				// row is on screen; the total > 0 check keeps an empty list from counting as the
				// end.
				if((firstVisibleItem+visibleItemCount)==totalItemCount&&totalItemCount>0)
				{
					isLastRow = true;
				}
			}
		});
		
		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first fetch uses LOAD with curPageNum still 1, so page 1 is appended without
		// clearing and isLoading blocks a scroll load until it returns.
		if(cur.getRoleId().equals("1") || cur.getRoleId().equals("2") || cur.getRoleId().equals("3")) {
			getPrincipalData(LOAD);
		} else if (cur.getRoleId().equals("4")	|| cur.getRoleId().equals("5")) {
			if(type == TEACHER) {
				getTeacherData(LOAD);
			} else if (type == CLASS) {
				getBabyData(LOAD);
			}
		} else if(cur.getRoleId().equals("7")) {
			if(type == TEACHER) {
				getTeacherData(LOAD);
			} else if (type == CLASS) {
				getClassData(LOAD);
			}
		}
	}
	
	/**
	 * One request returns both a class page under classData and a teacher page under teacherData;
	 * the page size of 10000 asks for all entries in one page.
	 */
	public void getPrincipalData(final int status) {
		// Offline: shows a toast and stops the refresh indicator without sending anything.
		if(!NetworkUtils.isNetworkAvailable(getActivity())) {
			showToast(getString(R.string.login_error));
			lv.onRefreshComplete();
			return;
		}
		// The engine base is set again before each request in this fragment, so each fetch method
		// works regardless of call order.
		HttpAsyncQueryEngine.createInstance().initEngineWithHomeBase("http://api.schoolbook.example");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		final UnicmfUser teacher = AppSession.getInstance().getLoginUser();
		paramsMap.put("userId", teacher.getPid());
		paramsMap.put("schoolId", teacher.getSchoolId());
		paramsMap.put("roleId", teacher.getRoleId());
		if(status == REFRESH) {
			paramsMap.put("pageNo", "1");
		} else {
			paramsMap.put("pageNo", curPageNum + "");
			isLoading = true;
		}
		paramsMap.put("pageSize", 10000);
		HttpAsyncQueryEngine.createInstance().executeAsync(getActivity(), "/v1/address/getTeacherAddressList.do", 
				paramsMap, new HttpAsyncRequest.ProcessReceivedDataCallback() {

			@Override
			public void onCompleted(String data) {
				// A response that arrives after the fragment is detached is dropped before
				// getResources or getString could be reached.
				if (getActivity() == null) return;
				lv.onRefreshComplete();
				// Only LOAD requests set isLoading, so only they clear it.
				if (status == LOAD) isLoading = false;
				if(!TextUtils.isEmpty(data)) {
					JSONObject jobj = JSON.parseObject(data);
					// rtnCode "1" means success; any other code shows the server's rtnMsg and
					// leaves the lists as they were.
					if(jobj.getString("rtnCode").equals("1")) {
						// Lists are cleared only after a successful refresh, so a failed refresh
						// keeps the old rows on screen.
						if(status == REFRESH) {
							curPageNum = 1;
							userList.clear();
							classList.clear();
						}
						String classListStr = jobj.getString("classData");
						PageHelper<UnicmfClass> classL = JSON.parseObject(classListStr, new TypeReference<PageHelper<UnicmfClass>>(){});
						classList.addAll(classL.getList());
						classAdapter.notifyDataSetChanged();
						
						String teacherStr = jobj.getString("teacherData");
						PageHelper<UnicmfUser> temp = JSON.parseObject(teacherStr,new TypeReference<PageHelper<UnicmfUser>>(){});
						userList.addAll(temp.getList());
						// the current user is not listed among the teachers
						for (int i = 0; i < userList.size(); i ++) {
							if(userList.get(i).getPid().equals(teacher.getPid())) {
								userList.remove(userList.get(i));
							}
						}
						userAdapter.notifyDataSetChanged();
						// Advanced once per successful response, whichever list was filled.
						curPageNum++;
					} else {
						showToast(jobj.getString("rtnMsg"));
					}
				} else {
					showToast(getResources().getString(R.string.login_error));
				}
			}
		});
	}
	
	/**
	 * Requests the school's teacher list for the login user in pages of 20 and appends the
	 * teacherData page to userList.
	 */
	public void getTeacherData(final  int status) {
		if(!NetworkUtils.isNetworkAvailable(getActivity())) {
			showToast(getString(R.string.login_error));
			lv.onRefreshComplete();
			return;
		}
		HttpAsyncQueryEngine.createInstance().initEngineWithHomeBase("http://api.schoolbook.example");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("userId", cur.getPid());
		paramsMap.put("schoolId", cur.getSchoolId());
		paramsMap.put("roleId", cur.getRoleId());
		if(status == REFRESH) {
			paramsMap.put("pageNo", "1");
		} else {
			paramsMap.put("pageNo", curPageNum + "");
			isLoading = true;
		}
		paramsMap.put("pageSize", "20");
		HttpAsyncQueryEngine.createInstance().executeAsync(getActivity(), "/v1/school/getTeacherList.do", 
				paramsMap, new HttpAsyncRequest.ProcessReceivedDataCallback() {
			
			@Override
			public void onCompleted(String data) {
				if (getActivity() == null) return;
				lv.onRefreshComplete();
				if (status == LOAD) isLoading = false;
				if(!TextUtils.isEmpty(data)) {
					JSONObject jobj = JSON.parseObject(data);
					if(jobj.getString("rtnCode").equals("1")) {
						if(status == REFRESH) {
							curPageNum = 1;
							userList.clear();
						}
						String teacherStr = jobj.getString("teacherData");
						PageHelper<UnicmfUser> temp = JSON.parseObject(teacherStr,new TypeReference<PageHelper<UnicmfUser>>(){});
						userList.addAll(temp.getList());
						userAdapter.notifyDataSetChanged();
						curPageNum++;
					} else {
						showToast(jobj.getString("rtnMsg"));
					}
				} else {
					showToast(getResources().getString(R.string.login_error));
				}
			}
		});
	}
	
	
	/**
	 * Requests the school's class list in pages of 20, sending only the school id, and appends the
	 * page found under "data" to classList.
	 */
	private void getClassData(final int status) {
		if(!NetworkUtils.isNetworkAvailable(getActivity())) {
			showToast(getString(R.string.login_error));
			lv.onRefreshComplete();
			return;
		}
		HttpAsyncQueryEngine.createInstance().initEngineWithHomeBase("http://api.schoolbook.example");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("schoolId", AppSession.getInstance().getLoginUser().getSchoolId());
		if(status == REFRESH) {
			paramsMap.put("pageNo", "1");
		} else {
			paramsMap.put("pageNo", curPageNum + "");
			isLoading = true;
		}
		paramsMap.put("pageSize", "20");
		HttpAsyncQueryEngine.createInstance().executeAsync(getActivity(), "/v1/address/getClassList.do", 
				paramsMap, new HttpAsyncRequest.ProcessReceivedDataCallback() {
			
			@Override
			public void onCompleted(String data) {
				if (getActivity() == null) return;
				lv.onRefreshComplete();
				if (status == LOAD) isLoading = false;
				if(!TextUtils.isEmpty(data)) {
					JSONObject jobj = JSON.parseObject(data);
					if(jobj.getString("rtnCode").equals("1")) {
						if(status == REFRESH) {
							curPageNum = 1;
							classList.clear();
						}
						String classStr = jobj.getString("data");
						PageHelper<UnicmfClass> temp = JSON.parseObject(classStr,new TypeReference<PageHelper<UnicmfClass>>(){});
						classList.addAll(temp.getList());
						classAdapter.notifyDataSetChanged();
						curPageNum++;
					} else {
						showToast(jobj.getString("rtnMsg"));
					}
				} else {
					showToast(getResources().getString(R.string.login_error));
				}
			}
		});
	}
	
	/**
	 * Requests students of the login user's class in pages of 20, sending type "2", and appends
	 * the page found under "data" to userList.
	 */
	public void getBabyData(final  int status) {
		if(!NetworkUtils.isNetworkAvailable(getActivity())) {
			showToast(getString(R.string.login_error));
			lv.onRefreshComplete();
			return;
		}
		HttpAsyncQueryEngine.createInstance().initEngineWithHomeBase("http://api.schoolbook.example");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("classId", cur.getClassId());
		paramsMap.put("schoolId", cur.getSchoolId());
		paramsMap.put("type", "2");
		if(status == REFRESH) {
			paramsMap.put("pageNo", "1");
		} else {
			paramsMap.put("pageNo", curPageNum + "");
			isLoading = true;
		}
		paramsMap.put("pageSize", "20");
		HttpAsyncQueryEngine.createInstance().executeAsync(getActivity(), "/v1/address/getStudentAddressList.do", 
				paramsMap, new HttpAsyncRequest.ProcessReceivedDataCallback() {
			
			@Override
			public void onCompleted(String data) {
				if (getActivity() == null) return;
				lv.onRefreshComplete();
				if (status == LOAD) isLoading = false;
				if(!TextUtils.isEmpty(data)) {
					JSONObject jobj = JSON.parseObject(data);
					if(jobj.getString("rtnCode").equals("1")) {
						if(status == REFRESH) {
							curPageNum = 1;
							userList.clear();
						}
						String babyStr = jobj.getString("data");
						PageHelper<UnicmfUser> temp = JSON.parseObject(babyStr,new TypeReference<PageHelper<UnicmfUser>>(){});
						userList.addAll(temp.getList());
						userAdapter.notifyDataSetChanged();
						curPageNum++;
					} else {
						showToast(jobj.getString("rtnMsg"));
					}
				} else {
					showToast(getResources().getString(R.string.login_error));
				}
			}
		});
	}
	
	/**
	 * Renders userList for the teacher tab and for the student tab of roles 4 and 5.
	 */
	private class UserAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return userList.size();
		}

		@Override
		public Object getItem(int position) {
			return userList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled through ListViewHolder, so each field is set on every call rather
			// than only when the row is first inflated.
			ListViewHolder holder = null;
			if(convertView == null) {
				holder = new ListViewHolder();
				convertView = inflater.inflate(R.layout.address_book_item, null);
				holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
				holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
				holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
				holder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
				holder.ivAvatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
				holder.ivArr = (ImageView) convertView.findViewById(R.id.ivArr);
				convertView.setTag(holder);
			} else {
				holder = (ListViewHolder) convertView.getTag();
			}
			// default avatar, replaced below when the user has an icon
			if(type == TEACHER) {
				mLoader.displayImage("drawable://2130837716", holder.ivAvatar, options);
			} else {
				mLoader.displayImage("drawable://2130837674", holder.ivAvatar, options);
			}
			UnicmfUser unicmfUser = userList.get(position);
			holder.tv1.setText(unicmfUser.getCnName());
			// Sex 0 and 1 map to the boy and girl strings; a null or other value leaves tv3
			// unchanged.
			if(unicmfUser.getSex() != null) {
				if(unicmfUser.getSex() == 0) {
					holder.tv3.setText(getString(R.string.boy));
				} else if (unicmfUser.getSex() == 1) {
					holder.tv3.setText(getString(R.string.girl));
				}
			}
			// On the CLASS tab tv2 and tv4 are hidden; otherwise they show the user's class name
			// and role name.
			if(type == CLASS) {
				holder.tv2.setVisibility(View.GONE);
				holder.tv4.setVisibility(View.GONE);
			} else {
				holder.tv2.setText(unicmfUser.getClassName());
				holder.tv4.setText(unicmfUser.getRoleName());
			}
			// A non-empty icon path is appended to the file host and loaded over the default
			// avatar set just above.
			if(!TextUtils.isEmpty(unicmfUser.getIconUrl())) {
				mLoader.displayImage("http://files.schoolbook.example" + unicmfUser.getIconUrl(), holder.ivAvatar, options);
			}
			holder.ivArr.setVisibility(View.GONE);
			return convertView;
		}
		
	}
	
	/**
	 * Renders classList; each row shows the class name and its head count, with the avatar and
	 * other text fields hidden.
	 */
	private class ClassAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return classList.size();
		}

		@Override
		public Object getItem(int position) {
			return classList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListViewHolder holder = null;
			if(convertView == null) {
				holder = new ListViewHolder();
				convertView = inflater.inflate(R.layout.address_book_item, null);
				holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
				holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
				holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
				holder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
				holder.ivAvatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
				holder.ivArr = (ImageView) convertView.findViewById(R.id.ivArr);
				convertView.setTag(holder);
			} else {
				holder = (ListViewHolder) convertView.getTag();
			}
			UnicmfClass unicmfClass = classList.get(position);
			holder.tv1.setText(unicmfClass.getName());
			// The total is followed by the people string, so a class whose total is 30 shows "30"
			// plus that string.
			holder.tv3.setText(unicmfClass.getTotal() + getResources().getString(R.string.people));
			holder.tv2.setVisibility(View.GONE);
			holder.tv4.setVisibility(View.GONE);
			holder.ivAvatar.setVisibility(View.GONE);
			return convertView;
		}
		
	}
	/**
	 * Caches the views of address_book_item so recycled rows skip findViewById; both adapters
	 * share it.
	 */
	private class ListViewHolder {
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		ImageView ivAvatar;
		ImageView ivArr;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// positions are offset by one for the pull-to-refresh header
		if(type == TEACHER) {
			// The list index is sent as "position" so a detail screen can return it and
			// onActivityResult can drop that row.
			Intent it = new Intent(getActivity(), AddressBookDetailTeacher.class);
			it.putExtra("user", userList.get(position-1));
			it.putExtra("position", position-1);
			startActivityForResult(it, 0);
		} else if (type == CLASS) {
			// Roles 4 and 5 see students on the CLASS tab; the login user's class name is copied
			// onto the student before it is passed on.
			if(cur.getRoleId().equals("4") || cur.getRoleId().equals("5")) {
				Intent it = new Intent(getActivity(), AddressBookDetailBaby.class);
				UnicmfUser user = userList.get(position-1);
				user.setClassName(cur.getClassName());
				it.putExtra("user", user);
				it.putExtra("position", position-1);
				startActivityForResult(it, 0);
			} else {
				// Other roles see classes on this tab and open the class screen, which returns no
				// position, so its result triggers a refresh.
				Intent it = new Intent(getActivity(), AddressBookClassActivity.class);
				it.putExtra("class", classList.get(position-1));
				startActivityForResult(it, 0);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with "position" removes that index from userList without fetching; for example,
		// a row opened at list position 3 was sent as index 2 and index 2 is removed. Any other
		// result, including a null intent, refreshes through the same role dispatch as
		// pull-to-refresh.
		if(data != null && data.hasExtra("position")) {
			int pos = data.getIntExtra("position", 0);
			userList.remove(pos);
			userAdapter.notifyDataSetChanged();
		} else {
			if(cur.getRoleId().equals("1") || cur.getRoleId().equals("2") || cur.getRoleId().equals("3")) {
				getPrincipalData(REFRESH);
			} else if (cur.getRoleId().equals("4")	|| cur.getRoleId().equals("5")) {
				if(type == TEACHER) {
					getTeacherData(REFRESH);
				} else if (type == CLASS) {
					getBabyData(REFRESH);
				}
			} else if(cur.getRoleId().equals("7")) {
				if(type == TEACHER) {
					getTeacherData(REFRESH);
				} else if (type == CLASS) {
					getClassData(REFRESH);
				}
			}
		}
	}
}
