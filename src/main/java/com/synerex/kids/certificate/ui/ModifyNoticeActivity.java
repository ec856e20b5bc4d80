/*
 * Lets a user edit an existing message passed in through the "notice" intent extra: its title and
 * content, or for category 5 a start and end date plus photos and attached documents. initViews
 * fills the form and a photo grid from the message's photo list, keeping a placeholder entry last
 * while fewer than 9 photos are shown. Picked images arrive by broadcast, are compressed on
 * background tasks and queued in uploadfiles. Tapping the finish button uploads each queued file,
 * swaps the local paths for the returned server URLs, and only after the last upload answers posts
 * the edit and returns the updated message as the result.
 */
package com.synerex.kids.certificate.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import com.http.request.HttpClientFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest.ResponseCallback;
import com.http.request.FooterClickListener;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.http.request.HttpUploader.UploadListener;
import com.zalbenex.imagechooselib.MediaChooserConstants;
import com.zalbenex.imagechooselib.activity.ChooseMainActivity;
import com.zalbenex.imagechooselib.service.ImageLoadAsync;
import com.zalbenex.imagechooselib.service.MediaAsync;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfMessage;
import com.synerex.kids.certificate.bean.UnicmfUpload;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.AppLogger;
import com.synerex.kids.certificate.util.FileUtil;
import com.synerex.kids.certificate.util.ImageUtil;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.util.SpUtil;
import com.synerex.kids.certificate.util.ToastUtils;
import com.synerex.kids.certificate.view.LoadingDialog2;
import com.synerex.kids.certificate.view.NoScrollGridView;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.synerex.kids.certificate.adapter.UploadGridAdapter;

/**
 * Relies on BaseActivity calling initViews before setListener, because setListener uses views that
 * initViews looks up.
 */
