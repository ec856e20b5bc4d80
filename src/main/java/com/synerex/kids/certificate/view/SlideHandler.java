/*
 * Handler that, for any message, makes lyt_button visible in SlideCutListView.touchedView, plays
 * slide_in_right on it and clears the static canSwipe flag.
 */
package com.synerex.kids.certificate.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.synerex.kids.certificate.R;

/**
 * Opens the swiped row's menu (lyt_button) of a SlideCutListView, sliding it in from the right.
 * One swipe opens it once: further moves of the same swipe do nothing until the finger is lifted.
 */
class SlideHandler extends Handler
{
	/**
	 * Used only for its context, to load the animation.
	 */
	final SlideCutListView listView;

	SlideHandler(SlideCutListView listView)
	{
		this.listView = listView;
	}

	@Override
	public void handleMessage(Message msg)
	{
		View row = SlideCutListView.touchedView;
		if (row == null)
		{
			// With no touched row there is nothing to open, and canSwipe stays as it was.
			return;
		}
		View menu = row.findViewById(R.id.lyt_button);
		menu.setVisibility(View.VISIBLE);
		menu.startAnimation(AnimationUtils.loadAnimation(listView.getContext(), R.anim.slide_in_right));
		SlideCutListView.canSwipe = false;
	}
}
