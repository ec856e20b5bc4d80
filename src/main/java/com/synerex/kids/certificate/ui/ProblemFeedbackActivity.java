/*
 * Shows a paged chat thread between the logged-in user and an admin for problem feedback, and lets
 * the user send text or a photo. initViews builds the views and a scroll listener that asks for
 * another page when the list is scrolled to its top. onResume resets paging and reloads page 1
 * through refreshDate and access. A photo comes from the camera or gallery through the bottom
 * popup, returns in onActivityResult, is compressed and goes to uploadPhotos, whose success
 * callback calls sendMsg with the uploaded image path. msgList is shared by access, sendMsg,
 * ChatAdapter and onItemClick, and the adapter must be notified after every change to it.
 */
package com.synerex.kids.certificate.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.http.request.HttpUploader;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.SettingUserIcon;
import com.synerex.kids.certificate.bean.UnicmfChat;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.CircleCropTransformation;
import com.synerex.kids.certificate.util.ImageUtil;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.view.ScaleImageView;
import com.umeng.a.b_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.zalbenex.imagechooselib.activity.ChooseMainActivity;

public class ProblemFeedbackActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private LinearLayout rlBack;
	private TextView tvTitle;
	EditText etInput;
	TextView tvSend;
	private ImageButton ibCamera;
	ListView lv;
	private LayoutInflater inflater;
	/**
	 * Backing list for ChatAdapter. It is filled by access and sendMsg, emptied by refreshDate,
	 * and indexed directly by getView and onItemClick, so list positions equal message indexes.
	 */
	List<UnicmfChat> msgList;// 消息
	/**
	 * Only ever cleared in refreshDate; nothing shown here reads it.
	 */
	List<UnicmfChat> cacheList;//缓存的消息
	private String name;
	private String fid;
	private int mtype;
	UnicmfUser currUser;//当前登录用户
	ChatAdapter adapter;
	TextView tvTips;
	PopupWindow bottomPop;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to tell a
	 * camera shot from a gallery pick.
	 */
	private static final int CAMERA_RESULT = 0;
	private static final int PIC_RESULT = 1;
	/**
	 * Guards uploadPhotos against a second upload starting. It is set to 1 when an upload starts
	 * and set back to 0 only in onResume; no upload callback resets it.
	 */
	private int upload = 0; // 默认没有在上传图片 0 代表已经上传完毕 1代表正在上传图片
	private String picPath = "";// 本地图片地址
	/**
	 * Kept as a field because the camera writes its photo to this location, and onActivityResult
	 * reads it back from here rather than from the result intent.
	 */
	public Uri fileUri;
	ProgressBar pb;
	/**
	 * Page counter for access. refreshDate resets it to 1, and each idle scroll at the top adds
	 * one, so the second such scroll requests page 3.
	 */
	int pageNumber = 1;
	private String TAG = "ProblemFeedbackActivity";
	private ArrayList<File> myfile = new ArrayList<>();

	@Override
	public void onResume() {
		// Every return to this screen, including coming back from the camera or gallery, clears
		// the upload guard and reloads from page 1.
		super.onResume();
		upload = 0;
		refreshDate();
		b_2.a(TAG);
		b_2.b(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		b_2.b(TAG);
		b_2.a(this);
	}

	@Override
	public void initViews() {
		// Setup order matters: msgList must exist before the adapter is attached, because getCount
		// and getView read it directly.
		setContentView(R.layout.activity_problemfeedback_stackfromtop);
		inflater = LayoutInflater.from(this);
		currUser = AppSession.getInstance().getCurrentUser();
		pb = (ProgressBar) findViewById(R.id.pb);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(getResources().getString(R.string.problem_title));
		tvTips = (TextView) findViewById(R.id.tvTips);
		ibCamera = (ImageButton) findViewById(R.id.ibCamera);
		tvSend = (TextView) findViewById(R.id.tvSend);
		tvSend.setClickable(true);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		lv = (ListView) findViewById(R.id.lv_problem);
		etInput = (EditText) findViewById(R.id.etInput);
		initOptions(R.drawable.img_default);
		msgList = new ArrayList<UnicmfChat>();
		cacheList = new ArrayList<UnicmfChat>();
		// The adapter has no data of its own; it renders msgList from the enclosing activity.
		adapter = new ChatAdapter();
		lv.setAdapter(adapter);
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://滑动停止
						// Acts only when scrolling stops with the first row showing, i.e. the user
						// has reached the top of the thread.
						if (lv.getFirstVisiblePosition() == 0) {
							// An empty thread shows a toast and leaves pageNumber unchanged, so no
							// request is made for a page after an empty first page.
							if(msgList.size() == 0 ) {
								showToast(getResources().getString(R.string.havenot_data));
								break;
							}
							pageNumber += 1;
							// The fetched page arrives in access's callback and is appended with
							// addAll to the end of msgList, not inserted at the top.
							access(pageNumber, 10);
							adapter.notifyDataSetChanged();
						}
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	private void showPop() {
		// Dismisses a popup that is already open, so repeated camera taps never stack two popups.
		if (bottomPop != null && bottomPop.isShowing())
			bottomPop.dismiss();

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.bottom_pop, null, false);

		Button btnFirst = (Button) view.findViewById(R.id.btnFirst);
		Button btnSecond = (Button) view.findViewById(R.id.btnSecond);
		Button btnThird = (Button) view.findViewById(R.id.btnThird);
		Button btnFourth = (Button) view.findViewById(R.id.btnFourth);

		Button btnResendNotice = (Button) view
				.findViewById(R.id.btn_resend_notice);

		// Reuses a generic four-button layout: only the first two buttons stay visible, relabelled
		// as take photo and choose from album.
		btnSecond.setVisibility(View.VISIBLE);
		btnThird.setVisibility(View.GONE);
		btnFourth.setVisibility(View.GONE);

		btnFirst.setText(getResources().getString(R.string.paizhao));
		btnSecond.setText(getResources().getString(R.string.from_album));

		btnResendNotice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This button only closes the popup.
				if (bottomPop.isShowing())
					bottomPop.dismiss();
			}
		});
		btnFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomPop.isShowing())
					bottomPop.dismiss();
				// Both capture paths need external storage, for the camera output file and the
				// gallery image. Without it the user only gets a toast.
				if (!ChooseMainActivity.isSDCardAvailable()) {
					showToast(getResources().getString(R.string.needsdcard));
				} else {
					Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The target URI is stored in fileUri before the camera starts, because the
					// CAMERA_RESULT branch needs it to find the saved photo.
					fileUri = ImageUtil.getOutputMediaUri(1);
					camera.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
					startActivityForResult(camera, CAMERA_RESULT);
				}
			}
		});

		btnSecond.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomPop.isShowing())
					bottomPop.dismiss();
				if (!ChooseMainActivity.isSDCardAvailable()) {
					showToast(getResources().getString(R.string.needsdcard));
				} else {
					Intent getImage = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(getImage, PIC_RESULT);
				}
			}
		});
		bottomPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		bottomPop.setContentView(view);
		bottomPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// The constructor asks for full height, but this call shrinks the popup to its content so
		// it sits at the bottom like a sheet.
		bottomPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		bottomPop.setFocusable(true);
		bottomPop.setAnimationStyle(R.style.AnimBottom);
		// A translucent black background together with setOutsideTouchable lets a tap outside the
		// popup close it.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		bottomPop.setBackgroundDrawable(dw);
		bottomPop.setOutsideTouchable(true);
		bottomPop.showAtLocation((View) findViewById(R.id.ll_msg_parent),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled camera or picker returns a result other than RESULT_OK and is ignored
		// without a toast.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case CAMERA_RESULT:
					if (fileUri != null) {
						String path = fileUri.toString().replaceFirst("file:///", "/").trim();
						// Resets the field list so an earlier photo is never uploaded again along
						// with the new one.
						myfile = new ArrayList<>();
						File f = ImageUtil.compressImage(path);
						if (f.exists()) {
							myfile.add(f);
							uploadPhotos(myfile);
						} else {
							showToast(getResources().getString(R.string.getphotoerror));
						}
					}
					break;
				case PIC_RESULT:
					// A gallery pick returns a content URI that is resolved to a file path. An
					// empty path means it could not be resolved, and only a toast follows.
					Uri uri = intent.getData();
					picPath = ImageUtil.getRealPathFromUri(uri, this);
					if (!TextUtils.isEmpty(picPath)) {
						ArrayList<File> files = new ArrayList<>();
						File f = ImageUtil.compressImage(picPath);
						if (f.exists()){
							files.add(f);
							uploadPhotos(files);
						}else {
							showToast(getResources().getString(R.string.getphotoerror));
						}
					} else {
						showToast(getResources().getString(R.string.getphotoerror));
					}
					break;
			}
		}
	}

	private void uploadPhotos(ArrayList<File> files) {
		// While a previous upload is marked as running, the call does nothing and gives no
		// feedback.
		if (upload != 1) {
			upload = 1;
			// A missing network returns here after upload was already set to 1, so further photos
			// are ignored until the next onResume.
			if (!NetworkUtils.isNetworkAvailable(this)) {
				pb.setVisibility(View.GONE);
				showToast(getResources().getString(R.string.not_net));
				return;
			}
			HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
			Map<String, Object> params = new HashMap<>();
			// Sends the file list as a "files" entry with type "0"; HttpManager.upload decides how
			// this map is encoded.
			params.put("userId", AppSession.getInstance().getCurrentUser().getPid());
			params.put("type", "0");
			params.put("files", files);
			HttpManager.getInstance().upload(this, "/v6/file/newUpload.do", params, new HttpUploader.UploadListener() {
				@Override
				public void uploadProgress(int progress) {
					// The progress value is ignored; any progress report just makes the spinner
					// visible.
					pb.setVisibility(View.VISIBLE);
				}

				@Override
				public void connectTimeOut() {
					pb.setVisibility(View.GONE);
					Toast.makeText(ProblemFeedbackActivity.this, getResources().getString(R.string.upload_again), Toast.LENGTH_LONG).show();
				}

				@Override
				public void uploadSuccess(String rs) {
					pb.setVisibility(View.GONE);
					JSONObject jObject = ResponseParser.parseResponse(ProblemFeedbackActivity.this, rs, true);
					if (jObject != null) {
						showToast(getResources().getString(R.string.upload_photo_se));
						// The response's data is read as an array of uploaded items. Only the
						// first item's URL is used, so with several files only the first would be
						// sent as a chat image.
						List<SettingUserIcon> jiabinfolist = JSON.parseArray(jObject.getString("data"), SettingUserIcon.class);
						int jbrl = 0;
						if (jiabinfolist != null) {
							jbrl = jiabinfolist.size();
						}
						if (jbrl != 0) {
							SettingUserIcon settingUserIcon = jiabinfolist.get(0);
							String originPath = settingUserIcon.getUrl();
							String imgUrl = ResponseParser.getImagePath(originPath);
							// A successful upload becomes an image message: sendMsg is called with
							// imgMsg true, so empty input text does not block it.
							sendMsg(imgUrl, true);
						}
					} else {
						showToast(getResources().getString(R.string.upload_photo_again));
					}
				}

				@Override
				public void uploadFailed() {
					pb.setVisibility(View.GONE);
					Toast.makeText(ProblemFeedbackActivity.this, getResources().getString(R.string.upload_again), Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	@Override
	public void setListener() {
		rlBack.setOnClickListener(this);
		tvSend.setOnClickListener(this);
		ibCamera.setOnClickListener(this);
		lv.setOnItemClickListener(this);
	}

	class ChatAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as zero rows, so the ListView can be drawn before msgList exists.
			return msgList == null ? 0 : msgList.size();
		}

		@Override
		public Object getItem(int position) {
			return msgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Every call inflates a new row and never reuses convertView, so the two row layouts
			// never get mixed up when rows are recycled.
			UnicmfChat msg = msgList.get(position);
			//自己发的消息和管理员的消息用不同的布局
			if (msg.getChatFrom().equals(currUser.getPid())) {
				convertView = inflater.inflate(R.layout.chat_item_me, null);
				holder = new ViewHolder();
				holder.ivChatAvatar = (ImageView) convertView
						.findViewById(R.id.ivChatAvatar);
				holder.siv = (ScaleImageView) convertView.findViewById(R.id.siv);
				holder.tvContent = (TextView) convertView
						.findViewById(R.id.tvContent);
				holder.tvTime = (TextView) convertView
						.findViewById(R.id.tvTime);

				convertView.setTag(holder);

				String url = currUser
						.getIconUrl();
				// A custom avatar path is loaded from the file host. Without one, the default
				// picture depends on the role id: "2" or "4", "1" or "13", or any other value.
				if (!TextUtils.isEmpty(url)) {
					Glide.with(ProblemFeedbackActivity.this).load("http://file.kidsapp.example"+url)
							.placeholder(R.drawable.people_default)
							.transform(new CircleCropTransformation(ProblemFeedbackActivity.this))
							.error(R.drawable.people_default).into(holder.ivChatAvatar);
				} else {
					if (currUser.getRoleId().equals("2") || currUser.getRoleId().equals("4")) {
						Glide.with(ProblemFeedbackActivity.this)
								.load(Integer.valueOf(R.drawable.registered_teacher))
								.transform(new CircleCropTransformation(ProblemFeedbackActivity.this))
								.into(holder.ivChatAvatar);
					} else if (currUser.getRoleId().equals("1") || currUser.getRoleId().equals("13")) {
						Glide.with(ProblemFeedbackActivity.this)
								.load(Integer.valueOf(R.drawable.registered_yuanzhang))
								.transform(new CircleCropTransformation(ProblemFeedbackActivity.this))
								.into(holder.ivChatAvatar);
					} else {
						Glide.with(ProblemFeedbackActivity.this)
								.load(Integer.valueOf(R.drawable.registered_parents))
								.transform(new CircleCropTransformation(ProblemFeedbackActivity.this))
								.into(holder.ivChatAvatar);
					}
				}
			} else {
				// Admin rows always show the fixed admin icon, whoever the sender is.
				convertView = inflater.inflate(R.layout.chat_item_others, null);
				holder = new ViewHolder();
				holder.ivChatAvatar = (ImageView) convertView.findViewById(R.id.ivChatAvatar);
				holder.siv = (ScaleImageView) convertView.findViewById(R.id.siv);
				holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
				holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
				convertView.setTag(holder);
				Glide.with(ProblemFeedbackActivity.this)
						.load(Integer.valueOf(R.drawable.ic_admin))
						.transform(new CircleCropTransformation(ProblemFeedbackActivity.this))
						.into(holder.ivChatAvatar);
			}

			String content = msg.getContent();
			// Image-only messages are saved with empty content, so the text bubble is hidden for
			// them rather than shown empty.
			if (TextUtils.isEmpty(content)){
				holder.tvContent.setVisibility(View.GONE);
			}else {
				holder.tvContent.setVisibility(View.VISIBLE);
				holder.tvContent.setText(content);
			}
			// When createTime is empty the time view is left as inflated, without text.
			if (!TextUtils.isEmpty(msg.getCreateTime())) {
				holder.tvTime.setText(ResponseParser.formatTime(ProblemFeedbackActivity.this, msg.getCreateTime()));
			}
			String imgUrl = msg.getImgUrl();
			if (TextUtils.isEmpty(imgUrl) ){
				holder.siv.setVisibility(View.GONE);
			}else {
				String path = ResponseParser.getImagePath(imgUrl);
				holder.siv.setVisibility(View.VISIBLE);
				// Image thumbnails are forced to 220 by 220 pixels, since
				// LinearLayout.LayoutParams takes pixel sizes.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(220, 220);
				holder.siv.setLayoutParams(params);
				// Paths that already start with the API host are loaded as they are; any other
				// path gets the file host prefixed.
				if (path.startsWith("http://api.kidsapp.example")){
					mLoader.displayImage(path, holder.siv, options);
				}else {
					mLoader.displayImage("http://file.kidsapp.example" + path, holder.siv, options);
				}
			}

			return convertView;
		}

	}

	/**
	 * Holds a row's child views; it is attached with setTag, but getView never reads it back.
	 */
	private class ViewHolder {
		TextView tvTime;
		ImageView ivChatAvatar;
		ScaleImageView siv;
		TextView tvContent;
	}


	/**
	 * Loads one page of the feedback thread for the current user and appends it to msgList.
	 */
	final void access(int pageNo, int pageSize) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getResources().getString(R.string.not_net));
			return;
		}

		HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
		Map<String, Object> bizParams = new HashMap<>();
		bizParams.put("userId", currUser.getPid());
		bizParams.put("pageNo", pageNo);
		bizParams.put("pageSize", pageSize);
		HttpManager.getInstance().get(this, "/v6/chat/getFeedBackList.do", bizParams, new ApiRequest.ResponseCallback() {

			@Override
			public void onCompleted(String rs) {
				JSONObject jObject = ResponseParser.parseResponse(ProblemFeedbackActivity.this, rs, true);
				if (jObject != null) {
					// The list sits inside data as data.list, so the data string is parsed a
					// second time before the messages are read.
					JSONObject jbObject = JSON.parseObject(jObject.getString("data"));
					List<UnicmfChat> jtlist = JSON.parseArray(
							jbObject.getString("list"),
							UnicmfChat.class);
					// An empty or missing page changes nothing, neither the list nor the
					// empty-state tip.
					if (null != jtlist && jtlist.size() > 0) {
						msgList.addAll(jtlist);
						adapter.notifyDataSetChanged();
						if (msgList.size() > 0) {
							tvTips.setVisibility(View.GONE);
						} else
							tvTips.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
						// Jumps to the end of the list, where the newest messages are, after each
						// page is appended.
						lv.setSelection(msgList.size());
					}
				}
			}
		});
	}

	/**
	 * Sends one message to "admin". Text comes from etInput when imgMsg is false; an image message
	 * passes the uploaded path and ignores the typed text.
	 */
	final void sendMsg(String imgUrl, final boolean imgMsg) {
		final String msgContent = etInput.getText().toString().trim();
		// Only text messages need input: sendMsg("", false) with a blank box shows a toast and
		// returns before any request.
		if (!imgMsg && TextUtils.isEmpty(msgContent)){
			showToast(getResources().getString(R.string.input_message));
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getResources().getString(R.string.not_net));
			return;
		}
		// Send is disabled while the request runs, to prevent double sends, and is enabled again
		// only in onCompleted. A failure that never reaches onCompleted leaves it disabled.
		tvSend.setClickable(false);
		HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
		Map<String, Object> params = new HashMap<>();
		params.put("imgUrl",imgUrl);
		params.put("chatFrom", currUser.getPid());
		params.put("chatTo", "admin");
		// Content is sent empty whenever an image is involved, so an image message never carries
		// the draft text, e.g. imgUrl "/a.jpg" with "hi" typed still sends "".
		if (imgMsg || !TextUtils.isEmpty(imgUrl)){
			params.put("content","");
		}else {
			params.put("content", msgContent);
		}

		HttpManager.getInstance().request(this, "/v6/chat/saveFeedback.do", params, HttpMethod.POST, new ApiRequest.ResponseCallback() {
			@Override
			public void onCompleted(String rs) {
				tvSend.setClickable(true);
				JSONObject jObject = ResponseParser.parseResponse(ProblemFeedbackActivity.this, rs, true);
				if (jObject != null) {
					String serdata = jObject.getString("data");
					if (!TextUtils.isEmpty(serdata)) {
						UnicmfChat unicmfChat = com.alibaba.fastjson.JSON.parseObject(serdata, UnicmfChat.class);
						if (unicmfChat != null) {
							// The server returns the saved message, and it is appended at the end
							// so it shows as the newest entry.
							msgList.add(msgList.size(), unicmfChat);
							if (adapter != null)
								adapter.notifyDataSetChanged();
							else {
								adapter = new ChatAdapter();
								lv.setAdapter(adapter);
							}
							// The input box is cleared only after a text send, so text typed
							// before an image upload survives it.
							if (!imgMsg) {
								etInput.setText("");
							}
							if (msgList != null && msgList.size() >= 1)
								lv.setSelection(msgList.size());
						}
					}
				}
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The buttons below live in the popup layout; this switch covers them as well as the
			// screen's own buttons.
			case R.id.rlBack:
				finish();
				break;
			case R.id.tvSend:
				sendMsg("",false);
				break;
			case R.id.ibCamera:
				//隐藏输入法
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				showPop();

				break;
			case R.id.btnFirst:
				bottomPop.dismiss();
				if (!ChooseMainActivity.isSDCardAvailable()) {
					showToast(getResources().getString(R.string.needsdcard));
				} else {
					Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					fileUri = ImageUtil.getOutputMediaUri(1);
					camera.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
					startActivityForResult(camera, CAMERA_RESULT);
				}
				break;
			case R.id.btnSecond:
				bottomPop.dismiss();
				if (!ChooseMainActivity.isSDCardAvailable()) {
					showToast(getResources().getString(R.string.needsdcard));
				} else {
					Intent getImage = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(getImage, PIC_RESULT);
				}
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row positions map straight to msgList indexes because the list has no header views.
		UnicmfChat unicmfChat = msgList.get(position);
		if (!TextUtils.isEmpty(unicmfChat.getImgUrl())){
			// The image viewer takes a list of URLs; a single-entry list is sent under "urls".
			ArrayList<String> urlList = new ArrayList<>();
			urlList.add(unicmfChat.getImgUrl());
			Intent intent = new Intent(this, BigImageActivity.class);
			intent.putStringArrayListExtra("urls",urlList);
			jump(intent,false);
		}
	}

	protected void refreshDate() {
		// The page counter is reset before the request, so the next scroll to the top asks for
		// page 2.
		pageNumber = 1;
		access(1, 10);//首页 10条
		cacheList.clear();// 这个集合是用来缓存list的list
		// The list is emptied right after access(1, 10) is issued. Rows are added back only when
		// that request's callback runs addAll.
		msgList.clear();
		adapter.notifyDataSetChanged();
	}
}
