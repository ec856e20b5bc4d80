/*
 * Composes a new notice or edits one: receivers, text, photos or held-button voice clips, an
 * optional scheduled time and, for the recipe category, start and end dates.
 * AppConstants.retryCount acts as the category index for the title, visible rows, toType and
 * msgCate; editing sets it from the notice's msgCate. Photo paths live in the shared static
 * AppConstants.cachedPaths, which onDestroy empties. On Send, sendNotice validates and uploads
 * each local photo or clip on its own; upPhotoFile or upAudioFile counts replies, then
 * sendNoticeData posts a new notice or editNotice updates one. Paths starting with "/upload" count
 * as already uploaded.
 */
package com.synerex.kids.certificate.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.http.request.client.ErrorEntity;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.http.request.client.ResponseListener;
import com.zalbenex.imagechooselib.MediaChooserConstants;
import com.zalbenex.imagechooselib.activity.ChooseMainActivity;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.adapter.PhotoAdapter;
import com.synerex.kids.certificate.adapter.RecorderAdapter;
import com.synerex.kids.certificate.bean.ExlDoc;
import com.synerex.kids.certificate.bean.NoticeReciver;
import com.synerex.kids.certificate.bean.Recorder;
import com.synerex.kids.certificate.bean.UnicmfMessage;
import com.synerex.kids.certificate.bean.UnicmfSmsAmount;
import com.synerex.kids.certificate.bean.UnicmfUpload;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.synerex.kids.certificate.util.AudioRecorder;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.util.ImageUtil;
import com.synerex.kids.certificate.util.AppLogger;
import com.synerex.kids.certificate.util.AudioPlayer;
import com.synerex.kids.certificate.util.CommonUtil;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ToastUtils;
import com.synerex.kids.certificate.view.ListViewForScrollView;
import com.synerex.kids.certificate.view.LoadingDialog2;
import com.synerex.kids.certificate.view.dialog.DialogManager;
import com.synerex.kids.certificate.view.picker.DateTimePickerDialog;
import com.synerex.kids.certificate.view.wheel.WheelView;
import com.synerex.kids.certificate.view.wheel.WheelAdapter;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class WriteNoticeActivity extends BaseActivity implements OnClickListener 
{
  private static final String TAG = WriteNoticeActivity.class.getSimpleName();
  private RecyclerView idRecyclerviewHorizontal;
  /**
   * Wheel labels filled by initContent and read by showLowTimingDialog. They are static, so all
   * instances share them and each instance rebuilds them in assignViews.
   */
  public static String[]   yearContent   = null;
  public static String[]   monthContent  = null;
  public static String[]   dayContent    = null;
  public static String[]   hourContent   = null;
  public static String[]   minuteContent = null;
  public static String[]   secondContent = null;
  private static final int CAMERA_RESULT=0;
  private static final int PIC_RESULT    = 1;
  /**
   * Request codes checked in onActivityResult: a RESULT_OK for COMPLETE closes this screen with
   * RESULT_OK, and one for ADD_RECIEVER replaces the receiver list with the picked one.
   */
  private static final int COMPLETE      = 2;
  private static final int ADD_RECIEVER  = 3;
  private static final int MAX_TALK_NUM  = 10;
  /**
   * Placeholder entry for the add tile in the photo strip. initBottomPhotos, sendNoticeData and
   * the chooser receiver strip it from cachedPaths, and tapping a strip item equal to it opens the
   * chooser.
   */
  private String           addUri        = "drawable://2130837812"; // 添加按钮图片uristring
  List<String>            filePathList = new ArrayList<String>();
  protected File           captureFile;
  /**
   * Follows the SMS checkbox. sendNoticeData forces it off for every media type except plain text,
   * and sends it as "1" or "0".
   */
  boolean                  isSendSms;
  /**
   * Set when the edited notice carries type "4" attachments. It hides the voice button and content
   * box, and it lets sendNotice accept empty text as long as a photo or attachment is left.
   */
  private boolean isEditModeEXL;//编辑数据 附件
  /**
   * Category from the "msgCate" extra in edit mode, 100 when absent. It picks the title, and the
   * value 5 switches to the recipe date row.
   */
  private int msgCateIntent;
  /**
   * Notice being edited, from the "notice" extra. It is null for a new notice; initEditNotice and
   * editNotice run only when isEditNoticeMode is set.
   */
  private UnicmfMessage editNotice;
   /**
    * The date dialog last opened. Each date click dismisses it before building a new one, so at
    * most one is on screen.
    */
   DatePickerDialog         datePicker;
   /**
    * Dates as yyyy-MM-dd strings, set by the pickers or by the edited notice. A non-empty
    * startTime makes both submit paths build a recipe title from the two dates.
    */
   String             startTime, endTime;
   Calendar                 calendar;
   PhotoAdapter       noticePhotosAdapter;
 /**
  * Receivers returned by GroupNoticeSelectActivity. Each result replaces the list as a whole, and
  * tapping a name chip removes one entry.
  */
 ArrayList<NoticeReciver> selectedReciverList = new ArrayList<NoticeReciver>();
  private TextView             tvLeft;
  private TextView           tvSender;
  CheckBox             cbSMS;
   LinearLayout      llSMSBottom;
   private Button     btSelectpeople, bt_selectphoto, btText;
   Button     btBottomRadio, btTimeingClock;
  private Button      btn_clear_send_time;
  private TextView     tvTitle;
  TextView             tvRight, tv_start_time, tv_end_time, tv_talk_tip, tv_photos_num, tvSendtime;
  private ImageView title_img;
   ProgressBar     pbRight;
   Button        btRadio, btPhoto;
   RelativeLayout lyt_talk, rlParent, layout_time;
   private RelativeLayout lyt_zhoushipu;
   ViewGroup     container;
   EditText       tvTitleContent;
   EditText         tvContent;
   LoadingDialog2   progressDialog;
   LinearLayout     llBottomPhoto;
   LinearLayout     llBottomRadio;
   ListViewForScrollView                    mlistview;
   /**
    * Scheduled time as yyyy-MM-dd HH:mm. When null or empty the notice goes out at once;
    * sendNoticeData sends it as quartzTime only when it is set.
    */
   String                           sendTime;
   /**
    * isInputClose makes the global layout listener skip its keyboard check once. isCanSendNotice
    * gates the Send button; it is cleared while a request runs and set again on failure.
    */
   boolean                          canSendNotice, isInputClose, isEditNoticeMode = false, isCanSendNotice;
   private LinearLayout lyt_talk_container;
   private LayoutInflater       inflater;
   /**
    * Attachments of the edited notice. Each row in llContainer carries its ExlDoc as the delete
    * button's tag, so attachListener can remove the matching entry.
    */
   ArrayList<ExlDoc>  	shiPuList;
   private LinearLayout rlBack;
   private RelativeLayout rlJieshouren;
   private RelativeLayout rlNoticeTitle;

  @Override
  public void onResume()
    {
        super.onResume();
        com.umeng.a.b_2.a(TAG);
        com.umeng.a.b_2.b(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        com.umeng.a.b_2.b(TAG);
        com.umeng.a.b_2.a(this);
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initViewsA();
        setListenerA();
		// Mode 3 is set by showPop. If the screen is rebuilt after the chooser left picks in its
		// static imgList, they are moved into cachedPaths, and both the list and the mode are
		// reset so the picks are not added twice.
		if (ChooseMainActivity.imgList != null&& ChooseMainActivity.imgList.size() > 0 && AppConstants.ModeHolder.mode == 3) 
		{
			for (int i = 0; i < ChooseMainActivity.imgList.size(); i++) 
			{
				AppConstants.cachedPaths.add(ChooseMainActivity.imgList.get(i));
			}
			initBottomPhotos();
			ChooseMainActivity.imgList.clear();
			AppConstants.ModeHolder.mode = 0;
		}
		closeInput();
	}
	
	
@Override
protected void onSaveInstanceState(Bundle outState) 
{
	AppLogger.error("writenoticeactivity onSaveInstanceState");
	// The session users and the shared static lists are saved with the form. Static fields start
	// empty in a fresh process, and onRestoreInstanceState writes them back.
	outState.putSerializable("entity", AppSession.getInstance().getLoginUser());
	outState.putStringArrayList("photoList", AppConstants.cachedPaths);
	outState.putString("content", tvContent.getText().toString());
	outState.putString("title", tvTitleContent.getText().toString());
	outState.putParcelableArrayList("shiPuList", shiPuList);
	outState.putString("startTime", startTime);
	outState.putString("endTime", endTime);
	outState.putBoolean("isEditModeEXL", isEditModeEXL);
	outState.putInt("msgCateIntent", msgCateIntent);
	outState.putSerializable("editNotice", editNotice);
	
	// The category index is saved under "noticeIndex" because the titles, msgCate and toType are
	// all derived from it.
	outState.putInt("noticeIndex", AppConstants.retryCount);
	outState.putParcelableArrayList("mRecordDatas", (ArrayList<Recorder>) mRecordDatas);
	outState.putBoolean("isEditNoticeMode", isEditNoticeMode);
	outState.putString("tvTitle", tvTitle.getText().toString());
	outState.putString("toType", toType);
	outState.putInt("noticeStatus", noticeStatus);
	outState.putInt("MediaChooserConstants.SELECTED_MEDIA_COUNT", MediaChooserConstants.SELECTED_MEDIA_COUNT);
	outState.putInt("noticeStatus", noticeStatus);
	outState.putSerializable("mainentity", AppSession.getInstance().getCurrentUser());
	closeInput();
	super.onSaveInstanceState(outState);
}

@Override
protected void onRestoreInstanceState(Bundle savedInstanceState) 
{
	if (savedInstanceState != null) 
	{
		AppSession.getInstance().setLoginUser((UnicmfUser) savedInstanceState.getSerializable("entity"));
		AppSession.getInstance().setCurrentUser((UnicmfUser) savedInstanceState.getSerializable("mainentity"));
		// Replaces the shared photo list with the saved one. Only the count label is refreshed
		// here; the strip itself is rebuilt below, and only in photo mode.
		AppConstants.cachedPaths = savedInstanceState.getStringArrayList("photoList");
		tvContent.setText(savedInstanceState.getString("content"));
		tvTitleContent.setText(savedInstanceState.getString("title"));
		shiPuList=savedInstanceState.getParcelableArrayList("shiPuList");
		startTime=savedInstanceState.getString("startTime");
		endTime=savedInstanceState.getString("endTime");
		isEditModeEXL=savedInstanceState.getBoolean("isEditModeEXL");
		msgCateIntent=savedInstanceState.getInt("msgCateIntent");
		editNotice=(UnicmfMessage) savedInstanceState.getSerializable("editNotice");
		
		AppConstants.retryCount = savedInstanceState.getInt("noticeIndex");
		
		mRecordDatas = savedInstanceState.getParcelableArrayList("mRecordDatas");
		isEditNoticeMode=savedInstanceState.getBoolean("isEditNoticeMode");
		tvTitle.setText(savedInstanceState.getString("tvTitle"));
		toType = savedInstanceState.getString("toType");
		noticeStatus = savedInstanceState.getInt("noticeStatus");
		MediaChooserConstants.SELECTED_MEDIA_COUNT = savedInstanceState.getInt("MediaChooserConstants.SELECTED_MEDIA_COUNT");
		if (AppConstants.cachedPaths.size() > 0) 
		{
			tv_photos_num.setText(AppConstants.cachedPaths.size() + "");
		} else 
		{
			tv_photos_num.setText("");
		}
	}
	noticeStatus = savedInstanceState.getInt("noticeStatus");
	// In photo mode the photo bar is restored as the btPhoto handler shows it, and the content box
	// is made visible again in case the keyboard check had hidden it.
	if (noticeStatus == STATUS_PHOTOS) 
	{
		if (tvContent.getVisibility() == View.GONE) 
		{
			tvContent.setVisibility(View.VISIBLE);
		}
	    btPhoto.setBackgroundResource(R.drawable.notice_sendnotice_photo);
		btRadio.setBackgroundResource(R.drawable.notice_sendnotice_notradio);
		initBottomPhotos();
		llBottomRadio.setVisibility(View.GONE);
		llBottomPhoto.setVisibility(View.VISIBLE);
		llSMSBottom.setVisibility(View.GONE);
		lyt_talk.setVisibility(View.GONE);
		tv_talk_tip.setVisibility(View.GONE);
	}
	closeInput();
	super.onRestoreInstanceState(savedInstanceState);
}


@Override
public void initViews() {
}

@Override
public void setListener() {
}

 /**
  * Tap on a receiver chip. The tag is the list index set in addItemView. The entry is removed and
  * all chips are rebuilt, so the remaining tags renumber: removing B from chips A, B, C (tags 0,
  * 1, 2) leaves A and C tagged 0 and 1.
  */
 OnClickListener layoutListener = new OnClickListener() 
 {
  @Override
  public void onClick(View v) 
  {
   int index=(Integer) v.getTag();
   selectedReciverList.remove(index);
   container.removeAllViews();
   initReciverText();
  }
 };

	/**
	 * Inflates the layout, binds views, reads the edit extras and sets the title. onCreate calls
	 * it before setListenerA and before the photo hand-off, because both use the views it binds.
	 */
	public void initViewsA()
    {
        setContentView(R.layout.activity_notice_release);
        assignViews();
        isEditModeEXL = false;
        isCanSendNotice = true;
        noticeStatus = 0;
        // A missing "notice" extra leaves this null, which is expected for a new notice.
        editNotice = (UnicmfMessage) getIntent().getSerializableExtra("notice");
		isEditNoticeMode = getIntent().getBooleanExtra("editNotice", false);
		inflater = LayoutInflater.from(this);
		progressDialog = MyApp.createLoadingDialog(this, getResources()
				.getString(R.string.setting_data));
       rlBack = (LinearLayout) findViewById(R.id.rlBack);
       tvTitle = (TextView) findViewById(R.id.tvTitle); 
       pbRight = (ProgressBar) findViewById(R.id.pbRight);
       tvRight = (TextView) findViewById(R.id.tvRight);
       tvRight.setClickable(true);
       tvRight.setTextColor(getResources().getColor(R.color.black));
       tvRight.setText(getResources().getString(R.string.notice_list_send));
       tvRight.setVisibility(View.VISIBLE);
		// Sets the title from the category index first; in edit mode the msgCate branch below may
		// overwrite it.
		initTitle();
		calendar = Calendar.getInstance();
		// The clip adapter is built over mRecordDatas. addOneTalk and delOneAudio change that list
		// and then call notifyDataSetChanged on this adapter.
		mAdapterRecord = new RecorderAdapter(this, mRecordDatas);
		mlistview.setAdapter(mAdapterRecord);
		setLisenerA();
		tvLeft.setText("取消");
		tvLeft.setVisibility(View.VISIBLE);
		title_img.setVisibility(View.GONE);
		// In edit mode the title comes from the notice's msgCate instead of the category index.
		// The value 5 also swaps the title row for the recipe date row. A value with no branch,
		// such as 100, keeps the title set by initTitle.
		if (isEditNoticeMode) 
		{
			msgCateIntent = getIntent().getIntExtra("msgCate", 100);
			if (msgCateIntent == 1) {
				tvTitle.setText(getResources().getString(R.string.gardennotice));
			} else if (msgCateIntent == 2) {
				tvTitle.setText(getResources().getString(R.string.classnotice));
			} else if (msgCateIntent == 3) {
				tvTitle.setText(getResources().getString(
						R.string.admissionnotice));
			}
			 else if (msgCateIntent == 4) {
			    tvTitle.setText(getResources().getString(R.string.plan));
			} else if (msgCateIntent == 5) {
			    tvTitle.setText(getResources().getString(R.string.recipe));
			    rlNoticeTitle.setVisibility(View.GONE);
			        lyt_zhoushipu.setVisibility(View.VISIBLE);
			   }else if (msgCateIntent == 7) {
			    tvTitle.setText(getResources().getString(R.string.yuansuodongtai));
			} else if (msgCateIntent == 8) {
				tvTitle.setText(getResources().getString(R.string.gardennotice)); 
				
			}
			// Runs after all views are bound, because it fills the form fields, the photo strip,
			// the clip list and the attachment rows.
			initEditNotice();
		}
		closeInput();
		
	}
	 /** 
     * 根据发送对象切换标题
     */
    private void initTitle() 
    {
        if (AppConstants.retryCount == 1) 
        {
            tvTitle.setText(getResources().getString(R.string.gardennotice));
        } else if (AppConstants.retryCount == 2) {
            tvTitle.setText(getResources().getString(R.string.admissionnotice));
        } else if (AppConstants.retryCount == 3) {
            rlJieshouren.setVisibility(View.GONE);
            tvSender.setText(getResources().getString(R.string.title_wri_noti));
            tvTitle.setText(getResources().getString(R.string.recipe));
            rlNoticeTitle.setVisibility(View.GONE);
            lyt_zhoushipu.setVisibility(View.VISIBLE);
        } else if (AppConstants.retryCount == 4) {
            tvTitle.setText(getResources().getString(R.string.classnotice));
        } else if (AppConstants.retryCount == 5) {
            tvTitle.setText(getResources().getString(R.string.plan));
        } else if (AppConstants.retryCount == 8) {
            tvTitle.setText(getResources().getString(R.string.groupnotice));
        }
    }
    /**
     * Delete button of an attachment row. The button sits two levels below the row added to
     * llContainer, so its grandparent is removed. The tagged ExlDoc is dropped from shiPuList, so
     * editNotice no longer sends it.
     */
    OnClickListener attachListener = new OnClickListener()
    {
        public void onClick(View v)
        {
            ExlDoc doc = (ExlDoc) v.getTag();
            llContainer.removeView((View) v.getParent().getParent());
            shiPuList.remove(doc);
            
        }
    };
    private void initAudio() {
		MediaRecorder media = new MediaRecorder();
		media.setAudioSource(MediaRecorder.AudioSource.MIC);
		media.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		media.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		try {
			media.prepare();
		} catch (IOException e) {
		    AppLogger.error("audio  IOException");
			e.printStackTrace();
		}
        // 开始 
		media.start();
		// 停止 
		media.stop();
		media.release();
	}
	/**
	 * 添加说说
	 */
	public void addTalk() {
		// Builds one row per clip. The bar width grows with the clip's length: on a 1080 px wide
		// screen min is 162 and max is 756, so a 30 s clip gets 162 + 756 / 60 × 30 = 540 px.
		lyt_talk_container.removeAllViews();
		for (int i = 0; i < mRecordDatas.size(); i++) 
		{
			final Recorder recorder = mRecordDatas.get(i);
			View convertView = inflater.inflate(R.layout.item_layout, null);
			TextView recorder_time = (TextView) convertView.findViewById(R.id.recorder_time);
			View recorder_length = convertView.findViewById(R.id.recorder_length);
			Button btn_del_audio = (Button) convertView.findViewById(R.id.btn_del_audio);
			recorder_time.setText(Math.round(recorder.time) + "\"");
			ViewGroup.LayoutParams lParams = recorder_length.getLayoutParams();
			lParams.width = (int) (mMinItemWith + mMaxItemWith / 60f * recorder.time);
			recorder_length.setLayoutParams(lParams);
			btn_del_audio.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					showChooseDialog(getResources().getString(R.string.tips), getResources().getString(R.string.isdel), getResources().getString(R.string.cancel), getResources().getString(R.string.del), new OnClickImpl() {
						@Override
						public void onClick(View v) {}
					}, new OnClickImpl() {

						@Override
						public void onClick(View v) {
							// Clip orders start at 1, so order − 1 is the clip's list index.
							// delOneAudio renumbers after each removal to keep this true.
							delOneAudio(recorder.getOrder()-1);
						}
					});
				}
			});
			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutparams.topMargin = 10;
			lyt_talk_container.addView(convertView, layoutparams);
		}
	}
	/**
	 * Turns the category index into the msgCate string sent with a new notice: 1→"1", 2→"3",
	 * 3→"5", 4→"2", 5→"4", 8→"8". Any other index yields null.
	 */
	private String getMsgCate() 
	{
        if (AppConstants.retryCount == 1) 
        {
            return "1";
        } else if (AppConstants.retryCount == 2) {
            return "3";
        } else if (AppConstants.retryCount == 3) {
            return "5";
        } else if (AppConstants.retryCount == 4) {
            return "2";
        } else if (AppConstants.retryCount == 5) {
            return "4";
        } else if (AppConstants.retryCount == 8) {
            return "8";
        }
        return null;
    }
    /**
     * Inverse of getMsgCate: sets the category index from an edited notice's msgCate. For example
     * msgCate 3 gives index 2, and getMsgCate then gives "3" again. A msgCate such as 7 matches no
     * branch and leaves the index unchanged.
     */
    private void getEditModeNoticeIndex(int msgCate) 
	{
		if (msgCate == 1) // 园级通知
		{
			AppConstants.retryCount = 1;
		} else if (msgCate == 2) // 班级新闻
		{
			AppConstants.retryCount = 4;
		} else if (msgCate == 3) // 入园通知
		{
			AppConstants.retryCount = 2;
		} else if (msgCate == 4) // 计划通知
		{
			AppConstants.retryCount = 5;
		} else if (msgCate == 5) // 周食谱
		{
			AppConstants.retryCount = 3;
		} else if (msgCate == 8) // 园级通知
		{
			AppConstants.retryCount = 8;
		}
	}
    /**
     * 初始化编辑的数据
     */
    private void initEditNotice() 
    {
        // Editing hides the receiver row and the clear-time button. The category of the edited
        // notice sets AppConstants.retryCount.
        btn_clear_send_time.setVisibility(View.GONE);
        // A fresh list is created on each edit load, so attachments of an earlier load don't carry
        // over.
        shiPuList = new ArrayList<ExlDoc>();
        rlJieshouren.setVisibility(View.GONE);
        noticeStatus = 0;
        // Must run before any code reads the category index, because getMsgCate, toType and the
        // SMS rules in showDialog all depend on it.
        getEditModeNoticeIndex(editNotice.getMsgCate());
        tvTitleContent.setText(editNotice.getTitle());
        // A recipe without a stored title gets one built from its two dates (month and day of
        // each), joined by "-" and followed by the recipe label.
        if (msgCateIntent == 5 && ValidationUtils.isEmpty(editNotice.getTitle())) 
        {
            tvTitleContent.setText(ResponseParser.toMonthDay(editNotice.getStartTime()) 
                    + "-" + ResponseParser.toMonthDay(editNotice.getEndTime()) + getResources().getString(R.string.recipe));
        }
        // A stored schedule shows the time row and the filled clock icon. sendTime itself stays
        // unset here.
        if (ValidationUtils.isNotEmpty(editNotice.quartzTime)) {
            tvSendtime.setText(ResponseParser.formatShowTime(editNotice.quartzTime)+getResources().getString(R.string.notice_list_send));
            btTimeingClock.setBackgroundResource(R.drawable.ic_clock);
            layout_time.setVisibility(View.VISIBLE);
        } else {
            btTimeingClock.setBackgroundResource(R.drawable.ic_clock_cancel);
        }
        if (ValidationUtils.isNotEmpty(editNotice.getContent())) 
        {
            tvContent.setText(editNotice.getContent());
        }
        if (ValidationUtils.isNotEmpty(editNotice.getStartTime())) 
        {
            startTime = ResponseParser.formatDate(editNotice.getStartTime());
            tv_start_time.setText(startTime);
            tv_start_time.setTextColor(Color.BLACK);
        }
        if (ValidationUtils.isNotEmpty(editNotice.getEndTime())) 
        {
            endTime = ResponseParser.formatDate(editNotice.getEndTime());
            tv_end_time.setText(endTime);
            tv_end_time.setTextColor(Color.BLACK);
        }
        // Files are split by type. "1" photos go to cachedPaths, and the strip is rebuilt after
        // each one. "2" clips go to mRecordDatas with orders 1, 2, … in list order. "4"
        // attachments go to shiPuList and get a row each.
        for (UnicmfUpload u : editNotice.getPhotoList()) 
        {
            if (u.getFileType().equals("1")) 
            {
                AppConstants.cachedPaths.add(u.getImgHurl());
                initBottomPhotos();
            }
            else if (u.getFileType().equals("2")) 
          {
              // The stored file size is used as the clip length in seconds, and the server path is
              // used as the clip path.
              Recorder record = new Recorder(u.getFileSize().intValue(), u.getImgHurl(), mRecordDatas.size() + 1);
              mRecordDatas.add(record);
          } 
            else if(u.getFileType().equals("4")) 
            {
                ExlDoc exlDoc = new ExlDoc();
                exlDoc.exlUrl = u.getImgHurl();
                exlDoc.exlName = u.getFileName();
                shiPuList.add(exlDoc);
                isEditModeEXL = true;
                View convertView = inflater.inflate(R.layout.diet_item, null);
                 ImageView ivAvatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
                 Button btn_del = (Button) convertView.findViewById(R.id.btn_del);
                 btn_del.setVisibility(View.VISIBLE);
                 TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
                         String str = u.getFileName();
                 tvName.setText(str);
                 if (!TextUtils.isEmpty(str)) 
                 {
                     // The icon depends on the file extension: spreadsheet names get one drawable,
                     // Word names another, and any other name keeps the layout's image.
                     if ((str.endsWith(".xlsx")) || (str.endsWith(".xls"))) 
                     {
                         mLoader.displayImage("drawable://2130837762", ivAvatar, options);
                     } else if ((str.endsWith(".doc")) || (str.endsWith(".docx"))) {
                        mLoader.displayImage("drawable://2130837755", ivAvatar, options);
                    }
                 }
                 btn_del.setOnClickListener(attachListener);  
                 btn_del.setTag(exlDoc);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                         LinearLayout.LayoutParams.WRAP_CONTENT);
                 lp.topMargin = 10;
                 llContainer.addView(convertView,lp);
            }
        }
        showEditExlMode();
        // Any clip switches the screen to voice mode exactly as the btRadio handler does, so a
        // send takes the voice path in sendNotice.
        if (mRecordDatas.size() > 0) 
        {
            noticeStatus = STATUS_TALK;
            mAdapterRecord = new RecorderAdapter(this, mRecordDatas);
            mAdapterRecord.notifyDataSetChanged();
            mlistview.setAdapter(mAdapterRecord);
            isInputClose = true;
            btRadio.setBackgroundResource(R.drawable.notice_sendnotice_radio);
            btPhoto.setBackgroundResource(R.drawable.notice_sendnotice_notphoto);
            noticeStatus = STATUS_TALK;
            llBottomRadio.setVisibility(View.VISIBLE);
            llBottomPhoto.setVisibility(View.GONE);
            llSMSBottom.setVisibility(View.GONE);
            tvContent.setVisibility(View.GONE);
            lyt_talk.setVisibility(View.VISIBLE);
            tv_talk_tip.setVisibility(View.VISIBLE);
            
        }
    }
    /**
	 * 显示编辑的时候，附件
	 */
    final void showEditExlMode() 
    {
        // With attachments present, the voice button and content box are hidden, which leaves
        // photos and attachments as the parts that can be edited.
        if (isEditModeEXL) 
        {
			btRadio.setVisibility(View.GONE);
			tvContent.setVisibility(View.GONE);
		}
    }
    
    
