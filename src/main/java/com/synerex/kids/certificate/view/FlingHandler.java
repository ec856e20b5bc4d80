/*
 * Handler that, on each message, moves the view's offsetY 2 toward zero and redraws, snapping to
 * zero once it is under 2.
 */
package com.synerex.kids.certificate.view;

import android.os.Handler;
import android.os.Message;

class FlingHandler extends Handler
{
	final MySelectView view;

	FlingHandler(MySelectView v)
	{
		view = v;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (Math.abs(view.offsetY) < 2)
		{
			view.offsetY = 0;
			// Selection is notified only while scrollTask is set, so later messages after the snap
			// do not notify again.
			if (view.scrollTask != null)
			{
				view.scrollTask.cancel();
				view.scrollTask = null;
				view.notifySelect();
			}
		} else
		{
			// offsetY / |offsetY| is the sign, so 7 becomes 5 and -7 becomes -5.
			view.offsetY -= view.offsetY / Math.abs(view.offsetY) * 2f;
		}
		view.invalidate();
	}
}
