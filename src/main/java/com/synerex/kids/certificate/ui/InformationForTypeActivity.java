/*
 * Shows the messages of one type for the signed-in user and lets the user clear them or answer
 * pending requests. initViews reads msgType and backFirstPage from the launching Intent, builds
 * the pull-to-refresh list and calls getDateForNet. getDateForNet's parsed result replaces
 * informationList, and MessageAdapter draws it. Answering a request runs as a chain: a lookup
 * request fills a single-choice dialog, the choice is written into a shared params map, and
 * processingRequest sends that map and reloads the list. The field selectDlg holds at most one
 * dialog at a time. onActivityResult resumes the chain from values kept in AppSession.sharedParams
 * when another screen returns.
 */
package com.synerex.kids.certificate.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.http.request.client.HttpException;
import com.http.request.HttpManager;
import com.http.request.client.ResponseHandlerInterface;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.adapter.UserSelectAdapter;
import com.synerex.kids.certificate.bean.UnicmfClass;
import com.synerex.kids.certificate.bean.UnicmfMsg;
import com.synerex.kids.certificate.bean.UnicmfSchool;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.ui_new.FirstPage;
import com.synerex.kids.certificate.util.CircleCropTransformation;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.synerex.kids.certificate.view.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationForTypeActivity extends BaseActivity implements OnClickListener {
	/**
	 * Page name passed to both the onResume and onPause analytics calls, so the start and end of
	 * this page are reported under the same string.
	 */
	private String TAG = "InformationForTypeActivity";
	/**
	 * Set in initViews and used by every adapter below to build rows, so no adapter can draw
	 * before initViews has run.
	 */
	private LayoutInflater inflater;
	/**
	 * Screen size read once in initViews; every dialog below derives its width and height from it
	 * in raw pixels.
	 */
	DisplayMetrics dm;
	/**
	 * The one dialog currently on screen. Each dialog builder dismisses the previous one before
	 * replacing this reference, so close and key listeners always act on whichever dialog is
	 * current.
	 */
	Dialog selectDlg;
	private LinearLayout rlBack;
	private TextView tvTitle;
	private TextView tvRight;

	/**
	 * Replaced as a whole by each successful fetch, never appended to. MessageAdapter reads this
	 * field on every call, so notifyDataSetChanged is enough after a replacement.
	 */
	List<UnicmfMsg> informationList = new ArrayList<UnicmfMsg>();
	MessageAdapter adapter;
	UserSelectAdapter babyAdapter;
	ProgressBar pb;
	TextView tvTips;
	PullToRefreshListView lv;
	/**
	 * Captured in initViews; getView compares its role id when it picks a placeholder icon.
	 */
	UnicmfUser user;
	/**
	 * Message type taken from the Intent. The value 0 means getDateForNet sends no request at all.
	 */
	int msgType = 0;
	/**
	 * Any non-empty value makes each way of leaving this screen start FirstPage before finishing.
	 */
	private String backFirstPage;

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
	public void onBackPressed() {
		// When the extra is present, FirstPage is started before finish(), so the user lands there
		// rather than on whatever activity was below this one.
		if(ValidationUtils.isNotEmpty(backFirstPage)){
			startActivity(new Intent(this, FirstPage.class));
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key takes the same path as onBackPressed. The method returns false for
		// every key, the back key included, after finish() has been called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(ValidationUtils.isNotEmpty(backFirstPage)){
				startActivity(new Intent(this, FirstPage.class));
			}
			finish();
		}
		return false;
	}

	@Override
	public void initViews() {
		// The layout must be set before any findViewById below. The display metrics captured next
		// are what the dialogs later size themselves from.
		setContentView(R.layout.activity_information_main);
		inflater = LayoutInflater.from(this);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		tvTips = (TextView) findViewById(R.id.tvTips);
		// Both extras are read before the title and the first request, which depend on msgType;
		// missing extras give 0 and null.
		msgType = getIntent().getIntExtra("msgType", 0);
		backFirstPage = getIntent().getStringExtra("backFirstPage");

		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvRight = (TextView) findViewById(R.id.tvRight);
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText(R.string.msg_right_clean);
		// Clearing asks for confirmation first. Only the OK choice runs deleteAllMsgForType; the
		// cancel action is null, so cancel just closes the alert.
		tvRight.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				DialogUtils.alertDialog2Button(InformationForTypeActivity.this,
						getResources().getString(R.string.alert_dialog_delete_all_msg),
						getResources().getString(R.string.setting_ok),
						id -> deleteAllMsgForType(),
						getResources().getString(R.string.setting_cancel), null);
			}
		});
		pb = (ProgressBar) findViewById(R.id.pb);

		user = AppSession.getInstance().getCurrentUser();

		// The title comes from msgType, so it reflects the type this screen was opened for.
		tvTitle.setText(ResponseParser.getMsgTypeName(this, msgType));
		lv = (PullToRefreshListView) findViewById(R.id.lv);
		adapter = new MessageAdapter();
		lv.setAdapter(adapter);

		// First load; there is no tapped view to re-enable, hence null.
		getDateForNet(null);
	}


	/**
	 * Deletes every message of msgType for the current user on the server. On success it writes
	 * refreshMSGLISTDATA into the shared static action field and closes the screen instead of
	 * reloading the list. Without network only a toast is shown.
	 */
	protected void deleteAllMsgForType() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getResources().getString(R.string.login_error));
		} else {
			// Every request in this class first sets the base address on the shared HttpManager
			// and then passes only a path, so each call works whatever base address the singleton
			// held before.
			HttpManager.getInstance().setUrl("http://n30.api.school-app.example");

			Map<String, Object> params = new HashMap<>();
			params.put("userId", AppSession.getInstance().getCurrentUser().getPid());
			params.put("type", msgType );

			HttpManager.getInstance().get(this, "/v6/msg/clearMsgByType.do", params,
					new ResponseHandlerInterface() {

				@Override
				public void onSuccess(int statusCode, String content) {
                    AppConstants.ActionHolder.action = ConstantValues.refreshMSGLISTDATA;
					finish();
				}

				@Override
				public void onFinish() {
					pb.setVisibility(View.GONE);
				}

				@Override
				public void onFailure(int statusCode, HttpException error, String errorMsg) {
				}
			});
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The refresh listener is attached in onStart, which can run many times; each run replaces
		// the listener. A pull-down reloads with no view, and a reload passes the tapped view so
		// it can be made clickable again when the request ends.
		lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getDateForNet(null);

			}

			public void onReload(View v) {
				getDateForNet(v);
			}
		});
	}

	/**
	 * 请求UnicmfMsg表的数据
	 */
	final void getDateForNet(View view) {
		// Without network the pull-to-refresh spinner is stopped at once and the tapped view is
		// re-enabled, so the list is not left in a loading state.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getResources().getString(R.string.login_error));
			lv.onRefreshComplete();
			if (view != null) {
				view.setClickable(true);
			}
		} else {
			HttpManager.getInstance().setUrl("http://n30.api.school-app.example");

			Map<String, Object> params = new HashMap<>();
			params.put("userId", AppSession.getInstance().getCurrentUser().getPid());
			// With msgType 0 there is no type to ask for, so the method returns before any request
			// and only re-enables the view.
			if (msgType != 0) {
				params.put("type", msgType);
			}else {
				if (view != null) {
					view.setClickable(true);
				}
				return;
			}
			HttpManager.getInstance().get(this, "/v6/msg/getMsgListByType.do", params,
					new ResponseHandlerInterface() {

				@Override
				public void onSuccess(int statusCode, String content) {
					// A parsed list replaces informationList. A null parse keeps the old rows and
					// shows the failure toast. An empty list is not null, so it empties the
					// screen.
					List<UnicmfMsg> result = DataUtils.getResultFromJson(
						content, UnicmfMsg.class);
					if (result != null) {
						informationList = result;
						adapter.notifyDataSetChanged();
					}else {
						showToast(getResources().getString(R.string.request_fail_tip));
					}
				}

				@Override
				public void onFinish() {
					// Re-enabling the view, stopping the refresh and hiding the progress bar sit
					// in onFinish, apart from the success path, so they are not tied to a parsed
					// result.
					if (view != null) {
						view.setClickable(true);
					}
					lv.onRefreshComplete();
					pb.setVisibility(View.GONE);
				}

				@Override
				public void onFailure(int statusCode, HttpException error, String errorMsg) {}
			});
		}
	}

	@Override
	public void setListener() {
		// Only the back area is wired here; the clear button got its own listener in initViews.
		rlBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
            // The action marker is written before finish(), so it is already set when the screen
            // closes. The hardware back paths above do not set it.
            AppConstants.ActionHolder.action = "REFRESH_FIRSTPAGE_LEFTVIEW_NOTOPRNMAIN";
            if(ValidationUtils.isNotEmpty(backFirstPage)){
                startActivity(new Intent(this, FirstPage.class));
            }
            finish();
			break;
		default:
			break;
		}
	}

	// 申请加入学校
	final void getSchoolIsIn(View view, final Map<String, Object> params,
			final String urls, final UnicmfMsg msg, final String schoolName,
			String newSchoolID) {
		//判断网络是否可用
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getResources().getString(R.string.login_error));
			if (view != null) {
				view.setClickable(true);
			}
		} else {
			HttpManager.getInstance().setUrl("http://n30.api.school-app.example");

			// A separate map is built for this lookup, so lookup keys never mix into the caller's
			// params, which the next dialog fills and sends. Schools are asked for the current
			// user and the sender of msg, taken from its fromId.
			Map<String, Object> newparams = new HashMap<String, Object>();
			newparams.put("mainUserId", AppSession.getInstance()
					.getCurrentUser().getPid());
			newparams.put("teacherId", msg.getFromId());
			HttpManager.getInstance().get(this, "/v6/address/getJoinSchoolList.do", newparams,
					new ResponseHandlerInterface() {
						@Override
						public void onSuccess(int statusCode, String content) {
							List<UnicmfSchool> singleResultobj = DataUtils
									.getResultFromJson(content,
											UnicmfSchool.class);
							// A null parse opens no dialog. An empty list still opens one, with no
							// rows to choose.
							if (singleResultobj != null) {
								selectSchoolDialog(view, params, urls, msg,
										singleResultobj, schoolName);
							}
						}

						@Override
						public void onFinish() {
							if (view != null) {
								view.setClickable(true);
							}
							lv.onRefreshComplete();
							pb.setVisibility(View.GONE);
						}
						@Override
						public void onFailure(int statusCode, HttpException error, String errorMsg) {
						}
					});
		}
	}

	// 申请加入班级
	final void getClassIsIn2(View view, final Map<String, Object> params,
			final String urls, final UnicmfMsg msg, final String title,
			String classId) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getResources().getString(R.string.login_error));
			if (view != null) {
				view.setClickable(true);
			}
		} else {
			HttpManager.getInstance().setUrl("http://n30.api.school-app.example");

			// Class lookup keyed by the baby named in msg. The result opens selectClassDialog in
			// mode 1, and params, urls and msg pass through unchanged.
			Map<String, Object> newparams = new HashMap<>();
			newparams.put("mainUserId", AppSession.getInstance().getCurrentUser().getPid());
			newparams.put("babyId", msg.getBabyId());
			HttpManager.getInstance().get(this, "/v6/address/getJoinClassList1.do", newparams,
					new ResponseHandlerInterface() {
						@Override
						public void onSuccess(int statusCode, String content) {
							List<UnicmfClass> singleResultobj = DataUtils
									.getResultFromJson(content,
											UnicmfClass.class);
							if (singleResultobj != null) {
								// Mode 1 labels the add button add_yuan and makes it start the
								// school lookup.
								selectClassDialog(view, params, urls, msg,
										singleResultobj, title, 1);
							}
						}

						@Override
						public void onFinish() {
							if (view != null) {
								view.setClickable(true);
							}
							lv.onRefreshComplete();
							pb.setVisibility(View.GONE);
						}
						@Override
						public void onFailure(int statusCode, HttpException error, String errorMsg) {
						}
					});
		}
	}

	// 申请加入班级
	final void getClassIsIn(View view, final Map<String, Object> params,
			final String urls, final UnicmfMsg msg, final String title) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getResources().getString(R.string.login_error));
			if (view != null) {
				view.setClickable(true);
			}
		} else {
			HttpManager.getInstance().setUrl("http://n30.api.school-app.example");

			// Unlike getClassIsIn2, this lookup sends only the current user's id. title passes
			// through untouched and becomes the dialog header.
			Map<String, Object> newparams = new HashMap<String, Object>();
			newparams.put("mainUserId", AppSession.getInstance().getCurrentUser().getPid());
			HttpManager.getInstance().get(this, "/v6/address/getJoinClassList.do", newparams,
					new ResponseHandlerInterface() {
						@Override
						public void onSuccess(int statusCode, String content) {
							List<UnicmfClass> singleResultobj = DataUtils.getResultFromJson(
									content, UnicmfClass.class);
							if (singleResultobj != null) {
								selectClassDialog(view, params, urls, msg,
										singleResultobj, title, 1);
							}
						}

						@Override
						public void onFinish() {
							if (view != null) {
								view.setClickable(true);
							}
							lv.onRefreshComplete();
							pb.setVisibility(View.GONE);
						}
						@Override
						public void onFailure(int statusCode, HttpException error, String errorMsg) {
						}
					});
		}
	}

	// 申请加入孩子
	protected void getbabyInfo(View view, final Map<String, Object> params,
			final String urls, final UnicmfMsg msg, final String classId,
			String babyId) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getResources().getString(R.string.login_error));
			if (view != null) {
				view.setClickable(true);
			}
		} else {
			HttpManager.getInstance().setUrl("http://n30.api.school-app.example");

			// The baby list is requested for the given classId. The babyId argument is not put
			// into this request.
			Map<String, Object> newparams = new HashMap<String, Object>();
			newparams.put("mainUserId", AppSession.getInstance().getCurrentUser().getPid());
			newparams.put("classId", classId);
			HttpManager.getInstance().get(this, "/v6/address/getJoinBabyList.do", newparams,
					new ResponseHandlerInterface() {
						@Override
						public void onSuccess(int statusCode, String content) {
							List<UnicmfUser> singleResultobj = DataUtils.getResultFromJson(
									content, UnicmfUser.class);
							if (singleResultobj != null) {
								// Every flag is reset to 0 before the dialog opens, so no earlier
								// choice on these objects carries over. The OK button accepts only
								// an item whose flag is 1.
								for (UnicmfUser unicmfUser : singleResultobj) {
									unicmfUser.setSelect(0);
								}

								selectBabyDialog(view, params, urls, msg,
										singleResultobj);
							}
						}

						@Override
						public void onFinish() {
							if (view != null) {
								view.setClickable(true);
							}
							lv.onRefreshComplete();
							pb.setVisibility(View.GONE);
						}
						@Override
						public void onFailure(int statusCode, HttpException error, String errorMsg) {
						}
					});
		}
	}

	/**
	 * Single-choice class dialog with the add button hidden. The chosen class pid goes into params
	 * under classIdKey, and processingRequest sends the map.
	 */
	protected void selectDialog(View view, Map<String, Object> params, String urls, UnicmfMsg msg,
								List<UnicmfClass> results, String title) {
		// Any dialog still open is closed first, so selectDlg never loses track of a visible
		// dialog.
		dissmissDialog(selectDlg);

		selectDlg = new Dialog(this, R.style.FullHeightDialog);
		selectDlg.setCanceledOnTouchOutside(false);
		// Any key event closes the dialog, not only back. Returning false lets the event continue
		// to the default handling.
		selectDlg.setOnKeyListener((dialog, keyCode, event) -> {
			if (dialog != null) {
				dissmissDialog(selectDlg);
			}
			return false;
		});
		// The window's content and size are set after show(), so they apply to the dialog that is
		// already visible.
		selectDlg.show();

		View view2 = View.inflate(this,
				R.layout.select_class_dialog, null);

		android.view.Window window = selectDlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Fixed pixel margins: on a 1080 by 1920 screen this gives 1080 - 120 = 960 wide and 1920
		// / 2 - 50 = 910 high.
		lp.width = dm.widthPixels - 120;
		lp.height = dm.heightPixels / 2 - 50;

		window.setContentView(view2);
		window.setAttributes(lp);

		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		Button btn_add = (Button) window.findViewById(R.id.btn_add);
		Button btn_close = (Button) window.findViewById(R.id.btn_close);
		ListView lv_class_list = (ListView) window
				.findViewById(R.id.lv_class_list);
		TextView tv_dialog_title = (TextView) window
				.findViewById(R.id.tv_dialog_title);
		tv_dialog_title.setText(title);
		btn_add.setVisibility(View.GONE);

		final ClassListAdapter adapter = new ClassListAdapter(results);

		lv_class_list.setAdapter(adapter);

		lv_class_list
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
						// The single choice is kept in the beans themselves. Every flag is
						// cleared, the tapped item is set to 1, and the adapter redraws its check
						// boxes from those flags.
						UnicmfClass bean = (UnicmfClass) adapter.getItem(arg2);
						for (UnicmfClass fclass : results) {
							fclass.setSelect(0);
						}
						bean.setSelect(1);
						adapter.notifyDataSetChanged();
					}
				});

		btn_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing clears all flags, so the same list shows no choice if it is passed to a
				// dialog again.
				for (UnicmfClass fclass : results) {
					fclass.setSelect(0);
				}
				dissmissDialog(selectDlg);
			}
		});

		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the first flagged item counts. Its pid and OPER AGREE go into the caller's
				// params map, which is changed in place and then sent. With nothing flagged a
				// toast is shown and the dialog stays open.
				boolean flag = false;
				for (UnicmfClass fclass : results) {
					if (fclass.getSelect() != null && fclass.getSelect() == 1) {
						params.put(ConstantValues.classIdKey, fclass.getPid());
						params.put(ConstantValues.OPER, "AGREE");
						processingRequest(view, params, urls);
						flag = true;
						break;
					}
				}
				if (!flag) {
					showToast(getResources().getString(
							R.string.setting_select_class));
					return;
				}
				dissmissDialog(selectDlg);
			}
		});
	}

	/**
	 * Class dialog with the add button visible. When i is 1 the button reads add_yuan and starts
	 * the school lookup; any other value keeps the layout's text and runs getClassIsIn2 again.
	 * Both calls in this class pass 1.
	 */
	protected void selectClassDialog(View view, Map<String, Object> params,
			String urls, UnicmfMsg msg, List<UnicmfClass> results, String title, int i) {
		dissmissDialog(selectDlg);

		selectDlg = new Dialog(this, R.style.FullHeightDialog);
		selectDlg.setCanceledOnTouchOutside(false);
		selectDlg.setOnKeyListener((dialog, keyCode, event) -> {
			if (dialog != null) {
				dissmissDialog(selectDlg);
			}
			return false;
		});
		selectDlg.show();

		View view2 = View.inflate(this,
				R.layout.select_class_dialog, null);

		android.view.Window window = selectDlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Slightly wider than selectDialog: 1080 - 100 = 980 pixels on a 1080-wide screen.
		lp.width = dm.widthPixels - 100;
		lp.height = dm.heightPixels / 2 - 50;

		window.setContentView(view2);
		window.setAttributes(lp);

		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		Button btn_add = (Button) window.findViewById(R.id.btn_add);
		Button btn_close = (Button) window.findViewById(R.id.btn_close);
		TextView tv_dialog_title = (TextView) window
				.findViewById(R.id.tv_dialog_title);
		if (i==1) {
			btn_add.setText(getResources().getString(R.string.add_yuan));
		}
		tv_dialog_title.setText(title);
		ListView lv_class_list = (ListView) window
				.findViewById(R.id.lv_class_list);
		// The add button is shown here, unlike in selectDialog, so the user can add an entry when
		// the wanted class is not listed.
		btn_add.setVisibility(View.VISIBLE);
		final ClassListAdapter adapter = new ClassListAdapter(results);

		lv_class_list.setAdapter(adapter);

		lv_class_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				UnicmfClass bean = (UnicmfClass) adapter.getItem(arg2);
				for (UnicmfClass fclass : results) {
					fclass.setSelect(0);
				}
				bean.setSelect(1);
				adapter.notifyDataSetChanged();
			}
		});

		btn_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				for (UnicmfClass fclass : results) {
					fclass.setSelect(0);
				}
				dissmissDialog(selectDlg);
			}
		});

		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean flag = false;
				for (UnicmfClass fclass : results) {
					if (fclass.getSelect() != null && fclass.getSelect() == 1) {
						params.put(ConstantValues.classIdKey, fclass.getPid());
						params.put(ConstantValues.OPER, "AGREE");
						processingRequest(view, params, urls);
						flag = true;
						break;
					}
				}
				if (!flag) {
					showToast(getResources().getString(
							R.string.setting_select_class));
					return;
				}
				dissmissDialog(selectDlg);
			}
		});

		// The add button leaves this dialog open. The lookup it starts closes it when
		// selectSchoolDialog or selectClassDialog builds the next dialog.
		btn_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (i==1) {
					getSchoolIsIn(v, params, urls, msg, title, "0");
				} else {
					getClassIsIn2(v, params, urls, msg, title, "0");
				}
			}
		});

	}

	/**
	 * Horizontal picker of babies. Tapping a baby acts at once and moves on to the class lookup.
	 * The OK button is a second path that sends the flagged baby straight through
	 * processingRequest.
	 */
	protected void selectBabyDialog(View view, Map<String, Object> params,
			String urls, UnicmfMsg msg, List<UnicmfUser> results) {
		dissmissDialog(selectDlg);
		selectDlg = new Dialog(this, R.style.FullHeightDialog);
		selectDlg.setCanceledOnTouchOutside(false);
		selectDlg.setOnKeyListener((dialog, keyCode, event) -> {
			if (dialog != null) {
				dissmissDialog(selectDlg);
			}
			return false;
		});
		selectDlg.show();

		View view2 = View.inflate(this,
				R.layout.select_baby_dialog, null);

		android.view.Window window = selectDlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = dm.widthPixels - 100;
		// Taller than the class dialogs: 1920 / 2 - 30 = 930 pixels on a 1920-high screen.
		lp.height = dm.heightPixels / 2 - 30;

		window.setContentView(view2);
		window.setAttributes(lp);

		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		Button btn_close = (Button) window.findViewById(R.id.btn_close);
		TextView tv_dialog_title = (TextView) window
				.findViewById(R.id.tv_dialog_title);
		RecyclerView rvStudents = (RecyclerView) window
				.findViewById(R.id.id_rv_students);
		tv_dialog_title.setText(getResources().getString(
				R.string.setting_select_baby_tishi));
		// A new layout manager is created for every baby dialog; the field keeps only the latest
		// one.
		linearLayoutManager = new LinearLayoutManager(this);
		rvStudents.setHasFixedSize(true);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rvStudents.setLayoutManager(linearLayoutManager);
		babyAdapter = new UserSelectAdapter(this, results);

		rvStudents.setAdapter(babyAdapter);
		babyAdapter.setOnItemClickListener(new UserSelectAdapter.UserItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {

				// This local user hides the activity's user field inside the listener.
				UnicmfUser user = results.get(position);
				for (UnicmfUser bean : results) {
					bean.setSelect(0);
				}
				user.setSelect(1);
				babyAdapter.notifyDataSetChanged();

				// A tap writes userId, OPER AGREE, ID (the msg pid) and babyId into params, then
				// starts the class lookup, so the class dialog can add classIdKey before anything
				// is sent. The tap itself sends no action request.
				params.put("userId", AppSession.getInstance()
						.getCurrentUser().getPid());
				params.put(ConstantValues.OPER, "AGREE");
				params.put(ConstantValues.ID, msg.getPid());
				params.put("babyId", user.getPid());
				getClassIsIn(view, params, urls, msg, user.getPid());
				dissmissDialog(selectDlg);

			}
		});

		btn_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				for (UnicmfUser bean : results) {
					bean.setSelect(0);
				}
				dissmissDialog(selectDlg);
			}
		});

		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean flag = false;
				// The OK path writes only babyId and OPER. userId and ID are in params only if a
				// tap already put them there.
				for (final UnicmfUser user : results) {
					if (user.getSelect() != null && user.getSelect() == 1) {
						params.put("babyId", user.getPid());
						params.put(ConstantValues.OPER, "AGREE");
						processingRequest(view, params, urls);
						flag = true;
						break;
					}
				}
				if (!flag) {
					showToast(getResources().getString(
							R.string.setting_select_class));
					return;
				}
				dissmissDialog(selectDlg);
			}
		});
	}

	/**
	 * Accepts null and dismisses only a showing dialog, so it can run before any dialog exists or
	 * twice in a row.
	 */
	protected void dissmissDialog(Dialog dialog) {
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 操作事件的入口
	 */
	final void processingRequest(View view, Map<String, Object> params,
			String urls) {

		// Sends the action request that a dialog built to the given path. Without network the
		// toast is shown and the view is re-enabled, and nothing is sent.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getResources().getString(R.string.login_error));
			if (view != null) {
				view.setClickable(true);
			}
		} else {
			HttpManager.getInstance().setUrl("http://n30.api.school-app.example");

			HttpManager.getInstance().get(this, urls, params, new ResponseHandlerInterface() {
				@Override
				public void onSuccess(int statusCode, String content) {
					// Success reloads the whole list, so the answered message is drawn again with
					// the status the server now reports.
					getDateForNet(null);
				}

				@Override
				public void onFinish() {
					if (view != null) {
						view.setClickable(true);
					}
					// This clean-up does not end a pull-to-refresh; the getDateForNet call started
					// on success does that.
					pb.setVisibility(View.GONE);
				}
				@Override
				public void onFailure(int statusCode, HttpException error, String errorMsg) {
				}
			});
		}

	}

	/**
	 * Holds the layout manager of the last baby dialog; it is set only by selectBabyDialog.
	 */
	LinearLayoutManager linearLayoutManager;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branch is chosen by resultCode alone, without looking at requestCode. RESULT_OK with
		// data reruns the school lookup, 100 reruns the baby lookup and 300 reruns the class
		// lookup.
		if (resultCode == RESULT_OK && data != null) {
			// Each branch needs params, urls and msg stored in AppSession.sharedParams, and the
			// school and class branches also need title. If any of them is missing nothing
			// happens.
			if (AppSession.sharedParams != null
					&& AppSession.sharedParams.get("params") != null
					&& AppSession.sharedParams.get("urls") != null
					&& AppSession.sharedParams.get("msg") != null
					&& AppSession.sharedParams.get("title") != null) {
				String schoolId = "";
				if (data != null) {
					schoolId = data.getStringExtra("newSchoolID");
				}
				// The view is null because no button waits to be re-enabled. The newSchoolID extra
				// from the result is passed as the last argument.
				getSchoolIsIn(null, (Map<String, Object>) AppSession.sharedParams.get("params"),
						(String) AppSession.sharedParams.get("urls"),
						(UnicmfMsg) AppSession.sharedParams.get("msg"),
						(String) AppSession.sharedParams.get("title"), schoolId);
			}
		} else if (resultCode == 100) {
			if (data != null) {
				String baby = data.getStringExtra("newBabyId");
				// An empty or missing newBabyId is ignored. The current user must also have at
				// least one entry in getSubList.
				if (!TextUtils.isEmpty(baby)) {
					if (AppSession.sharedParams != null
							&& AppSession.sharedParams.get("params") != null
							&& AppSession.sharedParams.get("urls") != null
							&& AppSession.sharedParams.get("msg") != null
							&& AppSession.getInstance().getCurrentUser()
									.getSubList() != null
							&& AppSession.getInstance().getCurrentUser()
									.getSubList().size() > 0) {
						// The class to search comes from the stored message's classId, not from
						// the result Intent.
						getbabyInfo(null, (Map<String, Object>) AppSession.sharedParams.get("params"),
								(String) AppSession.sharedParams.get("urls"),
								(UnicmfMsg) AppSession.sharedParams.get("msg"),
								((UnicmfMsg) AppSession.sharedParams.get("msg")).getClassId(), baby);
					}
				}
			}
		} else if (resultCode == 300) {
			if (data != null) {
				if (AppSession.sharedParams != null
						&& AppSession.sharedParams.get("params") != null
						&& AppSession.sharedParams.get("urls") != null
						&& AppSession.sharedParams.get("msg") != null
						&& AppSession.sharedParams.get("title") != null) {
					String classId = "";
					if (data != null) {
						classId = data.getStringExtra("classId");
					}
					// The classId extra from the result goes in as the last argument. The stored
					// title becomes the class dialog's header again.
					getClassIsIn2(null, (Map<String, Object>) AppSession.sharedParams.get("params"),
							(String) AppSession.sharedParams.get("urls"),
							(UnicmfMsg) AppSession.sharedParams.get("msg"),
							(String) AppSession.sharedParams.get("title"),
							classId);
				}
			}
		}
	}

	/**
	 * Single-choice school dialog whose add button starts CreatYuan. The chosen school's pid goes
	 * into params under schoolIdKey.
	 */
	protected void selectSchoolDialog(View view, Map<String, Object> params,
			String urls, UnicmfMsg msg, List<UnicmfSchool> results,
			String schoolName) {
		dissmissDialog(selectDlg);

		selectDlg = new Dialog(this, R.style.FullHeightDialog);
		selectDlg.setCanceledOnTouchOutside(false);
		selectDlg.setOnKeyListener((dialog, keyCode, event) -> {
			if (dialog != null) {
				dissmissDialog(selectDlg);
			}
			return false;
		});
		selectDlg.show();

		View view2 = View.inflate(this,
				R.layout.select_class_dialog, null);

		android.view.Window window = selectDlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();

		lp.width = dm.widthPixels - 100;
		lp.height = dm.heightPixels / 2 - 50;

		window.setContentView(view2);
		window.setAttributes(lp);

		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		Button btn_add = (Button) window.findViewById(R.id.btn_add);
		Button btn_close = (Button) window.findViewById(R.id.btn_close);
		TextView tv_dialog_title = (TextView) window
				.findViewById(R.id.tv_dialog_title);
		// The add button is always visible and clickable here, labelled add_yuan, whatever state
		// the shared layout had.
		btn_add.setText(getResources().getString(R.string.add_yuan));
		btn_add.setClickable(true);
		tv_dialog_title.setText(schoolName);
		ListView lv_class_list = (ListView) window
				.findViewById(R.id.lv_class_list);
		btn_add.setVisibility(View.VISIBLE);
		final SchoolListAdapter adapter = new SchoolListAdapter(results);

		lv_class_list.setAdapter(adapter);

		lv_class_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				// Same single-choice scheme as the class dialogs: all flags are cleared, then the
				// tapped school is set to 1.
				UnicmfSchool bean = (UnicmfSchool) adapter.getItem(arg2);
				for (UnicmfSchool fclass : results) {
					fclass.setSelect(0);
				}
				bean.setSelect(1);
				adapter.notifyDataSetChanged();
			}
		});

		btn_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				for (UnicmfSchool fclass : results) {
					fclass.setSelect(0);
				}
				dissmissDialog(selectDlg);
			}
		});

		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean flag = false;
				for (UnicmfSchool fclass : results) {
					// The chosen school's pid and OPER AGREE are written into the shared params
					// before processingRequest sends them.
					if (fclass.getSelect() == 1) {
						params.put(ConstantValues.schoolIdKey, fclass.getPid());
						params.put(ConstantValues.OPER, "AGREE");
						processingRequest(view, params, urls);
						flag = true;
						break;
					}
				}
				if (!flag) {
					showToast(getResources().getString(
							R.string.setting_select_class));
					return;
				}
				dissmissDialog(selectDlg);
			}
		});

		btn_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// CreatYuan is started with classAddKey 1 under request code 80. Its result comes
				// back through onActivityResult, where RESULT_OK reruns getSchoolIsIn with the
				// values saved in AppSession.sharedParams.
				Intent intent = new Intent(InformationForTypeActivity.this,
						com.synerex.kids.certificate.ui_new.CreatYuan.class);
				intent.putExtra(ConstantValues.classAddKey, 1);
				startActivityForResult(intent, 80);
			}
		});
	}

	/**
	 * Single-choice dialog over users rather than classes, with the add button hidden.
	 * ClassListAdapter2 with type 0 labels each row by class name, and the chosen user's pid goes
	 * under classIdKey.
	 */
	protected void selectClassDialogForT(View view, Map<String, Object> params,
			String urls, UnicmfMsg msg, List<UnicmfUser> results, String title) {
		dissmissDialog(selectDlg);

		selectDlg = new Dialog(this, R.style.FullHeightDialog);
		selectDlg.setCanceledOnTouchOutside(false);
		selectDlg.setOnKeyListener((dialog, keyCode, event) -> {
			if (dialog != null) {
				dissmissDialog(selectDlg);
			}
			return false;
		});
		selectDlg.show();

		View view2 = View.inflate(this,
				R.layout.select_class_dialog, null);

		android.view.Window window = selectDlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = dm.widthPixels - 120;
		lp.height = dm.heightPixels / 2 - 50;

		window.setContentView(view2);
		window.setAttributes(lp);

		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		Button btn_add = (Button) window.findViewById(R.id.btn_add);
		Button btn_close = (Button) window.findViewById(R.id.btn_close);
		ListView lv_class_list = (ListView) window
				.findViewById(R.id.lv_class_list);
		TextView tv_dialog_title = (TextView) window
				.findViewById(R.id.tv_dialog_title);
		tv_dialog_title.setText(title);
		btn_add.setVisibility(View.GONE);

		// Type 0 selects the class-name label in ClassListAdapter2; type 1 would show the school
		// name.
		final ClassListAdapter2 adapter = new ClassListAdapter2(results, 0);

		lv_class_list.setAdapter(adapter);

		lv_class_list
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
						UnicmfUser bean = (UnicmfUser) adapter.getItem(arg2);
						for (UnicmfUser fclass : results) {
							fclass.setSelect(0);
						}
						bean.setSelect(1);
						adapter.notifyDataSetChanged();
					}
				});

		btn_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				for (UnicmfUser fclass : results) {
					fclass.setSelect(0);
				}
				dissmissDialog(selectDlg);
			}
		});

		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean flag = false;

				for (UnicmfUser fclass : results) {
					if (fclass.getSelect() == 1) {
						params.put(ConstantValues.classIdKey, fclass.getPid());
						params.put(ConstantValues.OPER, "AGREE");
						processingRequest(view, params, urls);
						flag = true;
						break;
					}
				}
				if (!flag) {
					showToast(getResources().getString(
							R.string.setting_select_class));
					return;
				}
				dissmissDialog(selectDlg);
			}
		});
	}

	/**
	 * Draws informationList rows and binds the agree and reject buttons of unanswered requests to
	 * listeners that receive this adapter and the row's message.
	 */
	class MessageAdapter extends BaseAdapter {

		final InformationForTypeActivity activity = InformationForTypeActivity.this;

		private MessageAdapter() {}

		@Override
		public int getCount() {
			// A null list counts as empty, so the list view can ask before the first fetch.
			return informationList == null ? 0 : informationList.size();
		}

		@Override
		public Object getItem(int position) {
			return informationList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new row builds its holder once and stores it as the tag, and a
			// reused row reads the holder back.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.activity_message_detail_item, null);
				holder.rl_zhuangtai = (RelativeLayout) convertView
						.findViewById(R.id.rl_zhuangtai);
				holder.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
				holder.tv_unread = (TextView) convertView
						.findViewById(R.id.tv_unread);
				holder.tv_msg_type = (TextView) convertView
						.findViewById(R.id.tv_msg_type);
				holder.tv_lefttime = (TextView) convertView
						.findViewById(R.id.tv_lefttime);
				holder.tv_righttime = (TextView) convertView
						.findViewById(R.id.tv_righttime);
				holder.tv_zhuangtai = (TextView) convertView
						.findViewById(R.id.tv_zhuangtai);
				holder.bt_reject = (Button) convertView
						.findViewById(R.id.bt_reject);
				holder.bt_agree = (Button) convertView
						.findViewById(R.id.bt_agree);
				holder.riv_userIcon = (ImageView) convertView
						.findViewById(R.id.rv_msgIcon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A reused row still shows the previous message's state, so every optional part is
			// hidden or cleared before this message is applied.
			holder.tv_unread.setVisibility(View.GONE);
			holder.tv_msg_type.setVisibility(View.GONE);
			holder.tv_msg.setText("");
			holder.tv_unread.setText("");
			holder.tv_righttime.setText("");
			holder.rl_zhuangtai.setVisibility(View.GONE);
			holder.tv_lefttime.setVisibility(View.GONE);
			UnicmfMsg msg = informationList.get(position);
			// When fromIcon is empty, the icon depends on roles. No role id gives the bundled app
			// icon. Role "1", or a current user with role "2", uses the ic_yuanzhang placeholder;
			// role "4" uses ic_teach; any other role uses ic_baby. For example, roleId "4" with an
			// empty icon ends on ic_teach.
			if (TextUtils.isEmpty(msg.getFromIcon())) {
				if (TextUtils.isEmpty(msg.getRoleId())) {
					Glide.with(InformationForTypeActivity.this)
                            .load(Integer.valueOf(R.drawable.icon)).transform(
                            new BitmapTransformation[]{
                                    new CircleCropTransformation(InformationForTypeActivity.this)
                            }).into(holder.riv_userIcon);
				} else if (msg.getRoleId().equals("1")
						|| user.getRoleId().equals("2")) {
					Glide.with(InformationForTypeActivity.this)
                            .load("http://file.school-app.example" + msg.getFromIcon())
                            .placeholder(R.drawable.ic_yuanzhang).transform(
                            new BitmapTransformation[]{
                                    new CircleCropTransformation(InformationForTypeActivity.this)
                            }).into(holder.riv_userIcon);
				} else if (msg.getRoleId().equals("4")) {
					Glide.with(InformationForTypeActivity.this)
                            .load("http://file.school-app.example" + msg.getFromIcon())
                            .placeholder(R.drawable.ic_teach).transform(
                            new BitmapTransformation[]{
                                    new CircleCropTransformation(InformationForTypeActivity.this)
                            }).into(holder.riv_userIcon);
				} else {
					Glide.with(InformationForTypeActivity.this)
                            .load("http://file.school-app.example" + msg.getFromIcon())
                            .placeholder(R.drawable.ic_baby).transform(
                            new BitmapTransformation[]{
                                    new CircleCropTransformation(InformationForTypeActivity.this)
                            }).into(holder.riv_userIcon);
				}

			} else {
				// A message with an icon path loads it from the file server, with people_default
				// shown until the image arrives. All branches crop the image to a circle.
				Glide.with(InformationForTypeActivity.this)
                        .load("http://file.school-app.example" + msg.getFromIcon())
                        .placeholder(R.drawable.people_default).transform(
                        new BitmapTransformation[]{
                                new CircleCropTransformation(InformationForTypeActivity.this)
                        }).into(holder.riv_userIcon);
			}

			if (!TextUtils.isEmpty(msg.getContent())) {
				holder.tv_msg.setText(msg.getContent());
			}

			// Type 10 hides both buttons with INVISIBLE rather than GONE, so the row keeps its
			// layout space.
			if (msg.getType() == 10) {
				holder.bt_reject.setVisibility(View.INVISIBLE);
				holder.bt_agree.setVisibility(View.INVISIBLE);
			} else {
				// handleStaus 0 shows agree and reject with fresh listeners for this message. 1
				// shows the msg_zt_ju text and 2 shows the msg_zt_tong text. A null status leaves
				// the status area hidden.
				if (msg.getHandleStaus() != null) {
					// 未处理
					if (msg.getHandleStaus() == 0) {
						holder.rl_zhuangtai.setVisibility(View.VISIBLE);
						holder.tv_zhuangtai.setVisibility(View.GONE);
						holder.bt_reject.setVisibility(View.VISIBLE);
						holder.bt_agree.setVisibility(View.VISIBLE);

						holder.bt_reject
								.setOnClickListener(new MessageRejectListener(this, msg));

						holder.bt_agree
								.setOnClickListener(new MessageActionListener(this, msg));

					} else if (msg.getHandleStaus() == 1) {
						holder.rl_zhuangtai.setVisibility(View.VISIBLE);
						holder.bt_reject.setVisibility(View.GONE);
						holder.bt_agree.setVisibility(View.GONE);
						holder.tv_zhuangtai.setVisibility(View.VISIBLE);
						holder.tv_zhuangtai.setText(getString(R.string.msg_zt_ju));
					} else if (msg.getHandleStaus() == 2) {
						holder.rl_zhuangtai.setVisibility(View.VISIBLE);
						holder.bt_reject.setVisibility(View.GONE);
						holder.bt_agree.setVisibility(View.GONE);
						holder.tv_zhuangtai.setVisibility(View.VISIBLE);
						holder.tv_zhuangtai.setText(getString(R.string.msg_zt_tong));
					}
					// The time is formatted and shown only for messages that carry a handle status
					// and a creation time.
					if (!TextUtils.isEmpty(msg.getCreateTime())) {
						holder.tv_righttime.setVisibility(View.VISIBLE);
						String time = ResponseParser.formatTime(InformationForTypeActivity.this, msg.getCreateTime());
						holder.tv_righttime.setText(time);
					}
				}
			}

			// A message whose readStatus is 0 gets the unread marker, forced to 12 by 12 raw
			// pixels with no text, so it draws as a small dot.
			if (msg.getReadStatus() != null && msg.getReadStatus() == 0) {
				holder.tv_unread.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) holder.tv_unread.getLayoutParams();
				lp2.width = 12;
				lp2.height = 12;
				holder.tv_unread.setLayoutParams(lp2);
				holder.tv_unread.setText("");
			}
			return convertView;
		}
	}

	/**
	 * Row parts of activity_message_detail_item, kept as the row's tag so recycled rows skip the
	 * lookups.
	 */
	private class ViewHolder {
		TextView tv_unread;
		TextView tv_msg;
		TextView tv_msg_type;
		TextView tv_lefttime;
		RelativeLayout rl_zhuangtai;
		TextView tv_righttime;
		TextView tv_zhuangtai;
		Button bt_reject;
		Button bt_agree;
		ImageView riv_userIcon;
	}

	/**
	 * Shares its list with selectSchoolDialog, so flag changes made by that dialog appear here
	 * after notifyDataSetChanged.
	 */
	class SchoolListAdapter extends BaseAdapter {

		public SchoolListAdapter(List<UnicmfSchool> results) {
			list = results;
		}

		List<UnicmfSchool> list;

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder2 holder;
			if (convertView == null) {
				holder = new ViewHolder2();
				convertView = inflater.inflate(
						R.layout.select_class_dialog_item, null);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.cb_sel = (CheckBox) convertView
						.findViewById(R.id.cb_sel);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}
			UnicmfSchool bean = list.get(position);
			holder.tv_name.setText(bean.getCnName());
			// The check box mirrors the bean's flag on every bind, so a recycled row never keeps a
			// stale tick.
			if (bean.getSelect() == 1) {
				holder.cb_sel.setChecked(true);
			} else {
				holder.cb_sel.setChecked(false);
			}
			return convertView;
		}

	}

	/**
	 * Shares its list with the class dialogs and checks a row only when its flag is non-null and
	 * equals 1.
	 */
	class ClassListAdapter extends BaseAdapter {

		public ClassListAdapter(List<UnicmfClass> results) {
			list = results;
		}

		List<UnicmfClass> list;

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder2 holder;
			if (convertView == null) {
				holder = new ViewHolder2();
				convertView = inflater.inflate(
						R.layout.select_class_dialog_item, null);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.cb_sel = (CheckBox) convertView
						.findViewById(R.id.cb_sel);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}
			UnicmfClass bean = list.get(position);
			holder.tv_name.setText(bean.getName());
			if (bean.getSelect() != null && bean.getSelect() == 1) {
				holder.cb_sel.setChecked(true);
			} else {
				holder.cb_sel.setChecked(false);
			}
			return convertView;
		}

	}

	/**
	 * Lists users in the class dialog layout; type 1 labels rows by school name and any other
	 * value by class name.
	 */
	class ClassListAdapter2 extends BaseAdapter {

		public ClassListAdapter2(List<UnicmfUser> results, int type) {
			list = results;
			this.type = type;
		}

		List<UnicmfUser> list;
		int type;

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder2 holder;
			if (convertView == null) {
				holder = new ViewHolder2();
				convertView = inflater.inflate(
						R.layout.select_class_dialog_item, null);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.cb_sel = (CheckBox) convertView
						.findViewById(R.id.cb_sel);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}
			UnicmfUser bean = list.get(position);
			if (type == 1) {
				holder.tv_name.setText(bean.getSchoolName());
			} else {
				holder.tv_name.setText(bean.getClassName());
			}
			if (bean.getSelect() != null && bean.getSelect() == 1) {
				holder.cb_sel.setChecked(true);
			} else {
				holder.cb_sel.setChecked(false);
			}
			return convertView;
		}
	}

	/**
	 * Holder shared by the three dialog adapters, since all of them inflate
	 * select_class_dialog_item.
	 */
	private class ViewHolder2 {
		TextView tv_name;
		CheckBox cb_sel;
	}
}