final void initReciverText() 
{
	// Width available for chips inside the padding. The container must already be measured for the
	// line wrapping below to be right.
	int containerWidth = container.getMeasuredWidth() - container.getPaddingRight() - container.getPaddingLeft();
	LayoutInflater inflater = getLayoutInflater();
	Paint p = new Paint();
	TextView tv = (TextView) inflater.inflate(R.layout.item_textview, null);
	int lPadding = tv.getCompoundPaddingLeft();
	int rPadding = tv.getCompoundPaddingRight();
	int edgePadding = lPadding + rPadding;
	int oldoffset = containerWidth;
	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	params.setMargins(0, 0, itemMargins, 0);
	p.setTextSize(tv.getTextSize());
	LinearLayout line = new LinearLayout(this);
	line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	line.setOrientation(LinearLayout.HORIZONTAL);
	container.addView(line);
	LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	lineparams.setMargins(0, lineMargins, 0, 0);
	for (int i = 0; i < selectedReciverList.size(); i++) {
		String text = selectedReciverList.get(i).userName;
		float textSize = p.measureText(text) + edgePadding;
		// A name goes on the current line when the remaining width is larger than it. Otherwise
		// the line's last chip loses its right margin and a new line with a top margin starts.
		// Example: width 300 and names 100 px wide: 300 → 195 → 90, then the third name opens a
		// new line and leaves 195.
		if (oldoffset > textSize) {
			addItemView(inflater, line, params, text);
		} else {
			resetTextViewMarginsRight(line);
			line = new LinearLayout(this);
			line.setLayoutParams(lineparams);
			line.setOrientation(LinearLayout.HORIZONTAL);
			addItemView(inflater, line, params, text);
			container.addView(line);
			oldoffset = containerWidth;
		}
		// Rounds the used width to the nearest pixel and also subtracts the chip's right margin
		// (itemMargins, 5 px).
		oldoffset = (int) (oldoffset - textSize + 0.5f) - itemMargins;
	}
	// The last line also ends flush, like each line that was closed inside the loop.
	resetTextViewMarginsRight(line);
}
	@Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
   }
 
 private void resetTextViewMarginsRight(ViewGroup vg) 
 {
  // Gives the line's last chip new wrap-content params without a right margin, so the line ends
  // flush with the container.
  TextView tv = (TextView) vg.getChildAt(vg.getChildCount() - 1);
  LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
  tv.setLayoutParams(layoutparams);
 }
 private void addItemView(LayoutInflater inflate, ViewGroup viewgroup, ViewGroup.LayoutParams params, String text) 
 {
  TextView tv = (TextView) inflate.inflate(R.layout.item_textview, null);
  tv.setText(text);
  // The tag is the index of the last receiver whose userName equals the text. If two receivers
  // share a name, both chips carry the later index, and tapping either one removes that receiver.
  int index = 0;
  for (int i = 0; i < selectedReciverList.size(); i++) 
  {
   if (text.equals(selectedReciverList.get(i).userName)) 
   {
    index = i;
   }
  }
  tv.setTag(index);
  tv.setOnClickListener(layoutListener);
  viewgroup.addView(tv, params);
 }

  
 private String            filePathTemp;

 /**
  * Compose modes held in noticeStatus. sendNotice chooses the voice path for STATUS_TALK and the
  * text/photo path for the other two.
  */
 private static final int STATUS_WRODS  = 0, STATUS_TALK = 1, STATUS_PHOTOS = 2;

 /**
  * recordState is RECORD_ON only between a button press and its release or the 60 s cap; the level
  * thread and the handler stop acting when it goes off.
  */
 private static final int RECORD_ON     = 1, RECORD_OFF = 0;
 int                      recordState   = 0, noticeStatus;

 private void setLisenerA() 
 {
    // Also sets isInputClose, so the layout pass that follows the tap does not hide the content
    // box.
    cbSMS.setOnCheckedChangeListener(new OnCheckedChangeListener() 
    {
            public void onCheckedChanged(CompoundButton bt, boolean ischeak) 
            {
                isInputClose = true;
                if (ischeak) 
                {
                    isSendSms = true;
                } else {
                    isSendSms = false;
                }
            }
        });
    // Opens the receiver picker; the result comes back through onActivityResult under
    // ADD_RECIEVER.
    btSelectpeople.setOnClickListener(new OnClickListener() 
    {
      public void onClick(View v) 
      {
        closeInput();
        startActivityForResult(new Intent(WriteNoticeActivity.this, GroupNoticeSelectActivity.class), ADD_RECIEVER);
      }
    });
    bt_selectphoto.setOnClickListener(new OnClickListener() 
    {
            @Override
            public void onClick(View v) 
            {
                // Refuses to open the chooser once the strip holds MAX_MEDIA_LIMIT items or more,
                // and shows the limit in a toast.
                if (noticePhotosAdapter.getItemCount() >= MediaChooserConstants.MAX_MEDIA_LIMIT) 
                {
                    ToastUtils.show(WriteNoticeActivity.this, getResources().getString(R.string.maxadd)+MediaChooserConstants.MAX_MEDIA_LIMIT+getResources().getString(R.string.zhangphoto));
                } else 
                {
                    showPop();
                }
            }
        });
    btTimeingClock.setOnClickListener(new OnClickListener() 
    {
      public void onClick(View v) 
      {
        showDialog();
      }
    });
    // Clearing the schedule empties sendTime, so the next submit sends no quartzTime and the
    // notice goes out at once.
    btn_clear_send_time.setOnClickListener(new OnClickListener() 
      {
        public void onClick(View v) 
        {
        	btTimeingClock.setBackgroundResource(R.drawable.ic_clock_cancel);
    		layout_time.setVisibility(View.GONE);
    		sendTime = "";
        }
      });
    btPhoto.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Photo mode hides the voice and SMS bars. The content box stays visible, so text
                // can go with the photos as a picture-and-text notice.
                noticeStatus = STATUS_PHOTOS;

                btPhoto.setBackgroundResource(R.drawable.notice_sendnotice_photo);
                btRadio.setBackgroundResource(R.drawable.notice_sendnotice_notradio);
                initBottomPhotos();
                llBottomRadio.setVisibility(View.GONE);
                llBottomPhoto.setVisibility(View.VISIBLE);
                llSMSBottom.setVisibility(View.GONE);
                lyt_talk.setVisibility(View.GONE);
                tv_talk_tip.setVisibility(View.GONE);
                closeInput();
            }
        });
    btRadio.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Voice mode hides the content box and the other bars. isInputClose keeps the
                // layout pass that follows from changing the mode.
                isInputClose = true;
                btRadio.setBackgroundResource(R.drawable.notice_sendnotice_radio);
                btPhoto.setBackgroundResource(R.drawable.notice_sendnotice_notphoto);
                noticeStatus = STATUS_TALK;
                llBottomRadio.setVisibility(View.VISIBLE);
                llBottomPhoto.setVisibility(View.GONE);
                llSMSBottom.setVisibility(View.GONE);
                tvContent.setVisibility(View.GONE);
                lyt_talk.setVisibility(View.VISIBLE);
                tv_talk_tip.setVisibility(View.VISIBLE);
                // The clip adapter is rebuilt only when clips exist, which redraws any clips
                // loaded or recorded earlier.
                if (mRecordDatas.size() > 0) 
                {
                    mAdapterRecord = new RecorderAdapter(WriteNoticeActivity.this, mRecordDatas);
                    mAdapterRecord.notifyDataSetChanged();
                    mlistview.setAdapter(mAdapterRecord);
                }
                closeInput();
            }
        });
    btText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                btPhoto.setBackgroundResource(R.drawable.notice_sendnotice_notphoto);
                btRadio.setBackgroundResource(R.drawable.notice_sendnotice_notradio);
                // Text mode shows the SMS bar and the content box again, and hides the voice and
                // photo bars.
                noticeStatus = STATUS_WRODS;
                llSMSBottom.setVisibility(View.VISIBLE);
                llBottomRadio.setVisibility(View.GONE);
                llBottomPhoto.setVisibility(View.GONE);
                if (tvContent.getVisibility() == View.GONE) {
                    tvContent.setVisibility(View.VISIBLE);
                }
                tv_talk_tip.setVisibility(View.GONE);
                lyt_talk.setVisibility(View.GONE);
            }
        });
    // Hold-to-record button. Pressing starts a clip, moving outside the button marks it for
    // cancel, and releasing keeps the clip or drops it. The handler consumes every event.
    btBottomRadio.setOnTouchListener(new OnTouchListener() 
    {
            @Override
            public boolean onTouch(View v, MotionEvent event) 
            {
                int action = event.getAction();
                int nX = (int) event.getX();
                int nY = (int) event.getY();
                switch (action) 
                {
                case MotionEvent.ACTION_DOWN:
                    // Each press starts from zero recorded time and clears the move flag, so
                    // values from an earlier press don't affect this one.
                    downY = event.getY();
                    isInputClose = true;
                    moveState = false;
                    recodeTime = 0;
                    // The output file is named from the current clip list. It must match the
                    // path recomputed at 833 or 1000, which holds because the list does not change
                    // during one press.
                    final AudioRecorder recorder = new AudioRecorder(getAmrPath());
                    mAudioRecorder = recorder;
                    // prepareRecord runs on a worker thread so the touch handler returns at once.
                    // The dialog and level polling start only when MSG_AUDIO_PREPARED arrives 300
                    // ms later.
                    mRecordThread = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            recorder.prepareRecord();
                        }
                    });
                    mRecordThread.start();
                    recordState = RECORD_ON;
                    changeState(STATE_RECORDING);
                    mhandlerRecord.sendEmptyMessageDelayed(MSG_AUDIO_PREPARED, 300);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Sliding out of the cancel zone switches to want-to-cancel, and coming back
                    // switches to recording. The state at release decides whether the clip is
                    // kept.
                    if (recordState == RECORD_ON) 
                    {
                        if (wantToCancel(v, nX, nY)) 
                        {
                            changeState(STATE_WANT_TO_CANCEL);
                        } else 
                        {
                            changeState(STATE_RECORDING);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Pending prepared and time-cap messages are dropped first. A short press
                    // therefore never opens the dialog, and a released clip is not stopped a
                    // second time at 60 s.
                    mhandlerRecord.removeMessages(MSG_AUDIO_PREPARED);
                    mhandlerRecord.removeMessages(MSG_VOICE_FULL_TIME);
                    if (recordState == RECORD_ON) 
                    {
                        recordState = RECORD_OFF;
                        if (mAudioRecorder != null) {
                            mAudioRecorder.release();
                            mAudioRecorder = null;
                        }
                        // The clip is kept only when released in recording state with at least
                        // MIN_RECORD_TIME seconds counted. Counting starts after the 300 ms delay,
                        // so the shortest press that saves lasts about 2.3 s.
                        if (mCurrentState == STATE_RECORDING && recodeTime >= MIN_RECORD_TIME) 
                        {
                            secondsTemp = recodeTime;
                            filePathTemp = getAmrPath();
                            addOneTalk();
                        }
                        mhandlerRecord.sendEmptyMessage(MSG_DIALOG_DIMISS);
                    }
                    // Any release, kept or not, puts the button label back to normal.
                    changeState(STATE_NORMAL);
                    break;
                default:
                    break;
                }
                return true;
            }
        });
}