public class ModifyNoticeActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout rlBack;
	private TextView tvRight;
	private TextView tvTitle;
	private EditText etNoticeTitle, etNoticeContent;
	private LinearLayout llDateModify;
	private NoScrollGridView gvPhoto;

	Calendar calendar;

	/**
	 * Backing list of the photo grid; may hold server paths, local file paths and at most one
	 * addUri placeholder entry.
	 */
	ArrayList<String> showurls = new ArrayList<String>();
	/**
	 * Local paths picked in this session, so upload responses can remove them from showurls before
	 * adding the returned URLs.
	 */
	ArrayList<String> newurls = new ArrayList<String>();
	private LayoutInflater inflater;
	private String picPath = "";
	Map<String, String> fileNameMap = new HashMap<String, String>();
	UnicmfMessage notice;
	/**
	 * Placeholder value marking the "add photo" cell; it is compared by equality and never loaded
	 * as an image.
	 */
	String addUri = "drawable://2130837812";
	/**
	 * True when 9 photos are shown and the placeholder has been left out, which turns off the add
	 * tap in the grid.
	 */
	boolean isFull = false;
	private int screenWidth = 0;
	private UnicmfUser cur;
	LoadingDialog2 progressDialog;
	
	private String fileName = "";
	AsyncImage asynimg = null;
	/**
	 * Compressed files waiting for upload; index i matches the source path at index i of
	 * dongroundfilesui.
	 */
	ArrayList<File> uploadfiles = new ArrayList<File>();
	List<String> dongroundfilesui = new ArrayList<String>();
	private String TAG = "ModifyNoticeActivity";
	/**
	 * Server paths of attached documents (file type "4"), kept in display order and sent after the
	 * photos on a dated submit.
	 */
	ArrayList<String> docs;
	/**
	 * Starts and ends analytics page tracking under TAG alongside the activity lifecycle.
	 */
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

	// Photo adapter
	class PhotoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return showurls.size();
		}

		@Override
		public Object getItem(int position) {
			return showurls.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Sizes each image to a third of the screen width minus 26 dp, then chooses the cell style
		 * from the URL: the placeholder gets the add icon and no delete button, a path starting
		 * with "/upload" is loaded from the file server through ResponseParser.getImagePath, and
		 * any other value is treated as a local file and decoded on the MediaAsync pool.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String curUrl = (String) getItem(position);
			PhotoHolder holder = new PhotoHolder();
			convertView = inflater.inflate(R.layout.photo_item, null);
			holder.ivPhoto = (ImageView) convertView.findViewById(R.id.ivPhoto);
			holder.btnDel = (Button) convertView.findViewById(R.id.btnDel);
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(screenWidth / 3 - UploadGridAdapter.dpToPx(ModifyNoticeActivity.this, 26),
					screenWidth / 3 - UploadGridAdapter.dpToPx(ModifyNoticeActivity.this, 26));
			rl.addRule(RelativeLayout.CENTER_IN_PARENT);
			holder.ivPhoto.setLayoutParams(rl);
			holder.btnDel.setOnClickListener(clickListener);
			convertView.setTag(holder);
			holder.ivPhoto.setTag(curUrl);
			// The delete button carries the URL so clickListener can find the entry to remove.
			holder.btnDel.setTag(curUrl);
			if (!TextUtils.isEmpty(curUrl)) {
				// "添加图片"的样式
				if (curUrl.equals(addUri) && holder.ivPhoto.getTag().equals(curUrl)) {
					holder.btnDel.setVisibility(View.GONE);

					holder.ivPhoto.setImageDrawable(null);
					holder.ivPhoto.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_photo));
					holder.ivPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
					// 普通图片样式
				} else if (curUrl.startsWith("/upload") && holder.ivPhoto.getTag().equals(curUrl)) {
					holder.btnDel.setVisibility(View.VISIBLE);
					String relativeUrl = ResponseParser.getImagePath(curUrl);
					mLoader.displayImage("http://file.school.example" + relativeUrl, holder.ivPhoto, options);
				} else if (holder.ivPhoto.getTag().equals(curUrl)) {
					holder.btnDel.setVisibility(View.VISIBLE);
					new ImageLoadAsync(ModifyNoticeActivity.this, holder.ivPhoto, holder.ivPhoto.getLayoutParams().width, R.drawable.ic_add_photo)
							.executeOnExecutor(MediaAsync.THREAD_POOL_EXECUTOR, curUrl);
				}
			}
			return convertView;
		}
	}

	private class PhotoHolder {
		ImageView ivPhoto;
		Button btnDel;

	}

	/**
	 * Fires once per chooser launch: it compresses the picked paths in the "list" extra, then
	 * unregisters itself, so showPop must register it again before each launch.
	 */
	BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent i) {

			progressDialog.show();
			if (i != null && i.getStringArrayListExtra("list") != null) {
				List<String> datas = i.getStringArrayListExtra("list");
				if (datas != null && datas.size() > 0) {
					ZipImage(datas);
				}
			}
			unregisterReceiver(imageBroadcastReceiver);
		}

	};

	/**
	 * Removes a photo from every list that tracks it. For a server URL, indexOf gives -1 and the
	 * remove throws; the empty catch swallows that, so only photos picked locally touch
	 * uploadfiles. It then restores the placeholder when fewer than 9 entries remain.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String uri = (String) v.getTag();
			if (!TextUtils.isEmpty(uri)) {
				newurls.remove(uri);
				showurls.remove(uri);
				try {
					// Must run before dongroundfilesui.remove below, because the index is taken
					// from that list while it still holds the path.
					uploadfiles.remove(dongroundfilesui.indexOf(uri));
				} catch (Exception e) {

				}
				dongroundfilesui.remove(uri);
				if (showurls.size() < 9) {
					if (!showurls.contains(addUri)) {
						showurls.add(addUri);
					}
					isFull = false;
				}
				photoAdapter.notifyDataSetChanged();
			}
		}
	};
	PhotoAdapter photoAdapter;
	private LinearLayout llContainer2;
	TextView tvBeginModify;
	TextView tvEndModify;
	/**
	 * Row click for an attached document: the row's tag is its UnicmfUpload, whose path is
	 * downloaded and opened.
	 */
	View.OnClickListener attachListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			UnicmfUpload bean = (UnicmfUpload) v.getTag();
			String path = bean.getImgHurl();
			download(path);
		}
	};

	/**
	 * Also builds one row per document of type "4". The delete view is tagged with its row and the
	 * row with its bean, so onClick can reach the bean through two getTag calls.
	 */
	@Override
	public void initViews() {
		setContentView(R.layout.activity_new_notice);
		initOptions(R.drawable.img_default);
		progressDialog = MyApp.createLoadingDialog(this, getResources().getString(R.string.setting_data));
		inflater = LayoutInflater.from(this);
		llContainer2 = (LinearLayout) findViewById(R.id.llContainer2);
		cur = AppSession.getInstance().getLoginUser();
		screenWidth = ResponseParser.getScreenWidth(this);
		notice = (UnicmfMessage) getIntent().getSerializableExtra("notice");
		// Splits the message's uploads by file type: "1" goes to the photo grid and "4" becomes a
		// document row; other types are ignored.
		docs = new ArrayList<String>();
		// 图片
		for (UnicmfUpload bean : notice.getPhotoList()) {
			if (bean.getFileType().equals("1")) {
				showurls.add(bean.getImgHurl());
			} else if (bean.getFileType().equals("4")) {
				// 下属文件
				if (!TextUtils.isEmpty(bean.getImgHurl())) {
					docs.add(bean.getImgHurl());
					// The map keeps each document's display name for the fileName parameter and
					// the rebuilt photo list on submit.
					fileNameMap.put(bean.getImgHurl(), bean.getFileName());
					View itemView = inflater.inflate(R.layout.diet_item, null);
					ImageView ivAvatar = (ImageView) itemView.findViewById(R.id.ivAvatar);
					TextView tvName = (TextView) itemView.findViewById(R.id.tvName);
					TextView tvDel = (TextView) itemView.findViewById(R.id.tvDel);
					fileName = bean.getFileName();
					tvName.setText(fileName);
					if (!TextUtils.isEmpty(fileName)) {
						if (fileName.endsWith(".xlsx") || fileName.endsWith(".xls")) {
							// One fixed drawable URI is used for .xls/.xlsx names and another for
							// .doc/.docx; other extensions get no icon.
							mLoader.displayImage("drawable://2130837762", ivAvatar, options);
						} else if (fileName.endsWith(".doc") || fileName.endsWith(".docx")) {
							mLoader.displayImage("drawable://2130837755", ivAvatar, options);
						}
						ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
					}
					tvDel.setTag(itemView);
					tvDel.setOnClickListener(this);
					itemView.setOnClickListener(attachListener);
						itemView.setTag(bean);
						llContainer2.addView(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					}
				}
			}
			// Adds the placeholder after the loaded photos, so it is always the last grid
			// position; with 9 or more photos it is left out and isFull is set.
			if (showurls.size() < 9) {
				showurls.add(addUri);
			} else {
				isFull = true;
			}
			rlBack = (LinearLayout) findViewById(R.id.rlBack);
			tvRight = (TextView) findViewById(R.id.tvRight);
			tvRight.setClickable(true);
			tvTitle = (TextView) findViewById(R.id.tvTitle);
			tvRight.setText(getResources().getString(R.string.finish));
			tvRight.setVisibility(View.VISIBLE);
			llDateModify = (LinearLayout) findViewById(R.id.llDateModify);
			tvBeginModify = (TextView) findViewById(R.id.tvBeginModify);
			tvEndModify = (TextView) findViewById(R.id.tvEndModify);
			gvPhoto = (NoScrollGridView) findViewById(R.id.gvPhoto);
			etNoticeTitle = (EditText) findViewById(R.id.etTitle);
			etNoticeContent = (EditText) findViewById(R.id.etContent);
			etNoticeTitle.setText(notice.getTitle());
			etNoticeContent.setText(notice.getContent());
			// Category 4 and other categories only change the title; category 5 swaps the text
			// fields for the date row.
			int type = notice.getMsgCate();
			if (type == 4) {
				tvTitle.setText(getResources().getString(R.string.setting_zhoujihua));
			} else if (type == 5) {
				tvTitle.setText(getResources().getString(R.string.setting_shipu));
				llDateModify.setVisibility(View.VISIBLE);
				etNoticeTitle.setVisibility(View.GONE);
				etNoticeContent.setVisibility(View.GONE);
				try {
					// Parses and formats with "yyyy-M-d", which drops leading zeros, so the dates
					// match the form the date pickers write. A parse failure leaves both date
					// views as the layout set them.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
					Date d1 = sdf.parse(notice.getStartTime());
					Date d2 = sdf.parse(notice.getEndTime());
					String s1 = sdf.format(d1);
					String s2 = sdf.format(d2);
					tvBeginModify.setText(s1);
					tvEndModify.setText(s2);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				tvTitle.setText(getResources().getString(R.string.setting_notice));
			}
			photoAdapter = new PhotoAdapter();
			gvPhoto.setAdapter(photoAdapter);
			gvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					InputMethodManager imm = (InputMethodManager) ModifyNoticeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
					// 点击添加
					if (!isFull && position == showurls.size() - 1) {
						showPop();
					}
				}
			});
			calendar = Calendar.getInstance();
		}

	/**
	 * Tells the chooser how many photos are already shown (all entries except the trailing
	 * placeholder), then registers the receiver before starting the chooser so the selection
	 * broadcast is not missed.
	 */
	final void showPop() {
		MediaChooserConstants.SELECTED_MEDIA_COUNT = showurls.size() - 1;
		IntentFilter intentFilter = new IntentFilter("lNc_imageSelectedAction");
		registerReceiver(imageBroadcastReceiver, intentFilter);
		startActivity(new Intent(ModifyNoticeActivity.this, ChooseMainActivity.class));
	}

	@Override
	public void setListener() {
		rlBack.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		tvBeginModify.setOnClickListener(this);
		tvEndModify.setOnClickListener(this);
	}

	/**
	 * The receiver may already have unregistered itself or never been registered; the
	 * IllegalArgumentException from unregisterReceiver covers both cases.
	 */
	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(imageBroadcastReceiver);
		} catch (IllegalArgumentException e) {
			// Not registered, nothing to release.
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rlBack:
				progressDialog.dismiss();
				finish();
				break;
			case R.id.tvBeginModify:
				new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
					// Both date pickers share one calendar, so each dialog opens on the date
					// picked last. The month is stored 0-based but shown plus one: picking index 2
					// writes "-3-".
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						calendar.set(Calendar.YEAR, year);
						calendar.set(Calendar.MONTH, monthOfYear);
						calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

						String date = "" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
						tvBeginModify.setText(date);
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
				break;
			case R.id.tvEndModify:
				new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						calendar.set(Calendar.YEAR, year);
						calendar.set(Calendar.MONTH, monthOfYear);
						calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

						String date = "" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
						tvEndModify.setText(date);
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
				break;
			// Starts the submit chain; uploadPhotos either posts the edit directly or after all
			// queued files are uploaded.
			case R.id.tvRight: {
				progressDialog.show();
				progressDialog.setCancelable(true);
				uploadPhotos(uploadfiles);
			}
			break;
			// Updates the local lists right away and then asks the server to delete the document;
			// the row stays removed whatever the server answers.
			case R.id.tvDel:
				llContainer2.removeView((View)v.getTag());
				docs.remove(((UnicmfUpload)((View)v.getTag()).getTag()).getImgHurl());
				fileNameMap.remove(((UnicmfUpload)((View)v.getTag()).getTag()).getImgHurl());
				delDiet(((UnicmfUpload)((View)v.getTag()).getTag()));
				break;
		}
	}

	/**
	 * Sends a delete for one upload by its pid with btype "8", but only when a logged-in user with
	 * a pid and a name exists. On rtnCode "1", the bean is also dropped from the message's own
	 * photo list.
	 */
	private void delDiet(final UnicmfUpload data) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			progressDialog.dismiss();
			showToast(getResources().getString(R.string.not_net));
		} else {
			HttpManager.getInstance().setUrl("http://n30.api.school.example");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("pid", data.getPid());
			params.put("btype", "8");
			UnicmfUser u = AppSession.getInstance().getLoginUser();
			if (null != u && !TextUtils.isEmpty(u.getPid()) && !TextUtils.isEmpty(u.getCnName())) {
				progressDialog.show();
				HttpManager.getInstance().get(this, "/v6/data/deleteData.do", params, new ResponseCallback() {

					@Override
					public void onCompleted(String json) {
						progressDialog.dismiss();
						if (!TextUtils.isEmpty(json)) {
							JSONObject jo = JSON.parseObject(json);
							if (jo.getString("rtnCode").equals("1")) {
								showToast(getResources().getString(R.string.delete_success));
								notice.getPhotoList().remove(data);
							} else {
								showToast(jo.getString("rtnMsg"));
							}
						} else {
							showToast(getResources().getString(R.string.delete_error));
						}
					}
				});
			} else {
				showToast(getResources().getString(R.string.againlogin));
			}
		}
	}
	/**
	 * Posts a title and content edit with the photo list; documents are not sent by this overload.
	 */
	private void submitEdit() {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		// Both fields are required, and either one missing shows the same empty-notice toast.
		final String title = etNoticeTitle.getText().toString().trim();
		final String content = etNoticeContent.getText().toString().trim();
		if (TextUtils.isEmpty(title)) {
			progressDialog.dismiss();
			showToast(getResources().getString(R.string.empty_notice));
		} else if (TextUtils.isEmpty(content)) {
			progressDialog.dismiss();
			showToast(getResources().getString(R.string.empty_notice));
		} else if (!NetworkUtils.isNetworkAvailable(this)) {
			progressDialog.dismiss();
			showToast(getResources().getString(R.string.not_net));
		} else {
			HttpManager.getInstance().setUrl("http://n30.api.school.example");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("pid", notice.getPid());
			params.put("title", title);
			params.put("content", content);
			// The placeholder must be removed before building imgUrl, or its value would be sent
			// as a photo.
			if (showurls.contains(addUri)) {
				showurls.remove(addUri);
			}
			// Joins the photos by trimming the brackets from List.toString and dropping the
			// spaces: [a, b] becomes "[a, b]" and then "a,b".
			params.put("imgUrl", showurls.toString().substring(1, showurls.toString().length() - 1).replace(", ", ","));
			String pre = "";
			for (@SuppressWarnings("unused")
					String u : showurls) {
				// One "1" per photo, so two photos give "1,1" after the trailing comma is cut and
				// no photos give an empty string.
				pre += 1 + ",";
			}

			params.put("fileType", pre.length() > 0 ? pre.substring(0, pre.length() - 1) : "");
			HttpManager.getInstance().request(this, "/v6/message/updateMessageContent.do", params, HttpMethod.POST, new ResponseCallback() {
				@Override
				public void onCompleted(String json) {
					progressDialog.dismiss();
					if (!TextUtils.isEmpty(json)) {
						JSONObject jo = JSON.parseObject(json);
						if (jo.getString("rtnCode").equals("1")) {
							showToast(getResources().getString(R.string.update_notice_secc));
							notice.setTitle(title);
							notice.setContent(content);
							// Rebuilds the returned photo list from the photos only, each typed
							// "1".
							List<UnicmfUpload> list = new ArrayList<UnicmfUpload>();
							for (String uri : showurls) {
								UnicmfUpload bean = new UnicmfUpload();
								bean.setImgHurl(uri);
								bean.setFileType("1");
								list.add(bean);
							}
							notice.setPhotoList(list);
							Intent i = new Intent();
							i.putExtra("notice", notice);
							setResult(RESULT_OK, i);
							finish();
						} else {
							showToast(jo.getString("rtnMsg"));
						}
					} else {
						showToast(getResources().getString(R.string.modify_error));
					}
				}
			});
		}
	}

	/**
	 * Posts a dated edit for category 5, sending photos followed by documents in one imgUrl list,
	 * with matching fileType and fileName lists.
	 */
	@SuppressLint("SimpleDateFormat")
	private void submitEdit(final String startDate, final String endDate) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			progressDialog.dismiss();
			showToast(getResources().getString(R.string.not_net));
		} else {
			HttpManager.getInstance().setUrl("http://n30.api.school.example");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("pid", notice.getPid());
			params.put("startTime", startDate);
			params.put("endTime", endDate);
			if (showurls.contains(addUri)) {
				showurls.remove(addUri);
			}
			// Despite its name, pid collects the URLs: photos first, then docs, each followed by a
			// comma that is trimmed at the end.
			String pid = "";
			for (String s : showurls) {
				pid += s + ",";
			}
			for (String s : docs) {
				pid += s + ",";
			}
			params.put("imgUrl", pid.length() > 0 ? pid.substring(0, pid.length() - 1) : pid);
			
			// sbb holds one empty name per photo and sb one name per document, so the name list
			// lines up with imgUrl. With two photos and one document named a.doc, sbb is ",," and
			// sb is "a.doc,", giving fileNames ",,a.doc" and fileType "1,1,4".
			StringBuffer sbb = new StringBuffer();
			sb = new StringBuffer();
			String mm = "";
			for (@SuppressWarnings("unused")
					String u : showurls) {
				mm += 1 + ",";
				sbb.append("");
				sbb.append(",");
			}
			
			for (String u : docs) {
				mm += 4 + ",";
				sb.append(fileNameMap.get(u));
				sb.append(",");
			}
			
			params.put("fileType", mm.length() > 0 ? mm.substring(0, mm.length() - 1) : "");
			String fileNames = "";
			if (sbb.length() > 0) {
				if (sb.length() > 0) {
					sbb.append(sb);
					fileNames = sbb.substring(0, sbb.length() - 1);
				} else {
					fileNames = sbb.substring(0, sbb.length() - 1);
				}
			} else {
				if (sb.length() > 0) {
					fileNames = sb.substring(0, sb.length() - 1);
				}
			}
			// The fileName parameter is sent only when at least one document is attached.
			if (!docs.isEmpty()) {
				params.put("fileName", fileNames);
			}
			HttpManager.getInstance().request(this, "/v6/message/updateMessageContent.do", params, HttpMethod.POST, new ResponseCallback() {
				@Override
				public void onCompleted(String json) {
					progressDialog.dismiss();
					if (!TextUtils.isEmpty(json)) {
						JSONObject jo = JSON.parseObject(json);
						if (jo.getString("rtnCode").equals("1")) {
							showToast(getResources().getString(R.string.update_se));
							notice.setStartTime(startDate);
							notice.setEndTime(endDate);
							// The new title is built from the two dates in month-day form followed
							// by the diet string; formatTime expects zero-padded yyyy-MM-dd input.
							notice.setTitle(formatTime(notice.getStartTime()) + "-" + formatTime(notice.getEndTime()) + getResources().getString(R.string.diet));
							List<UnicmfUpload> list = new ArrayList<UnicmfUpload>();
							for (String uri : showurls) {
								UnicmfUpload bean = new UnicmfUpload();
								bean.setImgHurl(uri);
								bean.setFileType("1");
								list.add(bean);
							}
							for (String uri : docs) {
								UnicmfUpload bean = new UnicmfUpload();
								bean.setImgHurl(uri);
								bean.setFileType("4");
								bean.setFileName(fileNameMap.get(uri));
								list.add(bean);
							}
							notice.setPhotoList(list);
							Intent i = new Intent();
							i.putExtra("notice", notice);
							setResult(RESULT_OK, i);
							// Sets a shared-preferences flag the list screen can read to reload.
							SpUtil.putBoolean2("isRefulash", true);
							finish();
						} else {
							showToast(jo.getString("rtnMsg"));
						}
					} else {
						showToast(getResources().getString(R.string.modify_error));
					}
				}
			});
		}
	}
	/**
	 * Reset on every dated submit, so it never carries names from an earlier call.
	 */
	StringBuffer sb;
	/**
	 * Converts a yyyy-MM-dd string to a month-day form with Chinese unit characters. On a parse
	 * failure it logs the error and returns the empty string.
	 */
	final String formatTime(String time) {
		SimpleDateFormat decive = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat ss = null;
		Date date = null;
		String s = "";
		try {
			date = decive.parse(time);
			ss = new SimpleDateFormat("MM月dd日");
			s = ss.format(date);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}
	/**
	 * Compares canonical paths so that ".." segments and links are resolved first. Requiring base
	 * plus a separator rejects the base itself and sibling folders whose names share its prefix;
	 * any IOException counts as outside.
	 */
	private static boolean isInsideDirectory(String baseDir, String path) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Downloads a document into the app's ibaby folder in the background and then opens it with a
	 * viewer picked by extension.
	 */
	final void download(final String path) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			progressDialog.dismiss();
			showToast(getResources().getString(R.string.not_net));
		} else if (!ChooseMainActivity.isSDCardAvailable()) {
			progressDialog.dismiss();
			showToast(getResources().getString(R.string.needsdcard));
		} else {
			new AsyncTask<String, Void, String>() {

				@Override
				protected void onPreExecute() {
					progressDialog.show();
				}

				// Returns the local path on success, or "" when the path leaves the base folder or
				// the stream write fails.
				@Override
				protected String doInBackground(String... params) {
					String strPath = params[0];
					String baseDir = FileUtil.getAppDirectory() + "/ibaby/";
					String localPath = baseDir + strPath;
					if (!isInsideDirectory(baseDir, localPath)) {
						return "";
					}
					HttpClient client = HttpClientFactory.getHttpClient();
					HttpGet get = null;
					get = new HttpGet("http://file.school.example" + strPath);
					try {
						HttpResponse response = client.execute(get);
						boolean isSuccess = FileUtil.writeStreamToFile(response.getEntity().getContent(), localPath, true);
						if (!isSuccess) {
							localPath = "";
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					return localPath;// path
				}

				// Sets a MIME type only for spreadsheet and word extensions; any other result
				// shows the cannot-open toast.
				protected void onPostExecute(String result) {
					progressDialog.dismiss();
					if (!TextUtils.isEmpty(result)) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Uri uri = Uri.fromFile(new File(result));
						if (result.endsWith(".xls") || result.endsWith(".xlsx")) {
							intent.setDataAndType(uri, "application/vnd.ms-excel");
						} else if (result.endsWith(".doc") || result.endsWith("docx")) {
							intent.setDataAndType(uri, "application/msword");
						}
						if(result.endsWith(".xls") || result.endsWith(".xlsx") || result.endsWith(".doc") || result.endsWith("docx")
								){
							// If exactly one app can handle the file and its package name matches
							// one fixed package, an unsupported-type toast is shown instead of
							// opening.
							List<ResolveInfo> infos = getPackageManager().queryIntentActivities(intent,PackageManager.GET_ACTIVITIES);
							if(infos != null && infos.size() == 1 ){
								ResolveInfo info = infos.get(0);
								if(info.activityInfo.packageName.equals("com.tencent.mobileqq")){
									ToastUtils.show(ModifyNoticeActivity.this, R.string.no_suport_open_file_type);
								}else{
									ResponseParser.openFile(ModifyNoticeActivity.this, result);
								}
							}else{
								ResponseParser.openFile(ModifyNoticeActivity.this, result);
							}
						}else{
							ToastUtils.show(ModifyNoticeActivity.this, R.string.no_open_file);
						}
					}
				};
			}.execute(path);
		}
	}
	/**
	 * Number of upload results expected and received in this submit; addss compares them to decide
	 * when to post the edit.
	 */
	private int now_photo_count = 0;
	private int now_photo_index = 0;

	/**
	 * Counts one returned URL, updates the progress percentage and submits once every expected
	 * result is in. With 3 files the progress reads 33, 66, then 100, and the third call triggers
	 * the submit. It is synchronized because upload callbacks share the counter.
	 */
	final void addss() {
		synchronized (this) {
			now_photo_index++;
			int percentage = now_photo_index * 100 / now_photo_count;
			progressDialog.setProgress(percentage).setMessage("");
			if (now_photo_index >= now_photo_count) {
				if (notice.getMsgCate() == 5) {
					submitEdit(tvBeginModify.getText().toString().trim(), tvEndModify.getText().toString().trim());
				} else {
					submitEdit();
				}
			}
		}
	}
	/**
	 * Validates and then uploads each queued file as its own request, with a separate listener for
	 * each.
	 */
	private void uploadPhotos(List<File> uploadfiles) {
		AppLogger.info("Upload photos", "Yes");
		AppLogger.error("Upload photos uploadfiles", uploadfiles.size() + "");
		// 检查网络
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getResources().getString(R.string.not_net));
		} else {
			// For category 5, a begin date after the end date stops the submit and re-enables the
			// finish button. A menu edit also needs at least one newly picked image; without one
			// it stops with a toast instead of posting.
			if (notice.getMsgCate() == 5) {
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				String begind = tvBeginModify.getText().toString().trim();
				String endd = tvEndModify.getText().toString().trim();
				Date d1 = null, d2 = null;
				try {
					d1 = df.parse(begind);
					d2 = df.parse(endd);
					if (d1.getTime() > d2.getTime()) {
						progressDialog.dismiss();
						showToast(getResources().getString(R.string.afterandbeful));
						tvRight.setClickable(true);
						tvRight.setTextColor(getResources().getColor(R.color.next_textcolor_selector));
						return;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (uploadfiles == null || uploadfiles.size() == 0) {
					progressDialog.dismiss();
					Toast.makeText(this, getResources().getString(R.string.upload_shipu), Toast.LENGTH_LONG).show();
					return;
				}

			}
			// With nothing to upload, the text edit is posted at once; category 5 never reaches
			// this point without files.
			if (uploadfiles == null || uploadfiles.size() == 0) {
				submitEdit();
				return;
			}
			now_photo_count = uploadfiles.size();
			now_photo_index = 0;
			for (File f : uploadfiles) {
				List<File> filels = new ArrayList<File>();
				filels.add(f);
				UploadListener listener = new UploadListener() {

					@Override
					public void uploadSuccess(String json) {
						// Removes this session's local paths before adding server URLs, so the
						// submitted list holds no device paths.
						showurls.removeAll(newurls);
						if (!TextUtils.isEmpty(json)) {
							JSONObject jo = JSON.parseObject(json);
							if (jo.getString("rtnCode").equals("1")) {
								JSONArray jarr = jo.getJSONArray("data");
								if (!jarr.isEmpty()) {
									for (int i = 0; i < jarr.size(); i++) {
										JSONObject jobj = (JSONObject) jarr.get(i);
										String url = jobj.getString("url");
										showurls.add(url);
										Log.e("Acme上传图片成功：", url);
										// Called once per URL in the response data, so each
										// returned URL counts toward now_photo_count.
										addss();
									}
								}
							} else {
								progressDialog.dismiss();
								showToast(jo.getString("rtnMsg"));
							}
						} else {
							progressDialog.dismiss();
							showToast(getResources().getString(R.string.upload_error));
						}
					}

					@Override
					public void uploadProgress(int posProgress) {

					}

					@Override
					public void uploadFailed() {
						progressDialog.dismiss();
						Toast.makeText(ModifyNoticeActivity.this, getResources().getString(R.string.upload_again), Toast.LENGTH_LONG).show();

					}

					@Override
					public void connectTimeOut() {
						progressDialog.dismiss();
						Toast.makeText(ModifyNoticeActivity.this, getResources().getString(R.string.upload_again), Toast.LENGTH_LONG).show();

					}
				};
				// 上传图片文件
				HttpManager.getInstance().setUrl("http://n30.api.school.example");
				// Each request sends type "0" with a one-file list, plus the user's class id when
				// it has one.
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("type", "0");
				params.put("files", filels);
				String classid = AppSession.getInstance().getLoginUser().getClassId();
				if (!TextUtils.isEmpty(classid)) {
					params.put("classId", classid);
				}
				HttpManager.getInstance().upload(ModifyNoticeActivity.this, "/v6/file/newUpload.do", params, listener);
			}
		}
	}

	/**
	 * Paths from the current chooser result, copied so add can merge them after every compression
	 * has finished.
	 */
	private ArrayList<String> ziplist;
	private int upload_zero;

	/**
	 * Starts one compression task per picked path. Below Honeycomb, execute is used; newer
	 * versions run the tasks on the shared executor.
	 */
	final void ZipImage(List<String> datas) {
		ziplist = new ArrayList<String>(datas);
		upload_zero = 0;
		for (int i = 0; i < datas.size(); i++) {
			AsyncImage image = new AsyncImage(datas.get(i));
			if (MyApp.sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
				image.execute();
			} else {
				image.executeOnExecutor(FooterClickListener.getExecutor());
			}
		}
	}

	/**
	 * Counts finished compressions and, after the last one, appends the picked paths to the grid
	 * and moves the placeholder to the end. With 3 photos plus the placeholder and 4 new picks,
	 * the list grows to 8, drops the placeholder to 7, and adds it back for 8 entries with isFull
	 * false.
	 */
	private void add() {
		synchronized (this) {
			upload_zero++;
			int percentage = upload_zero * 100 / ziplist.size();
			progressDialog.setProgress(percentage).setMessage("");
			if (upload_zero >= ziplist.size()) {
				newurls.addAll(ziplist);
				showurls.addAll(ziplist);
				showurls.remove(addUri);
				if (showurls.size() < 9) {
					showurls.add(addUri);
					isFull = false;
				} else {
					isFull = true;
				}
				photoAdapter.notifyDataSetChanged();
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Compresses one picked image off the UI thread and reports back through add.
	 */
	class AsyncImage extends AsyncTask<Void, Void, Boolean> {

		private String filePath;

		public AsyncImage(String mFilePath) {
			filePath = mFilePath;
		}

		@Override
		protected void onPreExecute() {
			progressDialog.show();
			super.onPreExecute();
		}

		/**
		 * Appends the compressed file and its source path together, keeping uploadfiles and
		 * dongroundfilesui aligned for the delete listener.
		 */
		@Override
		protected Boolean doInBackground(Void... arg0) {
			uploadfiles.add(ImageUtil.compressImage(filePath));
			dongroundfilesui.add(filePath);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			add();
		}
	}

}
