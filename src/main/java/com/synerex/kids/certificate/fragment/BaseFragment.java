/*
 * Base fragment that builds one styled toast in onCreate and sets up image loading on demand.
 * Subclasses that call showToast depend on this onCreate running, because it creates both the
 * toast and its text view.
 */
package com.synerex.kids.certificate.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BaseFragment extends Fragment {
	// 用于异步加载图片
	public ImageLoader mLoader;
	public DisplayImageOptions options;
	public Toast toast;
	public TextView tvToast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initToast();
	}

	/**
	 * options and mLoader stay null until this is called. Devices whose MyApp.sdkVersion is below
	 * 11 get the legacy option set, and all others get the regular one, both rounded by
	 * roundPixel.
	 */
	public void initOptions(int roundPixel) {
		if (MyApp.sdkVersion < 11)
			options = MyApp.buildLegacyDisplayOptions(roundPixel);
		else
			options = MyApp.buildDisplayOptions(roundPixel);
		mLoader = ImageLoader.getInstance();
	}

	/**
	 * One Toast with one TextView is built and reused. Each showToast call only swaps the text and
	 * shows the same toast again.
	 */
	private void initToast() {
		toast = new Toast(getActivity());
		tvToast = new TextView(getActivity());
		tvToast.setPadding(5, 5, 5, 5);
		tvToast.setTextSize(16f);
		tvToast.setGravity(Gravity.CENTER);
		tvToast.setTextColor(Color.WHITE);
		tvToast.setBackgroundColor(getResources().getColor(R.color.toast_bg));
		toast.setView(tvToast);
		// The toast sits at the bottom centre of the screen, lifted 150 pixels by the y offset.
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 150);
		toast.setDuration(500);

	}

	public void showToast(String text) {
		tvToast.setText(text);
		toast.show();
	}
}
