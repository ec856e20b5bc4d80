/*
 * Shows one notice handed over in the launching intent: its title, content, date, read counts,
 * image list and, for diet notices, the attachments of its first cookbook. initViews fills the
 * views from the "notice" and "ctype" extras, and setListener wires clicks onto views that
 * initViews looks up, so it relies on initViews having run first. Tapping an image opens
 * BigImageActivity at that position, tapping an attachment downloads it and opens it in a viewer
 * app, and a long press on the title offers to copy its text. Editing goes through
 * ModifyNoticeActivity, whose returned notice replaces the shown one. The notice and images fields
 * are shared by the adapters, the click handlers and onActivityResult.
 */
package com.synerex.kids.certificate.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import com.http.request.HttpClientFactory;
import android.os.AsyncTask;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.http.request.HttpManager;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog;
import com.zalbenex.alertdialoglibrary.SweetAlertDialog.OnSweetClickListener;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.Attach;
import com.synerex.kids.certificate.bean.CookBook;
import com.synerex.kids.certificate.bean.Notice;
import com.synerex.kids.certificate.util.FileUtil;
import com.synerex.kids.certificate.util.ListViewUtils;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.view.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import com.zalbenex.imagechooselib.activity.ChooseMainActivity;

public class NoticeDetailActivity extends BaseActivity implements OnClickListener,OnItemClickListener{

	private TextView tvTitle,tvNoticeTitle,tvModify,tvDelete,tvNoticeContent,tvTime,tvReadStatus;
	private String TAG = "NoticeDetailActivity";
	ProgressDialog pd;
	/**
	 * First cookbook of a diet notice; set only in the "diet" branch and read by AttachAdapter and
	 * the attachment click handler.
	 */
	CookBook cb;
	private ListView lv;
	private NoScrollListView lv2;
	private LayoutInflater inflater;
	PopupWindow bottomPop;
	private RelativeLayout rlReadStatus;
	
