/*
 * Account settings screen: it shows the signed-in user's name, account, role and avatar, opens the
 * detail, password, feedback, about, phone and points screens, checks for and installs app
 * updates, and logs out. The current user comes from AppSession in initViews and drives every
 * role-based branch in initViews, onStart and onClick, so those methods expect it to be set. The
 * update path runs checkVersion, then one of the compulsoryInstall, download or notHaveNew
 * dialogs, then shwoProgressBarDailog and downFile. downFile streams the package on a worker
 * thread and posts progress and the final signature check back through handler. Shared fields such
 * as dm, tv_progress, pb_download, count, totalSize and newVersionFileName tie these steps
 * together, and the login user is written to and read back from the instance-state bundle.
 */
package com.synerex.kids.certificate.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.http.request.ApiRequest;
import com.http.request.HttpConfig;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.SplashActivity;
import com.synerex.kids.certificate.adapter.UserAdapter;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.bean.UnicmfVersion;
import com.synerex.kids.certificate.util.AppLogger;
import com.synerex.kids.certificate.util.CircleCropTransformation;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.SpUtil;
import com.synerex.kids.certificate.view.ImageScaleDialog;
import com.umeng.a.b_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SettingsActivity extends BaseActivity implements OnClickListener {

	private TextView tvTitle, tvName, tvType, tvUserName, jifen;
	private LinearLayout rlBack;
	LinearLayout ll_icon;
	private RelativeLayout rlModifyPwd, rl_feedback, rl_jifen;
	RelativeLayout ll_deatil;
	private ImageView iv_Avatar;
	ImageView iv_jifen;
	private Button btnLogout;
	/**
	 * Read from AppSession in initViews and from the bundle in onRestoreInstanceState; every role
	 * check compares its getRoleId() as a string, such as "20" or "4".
	 */
	private UnicmfUser currentUser;
	private PopupWindow bottomPop;
	private String TAG = "SettingsActivity";
	/**
	 * Built only for role ids "20" and "10" in initViews; onResume and onActivityResult call
	 * notifyDataSetChanged on it so the list redraws from its current data.
	 */
	UserAdapter babyAdapter;
	private RelativeLayout rlAboutus, rl_updateversion;
	private RelativeLayout update_phone;
	/**
	 * Each dialog field holds the one live instance of its kind; the method that builds it first
	 * passes the previous instance to dissmissDialog.
	 */
	Dialog updateVerdlg, haveNotDlg, compulsoryInstallDlg,progressBarDailog;
	View view_lin,view_lin1;
	ProgressBar pb_download,pb;
	TextView tv_have_new,tv_progress,tv_jifen;
	/**
	 * Screen metrics captured in initViews; every update dialog sizes its window from them, so
	 * initViews must have run before any dialog is built.
	 */
	DisplayMetrics dm;
	LinearLayoutManager linearLayoutManager;
	RecyclerView id_rv_students;
	/**
	 * Written by the download thread in downFile and read by the progress runnables it posts to
	 * handler: count is the number of bytes written so far, totalSize the response's
	 * Content-Length.
	 */
	long totalSize;
	int count;
	ImageScaleDialog dialog;

	// 最新版本文件名
	String newVersionFileName = "";
	/**
	 * For role id "20" the sub-user list is redrawn each time the screen comes back to the front.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (currentUser.getRoleId().equals("20")) {
				if(babyAdapter != null){
					babyAdapter.notifyDataSetChanged();
				}
			
		}
		b_2.a(TAG);
		b_2.b(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		b_2.b(TAG);
		b_2.a(this);
	}
	List<UnicmfUser>  babyList = new ArrayList<UnicmfUser>();
	/**
	 * When the system recreates the activity, this puts the saved login user and the
	 * AppSession.VALUE_TWO int back into AppSession before anything reads them; the keys must stay
	 * identical to those written in onSaveInstanceState.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(savedInstanceState != null){  
            //从保存状态的bundle中将数据恢复  
            AppLogger.error("SettingsActivity onRestoreInstanceState");  
            UnicmfUser  mUser = (UnicmfUser) savedInstanceState.getSerializable("DataWrapper.getInstance().getUse()");  
            AppSession.getInstance().setLoginUser(mUser);
          AppSession.VALUE_TWO  = savedInstanceState.getInt("DataWrapper.NEWUSER"); 
           
        }  
	}
	
	
	/**
	 * Inflates the layout, binds the views, captures the screen metrics and sets up the
	 * role-dependent header. Roles "20" and "10" get a horizontal list of sub-users; every other
	 * role gets the ll_deatil block and a circle-cropped avatar. When AppSession has no current
	 * user, nothing role-specific is set up.
	 */
	@Override
	public void initViews() {
		setContentView(R.layout.activity_settings);
		initOptions(R.drawable.people_default);
		pb = (ProgressBar) findViewById(R.id.pb);
		id_rv_students = (RecyclerView) findViewById(R.id.id_rv_babys);
		iv_jifen = (ImageView) findViewById(R.id.iv_jifen);
		jifen = (TextView) findViewById(R.id.jifen);
		dm = new DisplayMetrics();
		// Filled here because compulsoryInstall, notHaveNew, download and shwoProgressBarDailog
		// all compute their window size from dm.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ll_deatil = (RelativeLayout) findViewById(R.id.ll_deatil);
		ll_icon = (LinearLayout) findViewById(R.id.ll_icon);
		iv_Avatar = (ImageView) findViewById(R.id.iv_Avatar);
		tvName = (TextView) findViewById(R.id.tvName);
		tvType = (TextView) findViewById(R.id.tvType);
		tvUserName = (TextView) findViewById(R.id.tvUserName);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		rlModifyPwd = (RelativeLayout) findViewById(R.id.rlModifyPwd);
		rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
		update_phone = (RelativeLayout) findViewById(R.id.update_phone);
		rlAboutus = (RelativeLayout) findViewById(R.id.rlAboutus);
		rl_updateversion = (RelativeLayout) findViewById(R.id.rl_updateversion);
		btnLogout = (Button) findViewById(R.id.btnLogout);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		view_lin = findViewById(R.id.view_lin);
		view_lin1 = findViewById(R.id.view_lin1);

		tv_have_new = (TextView) findViewById(R.id.tv_have_new);
		rl_jifen = (RelativeLayout) findViewById(R.id.rl_jifen);
		tv_jifen = (TextView) findViewById(R.id.tv_jifen);

		currentUser = AppSession.getInstance().getCurrentUser();
		if (currentUser != null) {
			linearLayoutManager = new LinearLayoutManager(this);
			linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			id_rv_students.setLayoutManager(linearLayoutManager);
			tvTitle.setTextColor(getResources().getColor(R.color.color_242428));
					tvTitle.setText(getResources().getString(R.string.zhanghu));
					// The adapter is built over currentUser.getSubList(), so the list shows
					// exactly the sub-users held by the session user.
					if (currentUser.getRoleId().equals("20")||currentUser.getRoleId().equals("10")) {
					ll_deatil.setVisibility(View.GONE);
					babyAdapter = new UserAdapter(SettingsActivity.this, currentUser.getSubList(), false);
					id_rv_students.setAdapter(babyAdapter);
					// A tap opens UpdateDetailForBaby with the tapped position and request code 0.
					// Its result comes back to onActivityResult, which redraws the list on
					// RESULT_OK.
					babyAdapter.setOnItemClickListener(new UserAdapter.OnItemClickListener() {
						@Override
						public void onItemClick(View view, int position) {
							Intent intent = new Intent(SettingsActivity.this, UpdateDetailForBaby.class);
							intent.putExtra("position", position);
							startActivityForResult(intent, 0);
						}
					});
				} else {
					ll_deatil.setVisibility(View.VISIBLE);
					id_rv_students.setVisibility(View.GONE);
				}
					String iconUrl = currentUser.getIconUrl();
					// Non-list roles load the remote icon, with the default drawable as
					// placeholder and on error. With no icon URL, a fixed drawable is picked by
					// role id; for ids outside those listed, no image is loaded and the view keeps
					// whatever it already shows.
					if (!currentUser.getRoleId().equals("20")&&!currentUser.getRoleId().equals("10")) {
						if (!TextUtils.isEmpty(iconUrl)) {
							Glide.with(SettingsActivity.this)
									.load("http://file.kids.example" + iconUrl).placeholder(R.drawable.people_default)
									.transform(new CircleCropTransformation(SettingsActivity.this))
									.error(R.drawable.people_default).into(iv_Avatar);
						}else {
							if (currentUser.getRoleId().equals("4")||currentUser.getRoleId().equals("2")) {
								Glide.with(SettingsActivity.this).load(Integer.valueOf(R.drawable.registered_teacher)).transform(new CircleCropTransformation(SettingsActivity.this))
										.into(iv_Avatar);
							}else if (currentUser.getRoleId().equals("20")||currentUser.getRoleId().equals("10")) {
								Glide.with(SettingsActivity.this).load(Integer.valueOf(R.drawable.registered_parents)).transform(new CircleCropTransformation(SettingsActivity.this))
										.into(iv_Avatar);
							}else if (currentUser.getRoleId().equals("1")||currentUser.getRoleId().equals("13")) {
								Glide.with(SettingsActivity.this).load(Integer.valueOf(R.drawable.registered_yuanzhang)).transform(new CircleCropTransformation(SettingsActivity.this))
										.into(iv_Avatar);
							}

						}
						iv_Avatar.setScaleType(ScaleType.FIT_XY);
					}
		}

	}

	/**
	 * Runs on every return to the screen, so the points row, avatar, name texts and update badge
	 * are rebuilt each time. Role "4" also fetches its points value through setIntegralDate. Roles
	 * "20" and "10" reuse the row as the entry to SettingPrentsDetail, with the label text changed
	 * and the icon hidden. All other roles hide the row and its divider.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (currentUser != null) {
			if ( currentUser.getRoleId().equals("4")) {
				rl_jifen.setVisibility(View.VISIBLE);
				view_lin.setVisibility(View.VISIBLE);
				iv_jifen.setVisibility(View.VISIBLE);
				jifen.setText(getResources().getString(R.string.setting_jifen));
				setIntegralDate();
			}else if( currentUser.getRoleId().equals("20") || currentUser.getRoleId().equals("10")){
				rl_jifen.setVisibility(View.VISIBLE);
				view_lin.setVisibility(View.VISIBLE);
				jifen.setText(getResources().getString(R.string.prents_detail));
				iv_jifen.setVisibility(View.GONE);
			}else {
				rl_jifen.setVisibility(View.GONE);
				view_lin.setVisibility(View.GONE);
			}
				String iconUrl = currentUser.getIconUrl();
				if (!currentUser.getRoleId().equals("20")&&!currentUser.getRoleId().equals("10")) {
					if (!TextUtils.isEmpty(iconUrl)) {
						Glide.with(SettingsActivity.this)
								.load("http://file.kids.example" + iconUrl).placeholder(R.drawable.people_default)
								.transform(new CircleCropTransformation(SettingsActivity.this))
								.error(R.drawable.people_default).into(iv_Avatar);
						}else {
							if (currentUser.getRoleId().equals("4")||currentUser.getRoleId().equals("2")) {
								Glide.with(SettingsActivity.this).load(Integer.valueOf(R.drawable.registered_teacher)).transform(new CircleCropTransformation(SettingsActivity.this))
										.into(iv_Avatar);
							}else if (currentUser.getRoleId().equals("20")||currentUser.getRoleId().equals("10")) {
								Glide.with(SettingsActivity.this).load(Integer.valueOf(R.drawable.registered_parents)).transform(new CircleCropTransformation(SettingsActivity.this))
										.into(iv_Avatar);
							}else if (currentUser.getRoleId().equals("1")||currentUser.getRoleId().equals("13")) {
								Glide.with(SettingsActivity.this).load(Integer.valueOf(R.drawable.registered_yuanzhang)).transform(new CircleCropTransformation(SettingsActivity.this))
										.into(iv_Avatar);
							}

						}
						iv_Avatar.setScaleType(ScaleType.FIT_XY);
					}
			tvUserName.setText(getResources().getString(R.string.zhanghao) + currentUser.getLoginName());
			tvName.setText(currentUser.getCnName());
			// The role label is resolved by AppSession from both the role name and the role id.
			tvType.setText(AppSession.getRoleName(this, currentUser.getRoName(), currentUser.getRoleId(), false));
			// The badge mirrors the isShowUpdate flag. checkVersion and the cancel button of the
			// optional-update prompt set it, and checkVersion removes it when nothing newer
			// exists.
			if(SpUtil.getBoolean("isShowUpdate",false)){
				tv_have_new.setVisibility(View.VISIBLE);
			}else{
				tv_have_new.setVisibility(View.GONE);
			}
		}

	}
	/**
	 * Fetches the user's points value by pid and writes it into tv_jifen. The base URL is set on
	 * the shared HttpManager instance right before the call; checkVersion sets the same base. A
	 * reply with rtnCode "1" and non-empty data updates the text, while an empty data field leaves
	 * the old text. Any other rtnCode shows rtnMsg, and an empty reply shows login_error.
	 */
	private void setIntegralDate() {
		if(!NetworkUtils.isNetworkAvailable(SettingsActivity.this)){
			showToast(getResources().getString(R.string.login_error));
		}else{
			HttpManager.getInstance().setUrl("http://n30.api.kids.example");
			Map<String,Object> params =new HashMap<String,Object>();
			params.put("userId",currentUser.getPid());
			
			HttpManager.getInstance().get(this,"/v6/login/getJf.do", params,new ApiRequest.ResponseCallback() {
				@Override
				public void onCompleted(String result) {
					if(!TextUtils.isEmpty(result)){
						JSONObject json = JSON.parseObject(result);
						if(json.getString("rtnCode").equals("1")){
							String data = json.getString("data");
							if(!TextUtils.isEmpty(data)){
								tv_jifen.setText(data);
							}
						}else{
							showToast(json.getString("rtnMsg"));
						}
					}else{
						showToast(getResources().getString(R.string.login_error));
					}
				}
			});
		}
	}

	/**
	 * All rows, buttons and the avatar send their clicks to onClick, which switches on the view
	 * id.
	 */
	@Override
	public void setListener() {
		rlModifyPwd.setOnClickListener(this);
		rl_feedback.setOnClickListener(this);
		rlAboutus.setOnClickListener(this);
		rl_updateversion.setOnClickListener(this);
		rlBack.setOnClickListener(this);
		btnLogout.setOnClickListener(this);
		iv_Avatar.setOnClickListener(this);
		ll_icon.setOnClickListener(this);
		rl_jifen.setOnClickListener(this);
		update_phone.setOnClickListener(this);
	}

	/**
	 * Any RESULT_OK return, including from UpdateDetailForBaby started with request code 0,
	 * redraws the sub-user list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			babyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Asks the user to confirm logout. Cancel only closes the dialog. Confirm closes it, starts
	 * the background alias removal, and then calls logOut towards SplashActivity without waiting
	 * for that task to finish.
	 */
	private void ShowConfirm() {
		showDialogForType(0, true, getResources().getString(R.string.tishi), getResources().getString(R.string.zhuxiao), getResources().getString(R.string.cancel), getResources().getString(R.string.determine), new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismiss();
				
			}
		}, new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismiss();
				SettingsActivity.this.removeAlias();
				logOut(SplashActivity.class, true, false, true, false);
				
			}
		});
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rlBack:
				finish();
				break;
			case R.id.iv_Avatar:
				// Shows the avatar enlarged in an ImageScaleDialog, with the image stretched to
				// the dialog's full width. The placeholder drawable depends on the role id, and
				// for roles not listed no image is requested.
				dialog = new ImageScaleDialog(this);
				dialog.setContentView(R.layout.setting_icon_bigimg);
				LinearLayout ll_setting_bigicon = (LinearLayout) dialog.findViewById(R.id.ll_setting_bigicon);
				ImageView im_big = (ImageView) dialog.findViewById(R.id.im_big);
				LinearLayout.LayoutParams params =  (LinearLayout.LayoutParams) im_big.getLayoutParams();
				params.width = LinearLayout.LayoutParams.MATCH_PARENT;
				im_big.setLayoutParams(params);
				if (currentUser.getRoleId().equals("20")) {
					mLoader.displayImage("http://file.kids.example"+currentUser.getIconUrl(),im_big,MyApp.getDisplayOptions(R.drawable.ic_baby));
				}else if(currentUser.getRoleId().equals("4")){
					mLoader.displayImage("http://file.kids.example"+currentUser.getIconUrl(),im_big,MyApp.getDisplayOptions(R.drawable.ic_teach));
				}else if(currentUser.getRoleId().equals("1") || currentUser.getRoleId().equals("13") || currentUser.getRoleId().equals("2")){
					mLoader.displayImage("http://file.kids.example"+currentUser.getIconUrl(),im_big,MyApp.getDisplayOptions(R.drawable.ic_yuanzhang));
				}
				iv_Avatar.setScaleType(ScaleType.FIT_XY);
				// Only a tap on the dialog's container closes it, because touches outside the
				// dialog are ignored.
				ll_setting_bigicon.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(dialog != null && dialog.isShowing()){
							dialog.dismiss();
						}
					}
				});
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				
				
				break;
			case R.id.ll_icon:
				jump(UpdateDetailForTeacher.class, false);
			
				break;
			case R.id.rl_jifen:
				// The same row leads to SettingPrentsDetail for roles "20" and "10", and to
				// IntegralActivity for every other role that can see it.
				if (currentUser.getRoleId().equals("20")|| currentUser.getRoleId().equals("10")) {
					jump(SettingPrentsDetail.class, false);
				}else {
					jump(IntegralActivity.class, false);
				}
				break;
			case R.id.rlModifyPwd:

				jump(ModifyPwdActivity.class, false);
				break;
			case R.id.rl_feedback:
				jump(ProblemFeedbackActivity.class, false);
				break;
			case R.id.rlAboutus:
				jump(AboutusActivity.class, false);
				break;
			case R.id.rl_updateversion:
				checkVersion();
				break;
			case R.id.update_phone://手机号码修改
				Intent in = new Intent(SettingsActivity.this, RegisteredActivity3.class);
				in.putExtra("isFromSetting",true);
				startActivity(in);
				break;


			case R.id.btnLogout:
				ShowConfirm();
				break;
			default:
				break;
		}
	}

	/**
	 * Asks the server whether a version newer than the installed versionName exists for platform
	 * "1", with the pb spinner shown until the reply arrives. rtnCode "1" means an update exists:
	 * the badge flag is stored, the data field is parsed into UnicmfVersion, and ifStrength "1"
	 * selects the compulsory dialog while any other value selects the optional one. Any other
	 * rtnCode shows the no-update dialog and clears the flag. An empty reply only hides the
	 * spinner.
	 */
	private void checkVersion() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			HttpManager.getInstance().setUrl("http://n30.api.kids.example");
			Map<String, Object> params = new HashMap<String, Object>();
			
			params.put("version", getVersion());
			params.put("platform", "1");
			
			pb.setVisibility(View.VISIBLE);
			HttpManager.getInstance().request(this,"/v6/login/getNewestVersion.do",params,HttpMethod.GET,new ApiRequest.ResponseCallback() {

				@Override
				public void onCompleted(String result) {
					pb.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(result)) {
						JSONObject object = JSON.parseObject(result);
						if (object.getString("rtnCode").equals("1")) {
							SpUtil.putBoolean2("isShowUpdate", true);
							tv_have_new.setVisibility(View.VISIBLE);
							String data = object.getString("data");
							UnicmfVersion version = JSON.parseObject(data, UnicmfVersion.class);
							if (version.getIfStrength().equals("1")) {
								compulsoryInstall(version);
							} else {
								updateVersion(version);
							}
						}else{
							notHaveNew();
							
							SpUtil.remove2("isShowUpdate");
						}
					}
				}
			});
		}else{
			showToast(getString(R.string.not_net));
		}
	}
	/** 取版本号 */
	public String getVersion() {
		// The installed versionName is what checkVersion sends as the version parameter; the
		// literal "Version" is returned if the package lookup fails.
		try {
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			String version = info.versionName;
			return version;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return "Version";
		}

	}
	/**
	 * Reads the current user's pid from AppSession at call time and passes it to RemoveAliasTask
	 * with alias type "MDC", so a current user must still be in AppSession when this runs.
	 */
	final void removeAlias(){
		String pid= AppSession.getInstance().getCurrentUser().getPid();
		RemoveAliasTask task=new RemoveAliasTask(pid,"MDC");
		task.execute();

	}
	/**
	 * Calls mPushAgent.removeAlias off the main thread. doInBackground catches every exception and
	 * still returns true, so onPostExecute always removes the stored alias entry, whether or not
	 * the call succeeded.
	 */
	class RemoveAliasTask extends AsyncTask<Void, Void, Boolean> {
		String alias,aliasType;
		public RemoveAliasTask(String alias,String aliasType){
			this.alias=alias;
			this.aliasType=aliasType;
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				mPushAgent.removeAlias(alias,aliasType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if(Boolean.TRUE.equals(result)){
				SpUtil.remove2("alias");
			}
		}
	}

	// 强制升级安装
	protected void compulsoryInstall(final UnicmfVersion version) {
		// Builds the forced-update dialog. It has only an OK button, ignores touches outside and
		// consumes BACK, so the user cannot leave it except by starting the download, or by HOME,
		// which dismisses it. OK replaces it with the progress dialog and downloads the file at
		// the version's url, prefixed with the file host.
		dissmissDialog(compulsoryInstallDlg);
		compulsoryInstallDlg = new Dialog(SettingsActivity.this, R.style.FullHeightDialog);
		compulsoryInstallDlg.setCanceledOnTouchOutside(false);
		// 监听返回键事件
		compulsoryInstallDlg.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean flag = true;
				switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						flag = true;
						break;
					case KeyEvent.KEYCODE_HOME:
						dissmissDialog(compulsoryInstallDlg);
						flag = true;
						break;
					default:
						flag = false;
						break;
				}
				return flag;
			}
		});
		compulsoryInstallDlg.show();
		View notModifyPasswordView = View.inflate(SettingsActivity.this, R.layout.update_verdsion_compulsory_alertdialog,
				null);
		Window compulsoryInstallWindow = compulsoryInstallDlg.getWindow();
		WindowManager.LayoutParams compulsoryInstallLp = compulsoryInstallWindow.getAttributes();
		// 设置宽高
		compulsoryInstallLp.width = dm.widthPixels - 120;
		compulsoryInstallLp.height = (dm.heightPixels / 3) + 20;
		// Two exact screen sizes use a different formula. A 640x960 screen gives width 560 and
		// height 960/4+200 = 440. A 1080x1920 screen, for example, takes the general formula:
		// width 960 and height 1920/3+20 = 660.
		if ((dm.heightPixels == 960 && dm.widthPixels == 640) || (dm.heightPixels == 800 && dm.widthPixels == 480)) {
			compulsoryInstallLp.width = dm.widthPixels - 80;
			compulsoryInstallLp.height = (dm.heightPixels / 4) + 200;
		}
		// The layout is set on the window after show(), and btn_ok is looked up through the window
		// only after that, because the window holds no such view before.
		compulsoryInstallWindow.setContentView(notModifyPasswordView);
		compulsoryInstallWindow.setAttributes(compulsoryInstallLp);
		Button btn_ok = (Button) compulsoryInstallWindow.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dissmissDialog(compulsoryInstallDlg);
				shwoProgressBarDailog();
				downFile("http://file.kids.example" + version.getUrl());
			}
		});
	}

	// 无最新版本
	final void notHaveNew() {
		// Shows the informational no-update dialog. Like the forced one, it ignores outside
		// touches and consumes BACK, and its only button dismisses it.
		dissmissDialog(haveNotDlg);
		haveNotDlg = new Dialog(SettingsActivity.this, R.style.FullHeightDialog);
		haveNotDlg.setCanceledOnTouchOutside(false);
		// 监听返回键事件
		haveNotDlg.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean flag = true;
				switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						flag = true;
						break;
					case KeyEvent.KEYCODE_HOME:
						dissmissDialog(haveNotDlg);
						flag = true;
						break;
					default:
						flag = false;
						break;
				}
				return flag;
			}
		});
		haveNotDlg.show();
		View notModifyPasswordView = View.inflate(SettingsActivity.this, R.layout.setting_havenot_ver_alertdialog, null);

		Window noNewverdsionWindow = haveNotDlg.getWindow();
		WindowManager.LayoutParams noNewverdsionLp = noNewverdsionWindow.getAttributes();
		// 设置宽高
		noNewverdsionLp.width = dm.widthPixels - 120;
		noNewverdsionLp.height = (dm.heightPixels / 3) + 20;

		if ((dm.heightPixels == 960 && dm.widthPixels == 640) || (dm.heightPixels == 800 && dm.widthPixels == 480)) {
			noNewverdsionLp.width = dm.widthPixels - 80;
			noNewverdsionLp.height = (dm.heightPixels / 4) + 200;
		}
		noNewverdsionWindow.setContentView(notModifyPasswordView);
		noNewverdsionWindow.setAttributes(noNewverdsionLp);
		Button btn_ok = (Button) noNewverdsionWindow.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dissmissDialog(haveNotDlg);
			}
		});
	}

	/**
	 * Dismisses a dialog only when it exists and is showing, so callers may pass a field that has
	 * never been built; each dialog builder calls this first to drop its previous instance.
	 */
	protected void dissmissDialog(Dialog dialog) {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Optional update: prefixes the file host to the relative url and passes the remark text to
	 * the prompt built by download.
	 */
	protected void updateVersion(UnicmfVersion version) {
		download("http://file.kids.example" + version.getUrl(), version.getRemark());
	}

	// 展示升级提示
	private void download(final String downLoadPath, final String remark) {
		// Optional-update prompt: BACK is consumed and HOME is not. The remark goes into a
		// scrollable text view inside a window of screen height / 3 + 80. OK opens the progress
		// dialog and starts downFile. Cancel closes the prompt and leaves the badge and its flag
		// on.
		dissmissDialog(updateVerdlg);
		updateVerdlg = new Dialog(SettingsActivity.this, R.style.FullHeightDialog);
		updateVerdlg.setCanceledOnTouchOutside(false);
		// 监听返回键事件
		updateVerdlg.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean flag = true;
				switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						flag = true;
						break;
					case KeyEvent.KEYCODE_HOME:
						flag = false;
						break;
					default:
						flag = false;
						break;
				}
				return flag;
			}
		});
		updateVerdlg.show();
		View notModifyPasswordView = View.inflate(SettingsActivity.this, R.layout.update_verdsion_alertdialog, null);
		Window updateVerdsionWindow = updateVerdlg.getWindow();
		WindowManager.LayoutParams updateVerdsionLp = updateVerdsionWindow.getAttributes();
		updateVerdsionLp.width = dm.widthPixels - 120;
		updateVerdsionLp.height = (dm.heightPixels / 3) + 80;
		updateVerdsionWindow.setContentView(notModifyPasswordView);
		updateVerdsionWindow.setAttributes(updateVerdsionLp);
		TextView tv_ver_details = (TextView) notModifyPasswordView.findViewById(R.id.tv_alertdialog_text);
		tv_ver_details.setMovementMethod(new ScrollingMovementMethod());
		tv_ver_details.setText(remark);
		Button btn_ok = (Button) updateVerdsionWindow.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dissmissDialog(updateVerdlg);
				shwoProgressBarDailog();
				downFile(downLoadPath);
			}
		});

		Button btn_cancel = (Button) updateVerdsionWindow.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dissmissDialog(updateVerdlg);
				SpUtil.putBoolean2("isShowUpdate", true);
				tv_have_new.setVisibility(View.VISIBLE);
			}
		});
	}

	// 展示进度条
	protected void shwoProgressBarDailog() {
		// Builds the download progress dialog and stores its tv_progress and pb_download views in
		// fields. The runnables posted by downFile update those views, so this must be called
		// before downFile. BACK is consumed, so only the download code closes the dialog, on
		// completion or on error.
		dissmissDialog(progressBarDailog);
		progressBarDailog = new Dialog(SettingsActivity.this, R.style.FullHeightDialog);
		progressBarDailog.setCanceledOnTouchOutside(false);
		// 监听返回键事件
		progressBarDailog.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean flag = true;
				switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						flag = true;
						break;
					case KeyEvent.KEYCODE_HOME:
						flag = false;
						break;
					default:
						flag = false;
						break;
				}
				return flag;
			}
		});
		progressBarDailog.show();
		View progressBarVerdsionView = View.inflate(SettingsActivity.this, R.layout.update_verdsion_progress_alertdialog,
				null);
		Window progressBarWindow = progressBarDailog.getWindow();
		WindowManager.LayoutParams progressBarLp = progressBarWindow.getAttributes();
		progressBarLp.width = dm.widthPixels - 120;
		progressBarLp.height = (dm.heightPixels / 3);
		progressBarWindow.setContentView(progressBarVerdsionView);
		progressBarWindow.setAttributes(progressBarLp);
		tv_progress = (TextView) progressBarWindow.findViewById(R.id.tv_progress);
		pb_download = (ProgressBar) progressBarWindow.findViewById(R.id.pb_download);
	}

	/**
	 * 下载新版本
	 */
	void downFile(final String url2) {
		// Downloads the package on a new thread. The file name is the last path segment of the
		// url; if that is empty, the progress dialog is cancelled and nothing is fetched.
		// Otherwise the response body is streamed in 1024-byte chunks into that name under
		// getLoaclAppFilePath, and each chunk posts a progress update through handler. When the
		// stream ends, a posted runnable closes the dialog and installs the file only if
		// hasSameSignature accepts it.
		new Thread() {
			public void run() {
				String url = url2;
				newVersionFileName = getFileNameByPathOrUrl(url);
				if (StringUtils.isEmpty(newVersionFileName)) {
					if (progressBarDailog != null) {
						progressBarDailog.cancel();
					}
				} else {
					HttpClient client = new DefaultHttpClient();

					HttpGet get = new HttpGet(HttpConfig.withBase(url));
					HttpResponse response;
					try {
						response = client.execute(get);
						HttpEntity entity = response.getEntity();
						// The response's Content-Length becomes the denominator of every
						// percentage computed below.
						totalSize = entity.getContentLength();
						InputStream is = entity.getContent();
						FileOutputStream fileOutputStream = null;
						if (is != null) {

							File file = new File(getLoaclAppFilePath(), newVersionFileName);

							// Any earlier file with the same name is removed so the stream starts
							// into an empty file.
							if (file.isFile() && file.exists()) {
								file.delete();
							}

							fileOutputStream = new FileOutputStream(file);

							byte[] buf = new byte[1024];
							int ch = -1;
							count = 0;

							while ((ch = is.read(buf)) != -1) {
								fileOutputStream.write(buf, 0, ch);
								count += ch;
								// The runnable reads count when it runs on the main thread, not
								// when it was posted, so several posts can show the same
								// percentage.
								handler.post(new Runnable() {
									public void run() {
										RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_progress.getLayoutParams();
										// Example: with totalSize 2,048,000 and count 512,000, pro
										// is 25; for a 600-pixel bar, getWidth()/100 is 6 under
										// integer division, so the label's left margin becomes
										// 6*25-20 = 130.
										int pro = (int) (count * 100 / totalSize);
										// Above 95 the label keeps its last margin instead of
										// following the bar further right.
										if (!(pro > 95)) {
											lp.leftMargin = (int) ((pb_download.getWidth() / 100) * pro) - 20;
											tv_progress.setLayoutParams(lp);
										}
										// Any value of 100 or more is shown as exactly 100%.
										if (pro >= 100) {
											tv_progress.setText("100%");
											pb_download.setProgress(100);
										} else {
											tv_progress.setText((int) (count * 100 / totalSize) + "%");
											pb_download.setProgress((int) (count * 100 / totalSize));
										}
									}
								});
							}
						}
						fileOutputStream.flush();
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
						is.close();

						// Runs on the main thread after the file is closed, so the signature check
						// reads the complete file.
						handler.post(new Runnable() {
							public void run() {

								if (progressBarDailog != null) {
									progressBarDailog.cancel();
								}

								File apkFile = new File(getLoaclAppFilePath(), newVersionFileName);
								// A file that fails the signature comparison is deleted and never
								// handed to the installer.
								if (hasSameSignature(apkFile)) {
									installNewVersion();
								} else {
									apkFile.delete();
									showToast(getString(R.string.updateerror));
								}
							}
						});
					} catch (ClientProtocolException e) {

						// A protocol or I/O failure during the request or the stream closes the
						// progress dialog and shows updateerror.
						if (progressBarDailog != null) {
							progressBarDailog.cancel();
						}
						showToast(getString(R.string.updateerror));
						e.printStackTrace();
					} catch (IOException e) {

						if (progressBarDailog != null) {
							progressBarDailog.cancel();
						}
						showToast(getString(R.string.updateerror));
						e.printStackTrace();
					}
				}
			};
		}.start();
	}

	/** 安装新版本 */
	void installNewVersion() {
		// Hands the downloaded file to the system package installer through ACTION_VIEW, with the
		// package-archive MIME type and a file Uri, then finishes this screen. It reads
		// newVersionFileName, so it relies on downFile having set that field.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(getLoaclAppFilePath(), newVersionFileName)),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}

	/**
	 * Accepts the archive only if it parses, carries at least one signature, has this app's
	 * package name, and has a signature set equal to the installed app's set. Comparing sets
	 * ignores order and duplicates. An archive with the same package name but signed with a
	 * different key gives unequal sets and is rejected; a failed lookup of the installed package
	 * also returns false.
	 */
	private boolean hasSameSignature(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || !getPackageName().equals(archive.packageName)) {
				return false;
			}
			Set<Signature> archiveSigs = new HashSet<Signature>(Arrays.asList(archive.signatures));
			Set<Signature> installedSigs = new HashSet<Signature>(Arrays.asList(installed.signatures));
			return archiveSigs.equals(installedSigs);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/***
	 * 获取app下载路径
	 */
	public static File getLoaclAppFilePath () {
		// The download directory is the storage root from getPath plus /mdc/data/App/; mkdirs
		// creates it, with any missing parents, on first use.
		String path = getPath() + "/mdc/data/App/";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * 获取SD卡路径
	 */
	public static String getPath () {
		// Uses the external storage root when it is mounted, otherwise the device data directory.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() : Environment.getDataDirectory().getAbsolutePath();
	}
	/**
	 * 获取完整的带扩展名的文件名
	 */
	public static String getFileNameByPathOrUrl(String pathOrUrl) {
		// Splits on File.separator, which is "/" on Android, and returns the last piece; a url
		// ending in /upload/app-v6.apk yields app-v6.apk. String.split drops trailing empty
		// strings, so input ending in a separator yields its last non-empty segment. An empty
		// input yields an empty string, which downFile treats as having no file name.
		String[] sarry = pathOrUrl.split(File.separator);
		int len = sarry == null ? 0 : sarry.length;
		String rs = null;
		if (len > 0) {
			rs = sarry[len - 1];
		}
		return rs;
	}



	/**
	 * Restores this screen's user from key "t" and puts the login user and AppSession.VALUE_TWO
	 * back into AppSession before the superclass restores the view state; the keys match those in
	 * onSaveInstanceState.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {  
		currentUser = (UnicmfUser) savedInstanceState.getSerializable("t");
		AppSession.getInstance().setLoginUser((UnicmfUser) savedInstanceState.getSerializable("DataWrapper.getInstance().getUse()"));
		AppSession.VALUE_TWO  = savedInstanceState.getInt("DataWrapper.NEWUSER"); 
		super.onRestoreInstanceState(savedInstanceState);  
	} 


	
	/**
	 * Saves this screen's user, the session's login user and AppSession.VALUE_TWO, so that
	 * onCreate and onRestoreInstanceState can rebuild AppSession when the activity is recreated.
	 */
	@Override     
	protected void onSaveInstanceState(Bundle outState) {         
		outState.putSerializable("t",currentUser); 
		outState.putSerializable("DataWrapper.getInstance().getUse()",AppSession.getInstance().getLoginUser());
		outState.putInt("DataWrapper.NEWUSER",AppSession.VALUE_TWO);
	     //调用父类保存UI状态的方法 
	     super.onSaveInstanceState(outState);       
	 }  
	

}
