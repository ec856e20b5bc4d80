/*
 * Shows a two-tab photo album screen whose tab set, titles and add button depend on the logged-in
 * user's role id. initViews builds a FragmentAdapter over one of two fragment arrays and binds the
 * TabPageIndicator to the ViewPager. For role "4", the add button resets the chooser state,
 * registers imageBroadcastReceiver and opens ChooseMainActivity. When a non-empty path list is
 * broadcast, the receiver forwards it to MultiPhotosActivity and unregisters itself. onDestroy
 * unregisters again and tolerates the case where the receiver is not registered.
 */
package com.synerex.kids.certificate.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbenex.imagechooselib.MediaChooserConstants;
import com.zalbenex.imagechooselib.activity.ChooseMainActivity;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.adapter.FragmentAdapter;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.fragment.ClassAlbumFragment;
import com.synerex.kids.certificate.fragment.LatestUploadFragment;
import com.umeng.a.b_2;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * 宝宝相册界面
 */
public class BabyAlbum extends BaseFragmentActivity implements OnClickListener {

	private ViewPager vp;
	private LinearLayout rlBack;
	private TextView tvTitle;
	private ImageButton btnAdd;
	private TabPageIndicator indicator;
	private String[] ltitles;
	private String[] ttitles;
	private FragmentAdapter adapter;
	UnicmfUser cur;
	/**
	 * Both fragment arrays are built when the activity is constructed, but only the pair matching
	 * the role is handed to the adapter.
	 */
	private Fragment[] lfragments = { new LatestUploadFragment(),
			new ClassAlbumFragment() };
	private Fragment[] tfragments = { new LatestUploadFragment(),
			new ClassAlbumFragment() };
	/**
	 * Replaced, not appended to, by each accepted broadcast, so it holds only the latest
	 * selection.
	 */
	ArrayList<String> filePathList = new ArrayList<String>();

	@Override
	public void onResume() {
		super.onResume();
		b_2.b(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		b_2.a(this);
	}

	@Override
	public void initViews() {

		setContentView(R.layout.activity_address_book);

		ltitles = new String[] { getResources().getString(R.string.uplod),
				getResources().getString(R.string.classphoto) };
		ttitles = new String[] { getResources().getString(R.string.uplod),
				getResources().getString(R.string.studentsphoto) };

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		vp = (ViewPager) findViewById(R.id.vp_addbook_parent);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnAdd = (ImageButton) findViewById(R.id.btnAdd);
		LayoutParams para;
		para = btnAdd.getLayoutParams();
		// Only a display exactly 320 pixels wide gets the fixed 30 by 40 button size; every other
		// width wraps content.
		if (dm.widthPixels == 320) {
			para.width = 30;
			para.height = 40;
		} else {
			para.width = LayoutParams.WRAP_CONTENT;
			para.height = LayoutParams.WRAP_CONTENT;
		}

		btnAdd.setBackgroundResource(R.drawable.bt_addphoto);
		btnAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				takePhoto();

			}
		});

		indicator = (TabPageIndicator) findViewById(R.id.tpi_indicator);
		cur = AppSession.getInstance().getLoginUser();
		// Role id "4" shows the add button, uses tfragments and ttitles, and titles the screen
		// with the class name followed by the photos string; any other role hides the button and
		// uses the l arrays with a fixed title.
		if (cur.getRoleId().equals("4")) {
			btnAdd.setVisibility(View.VISIBLE);
			adapter = new FragmentAdapter(getSupportFragmentManager(), this,
					tfragments, ttitles);
			tvTitle.setText(AppSession.getInstance().getLoginUser()
					.getClassName()
					+ getResources().getString(R.string.photos)); // 设置title
		} else {
			btnAdd.setVisibility(View.GONE);
			adapter = new FragmentAdapter(getSupportFragmentManager(), this,
					lfragments, ltitles);
			tvTitle.setText(getResources().getString(R.string.main_photo)); // 设置title
		}
		// The indicator builds its tabs from the pager's adapter, so the adapter is set before
		// setViewPager.
		vp.setAdapter(adapter);
		indicator.setViewPager(vp);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		try {
			// The receiver may already have been unregistered after a successful selection, or
			// never registered if takePhoto was not called; the catch absorbs the resulting
			// IllegalArgumentException.
			unregisterReceiver(imageBroadcastReceiver);
		} catch (IllegalArgumentException e) {
			// Not registered, nothing to release.
		}
		super.onDestroy();
	}

	@Override
	public void setListener() {
		rlBack.setOnClickListener(this);
		tvTitle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only rlBack has an action; clicks on the title reach the default branch and do nothing.
		switch (v.getId()) {
		case R.id.rlBack:
			this.onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * 选择照片
	 */
	public void takePhoto() {
		// Clears the chooser's selection count and the shared cached paths so each picking session
		// starts empty.
		MediaChooserConstants.SELECTED_MEDIA_COUNT = 0;
		AppConstants.cachedPaths.clear();
		IntentFilter intentFilter = new IntentFilter(
				"lNc_imageSelectedAction");
		// Registered just before the chooser starts, so the selection broadcast can arrive while
		// the chooser is in front.
		registerReceiver(imageBroadcastReceiver, intentFilter);
		Intent intent = new Intent(this, ChooseMainActivity.class);
		startActivity(intent);
	}

	BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing intent or a missing "list" extra is ignored, and the receiver stays
			// registered.
			if (intent == null || intent.getStringArrayListExtra("list") == null)
				return;
			filePathList = intent.getStringArrayListExtra("list");
			// An empty list also leaves the receiver registered, so it waits for another
			// broadcast.
			if (filePathList != null && filePathList.size() > 0) {
				Intent intent2 = new Intent(BabyAlbum.this,
						MultiPhotosActivity.class);
				intent2.putExtra("url", filePathList);
				intent2.putExtra("usertype", cur.getRoleId());

				// Uses request code 2 and passes the role id as "usertype". Unregistering after
				// the launch means each takePhoto call forwards at most one selection.
				startActivityForResult(intent2, 2);
				unregisterReceiver(imageBroadcastReceiver);
			}
		}
	};

}