/**
 * True when the finger leaves the button sideways, or goes more than 60 px above its top or below
 * its bottom. For a button 100 px high, y = −61 or y = 161 cancels and y = −60 does not.
 */
final boolean wantToCancel(View v, int x, int y) 
{
    return (x < 0) || (x > v.getWidth()) || (y < -DISTANCE_Y_CANCEL) || (y > (v.getHeight() + DISTANCE_Y_CANCEL));
}

/**
 * Acts only when the state really changes, so repeated MOVE events in the same zone don't redraw.
 * The recording dialog is updated only while a press is active.
 */
final void changeState(int state) 
{
    if (mCurrentState != state) 
    {
        mCurrentState = state;
        switch (mCurrentState) 
        {
        case STATE_NORMAL:
            btBottomRadio.setText(R.string.normal);
            break;
        case STATE_RECORDING:
            btBottomRadio.setText(R.string.recording);
            if (recordState == RECORD_ON) {
                mDialogManager.recording();
            }
            break;
        case STATE_WANT_TO_CANCEL:
            btBottomRadio.setText(R.string.want_to_cancle);
            mDialogManager.wantToCancel();
            break;
        }
    }
}

/** 获取录音文件路径 */
final String getAmrPath() 
{
    // Recordings are written to external storage under a path named by index, such as
    // ".../voiceRecord/0.amr" for the first clip; a number that a listed clip still uses is
    // skipped, so a recording after a delete does not overwrite a kept one.
    int n = mRecordDatas.size();
    // Example: clips at 0.amr and 2.amr (1.amr deleted) give n = 2. Path 2.amr is taken, so n
    // becomes 3 and the scan restarts from the first clip, then returns 3.amr.
    File file = new File(Environment.getExternalStorageDirectory(), "WifiChat/voiceRecord/" + n + ".amr");
    for (int i = 0; i < mRecordDatas.size(); i++) {
        if (mRecordDatas.get(i).getFilePathString().equals(file.getAbsolutePath())) {
            file = new File(file.getParentFile(), ++n + ".amr");
            i = -1;
        }
    }
    return file.getAbsolutePath();
}

