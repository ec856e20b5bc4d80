/*
 * Bottom-anchored popup menu with up to four labelled buttons and a cancel button. The constructor
 * hands everything to initView, which inflates the layout, fills and shows buttons by array
 * length, routes their clicks to the caller's one listener, then sets up the window; cancel and
 * any release above the content dismiss it.
 */
package com.synerex.kids.certificate.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.synerex.kids.certificate.R;

public class BottomPopup extends android.widget.PopupWindow {
	/**
	 * Inflated root view; the touch listener reads it again after construction to find pop_layout.
	 */
	private View mMenuView;
	private Button btnFirst, btnSecond, btnThird, btnFourth, btnCancel;

	public BottomPopup(Activity context, String[] arr,View.OnClickListener itemsOnClick) {
		initView(context, arr,itemsOnClick);
	}

	@SuppressLint("InflateParams")
	private void initView(Activity context, String[] arr,View.OnClickListener itemsOnClick) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.bottom_pop, null);
		btnFirst = (Button) mMenuView.findViewById(R.id.btnFirst);
		btnSecond = (Button) mMenuView.findViewById(R.id.btnSecond);
		btnThird = (Button) mMenuView.findViewById(R.id.btnThird);
		btnFourth = (Button) mMenuView.findViewById(R.id.btnFourth);
		btnCancel = (Button) mMenuView.findViewById(R.id.btnCancel);
		// Cancel is handled here, so the caller's listener never receives its clicks.
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// arr must not be null. Only lengths 1 to 4 pick a branch; any other length, zero
		// included, matches none, so the buttons keep the layout's own text and get no listener.
		int length = arr.length;
		if(length == 1){
			btnFirst.setOnClickListener(itemsOnClick);
			btnFirst.setText(arr[0]);
			btnSecond.setVisibility(View.GONE);
			btnThird.setVisibility(View.GONE);
		}else if(length == 2){
			btnFirst.setOnClickListener(itemsOnClick);
			btnSecond.setOnClickListener(itemsOnClick);
			btnFirst.setText(arr[0]);
			btnSecond.setText(arr[1]);
			btnSecond.setVisibility(View.VISIBLE);
			btnThird.setVisibility(View.GONE);
		}else if(length == 3){
			btnFirst.setOnClickListener(itemsOnClick);
			btnSecond.setOnClickListener(itemsOnClick);
			btnThird.setOnClickListener(itemsOnClick);
			btnFirst.setText(arr[0]);
			btnSecond.setText(arr[1]);
			btnThird.setText(arr[2]);
			btnSecond.setVisibility(View.VISIBLE);
			btnThird.setVisibility(View.VISIBLE);
		}else if(length == 4){
			btnFirst.setOnClickListener(itemsOnClick);
			btnSecond.setOnClickListener(itemsOnClick);
			btnThird.setOnClickListener(itemsOnClick);
			btnFourth.setOnClickListener(itemsOnClick);
			btnFirst.setText(arr[0]);
			btnSecond.setText(arr[1]);
			btnThird.setText(arr[2]);
			btnFourth.setText(arr[3]);
			btnSecond.setVisibility(View.VISIBLE);
			btnThird.setVisibility(View.VISIBLE);
			btnFourth.setVisibility(View.VISIBLE);
		}
		this.setContentView(mMenuView);
		// Width fills the parent while height wraps the buttons, so the popup spans the screen but
		// takes only the room its content needs.
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// Black backdrop with partial alpha behind the content.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// Dismiss when the touch is released above the popup's content area
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// getTop and getY are both in mMenuView's coordinates, so with pop_layout's top at
				// 600 px a release at y=420 dismisses and one at y=700 does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Consumes every touch event, down and move included, not just the release.
				return true;
			}
		});

	}
}
