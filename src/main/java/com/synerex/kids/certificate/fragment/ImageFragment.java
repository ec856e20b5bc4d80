/*
 * Displays one full-size image in a zoomable PhotoView. getInstance stores the image path in a
 * field. onSaveInstanceState writes it under "img" and onCreate restores it, so a recreated
 * fragment can still load the image in onCreateView.
 */
package com.synerex.kids.certificate.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.util.ResponseParser;
import com.umeng.analytics.MobclickAgent;

import uk.co.senab.photoview.PhotoView;

public class ImageFragment extends BaseFragment {
	private static final String KEY_CONTENT = "img";
	private String url;
	private RelativeLayout parent;
	private PhotoView pv;
	String id = "";
	String commentCount;
	String praiseCount;
	String description;
	private String TAG = "ImageFragment";
	public void onResume(){
		super.onResume();
		MobclickAgent.onPageStart(TAG);//统计页面
		
	}
	
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
	/**
	 * The url is set on the field rather than passed as arguments, so it survives recreation only
	 * through onSaveInstanceState.
	 */
	public static Fragment getInstance(String url) {
		ImageFragment f = new ImageFragment();
		f.url = url;
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Display options are initialised with img_default before mLoader uses them below.
		initOptions(R.drawable.img_default);
		parent = (RelativeLayout) inflater.inflate(R.layout.big_img_item, null);
		pv = (PhotoView) parent.findViewById(R.id.pv);
		if (!TextUtils.isEmpty(url))
		{
			
			// An empty url loads nothing. Otherwise the path from ResponseParser.getImagePath is
			// appended to the file host.
			mLoader.displayImage("http://file.kidsapp.example"+ResponseParser.getImagePath(url), pv, options);

		}
		return parent;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Restoring only when the key exists keeps the url set by getInstance on first creation.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT))
		{
			url = savedInstanceState.getString(KEY_CONTENT);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CONTENT, url);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

}