/** 获取麦克风音量 */
final int getVoiceValue() 
{
    // Maps the recorder's max amplitude to a level starting at 1: amplitude 0 gives 1, 16384 gives
    // 4 (4.5 truncated), and 32767 gives 7. Without a recorder the level is 1.
    return mAudioRecorder != null ? (int) (7.0 * mAudioRecorder.getMaxAmplitude() / 32768.0 + 1.0) : 1;
}

AudioRecorder mAudioRecorder;
Thread        mRecordThread;
private float secondsTemp;
/**
 * Recorded seconds, counted by the level thread in 0.1 s steps rather than measured from the file.
 */
float         recodeTime = 0.0f;
boolean       moveState = false;

/** 添加单个说说 */
final void addOneTalk() 
{
    // The time cap passes exactly 60, so a capped clip shows the limit toast and is still added.
    if (secondsTemp >= 60) 
    {
        ToastUtils.show(this, getResources().getString(R.string.vomaxsixty));
    }
    // The new clip's order is its position + 1, which keeps orders equal to list index + 1.
    Recorder record = new Recorder(secondsTemp, filePathTemp, mRecordDatas.size() + 1);
    mRecordDatas.add(record);
    mAdapterRecord.notifyDataSetChanged();
}

public void delOneAudio(int index) 
{
    // Removes the clip and renumbers the rest 1…n. For example, deleting order 2 from orders 1, 2,
    // 3 leaves orders 1 and 2.
    mRecordDatas.remove(index);
    if (mRecordDatas.size() > 0) 
    {
        for (int i = 0; i < mRecordDatas.size(); i++) 
        {
            mRecordDatas.get(i).setOrder(i + 1);
        }
    }
    mAdapterRecord.notifyDataSetChanged();
}

private boolean        playState     = false;
private MediaPlayer    mMediaPlayer;

final void initBottomPhotos() 
{
    // Strips the add-tile placeholder, so the adapter and the count label see only real photos.
    if (AppConstants.cachedPaths.contains(addUri)) 
    {
        AppConstants.cachedPaths.remove(addUri);
    }
    // A new adapter is built over the shared list on each call, so the strip shows cachedPaths as
    // it is now.
    noticePhotosAdapter = new PhotoAdapter(this, AppConstants.cachedPaths);
    idRecyclerviewHorizontal.setAdapter(noticePhotosAdapter);
    noticePhotosAdapter.setOnItemClickListener(new PhotoAdapter.PhotoItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The position indexes cachedPaths directly, so a tap on the placeholder entry opens
            // the chooser.
            String b = AppConstants.cachedPaths.get(position);
            if (b.equals(addUri)) 
            {
                showPop();
            }
            AppLogger.error("onItemClick:-" + b);
        }
    });
    noticePhotosAdapter.notifyDataSetChanged();
    // With photos present the SMS bar is hidden. With none, a checked SMS box turns isSendSms back
    // on.
    if (AppConstants.cachedPaths != null && AppConstants.cachedPaths.size() > 0) {
        tv_photos_num.setText(AppConstants.cachedPaths.size() + "");
        llSMSBottom.setVisibility(View.GONE);
    } else {
        tv_photos_num.setText("");
        if (cbSMS.isChecked()) {
            isSendSms = true;
        }
    }
}
final boolean photosFull() 
{
	// True only when the strip holds exactly MAX_MEDIA_LIMIT items, and then the limit toast is
	// shown.
	if (noticePhotosAdapter != null
			&& noticePhotosAdapter.getItemCount() == MediaChooserConstants.MAX_MEDIA_LIMIT) {
		ToastUtils.show(this,
				getResources().getString(R.string.maxadd)+MediaChooserConstants.MAX_MEDIA_LIMIT+getResources().getString(R.string.zhangphoto));
		return true;
	}
	return false;
}

/**
 * Recording stops itself after 60 s, and a finger more than 60 px above or below the button marks
 * the clip for cancel.
 */
private static final   int  RECORDING_MAX_SECONDS = 60, DISTANCE_Y_CANCEL = 60;
private static final   int  STATE_NORMAL = 1, STATE_RECORDING = 2, STATE_WANT_TO_CANCEL = 3;
/**
 * Message codes for mhandlerRecord.
 */
private static final   int  MSG_AUDIO_PREPARED = 0x110, MSG_VOICE_CHANGE = 0x111, MSG_DIALOG_DIMISS = 0x112, MSG_VOICE_FULL_TIME = 0x113;
/**
 * Shortest clip kept on release, compared with recodeTime in seconds.
 */
private static final int MIN_RECORD_TIME = 2; // 最小录音时间
int                                     mCurrentState = STATE_NORMAL;
private float                           downY;

DialogManager mDialogManager;

/**
 * Created as the activity is built, so it runs on the main thread. Posts from the recording and
 * level threads are handled in order with touch events.
 */
@SuppressLint("HandlerLeak")
Handler                                 mhandlerRecord = new Handler() 
{
    public void handleMessage(android.os.Message msg) 
    {
        switch (msg.what) {
        // Still pressed after 300 ms: the dialog is shown, level polling starts and the 60 s cap
        // is scheduled. If the button was released first, the message was removed and this case
        // does not run.
        case MSG_AUDIO_PREPARED:
            if (recordState == RECORD_ON) 
            {
                mDialogManager.showRecordingDialog();
                new Thread(mGetVoiceLevelRunnable).start();
                mhandlerRecord.sendEmptyMessageDelayed(MSG_VOICE_FULL_TIME, RECORDING_MAX_SECONDS * 1000);
            }
            break;
        case MSG_VOICE_CHANGE:
            mDialogManager.updateVoiceLevel(getVoiceValue());
            break;
        // A press that reached 60 s ends with the same steps as a normal release, with the length
        // fixed at 60. recordState goes off, so the later ACTION_UP adds nothing.
        case MSG_VOICE_FULL_TIME:
            if (recordState == RECORD_ON) 
            {
                recordState = RECORD_OFF;
                if (mAudioRecorder != null) 
                {
                    mAudioRecorder.release();
                    mAudioRecorder = null;
                }
                secondsTemp = RECORDING_MAX_SECONDS;
                filePathTemp = getAmrPath();
                addOneTalk();
                changeState(STATE_NORMAL);
                mhandlerRecord.sendEmptyMessage(MSG_DIALOG_DIMISS);
            }
            break;
        case MSG_DIALOG_DIMISS:
            mDialogManager.dismissDialog();
            break;
        }
    }
};

/** 获取最大声音的Runnable */
Runnable mGetVoiceLevelRunnable = new Runnable() 
{

    @Override
    public void run() {
        // Runs until recordState leaves RECORD_ON. Each 100 ms tick adds 0.1 s to recodeTime and
        // asks the handler to redraw the level.
        while (recordState == RECORD_ON) 
        {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            recodeTime += 0.1f;
            mhandlerRecord.sendEmptyMessage(MSG_VOICE_CHANGE);
        }
    }
};

