/*
 * Shows the details of one User passed in the "baby" extra. On each start it re-reads that user
 * from BabyDAO by id, so changes made on the edit screen appear. Buttons open chat, the gallery or
 * the editor, each carrying the current record. Delete first asks for confirmation in a bottom
 * popup, then posts a remove request. If the server replies with code 0, the local row is deleted
 * and the screen closes.
 */
package com.synerex.kids.certificate.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melsanex.sdk.asyncquery.HTTPMethod;
import com.melsanex.sdk.asyncquery.HttpAsyncQueryEngine;
import com.melsanex.sdk.asyncquery.HttpAsyncRequest;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.User;
import com.synerex.kids.certificate.db.BabyDAO;
import com.synerex.kids.certificate.utils.CommonUtils;

public class ContactDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tvTitle;

	private LinearLayout rlBack;
	/**
	 * Hidden, and its click case does nothing.
	 */
	private Button btnRight;

	private Button btnLeftMsg;
	private Button btnEdit;
	private Button btnBabyGallery;
	private Button btnLeftDel;

	private TextView tvNameSexClass;
	private TextView tvBornBlood;
	private TextView tvPhoneAddr;

	private PopupWindow bottomPop;
	/**
	 * Starts as the intent extra and is replaced by the stored record in onStart; every button
	 * action uses this field.
	 */
	private User baby;
	private ImageView ivAvatar;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_contact_detail);
		initOptions(R.drawable.ic_baby);

		tvNameSexClass = (TextView) findViewById(R.id.tvNameSexClass);
		tvBornBlood = (TextView) findViewById(R.id.tvBornBlood);
		tvPhoneAddr = (TextView) findViewById(R.id.tvPhoneAddr);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnLeftMsg = (Button) findViewById(R.id.btnMsg);
		btnBabyGallery = (Button) findViewById(R.id.btnBabyGallery);
		btnEdit = (Button) findViewById(R.id.btnEdit);
		btnLeftDel = (Button) findViewById(R.id.btnDel);
		btnRight = (Button) findViewById(R.id.btnRight);
		ivAvatar = (ImageView) findViewById(R.id.ivAvatar);

		btnRight.setVisibility(View.GONE);
		btnRight.setText("修改");
		rlBack = (LinearLayout) findViewById(R.id.rlBack);

		// The "baby" extra is required; only its id is used before onStart replaces the object.
		baby = (User) getIntent().getSerializableExtra("baby");

		tvTitle.setText("详情");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// If the id is not in the store, baby becomes null and none of the fields are filled.
		baby = BabyDAO.getInstance(this).getBabyById(baby.getId());
		if (baby != null) {
			String name = baby.getName();
			String sex = baby.getSex();
			String clsName = baby.getClsName();
			String birthday = baby.getBirthday();
			String blood = baby.getBlood();
			String phone = baby.getPhone();
			String address = baby.getAddress();

			// keep only the date part of a date-time value
			if (!TextUtils.isEmpty(birthday) && birthday.contains("T")) {
				// Keeps whatever comes before the first "T", so a value like "yyyy-MM-ddTHH:mm:ss"
				// becomes "yyyy-MM-dd".
				birthday = birthday.split("T")[0];
			}

			// Each of the three text views shows two values separated by a blank line.
			tvNameSexClass.setText(name + "  "
					+ CommonUtils.convertNull(sex) + "\n\n"
					+ CommonUtils.convertNull(clsName));
			tvBornBlood.setText("生日:" + CommonUtils.convertNull(birthday)
					+ "\n\n血型:" + CommonUtils.convertNull(blood));
			tvPhoneAddr.setText("手机号码:" + CommonUtils.convertNull(phone)
					+ "\n\n家庭住址:" + CommonUtils.convertNull(address));

			// Without a photo, the avatar keeps whatever image it already shows.
			if (!TextUtils.isEmpty(baby.getPhoto())) {
				mLoader.displayImage("http://files.kids.example/upload/image/" + baby.getPhoto(), ivAvatar,
						options);
			}
		}
	}

	@Override
	public void setListener() {
		btnLeftMsg.setOnClickListener(this);
		btnBabyGallery.setOnClickListener(this);
		btnLeftDel.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		rlBack.setOnClickListener(this);
		btnEdit.setOnClickListener(this);
	}

	/**
	 * Closes any popup that is already showing, then builds a new one each time, so at most one is
	 * visible.
	 */
	private void showMorePop() {
		if (bottomPop != null && bottomPop.isShowing()) {
			bottomPop.dismiss();
		}

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mMenuView = layoutInflater.inflate(R.layout.bottom_pop, null,
				false);

		Button btnFirst = (Button) mMenuView.findViewById(R.id.btnFirst);
		Button btnSecond = (Button) mMenuView.findViewById(R.id.btnSecond);
		Button btnThird = (Button) mMenuView.findViewById(R.id.btnThird);
		Button btnFourth = (Button) mMenuView.findViewById(R.id.btnFourth);
		Button btnCancel = (Button) mMenuView.findViewById(R.id.btnCancel);

		// Only the first button is kept, and it serves as the delete confirmation.
		btnSecond.setVisibility(View.GONE);
		btnThird.setVisibility(View.GONE);
		btnFourth.setVisibility(View.GONE);
		btnFirst.setText("确认删除");

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These listeners read the bottomPop field, which is assigned below before the
				// popup is shown, so it is set when a click arrives.
				if (bottomPop.isShowing()) {
					bottomPop.dismiss();
				}
			}
		});
		btnFirst.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bottomPop.isShowing()) {
					bottomPop.dismiss();
				}

				// The popup closes before the request is sent and does not wait for its result.
				delContact();
			}
		});

		// Created at full size, then resized to full width and content height.
		bottomPop = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		bottomPop.setContentView(mMenuView);
		bottomPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		bottomPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// Focusable, with a background and outside touches enabled, so a tap outside the popup or
		// the back key closes it.
		bottomPop.setFocusable(true);
		bottomPop.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		bottomPop.setBackgroundDrawable(dw);
		bottomPop.setOutsideTouchable(true);

		// Anchored to the llParent view, at the bottom and centred horizontally.
		bottomPop.showAtLocation((View) findViewById(R.id.llParent),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			finish();
			break;

		case R.id.btnMsg:
			Intent msgIntent = new Intent(this, MessageChatActivity.class);
			// The chat screen receives the record's id, type and name as the "fid", "mtype" and
			// "name" extras.
			msgIntent.putExtra("fid", baby.getId());
			msgIntent.putExtra("mtype", baby.getType());
			msgIntent.putExtra("name", baby.getName());

			jump(msgIntent, false);
			break;

		case R.id.btnBabyGallery:
			Intent intent = new Intent(this, GalleryDetailActivity.class);
			intent.putExtra("baby", baby);
			jump(intent, false);
			break;

		case R.id.btnEdit:
			Intent editIntent = new Intent(this, EditBabyActivity.class);
			editIntent.putExtra("baby", baby);
			jump(editIntent, false);
			break;

		case R.id.btnDel:
			showMorePop();
			break;

		case R.id.btnRight:
			break;
		}
	}

	private void delContact() {
		HttpAsyncQueryEngine.createInstance().initEngineWithHomeBase(
				"http://api.kids.example");
		// Posts the record's params to the remove endpoint; an empty response is ignored without
		// any message.
		HttpAsyncQueryEngine.createInstance().executeAsync(this, "/users/remove",
				baby.getBabyParams(), HTTPMethod.POST,
				new HttpAsyncRequest.ProcessReceivedDataCallback() {
					@Override
					public void onCompleted(String data) {
						if (!TextUtils.isEmpty(data)) {

							// Reads the integer "code" from the JSON response; 0 means success,
							// and any other value shows a failure toast.
							int code = JSON.parseObject(data).getInteger(
									"code");
							if (code == 0) {
								showToast("删除成功");
								// Removing the local row keeps ContactActivity's onStart reload
								// from showing it again.
								BabyDAO.getInstance(ContactDetailActivity.this)
										.delete(baby.getId());
								
								finish();
							} else {
								showToast("删除失败");
							}
						}
					}
				});
	}
}