	private LinearLayout llBottom;
	private LinearLayout rlBack;
	/**
	 * Notice kind from the intent; it picks the screen title and whether the bottom bar and
	 * attachment list are shown.
	 */
	private String ctype;
	/**
	 * Image URLs of the current notice; PhotoAdapter reads this field on every call, so replacing
	 * it in onActivityResult changes what the list shows.
	 */
	private List<String> images;
	private Notice notice;
	@Override
	public void initViews() {
		setContentView(R.layout.activity_notice_detail);
		initOptions(R.drawable.img_default);
		inflater = LayoutInflater.from(NoticeDetailActivity.this);
		Intent intent = getIntent();
		ctype = intent.getStringExtra("ctype");
		// The extra must be present, because the notice is dereferenced straight away and a
		// missing one would throw.
		notice = (Notice) intent.getSerializableExtra("notice");
		//init all images url.
		images = notice.getImages();
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		lv = (ListView) findViewById(R.id.lv);
		lv2 = (NoScrollListView) findViewById(R.id.lv2);
		tvNoticeTitle = (TextView) findViewById(R.id.tvNoticeTitle);
		tvModify = (TextView) findViewById(R.id.tvModify);
		tvDelete = (TextView) findViewById(R.id.tvDelete);
		tvNoticeContent = (TextView) findViewById(R.id.tvContent);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvReadStatus = (TextView) findViewById(R.id.tvReadStatus);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		llBottom = (LinearLayout) findViewById(R.id.llBottom);
		rlReadStatus = (RelativeLayout) findViewById(R.id.rlReadStatus);
		
		tvNoticeTitle.setText(notice.getNtitle());
		
		if(TextUtils.isEmpty(notice.getNcontent())) {
			tvNoticeContent.setVisibility(View.GONE);
		}else {
			tvNoticeContent.setText(notice.getNcontent());
		}
		// Keeps only the text before the first "T", so a date-time joined by T shows just its
		// date; a value without T is shown whole.
		tvTime.setText(notice.getNdate().split("T")[0]);
		// The counts are wrapped in coloured font tags by init and rendered as HTML.
		tvReadStatus.setText(Html.fromHtml(init(notice.getRcount(), notice.getUrcount())));
		
		if(images != null && images.size()>0) {
			adapter = new PhotoAdapter();
			lv.setAdapter(adapter);
			// Sizes the list to the total height of its rows, so every image row is laid out.
			ListViewUtils.setListViewHeightBasedOnChildren(lv);
		}else {
			lv.setVisibility(View.GONE);
		}
		
		// An unknown or missing ctype leaves the title and bottom bar as the layout defines them.
		// The "school" and "diet" branches hide the bottom bar.
		if("class".equals(ctype)) {
			tvTitle.setText(getResources().getString(R.string.classnotice));
		}else if("school".equals(ctype)) {
			tvTitle.setText(getResources().getString(R.string.gardennotice));
			llBottom.setVisibility(View.GONE);
		}else if("plan".equals(ctype)) {
			tvTitle.setText(getResources().getString(R.string.plan));
		}else if("diet".equals(ctype)) {
			// diet notices show generated text as the title and list their attachments
			tvNoticeTitle.setText(ResponseParser.formatNoticeTitle(notice, this));
			tvTitle.setText(getResources().getString(R.string.recipe));
			llBottom.setVisibility(View.GONE);
			List<CookBook> list = notice.getCookbook();
			if(list != null &&list.size()>0) {
				// Only the first cookbook is used; any later ones are ignored.
				cb = list.get(0);
			}
			if(cb!=null && cb.getAttach() != null && cb.getAttach().size()>0) {
				AttachAdapter adapter = new AttachAdapter();
				lv2.setAdapter(adapter);
				lv2.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The attachment's fpath is passed as a name that download appends both to
						// the local folder and to the upload URL.
						String url = cb.getAttach().get(position).getFpath();
						download(url);
					}
				});
			}else {
				lv2.setVisibility(View.GONE);
			}
		}
	}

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
	/**
	 * Builds an HTML fragment with the read count i and total j in the same colour; for example,
	 * init(3, 20) gives 3 and 20 inside font tags around the fixed text.
	 */
	private String init(int i,int j) {
		StringBuilder sb = new StringBuilder();
		sb.append("<font color='#fec292'>").append(i).append("</font>人已读/共<font color= '#fec292'>").append(j).append("</font>人");
		return sb.toString();
	}

	/**
	 * Fetches a file by name and opens it; with no network or no SD card it shows a toast and
	 * starts no task.
	 */
	final void download(String url) {
		if(!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getResources().getString(R.string.not_net));
			return;
		}
		if(!ChooseMainActivity.isSDCardAvailable()) {
			showToast(getResources().getString(R.string.needsdcard));
			return;
		}
		new AsyncTask<String, Void, String>() {

			@Override
			protected void onPreExecute() {
				// The dialog is kept in the pd field so onPostExecute can dismiss it.
				pd = ProgressDialog.show(NoticeDetailActivity.this, getResources().getString(R.string.tishi), getResources().getString(R.string.downloading));
			}
			@Override
			protected String doInBackground(String... params) {
				String name = params[0];
				String baseDir = FileUtil.getAppDirectory() + "/" +"ibaby/";
				String filePath = baseDir + name;
				try {
					// The canonical check stops a name holding ".." from writing outside the ibaby
					// folder; in that case the empty string is returned and nothing is fetched.
					if(!isInsideFolder(baseDir, filePath)) {
						return "";
					}
					HttpEntity httpEntity = HttpClientFactory.getHttpClient().
							execute(new HttpGet("http://file.kidsnotice.example/upload/image/" + name)).getEntity();
					// An unsuccessful write turns the result into the empty string, the same value
					// used for an IOException.
					boolean flag = FileUtil.writeStreamToFile(httpEntity.getContent(), filePath, true);
					if(!flag) {
						filePath ="";
					}
				} catch (IOException e) {
					e.printStackTrace();
					filePath = "";
				}
				// An empty result tells onPostExecute that the download failed.
				return filePath;
			}
			// Runs on the UI thread; the progress dialog is dismissed whether or not the download
			// worked.
			protected void onPostExecute(String result) {
				pd.dismiss();
				if(!TextUtils.isEmpty(result)) {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
		            intent.addCategory(Intent.CATEGORY_DEFAULT);
		            // NEW_TASK lets the viewer open as its own task.
		            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					 
					Uri uri = Uri.fromFile(new File(result));
					
					// The MIME type is chosen from the file's extension; a file that matches
					// neither branch is kept on disk but not opened.
					if(result.endsWith(".xls") || result.endsWith(".xlsx")){
						intent.setDataAndType(uri, "application/vnd.ms-excel");
					}else if(result.endsWith(".doc") || result.endsWith("docx")){
						intent.setDataAndType(uri, "application/msword");
					}else{
						return;
					}
					startActivity(intent);
				}
			};
		}.execute(url);
	}
	/**
	 * Compares canonical paths, with ".." and links resolved. Adding the separator means a sibling
	 * such as "ibaby2/x" does not pass just because it starts with "ibaby". The base folder itself
	 * also fails, since it lacks the trailing separator.
	 */
	private static boolean isInsideFolder(String base, String path) throws IOException {
		String basePath = new File(base).getCanonicalPath();
		String targetPath = new File(path).getCanonicalPath();
		return targetPath.startsWith(basePath + File.separator);
	}
	@Override
	public void setListener() {
		rlBack.setOnClickListener(this);
		tvModify.setOnClickListener(this);
		tvDelete.setOnClickListener(this);
		rlReadStatus.setOnClickListener(this);
		lv.setOnItemClickListener(this);
		
		// Only the notice title is long-pressable; the copy offer uses its current text.
		tvNoticeTitle.setOnLongClickListener(onLongClickListener);
	}
	
	private OnLongClickListener onLongClickListener = new OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			final String content = ((TextView)v).getText().toString().trim();
			showNoticePop(content);
			// Returning false reports the long press as not consumed.
			return false;
		}
	};
	
	/**
	 * Builds a fresh bottom popup with a single copy action; any popup still showing is dismissed
	 * first, because the bottomPop field is overwritten below.
	 */
	final void showNoticePop(final String content) {
		if(bottomPop != null &&bottomPop.isShowing()) {
			bottomPop.dismiss();
		}
		// get the view 
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View  mMenuView = inflater.inflate(R.layout.bottom_pop,null,false);
		Button btnFirst = (Button) mMenuView.findViewById(R.id.btnFirst);
		Button btnSecond = (Button) mMenuView.findViewById(R.id.btnSecond);
		Button btnThird = (Button) mMenuView.findViewById(R.id.btnThird);
		Button btnFourth = (Button) mMenuView.findViewById(R.id.btnFourth);
		Button btnCancel = (Button) mMenuView.findViewById(R.id.btn_resend_notice);
		
		// Of the four action buttons only the first is used, as the copy action.
		btnSecond.setVisibility(View.GONE);
		btnThird.setVisibility(View.GONE);
		btnFourth.setVisibility(View.GONE);
		btnFirst.setText(getResources().getString(R.string.copy_text));
		
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(bottomPop.isShowing()){
					bottomPop.dismiss();
				}
				
			}
		});
		btnFirst.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				if(bottomPop.isShowing()){
					bottomPop.dismiss();
				}
				ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				// Copies the content captured when the popup was built, not the title's text at
				// click time.
				clip.setText(content);
			}
		});
		
		
		// initialize the pop
		bottomPop = new PopupWindow(mMenuView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		bottomPop.setContentView(mMenuView);
		bottomPop.setWidth(LayoutParams.MATCH_PARENT);
		// The popup starts at full size and is then cut to its content's height, so it sits only
		// at the bottom.
		bottomPop.setHeight(LayoutParams.WRAP_CONTENT);
		bottomPop.setFocusable(true);
		bottomPop.setAnimationStyle(R.style.AnimBottom);
		
		// A background drawable, here a semi-transparent black, is what lets touches outside the
		// popup dismiss it.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		bottomPop.setBackgroundDrawable(dw);
		bottomPop.setOutsideTouchable(true);
		bottomPop.showAtLocation((View) findViewById(R.id.rlParent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 with a "notice" extra updates the screen; any other result leaves the
		// old notice shown.
		if (resultCode == 1 && data != null) {
			notice = (Notice) data.getSerializableExtra("notice");
			if(null != notice) {
				images = notice.getImages();
				tvNoticeTitle.setText(notice.getNtitle());
				tvNoticeContent.setText(notice.getNcontent());
				tvTime.setText(notice.getNdate().split("T")[0]);
				// The read line is rebuilt here from string resources as plain text, not through
				// init's coloured HTML.
				tvReadStatus.setText(notice.getRcount()+getResources().getString(R.string.read_totle)+notice.getUrcount() + getResources().getString(R.string.people));
				// The adapter is rebuilt only when the new notice has images. Otherwise the list
				// has its adapter removed.
				if(images != null && images.size()>0) {
					// A new adapter is set so the list picks up the replaced images field.
					adapter = new PhotoAdapter();
					lv.setAdapter(adapter);
				}else {
					lv.setAdapter(null);
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			finish();
			break;
		case R.id.rlReadStatus:
			Intent it = new Intent(NoticeDetailActivity.this,ReadStatusActivity.class);
			// ReadStatusActivity gets only the notice id.
			it.putExtra("nid", notice.getId());
			jump(it, false);
			break;
		case R.id.tvModify:
			Intent intent = new Intent(this,ModifyNoticeActivity.class);
			intent.putExtra("notice", notice);
			// Request code 0; onActivityResult checks only the result code, not this request code.
			startActivityForResult(intent, 0);
			break;
		case R.id.tvDelete:
			// Delete needs confirmation: cancel just closes the dialog, and only confirm calls
			// deleteNotice.
			OnSweetClickListener canl = new OnSweetClickListener() {
				
				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					sweetAlertDialog.dismiss();
				}
			};
			OnSweetClickListener confirm = new OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					sweetAlertDialog.dismiss();
					deleteNotice();
				}
			};
			
			showChooseDialog(getResources().getString(R.string.tishi), getResources().getString(R.string.isreallydelete), getResources().getString(R.string.cancel),getResources().getString(R.string.determine), canl, confirm);
			break;
		default:
			break;
		}
	}
	/**
	 * With no network it shows a toast and stops. Otherwise it shows a progress dialog, sets the
	 * HttpManager base URL and puts the notice id in a parameter map under "nid".
	 */
	final void deleteNotice() {
		if(!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getResources().getString(R.string.not_net));
			return;
		}
		ProgressDialog.show(NoticeDetailActivity.this, getResources().getString(R.string.tishi), "处理中...");
		HttpManager.getInstance().setUrl("http://n30.api.kidsnotice.example");
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("nid", notice.getId());
		
	}
	private PhotoAdapter adapter;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(NoticeDetailActivity.this, BigImageActivity.class);
			intent.putStringArrayListExtra("urls", (ArrayList<String>) images);
			intent.putExtra("position", position);
			jump(intent, false);
	
	}
	private class ViewHolder{
		ImageView siv;
	}
	/**
	 * Rows map one-to-one onto images, and the row position is the item id.
	 */
	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows keep their ViewHolder in the view tag, so the image view is looked up
			// only once per row view.
			if(convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.notice_photo_item, null);
				holder.siv = (ImageView) convertView.findViewById(R.id.siv);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			String jpgs = images.get(position);
			// An empty URL leaves whatever image the recycled view last showed.
			if(!TextUtils.isEmpty(jpgs)) {
				// Only the name that ResponseParser extracts is appended to the upload URL.
				String result = ResponseParser.getImageName(jpgs);
				mLoader.displayImage("http://file.kidsnotice.example/upload/image/" + result, holder.siv,options);
			}
			return convertView;
		}
		
	}
	private class AttachHolder {
		private ImageView ivAvatar;
		private TextView tvName;
	}
	/**
	 * Lists the first cookbook's attachments; the list is read from cb once, in the constructor.
	 */
	private class AttachAdapter extends BaseAdapter {

		List<Attach> aList;
		public AttachAdapter() {
			aList = cb.getAttach();
		}
		@Override
		public int getCount() {
			return aList.size();
		}

		@Override
		public Object getItem(int position) {
			return aList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row and ignores convertView, so rows are never recycled.
			AttachHolder holder = new AttachHolder();
			convertView = inflater.inflate(R.layout.baby_simple_item, null);
			holder.ivAvatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(holder);
			String name = aList.get(position).getFname();
			holder.tvName.setText(name);
			if(!TextUtils.isEmpty(name)) {
				// The icon is chosen from the file extension: one for spreadsheets, another for
				// Word files; other names get no icon, but the scale type is still set.
				if(name.endsWith(".xlsx") || name.endsWith(".xls")) {
					mLoader.displayImage("drawable://2130837762", holder.ivAvatar, options);
				}else if(name.endsWith(".doc") || name.endsWith(".docx")){
					mLoader.displayImage("drawable://2130837755", holder.ivAvatar, options);
				}
				holder.ivAvatar.setScaleType(ScaleType.FIT_XY);
			}
			
			return convertView;
		}
	}
}