final void showPop() 
{
    // Mode 3 marks a pending pick, which onCreate checks before moving ChooseMainActivity.imgList
    // into cachedPaths. The current photo count goes into the chooser's shared constant.
    AppConstants.ModeHolder.mode = 3;
    MediaChooserConstants.SELECTED_MEDIA_COUNT = AppConstants.cachedPaths.size();
    IntentFilter intentFilter = new IntentFilter("lNc_imageSelectedAction");
    // An earlier open's registration is released first, so each pick arrives once.
    try {
        unregisterReceiver(imageBroadcastReceiver);
    } catch (IllegalArgumentException e) {
        // Not registered, nothing to release.
    }
    registerReceiver(imageBroadcastReceiver, intentFilter);
    Intent mainActivity = new Intent(WriteNoticeActivity.this, ChooseMainActivity.class);
    // The loading dialog is closed before the chooser opens.
    progressDialog.dismiss();
    startActivity(mainActivity);
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) 
{
    super.onActivityResult(requestCode, resultCode, data);
    // Any OK result adds captureFile to the photos when it is set, whatever the request code.
    if (resultCode == RESULT_OK && captureFile != null) 
    {

        AppConstants.cachedPaths.add(captureFile.getAbsolutePath()); // 增加图片uristring
        initBottomPhotos();
    }
    if (resultCode == RESULT_OK) 
    {
        switch (requestCode) 
        {
        case COMPLETE:
            setResult(RESULT_OK);
            finish();
            break;
        case ADD_RECIEVER:
            // The picker's list replaces the current one, and the chips are rebuilt from it.
            selectedReciverList.clear();
            selectedReciverList = data.getParcelableArrayListExtra("reciver");
            container.removeAllViews();
            initReciverText();
            break;
        }
    }
}

public static boolean isSDCardAvailable() 
{
    return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
}

/**
 * Gap after each receiver chip and above each new chip line, in pixels, used by initReciverText.
 */
final int itemMargins = 5, lineMargins = 5;
private int minYear = 1970;
private String toType;
private int fontSize = 13;
// 初始化内容
public void initContent() 
{
    // Builds zero-padded wheel labels: ten years where entry i is i + 2013, months 01–12, days
    // 01–31, hours 00–23, and minutes and seconds 00–59. showLowTimingDialog maps wheel positions
    // back with the same offsets.
    yearContent = new String[10];
    for (int i = 0; i < yearContent.length; i++) 
    {
        yearContent[i] = String.valueOf(i + 2013);
    }
    monthContent = new String[12];
    for (int j = 0; j < monthContent.length; j++) 
    {
        monthContent[j] = String.valueOf(j + 1);
        if (monthContent[j].length() < 2) 
        {
            monthContent[j] = "0" + monthContent[j];
        }
    }
    dayContent = new String[31];
    for (int i = 0; i < dayContent.length; i++) 
    {
        dayContent[i] = String.valueOf(i + 1);
        if (dayContent[i].length() < 2) 
        {
            dayContent[i] = "0" + dayContent[i];
        }
    }
    hourContent = new String[24];
    for (int i = 0; i < hourContent.length; i++) 
    {
        hourContent[i] = String.valueOf(i);
        if (hourContent[i].length() < 2) 
        {
            hourContent[i] = "0" + hourContent[i];
        }
    }
    minuteContent = new String[60];
    for (int i = 0; i < minuteContent.length; i++) 
    {
        minuteContent[i] = String.valueOf(i);
        if (minuteContent[i].length() < 2) 
        {
            minuteContent[i] = "0" + minuteContent[i];
        }
    }
    secondContent = new String[60];
    for (int i = 0; i < secondContent.length; i++) 
    {
        secondContent[i] = String.valueOf(i);
        if (secondContent[i].length() < 2) 
        {
            secondContent[i] = "0" + secondContent[i];
        }
    }

}
/**
 * 将 日期转换为 yyyy-MM-dd HH:mm:ss
 */
public static String getStringDate(Long date) 
{
	// Formats epoch milliseconds with the device's default time zone, for example into 24-hour
	// "yyyy-MM-dd HH:mm:ss".
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	return formatter.format(date);
}

LinearLayout             llContainer;
   private void assignViews() 
   {
    // Runs once from initViewsA before any listener uses these fields. It binds the views, sizes
    // the clip bars from the screen width and installs the keyboard check.
    mDialogManager = new DialogManager(this);
    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics metrics = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(metrics);
    // Clip bars span 15% of the screen width at minimum plus up to 70% for a full 60 s clip;
    // addTalk uses both values.
    mMaxItemWith = (int) (metrics.widthPixels * 0.7f);
    mMinItemWith = (int) (metrics.widthPixels * 0.15f);
    tvLeft = (TextView) findViewById(R.id.tvLeft);
    title_img = (ImageView) findViewById(R.id.title_img);
    layout_time = (RelativeLayout) findViewById(R.id.layout_time);
    rlJieshouren = (RelativeLayout) findViewById(R.id.rl_jieshouren);
    rlParent = (RelativeLayout) findViewById(R.id.rlParent);
    
    rlParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
    {
        @Override
        public void onGlobalLayout() 
        {
            // A gap of more than 380 px between root and content heights is taken as the keyboard
            // being up, for example 1920 − 1100 = 820. The content box is then hidden and the mode
            // reset to text, unless isInputClose is set. The flag is cleared after every pass, so
            // it covers one layout.
            int heightDiff = rlParent.getRootView().getHeight() - rlParent.getHeight();
            AppLogger.error("heightDiff:" + heightDiff);
            if (heightDiff > 380 && !isInputClose) {
                tvContent.setVisibility(View.GONE);
                noticeStatus = 0;
            }
            isInputClose = false;
        }
    });
    tv_photos_num = (TextView) findViewById(R.id.tv_photos_num);
    container = (ViewGroup) findViewById(R.id.wordgridView);
    btSelectpeople = (Button) findViewById(R.id.bt_selectpeople);
    rlNoticeTitle = (RelativeLayout) findViewById(R.id.rl_notice_title);
    lyt_zhoushipu = (RelativeLayout) findViewById(R.id.lyt_zhoushipu);
    tv_start_time = (TextView) findViewById(R.id.tv_start_time);
    tv_end_time = (TextView) findViewById(R.id.tv_end_time);
    lyt_talk = (RelativeLayout) findViewById(R.id.lyt_talk);
    lyt_talk_container = (LinearLayout) findViewById(R.id.lyt_talk_container);
    llContainer = (LinearLayout) findViewById(R.id.ll_container);
    tvSender = (TextView) findViewById(R.id.tv_sender);
    tvTitleContent = (EditText) findViewById(R.id.tv_title_content);
    btRadio = (Button) findViewById(R.id.bt_radio);
    btPhoto = (Button) findViewById(R.id.bt_photo);
    btTimeingClock = (Button) findViewById(R.id.bt_dingshi);
    tvSendtime = (TextView) findViewById(R.id.tv_sendtime);
    btn_clear_send_time = (Button) findViewById(R.id.btn_clear_send_time);
    tvContent = (EditText) findViewById(R.id.tvContent);
    llSMSBottom = (LinearLayout) findViewById(R.id.llBottom);
    cbSMS = (CheckBox) findViewById(R.id.cb);
    llBottomPhoto = (LinearLayout) findViewById(R.id.ll_bottom_photo);
    bt_selectphoto = (Button) findViewById(R.id.bt_selectphoto);
    idRecyclerviewHorizontal = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
    llBottomRadio = (LinearLayout) findViewById(R.id.ll_bottom_radio);
    btBottomRadio = (Button) findViewById(R.id.bt_bottom_radio);
    btText = (Button) findViewById(R.id.bt_text);
    tv_talk_tip = (TextView) findViewById(R.id.tv_talk_tip);
    mlistview = (ListViewForScrollView) findViewById(R.id.listview);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    idRecyclerviewHorizontal.setLayoutManager(linearLayoutManager);
    // The SMS bar is hidden for categories 3 and 8.
    if (AppConstants.retryCount == 8 || AppConstants.retryCount == 3) {
        llSMSBottom.setVisibility(View.GONE);
    }
    initContent();
}
@Override
public void onBackPressed() 
{
    progressDialog.dismiss();
    super.onBackPressed();
}
@Override
public void onClick(View view) 
{
    switch (view.getId()) 
    {
    case R.id.rlBack:
    	if (progressDialog != null) 
    	{
			progressDialog.dismiss();
		}
        this.finish();
        break;
    case R.id.tvRight:
	// A send in flight clears isCanSendNotice, so repeated taps do nothing until a failure sets it
	// again.
	if (isCanSendNotice) 
	{
		// A scheduled time must not be in the past. It is parsed with the pattern it was stored in
		// and compared with now; a value that does not parse is let through.
		if (ValidationUtils.isNotEmpty(sendTime)) 
		{
			long leftTime = System.currentTimeMillis();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				Date dataLeft = format.parse(sendTime);
				long timeLeft = dataLeft.getTime();
				if (timeLeft < leftTime) {
					showToast(getResources().getString(R.string.after_time));
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		closeInput();
		// The Send button is replaced by a spinner; every rejection and failure path in the send
		// chain restores it.
		pbRight.setVisibility(View.VISIBLE);
		tvRight.setVisibility(View.GONE);
		// sendNotice sets the screen's views and toasts (its requests run on their own), so it runs
		// here on the UI thread. Any exception restores the Send button and shows a failure toast.
		new Thread() 
		{
				public void run() {
					try {
						sendNotice();
					} catch (Exception e) {
						runOnUiThread(new Runnable() {
							public void run() {
								progressDialog.dismiss(); 
								pbRight.setVisibility(View.GONE);
								tvRight.setVisibility(View.VISIBLE);
									ToastUtils.show(
											WriteNoticeActivity.this,
											getResources().getString(
													R.string.fail2));
							}
						});
					}
				}

			}.run();
	}
	break;
    case R.id.ll_container:
        // Tapping the attachment area focuses the content box and toggles the keyboard, but only
        // while the box is visible.
        if(tvContent.getVisibility() == View.VISIBLE) {
            tvContent.setFocusable(true);
            tvContent.setFocusableInTouchMode(true);
            tvContent.requestFocus();
            CommonUtil.toggleKeyboard(this); 
        }
      break;
    case R.id.wordgridView:
    	// Tapping the chip area opens the receiver picker only while no receivers are chosen; once
    	// chips exist, taps go to them.
    	if(selectedReciverList.size()==0) {
          closeInput();
          startActivityForResult(new Intent(WriteNoticeActivity.this, GroupNoticeSelectActivity.class), ADD_RECIEVER);
    	}
      break;
    case R.id.tvBegin:
	if (datePicker != null) {
		datePicker.dismiss();
	}
	// The month from the picker is 0-based, as the Date constructor expects, and year − 1900 is
	// that constructor's offset. The dialog opens on the date stored in calendar when the screen
	// was built.
	datePicker = new DatePickerDialog(WriteNoticeActivity.this,
			new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
                    startTime = formatter.format(date);
                    tv_start_time.setText(startTime);
                    tv_start_time.setTextColor(Color.BLACK);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH));
    datePicker.show();
    break;
    case R.id.tvEnd:
	if (datePicker != null) {
		datePicker.dismiss();
	}
	// The same picker as above, writing endTime and its label.
	datePicker = new DatePickerDialog(WriteNoticeActivity.this,
			new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
                    endTime = formatter.format(date);
                    tv_end_time.setText(endTime);
                    tv_end_time.setTextColor(Color.BLACK);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH));
    datePicker.show();
    break;
    case R.id.tv_start_time:
	if (datePicker != null) {
		datePicker.dismiss();
	}
	// Same picker again, reached from the start-time label itself.
	datePicker = new DatePickerDialog(WriteNoticeActivity.this,
			new DatePickerDialog.OnDateSetListener() {
				@SuppressLint("SimpleDateFormat") 
				@Override
		public void onDateSet(DatePicker view, int year,
				int monthOfYear, int dayOfMonth) 
		{
		    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		    Date date = new Date(year-1900,monthOfYear,dayOfMonth);
            startTime = formatter.format(date);
            tv_start_time.setText(startTime);
            tv_start_time.setTextColor(Color.BLACK);
        }
    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH));
    datePicker.show();
    break;
    case R.id.tv_end_time: 
	if (datePicker != null) 
	{
		datePicker.dismiss();
	}
	// Same picker, reached from the end-time label.
	datePicker = new DatePickerDialog(WriteNoticeActivity.this,
			new DatePickerDialog.OnDateSetListener() {
				@SuppressLint("SimpleDateFormat") 
				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
                    SimpleDateFormat formatter = new SimpleDateFormat(
                            "yyyy-MM-dd");
                    Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
                    endTime = formatter.format(date);
                    tv_end_time.setText(endTime);
                    tv_end_time.setTextColor(Color.BLACK);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH));
    datePicker.show();
      break;
    default:
      break;
    }
  }

 /**
  * Clips in display order. Each Recorder's order equals its position + 1, which addOneTalk,
  * delOneAudio and initEditNotice keep, and uploadAudio finds clips by it.
  */
 List<Recorder> mRecordDatas = new ArrayList<Recorder>();
 ArrayAdapter<Recorder> mAdapterRecord;
 /**
  * Bar widths in pixels, set in assignViews.
  */
 private int mMaxItemWith, mMinItemWith;
 
  @Override
  protected void onDestroy()
  {
	try {
		unregisterReceiver(imageBroadcastReceiver);
	} catch (IllegalArgumentException e) {
		// Not registered, nothing to release.
	}
	AudioPlayer.release();
	cancelProgressDialog();
	// cachedPaths and imgList are static and shared, so they are emptied here. Otherwise the next
	// compose screen would start with these photos.
	AppConstants.cachedPaths.clear();
	ChooseMainActivity.imgList.clear();
	progressDialog.dismiss();
	// Local clip files are deleted. Server paths don't exist on disk, so exists() skips them.
	if (mRecordDatas.size()>0) 
	{
	for (Recorder re : mRecordDatas)
    {
    	File track = new File(re.getFilePathString());
		if (track != null && track.exists()) 
		{
			track.delete();
		}	
    }
	}
	super.onDestroy();
  }

 final void upPhotoFile(String pictureURL) 
 {
   synchronized (this) 
   {
     // Runs on the main thread once per finished photo upload. It adds the server path and counts
     // against xx_count_file. With 3 photos the progress reads 33, 66, 100 from integer division.
     plist.add(pictureURL);
     now_count++;
     progressDialog.setProgress(now_count * 100 / xx_count_file).setMessage("");
     if (now_count >= xx_count_file) 
     {
       now_count = 0;
       for (int size = AppConstants.cachedPaths.size(); size <= 0; size--) 
       {
         if(AppConstants.cachedPaths.get(size).startsWith("/upload")){
           plist.add(0, AppConstants.cachedPaths.get(size));
         }
       }
       // Once all uploads are in, plist holds the kept and the new paths in the order the uploads
       // finished, and the notice is submitted.
       if (isEditNoticeMode) 
       {
         editNotice();
       } else if (isEditNoticeMode) {
         editNotice();
       }else{
          sendNoticeData();
         }
     }
   }
 }
 final void upAudioFile(Recorder record) {
  synchronized (this) {
   listUploadAudio.add(record);
   now_count++;
   progressDialog.setProgress(now_count * 100 / xx_count_file).setMessage("");
   if (now_count >= xx_count_file) {
    // Replies can arrive in any order, so the clips are sorted by order: replies in order 3, 1, 2
    // are submitted as 1, 2, 3. Kept clips from an edit are already in listUploadAudio and are
    // sorted with the rest.
    Collections.sort(listUploadAudio, new Comparator<Recorder>() {
     @Override
     public int compare(Recorder lhs, Recorder rhs) {
      return lhs.order - rhs.order;
     }
    });
    for (int i = 0; i < listUploadAudio.size(); i++) {
     AppLogger.error("listUploadAudio order:" + listUploadAudio.get(i).order);
    }
    if (isEditNoticeMode) {
     editNotice();
    }else{
     sendNoticeData();
    }
   }
  }
 }
 /**
  * Expected and received upload counts, shared by photo and voice uploads. One send uses only one
  * of them, because noticeStatus picks a single path.
  */
 private int xx_count_file = 0, now_count = 0;
 /**
  * Server paths of photos to submit, filled by sendNotice with kept paths and by upPhotoFile with
  * new ones.
  */
 List<String> plist = new ArrayList<String>();
 /**
  * Clips to submit with server paths, filled by sendNotice with kept clips and by upAudioFile with
  * new ones.
  */
 List<Recorder> listUploadAudio = new ArrayList<Recorder>();
 private void uploadPhotos() {

  // One request is made per photo whose path does not start with "/upload", each carrying a
  // compressed image.
  progressDialog.show();
  pbRight.setVisibility(View.VISIBLE);
  tvRight.setVisibility(View.GONE);
  AppLogger.info("Upload photos", "Yes");

  if (!NetworkUtils.isNetworkAvailable(this)) {
   progressDialog.dismiss();
   pbRight.setVisibility(View.GONE);
   tvRight.setVisibility(View.VISIBLE);
   showToast(getResources().getString(R.string.not_net));
  }else{
   // In edit mode only new local photos are counted, so completion comes when those are in. A new
   // notice counts every path in cachedPaths.
   if (isEditNoticeMode) {
    xx_count_file = 0;
    for (int i = 0; i < AppConstants.cachedPaths.size(); i++) {
     if (!AppConstants.cachedPaths.get(i).startsWith("/upload")) {
      xx_count_file++;
     }
    }
   } else {
    xx_count_file = AppConstants.cachedPaths.size();
   }
   now_count = 0;

   for (String url : AppConstants.cachedPaths) 
   {
     if (!url.startsWith("/upload")) 
     {
    List<Object> list = new ArrayList<>();
    list.add(ImageUtil.compressImage(url));
    ResponseListener<UnicmfUpload> listener = new ResponseListener<UnicmfUpload>(this) {
               @Override
               public void onSuccess(final UnicmfUpload response) {
                    runOnUiThread(new Runnable() {
                         public void run() {
                              // The reply is passed to the main thread, so the counter and the
                              // following submit run there.
                              upPhotoFile(response.getImgHurl());
                         }
                    });
               }
               @Override
               public void onFail(ErrorEntity errorEntity) {
                    progressDialog.dismiss();
          
             pbRight.setVisibility(View.GONE);
             tvRight.setVisibility(View.VISIBLE);
          
          showToast(getResources().getString(errorEntity.getStringId()));
               }

          };
          HttpManager.getInstance().setUrl("http://api.example");

          Map<String, Object> params = new HashMap<String, Object>();
          params.put("type", "0");
          params.put("files", list);
          HttpManager.getInstance().request(this, "/v6/file/newUpload.do", params, HttpMethod.POST, listener);
     }
   }
  }
 }




