/*
 * Inflates the notice-type menu as a full-width bottom popup and shows only the buttons for the
 * caller's role. A tap dismisses the popup. For a notice type it then stores the type's index in
 * AppConstants.retryCount, empties the shared picture lists and opens WriteNoticeActivity for a
 * result.
 */
package com.synerex.kids.certificate.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.ui.WriteNoticeActivity;
import com.zalbenex.imagechooselib.activity.ChooseMainActivity;

/**
 * Bottom popup listing the kinds of notice the user may write. Role "admin" (principals) gets
 * school notice, admission notice and weekly recipe; any other role (teachers) gets class notice
 * and plan. A choice sets AppConstants.retryCount, which WriteNoticeActivity reads.
 */
public class AddNoticePopup extends PopupWindow implements OnClickListener
{
	private final Activity activity;

	public AddNoticePopup(Activity c, String role)
	{
		super(c);
		activity = c;
		LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.add_notice_popup, null);
		setContentView(popupView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable with a background set, so back or a touch outside closes
		// it.
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.AnimBottom);
		setBackgroundDrawable(new ColorDrawable(0xdd000000));
		// Only the exact string "admin" counts; null or any other role gets the teacher buttons.
		boolean admin = "admin".equals(role);
		int adminVisibility = admin ? View.VISIBLE : View.GONE;
		int teacherVisibility = admin ? View.GONE : View.VISIBLE;
		setUp(popupView, R.id.btn_add_garden_notice, adminVisibility);
		setUp(popupView, R.id.btn_add_admission_notice, adminVisibility);
		setUp(popupView, R.id.btn_add_recipe, adminVisibility);
		setUp(popupView, R.id.btn_add_class_notice, teacherVisibility);
		setUp(popupView, R.id.btn_add_plan, teacherVisibility);
		setUp(popupView, R.id.btn_add_notice_cancel, View.VISIBLE);
	}

	private void setUp(View popupView, int id, int visibility)
	{
		// Each id must exist in add_notice_popup, or this call fails on a null view.
		View button = popupView.findViewById(id);
		button.setVisibility(visibility);
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// Dismissed first for every button, so cancel needs no branch of its own.
		dismiss();
		// The indexes are WriteNoticeActivity's: 1 school, 2 admission, 3 recipe, 4 class, 5 plan.
		if (id == R.id.btn_add_garden_notice)
		{
			writeNotice(1);
		}
		else if (id == R.id.btn_add_admission_notice)
		{
			writeNotice(2);
		}
		else if (id == R.id.btn_add_recipe)
		{
			writeNotice(3);
		}
		else if (id == R.id.btn_add_class_notice)
		{
			writeNotice(4);
		}
		else if (id == R.id.btn_add_plan)
		{
			writeNotice(5);
		}
	}

	private void writeNotice(int noticeIndex)
	{
		// A static field, so the index reaches WriteNoticeActivity without an Intent extra.
		AppConstants.retryCount = noticeIndex;
		// A new notice starts without the pictures chosen for an earlier one.
		AppConstants.cachedPaths.clear();
		ChooseMainActivity.imgList.clear();
		// Request code 0 is what the calling activity's onActivityResult receives.
		activity.startActivityForResult(new Intent(activity, WriteNoticeActivity.class), 0);
	}
}
