/*
 * Full-screen dimmed popup whose buttons close it, start notice writing, start a new garden, or
 * pick photos. Photo picking resets the shared selection count and cached paths, registers a
 * SelectionReceiver on the host activity for the image-selected broadcast, and opens the chooser.
 * The receiver later reads activity, photoPaths and photoReceiver from this popup. Notice writing
 * clears both shared path lists before starting WriteNoticeActivity with type 13, then sets
 * AppConstants.retryCount to 8.
 */
package com.synerex.kids.certificate.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.zalbenex.imagechooselib.MediaChooserConstants;
import com.zalbenex.imagechooselib.activity.ChooseMainActivity;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.ui.NewGardenActivity;
import com.synerex.kids.certificate.ui.WriteNoticeActivity;

import java.util.ArrayList;

public class GroupWindowPopup extends PopupWindow implements OnClickListener
{
	Activity activity;
	private View popupView;
	private Button writeNoticeButton;
	private Button newGardenButton;
	private Button pickPhotoButton;
	private ImageButton closeButton;
	/**
	 * Replaced as a whole by SelectionReceiver when a selection broadcast arrives; until then it
	 * stays this empty list.
	 */
	ArrayList<String> photoPaths = new ArrayList<String>();

	/**
	 * One receiver per popup, so the same instance registered in pickPhotos is the one the
	 * receiver later unregisters.
	 */
	BroadcastReceiver photoReceiver = new SelectionReceiver(this);

	public GroupWindowPopup(Activity c)
	{
		super(c);
		activity = c;
		LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.group_window, null);
		this.setContentView(popupView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// 0xdd000000 is black at alpha 0xdd, so the screen behind shows through faintly.
		this.setBackgroundDrawable(new ColorDrawable(0xdd000000));
		writeNoticeButton = (Button) popupView.findViewById(R.id.pp_nn);
		pickPhotoButton = (Button) popupView.findViewById(R.id.pp_nd);
		newGardenButton = (Button) popupView.findViewById(R.id.pp_ns);
		closeButton = (ImageButton) popupView.findViewById(R.id.img_close);
		writeNoticeButton.setOnClickListener(this);
		pickPhotoButton.setOnClickListener(this);
		newGardenButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.img_close :
				dismiss();
				break;
			case R.id.pp_nd :
				pickPhotos();
				// The receiver is registered on the activity, not on this window, so the broadcast
				// is still handled after dismiss.
				dismiss();
				break;
			case R.id.pp_nn :
				AppConstants.cachedPaths.clear();
				ChooseMainActivity.imgList.clear();
				Intent ii = new Intent(activity, WriteNoticeActivity.class);
				ii.putExtra("type", 13);
				activity.startActivity(ii);
				AppConstants.retryCount = 8;
				dismiss();
				break;
			case R.id.pp_ns :
				activity.startActivity(new Intent(activity, NewGardenActivity.class));
				dismiss();
			default :
				break;
		}
	}

	/**
	 * Registration happens before the chooser starts so the receiver is already listening when the
	 * selection broadcast is sent.
	 */
	private void pickPhotos()
	{
		MediaChooserConstants.SELECTED_MEDIA_COUNT = 0;
		AppConstants.cachedPaths.clear();
		IntentFilter filter = new IntentFilter("lNc_imageSelectedAction");
		activity.registerReceiver(photoReceiver, filter);
		Intent intent = new Intent(activity, ChooseMainActivity.class);
		activity.startActivity(intent);
	}
}