private void uploadAudio() {
  progressDialog.show();
  pbRight.setVisibility(View.VISIBLE);
  tvRight.setVisibility(View.GONE);
  AppLogger.info("Upload photos", "Yes");
  if (!NetworkUtils.isNetworkAvailable(this)) {
    pbRight.setVisibility(View.GONE);
    tvRight.setVisibility(View.VISIBLE);
    progressDialog.dismiss();
    showToast(getResources().getString(R.string.not_net));
    isCanSendNotice = true;
  }else{
    // Blocks further sends while clip uploads run; a failed upload sets it again.
    isCanSendNotice = false;
    if (isEditNoticeMode) {
      xx_count_file = 0;
      for (int i = 0; i < mRecordDatas.size(); i++) {
        if (!mRecordDatas.get(i).getFilePathString().startsWith("/upload")) {
          xx_count_file++;
        }
      }
    } else {
      xx_count_file = mRecordDatas.size();
    }
    now_count = 0;
    // Each local clip goes up in its own request with its order and length. Clips already on the
    // server are skipped.
    for (Recorder record : mRecordDatas) {
      if (!record.getFilePathString().startsWith("/upload")) {
             
        File impFile = new File(record.getFilePathString());

        List<File> list = new ArrayList<>();
        list.add(impFile);
        ResponseListener<UnicmfUpload> listener = new ResponseListener<UnicmfUpload>(this) {
          @Override
          public void onSuccess(final UnicmfUpload response) {
            runOnUiThread(new Runnable() {
              public void run() {
                // The reply's order picks the local clip whose length and order go with the new
                // server path, so the reply is expected to carry the order that was sent.
                Recorder local = mRecordDatas.get(response.getOrder() - 1);
                upAudioFile(new Recorder(local.getTime(), response.getImgHurl(), local.getOrder()));
              }
            });
          }

          @Override
          public void onFail(ErrorEntity errorEntity) {
              progressDialog.dismiss();
        pbRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.VISIBLE);
        isCanSendNotice = true;
          }

        };
        HttpManager.getInstance().setUrl("http://api.example");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("files", list);
        params.put("order", record.getOrder());
        // The length is sent in whole seconds, truncated, so 12.7 s is sent as 12.
        params.put("size", (int) record.getTime());
        HttpManager.getInstance().request(this, "/v6/file/uploadMedia.do", params, HttpMethod.POST, listener);

      }
    }

  }
}

final void sendNotice() 
{

    // A recipe (category 3) needs both dates, and the start must not be after the end. The same
    // day is allowed.
    if (AppConstants.retryCount ==3) 
    {
        if (ValidationUtils.isEmpty(startTime)) 
        {
            ToastUtils.show(this, getResources().getString(R.string.start_data));
            progressDialog.dismiss();
            pbRight.setVisibility(View.GONE);
            tvRight.setVisibility(View.VISIBLE);
            return;
        } else if (ValidationUtils.isEmpty(endTime)) 
        {
            ToastUtils.show(this, getResources().getString(R.string.end_data));
            progressDialog.dismiss();
            pbRight.setVisibility(View.GONE);
            tvRight.setVisibility(View.VISIBLE);
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date dataLeft;
        Date dataRife;
        long timeLeft, timeRife;
        try 
        {
            dataLeft = format.parse(startTime);
            dataRife = format.parse(endTime);
        } catch (ParseException e1) 
        {
            e1.printStackTrace();
            return;
        }
        timeLeft = dataLeft.getTime();
        timeRife = dataRife.getTime();
        if (timeLeft > timeRife) 
        {
            ToastUtils.show(this, getResources().getString(R.string.startafterend));
            progressDialog.dismiss();
            pbRight.setVisibility(View.GONE);
            tvRight.setVisibility(View.VISIBLE);
            return;
        }
    }

    // A receiver is needed only while the receiver row is shown, and a title only while the title
    // row is shown; both rows are hidden for some categories and in edit mode.
    if (selectedReciverList.size() == 0 && rlJieshouren.getVisibility() == View.VISIBLE) 
    {
        ToastUtils.show(this, getResources().getString(R.string.send_people));
        isCanSendNotice = true;
        progressDialog.dismiss();
        pbRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.VISIBLE);
    } else if (ValidationUtils.isEmpty(tvTitleContent.getText().toString()) && rlNoticeTitle.getVisibility() == View.VISIBLE)
    {
        ToastUtils.show(this, getResources().getString(R.string.notice_title));
        isCanSendNotice = true;
        progressDialog.dismiss();
        pbRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.VISIBLE);
    } else 
        {
            // Starts each send with an empty path list, so paths from a failed attempt are not
            // submitted twice.
            plist.clear();
            // Voice mode needs at least one clip.
            if (noticeStatus == STATUS_TALK) 
            {
                if (mRecordDatas.size() == 0) 
                {
                    ToastUtils.show(this, getResources().getString(R.string.vodio));
                    isCanSendNotice = true;
                    progressDialog.dismiss();
                    pbRight.setVisibility(View.GONE);
                    tvRight.setVisibility(View.VISIBLE);
                } else 
                {
                    listUploadAudio.clear();
                    if (isEditNoticeMode) 
                    {
                        // In edit mode, kept clips go straight into listUploadAudio. Uploads start
                        // only when at least one new local clip exists; otherwise the edit is
                        // submitted as it is.
                        boolean isHas = false;
                        for (int i = 0; i < mRecordDatas.size(); i++) 
                        {
                            AppLogger.error("111 mRecordDatas.get(i).getFilePathString():" + mRecordDatas.get(i).getFilePathString());
                            if (!mRecordDatas.get(i).getFilePathString().startsWith("/upload")) 
                            {
                                isHas = true;
                            } else 
                            {
                                listUploadAudio.add(mRecordDatas.get(i));
                            }
                        }
                        if (isHas) 
                        {
                            uploadAudio();
                        } else 
                        {
                            editNotice();
                        }
                    } else 
                    {
                        uploadAudio();
                    }
                }
            } else if (noticeStatus == STATUS_WRODS || noticeStatus == STATUS_PHOTOS) 
            { 
                // 周食谱编辑时和图片编辑时和文本文件编辑时
                if (isEditModeEXL  && AppConstants.cachedPaths.size() == 0&&shiPuList.size() ==0) 
                { 
                    // An attachment notice being edited must keep at least one photo or
                    // attachment.
                    ToastUtils.show(this, getResources().getString(R.string.loadphoto));
                    progressDialog.dismiss();
                    pbRight.setVisibility(View.GONE);
                    tvRight.setVisibility(View.VISIBLE);
                } else if (AppConstants.cachedPaths.size() > 0) 
                { // 是否有图片
                    // Kept photos go into plist. New local photos are uploaded and appended by
                    // upPhotoFile; with none, the edit is submitted at once.
                    if (isEditNoticeMode) 
                    {
                        plist.clear();
                        boolean isHas = false;
                        for (int i = 0; i <AppConstants.cachedPaths.size(); i++) 
                        {
                            if (!AppConstants.cachedPaths.get(i).startsWith("/upload")) 
                            {
                                isHas = true;
                            } else 
                            {
                                plist.add(AppConstants.cachedPaths.get(i));
                            }
                        }
                        if (isHas) 
                        {
                            uploadPhotos();
                        } else 
                        {
                            editNotice();
                        }
                    } else 
                    {
                        uploadPhotos();
                    }
                } else if (ValidationUtils.isEmpty(tvContent.getText().toString()) && !isEditModeEXL) 
                {
                    // A text notice with no photos needs content, unless it carries attachments.
                    ToastUtils.show(this, getResources().getString(R.string.notice_con));
                    isCanSendNotice = true;
                    progressDialog.dismiss();
                    pbRight.setVisibility(View.GONE);
                    tvRight.setVisibility(View.VISIBLE);
                } else 
                {
                    // The SMS data is fetched first only when the box is checked and there is text
                    // to send.
                    if (isSendSms && ValidationUtils.isNotEmpty(tvContent.getText().toString())) 
                    {
                        getSMS();
                    } else 
                    {
                        if (isEditNoticeMode) 
                        {
                            editNotice();
                        } else 
                        {
                            sendNoticeData();
                        }
                    }
                }
            }
    }
}
private void getSMS() 
{
    progressDialog.show();
    // The progress bar is set to full at once, because this path has no uploads.
    progressDialog.setProgress(100).setMessage("");
    pbRight.setVisibility(View.VISIBLE);
    tvRight.setVisibility(View.GONE);
    if (!NetworkUtils.isNetworkAvailable(this)) 
    {
        showToast(getResources().getString(R.string.not_net));
        isCanSendNotice = true;
        progressDialog.dismiss();
        pbRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.VISIBLE);
        return;
    }
    isCanSendNotice = false;
    HttpManager.getInstance().setUrl("http://api.example"); 
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("schoolId", AppSession.getInstance().getLoginUser().getSchoolId());
    ResponseListener<UnicmfSmsAmount> listener = new ResponseListener<UnicmfSmsAmount>(this) {
        @Override
        public void onSuccess(UnicmfSmsAmount response) 
        {
            // Stores the school's SMS count, then submits as a new notice or as an edit.
            smsAllCount = response.getSmsCount();
            if (isEditNoticeMode) 
            {
                editNotice();
            } else 
            {
                sendNoticeData();
            }
        }

        @Override
        public void onFail(ErrorEntity errorEntity) 
        {
            showToast(getResources().getString(errorEntity.getStringId()));
            isCanSendNotice = true;
            progressDialog.dismiss();
            pbRight.setVisibility(View.GONE);
            tvRight.setVisibility(View.VISIBLE);
        }
    };
    HttpManager.getInstance().get(this, "/v6/login/getSmsData.do", params, listener);
}

