/*
 * Animation listener that sets SlideCutListView.canSwipe to false as soon as it is created. When
 * the animation ends it hides lyt_button in the row held in SlideCutListView.touchedView.
 */
package com.synerex.kids.certificate.view;

import android.view.View;
import android.view.animation.Animation;

import com.synerex.kids.certificate.R;

/**
 * Hides the swiped row's menu (lyt_button) once it has slid out. The rest of that swipe does not
 * open it again.
 */
class SlideAnimationListener implements Animation.AnimationListener
{
	SlideAnimationListener(SlideCutListView listView)
	{
		SlideCutListView.canSwipe = false;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// Read when the animation ends, so it is whichever row the list holds at that moment.
		View row = SlideCutListView.touchedView;
		if (row != null)
		{
			row.findViewById(R.id.lyt_button).setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
}