/****
 * 选择对话框
 * 
 * @param msg
 */
final void showTalkWordsStatusDialog(String msg) 
{
    OnClickImpl cancel = new OnClickImpl() 
    {
        public void onClick(View v) 
        {}
    };
    OnClickImpl ok = new OnClickImpl() 
    {
        public void onClick(View v) {
            closeInput();
        }
    };
    showChooseDialog(getResources().getString(R.string.tishi), msg, getResources().getString(R.string.cancel), getResources().getString(R.string.determine), cancel, ok);
}

int smsAllCount;

final void sendNoticeData() 
{
    progressDialog.setProgress(100).setMessage("");
    pbRight.setVisibility(View.VISIBLE);
    tvRight.setVisibility(View.GONE);
    // toType is "1" for category 1, "3" for categories 3 and 8, and "2" for all others.
    if (AppConstants.retryCount == 1) 
    {
        toType = "1";
    } else if (AppConstants.retryCount ==3) 
    {
        toType = "3";
    } else if (AppConstants.retryCount == 8) 
    {
      toType = "3";
    }else{
        toType = "2";
    }
    if (!NetworkUtils.isNetworkAvailable(this)) // 没有网络连接
    {
        progressDialog.dismiss();
        pbRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.VISIBLE);
        ToastUtils.show(this, getResources().getString(R.string.not_net));
        return;
    }
    
    isCanSendNotice = false;
    String userLIst = new String(), classLIst = new String(), tmpUserPhone = new String();
    // Builds comma lists from the receivers. User ids and class ids are added only when present;
    // phones get one slot per receiver. Example: A(user u1, mobile m1) and B(class c2, no mobile)
    // give "u1", "c2" and "m1,1".
    for (int i = 0; i < selectedReciverList.size(); i++) {
        if (ValidationUtils.isNotEmpty(selectedReciverList.get(i).userId)) {
            userLIst += selectedReciverList.get(i).userId + ",";
        }
        if (ValidationUtils.isNotEmpty(selectedReciverList.get(i).classId)) {
            classLIst += selectedReciverList.get(i).classId + ",";
        }
        if (ValidationUtils.isNotEmpty(selectedReciverList.get(i).mobile)) {
            tmpUserPhone += selectedReciverList.get(i).mobile + ",";
        } else {
            tmpUserPhone += "1,";
        }
    }
    // 接收人
    if (ValidationUtils.isNotEmpty(userLIst)) {
        // Each non-empty list drops its trailing comma.
        userLIst = userLIst.substring(0, userLIst.length() - 1);
    }
    if (ValidationUtils.isNotEmpty(classLIst)) {
        classLIst = classLIst.substring(0, classLIst.length() - 1);
    }
    if (ValidationUtils.isNotEmpty(tmpUserPhone)) {
        tmpUserPhone = tmpUserPhone.substring(0, tmpUserPhone.length() - 1);
    }
    // The placeholder is removed again before the media type is worked out from the photo count.
    if (AppConstants.cachedPaths.contains(addUri)) 
    {
        AppConstants.cachedPaths.remove(addUri);
    }
    final UnicmfUser user = AppSession.getInstance().getLoginUser();
    Map<String, Object> params = new HashMap<String, Object>();
    if (ValidationUtils.isNotEmpty(userLIst)) {
        params.put("userList", userLIst);
    }
    if (ValidationUtils.isNotEmpty(classLIst)) {
        params.put("classList", classLIst);
    }
    if (ValidationUtils.isNotEmpty(sendTime)) {
        params.put("quartzTime", sendTime);
    }
    params.put("toType", toType);
    params.put("msgFrom", user.getPid());
    if (ValidationUtils.isNotEmpty(tmpUserPhone)) {
        params.put("toMobileLIst", tmpUserPhone);
    }
    if (ValidationUtils.isNotEmpty(tvContent.getText().toString())) {
        params.put("content", tvContent.getText().toString());
    }
    if (ValidationUtils.isNotEmpty(startTime)) {
        params.put("startTime", startTime);
        // The title field is rewritten from the dates' month-day parts ("yyyy-MM-dd" becomes
        // "MM-dd"), before the title parameter reads it below.
        tvTitleContent.setText(startTime.substring(5) + "-" + endTime.substring(5) + getResources().getString(R.string.recipe));
    }
    if (ValidationUtils.isNotEmpty(endTime)) {
        params.put("endTime", endTime);
    }

    params.put("title", tvTitleContent.getText().toString());
    String media = null;

    // mediaType: voice gives 4, no photos gives 1, photos with text give 2, photos alone give 3.
    // SMS stays on only for plain text.
    if (noticeStatus == STATUS_TALK) 
    {
        isSendSms = false;
        media = "4";
    } else if (AppConstants.cachedPaths.size() == 0) { // 图片等于空，则为文本
        media = "1";
    } else if (AppConstants.cachedPaths.size() > 0 && ValidationUtils.isNotEmpty(tvContent.getText().toString())) { // 图文
        media = "2";
        isSendSms = false;
    } else {
        media = "3";
        isSendSms = false;
    }
    params.put("mediaType", media); // 1文字,2图文，3图片，4语音
    params.put("isSendSms", isSendSms ? "1" : "0");

    String pathSubmit = new String();
    
    if (noticeStatus == STATUS_TALK) {
        String sizeSubmit = new String();
        String orderSubmit = new String();
        // Paths, whole-second lengths and orders are sent as three parallel lists in clip order.
        // Example: clips of 5.4 s and 12 s give "p1,p2", "5,12" and "1,2".
        for (int i = 0; i < listUploadAudio.size(); i++) {
            pathSubmit += listUploadAudio.get(i).getFilePathString() + ",";
            sizeSubmit += (int) listUploadAudio.get(i).getTime() + ",";
            orderSubmit += listUploadAudio.get(i).getOrder() + ",";
        }
        pathSubmit = pathSubmit.substring(0, pathSubmit.length() - 1);
        sizeSubmit = sizeSubmit.substring(0, sizeSubmit.length() - 1);
        orderSubmit = orderSubmit.substring(0, orderSubmit.length() - 1);
        params.put("imgUrl", pathSubmit);
        params.put("fileSize", sizeSubmit);
        params.put("fileOrder", orderSubmit);
    } else {
        // Photos are sent as one comma list of server paths. With no photos, imgUrl is left out.
        if (plist != null && plist.size() > 0) {
            for (int i = 0; i < plist.size(); i++) {
                pathSubmit += plist.get(i) + ",";
            }
            pathSubmit = pathSubmit.substring(0, pathSubmit.length() - 1);
            params.put("imgUrl", pathSubmit);
            
        }
    }

    params.put("msgCate", getMsgCate());
    // Category 8 sends the chain school's id and name; all other categories send the user's own
    // school.
    if (AppConstants.retryCount ==8) {
      params.put("schoolId", user.getSysChainSchool().getPid());
      params.put("schoolName", user.getSysChainSchool().getChainName());
    } else {
      params.put("schoolId", user.getSchoolId());
      params.put("schoolName", user.getSchoolName());
    } 
    params.put("roleId", user.getRoleId());

    // classId is added only when the login user has one.
    if (!TextUtils.isEmpty(user.getClassId())) {
        params.put("classId", user.getClassId());
    }

    progressDialog.show();
    ResponseListener<UnicmfMessage> listener = new ResponseListener<UnicmfMessage>(this) { 
        @Override
        public void onSuccess(final UnicmfMessage response) 
        {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            pbRight.setVisibility(View.GONE);
                            tvRight.setVisibility(View.VISIBLE);
                            ToastUtils.show(WriteNoticeActivity.this, getResources().getString(R.string.notice_success));
                            // A new notice finishes with result code 1, while an edit finishes
                            // with RESULT_OK.
                            setResult(1);
                            finish();
                        }
                    });
            }
        @Override
        public void onFail(ErrorEntity errorEntity) 
        {
            progressDialog.dismiss();
            pbRight.setVisibility(View.GONE);
            tvRight.setVisibility(View.VISIBLE);
            isCanSendNotice = true;
            showToast(getResources().getString(errorEntity.getStringId()));
        }
    };
    HttpManager.getInstance().request(this, "/v6/message/saveMessage.do", params, HttpMethod.POST, listener);
}


BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The chooser reports its picks in this broadcast; the flag "noSub" means nothing is to be
		// added.
		String flag = intent.getStringExtra("MediaChooserConstants.IMAGE_SELECTED_FLAG");
		AppLogger.error("receiver--" + flag);
		if (!"noSub".equals(flag)) {
			// 添加图片路径到集合
			if (AppConstants.cachedPaths.contains(addUri)) {
				AppConstants.cachedPaths.remove(addUri);
			}
			List<String> list = intent.getStringArrayListExtra("list");
			// New picks go in front of the existing photos: existing [a, b] and picks [c] become
			// [c, a, b].
			ArrayList<String> stringArraylist = new ArrayList<String>();
			stringArraylist.addAll(list);
			stringArraylist.addAll(AppConstants.cachedPaths);
			AppConstants.cachedPaths.clear();
			AppConstants.cachedPaths.addAll(stringArraylist);
			list.clear();
			initBottomPhotos();
			AppLogger.error("图片：!!!" + AppConstants.cachedPaths.size());
		}

	}
};

public void setListenerA() 
{
    // The title bar's back and Send views are routed to onClick.
    rlBack.setOnClickListener(this);
    tvRight.setOnClickListener(this);
}

public void showDialog() 
{
    if (noticeStatus == STATUS_PHOTOS) 
    {
        tvContent.setVisibility(View.VISIBLE);
        btRadio.setBackgroundResource(R.drawable.notice_sendnotice_notradio);
        btPhoto.setBackgroundResource(R.drawable.notice_sendnotice_notphoto);
        noticeStatus = 0;
        llBottomRadio.setVisibility(View.GONE);
        llBottomPhoto.setVisibility(View.GONE);
        // Leaving photo mode: the SMS bar stays hidden while photos exist. Without photos, a new
        // notice outside categories 3 and 8 shows it unless the login user's ifBack value is 1.
        if (AppConstants.cachedPaths.size() > 0) 
        {
            llSMSBottom.setVisibility(View.GONE);
        } else if (!isEditNoticeMode && AppConstants.retryCount != 3 && AppConstants.retryCount != 8) {
            if (AppSession.getInstance().getLoginUser().getIfBack().intValue() == 1) 
            { // 不可以发送短信
                llSMSBottom.setVisibility(View.GONE);
            } else 
            {
                llSMSBottom.setVisibility(View.VISIBLE);
            }
        }
        // Categories 8 and 3 hide the SMS bar in every case.
        if (AppConstants.retryCount == 8 || AppConstants.retryCount == 3) {
            llSMSBottom.setVisibility(View.GONE);
        }
        lyt_talk.setVisibility(View.INVISIBLE);
        tv_talk_tip.setVisibility(View.GONE);
        llBottomPhoto.setVisibility(View.GONE);
    }
    if (Build.VERSION.SDK_INT >= 11)  // build.version是获取手机版本
    { 
        // The picker opens on the current time and stores its choice as yyyy-MM-dd HH:mm in
        // sendTime, the format the Send check parses.
        DateTimePickerDialog dateTimePicKDialog = new DateTimePickerDialog(this, System.currentTimeMillis());
        dateTimePicKDialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() 
      {
            @Override
            public void OnDateTimeSet(AlertDialog dialog, long date) 
            { 
                Date dateNew = new Date(date);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                sendTime = format.format(dateNew);
                btTimeingClock.setBackgroundResource(R.drawable.ic_clock);
                layout_time.setVisibility(View.VISIBLE);
                tvSendtime.setText(ResponseParser.formatShowTime(sendTime) + getResources().getString(R.string.notice_list_send));

            }
        });
        dateTimePicKDialog.show();
    } else 
    { // 系统版本小于honeycomb
        showLowTimingDialog();
    }
}
WheelView               yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;
private void showLowTimingDialog() 
{
    View timepickerview = null;
    // Wheel picker for older systems: it reads the static labels from initContent, so that must
    // have run first.
    timepickerview = inflater.inflate(R.layout.time_picker, null);
    final Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH) + 1;
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    int minute = calendar.get(Calendar.MINUTE);
    yearWheel = (WheelView) timepickerview.findViewById(R.id.yearwheel);
    monthWheel = (WheelView) timepickerview.findViewById(R.id.monthwheel);
    dayWheel = (WheelView) timepickerview.findViewById(R.id.daywheel);
    hourWheel = (WheelView) timepickerview.findViewById(R.id.hourwheel);
    minuteWheel = (WheelView) timepickerview.findViewById(R.id.minutewheel);
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setView(timepickerview);
    yearWheel.setAdapter(new WheelAdapter(yearContent));
    // Wheel positions count from the first year label, so the current year maps to year − 2013,
    // and months and days to their value − 1.
    yearWheel.setCurrentItem(year - 2013);
    yearWheel.setCyclic(true);
    yearWheel.setInterpolator(new AnticipateOvershootInterpolator());
    monthWheel.setAdapter(new WheelAdapter(monthContent));
    monthWheel.setCurrentItem(month - 1);
    monthWheel.setCyclic(true);
    monthWheel.setInterpolator(new AnticipateOvershootInterpolator());
    dayWheel.setAdapter(new WheelAdapter(dayContent));
    dayWheel.setCurrentItem(day - 1);
    dayWheel.setCyclic(true);
    dayWheel.setInterpolator(new AnticipateOvershootInterpolator());
    hourWheel.setAdapter(new WheelAdapter(hourContent));
    hourWheel.setCurrentItem(hour);
    hourWheel.setCyclic(true);
    hourWheel.setInterpolator(new AnticipateOvershootInterpolator());
    minuteWheel.setAdapter(new WheelAdapter(minuteContent));
    minuteWheel.setCurrentItem(minute);
    minuteWheel.setCyclic(true);
    minuteWheel.setInterpolator(new AnticipateOvershootInterpolator());
    builder.setTitle(getString(R.string.data_writenotice_send_dialog_title));
    builder.setPositiveButton(getResources().getString(R.string.determine), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) 
        {
            Calendar selected = Calendar.getInstance();
            // The month wheel's 0-based position is the Calendar month as it is, while the day
            // wheel's position needs + 1.
            selected.set(yearWheel.getCurrentItem() + 2013, monthWheel.getCurrentItem(), dayWheel.getCurrentItem() + 1,
                    hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());
            Date date = selected.getTime();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            sendTime = format.format(date);
            btTimeingClock.setBackgroundResource(R.drawable.ic_clock);
            layout_time.setVisibility(View.VISIBLE);
            tvSendtime.setText(ResponseParser.formatShowTime(sendTime) + getResources().getString(R.string.notice_list_send));
        }
    });

    builder.show();
}

@SuppressLint("HandlerLeak")
Handler mhandler = new Handler() 
{
    public void handleMessage(Message msg) 
    {
        // Any message closes the loading dialog.
        progressDialog.dismiss();
    }
};

InputMethodManager manager;

final void editNotice() {
  // Updates the edited notice. It runs once uploads finish, or at once when nothing new was added.
  progressDialog.show();
  progressDialog.setProgress(100).setMessage("");
  pbRight.setVisibility(View.VISIBLE);
  tvRight.setVisibility(View.GONE);
  if (!NetworkUtils.isNetworkAvailable(this)) { // 没有网络连接
    isCanSendNotice = true;
    progressDialog.dismiss();
    pbRight.setVisibility(View.GONE);
    tvRight.setVisibility(View.VISIBLE);
    showToast(getResources().getString(R.string.not_net));
    return;
  }
    
    isCanSendNotice = false;
    HttpManager.getInstance().setUrl("http://api.example");
    Map<String, Object> params = new HashMap<String, Object>();
    // The notice's pid identifies the record to update; content is sent even when empty.
    params.put("pid", editNotice.getPid());
    params.put("content", tvContent.getText().toString());
    // A recipe title is built from the dates when startTime is set; otherwise the title field is
    // sent as typed.
    if (ValidationUtils.isNotEmpty(startTime)) {
        params.put("startTime", startTime);
        params.put("title", ResponseParser.toMonthDay(startTime) + "-" + ResponseParser.toMonthDay(endTime) + getResources().getString(R.string.recipe));
    } else {
        params.put("title", tvTitleContent.getText().toString());
    }
    if (ValidationUtils.isNotEmpty(endTime)) {
        params.put("endTime", endTime);
    }
    String pathSubmit = new String();

    if (noticeStatus == STATUS_TALK) { // 语音
        String sizeSubmit = new String();
        String orderSubmit = new String();
        String typeSubmit = new String();
        // Clips are sent as parallel lists of path, whole-second length, order and type "2", one
        // slot per clip in sorted order.
        for (int i = 0; i < listUploadAudio.size(); i++) {
            pathSubmit += listUploadAudio.get(i).getFilePathString() + ",";
            sizeSubmit += (int) listUploadAudio.get(i).getTime() + ",";
            orderSubmit += listUploadAudio.get(i).getOrder() + ",";
            typeSubmit += "2" + ",";
        }
        pathSubmit = pathSubmit.substring(0, pathSubmit.length() - 1);
        sizeSubmit = sizeSubmit.substring(0, sizeSubmit.length() - 1);
        orderSubmit = orderSubmit.substring(0, orderSubmit.length() - 1);
        typeSubmit = typeSubmit.substring(0, typeSubmit.length() - 1);
        params.put("imgUrl", pathSubmit);
        params.put("fileSize", sizeSubmit);
        params.put("fileOrder", orderSubmit);
        params.put("fileType", typeSubmit);
    } else {
    	String pathSubmit1 = "";
    	String fileTypeSubmit = "";
    	String fileNameSubmit="";
    	boolean isHas=false;
            // Photos come first with type "1" and an empty name, then attachments with type "4"
            // and their names. Example: p1, p2 and menu.xlsx give imgUrl "p1,p2,x1" and fileType
            // "1,1,4".
            if (plist != null && plist.size() > 0) {
                for (int i = 0; i < plist.size(); i++) {
                    pathSubmit1 += plist.get(i) + ",";
                    fileTypeSubmit += "1,";
                    fileNameSubmit += ",";
                }
            }
            if (shiPuList != null && shiPuList.size() > 0) {
                for (int i = 0; i < shiPuList.size(); i++) {
                    pathSubmit1 += shiPuList.get(i).exlUrl + ",";
                    fileTypeSubmit += "4,";
                    fileNameSubmit += shiPuList.get(i).exlName + ",";
                }
                isHas=true;
            }
            // File names are sent only when attachments exist.
            if(isHas && ValidationUtils.isNotEmpty(fileNameSubmit)){
            	params.put("fileName", fileNameSubmit);
            }
            if(ValidationUtils.isNotEmpty(pathSubmit1)){
            	pathSubmit1 = pathSubmit1.substring(0, pathSubmit1.length() - 1);
                fileTypeSubmit = fileTypeSubmit.substring(0, fileTypeSubmit.length() - 1);
            	params.put("imgUrl", pathSubmit1);
                params.put("fileType", fileTypeSubmit);
            }else{
                // With no photos and no attachments, imgUrl is sent as an empty string.
                params.put("imgUrl", "");
            }
            
    }
    ResponseListener<UnicmfMessage> listener = new ResponseListener<UnicmfMessage>(this) {
        @Override
        public void onSuccess(final UnicmfMessage response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        pbRight.setVisibility(View.GONE);
                        tvRight.setVisibility(View.VISIBLE);
                        showToast(getResources().getString(R.string.notice_success));
                        // An edit ends with RESULT_OK and closes the screen.
                        setResult(RESULT_OK);
                        finish();
                    }
                });

        }
        @Override
        public void onFail(ErrorEntity errorEntity) {
            progressDialog.dismiss();
            pbRight.setVisibility(View.GONE);
            tvRight.setVisibility(View.VISIBLE);
            isCanSendNotice = true;
            showToast(getResources().getString(errorEntity.getStringId()));

        }
    };
    HttpManager.getInstance().request(this, "/v6/message/updateMessageContent.do", params, HttpMethod.POST, listener);

}
	final void closeInput() 
	{
		// Hides the keyboard for both text fields, whichever one has focus.
		CommonUtil.hideKeyboard(this, tvTitleContent);
		CommonUtil.hideKeyboard(this, tvContent);
	}
  @Override
  public void cancelNetLoading() {
    super.cancelNetLoading();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // A touch outside any view that takes it hides the keyboard of the focused view.
    if (event.getAction() == MotionEvent.ACTION_DOWN) { 
     if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) { 
      manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
     }
    }
    return super.onTouchEvent(event); 
   }
 
}
