/*
 * Receiver that copies the "list" extra of the image-selection broadcast into the popup's
 * photoPaths. Only when that list is non-empty does it start MultiPhotosActivity with the paths,
 * usertype "13" and sendtype 5, then unregister itself from the popup's activity.
 */
package com.synerex.kids.certificate.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synerex.kids.certificate.ui.MultiPhotosActivity;

class SelectionReceiver extends BroadcastReceiver
{
	final GroupWindowPopup popup;

	SelectionReceiver(GroupWindowPopup p)
	{
		popup = p;
	}

	@Override
	public void onReceive(Context context, Intent received)
	{
		if (received != null && received.getStringArrayListExtra("list") != null)
		{
			popup.photoPaths = received.getStringArrayListExtra("list");
			// An empty list leaves the receiver registered, so a later broadcast is still handled.
			if (popup.photoPaths != null && popup.photoPaths.size() > 0)
			{
				Intent intent = new Intent(popup.activity, MultiPhotosActivity.class);
				intent.putExtra("url", popup.photoPaths);
				intent.putExtra("usertype", "13");
				intent.putExtra("sendtype", 5);
				popup.activity.startActivity(intent);
				popup.activity.unregisterReceiver(popup.photoReceiver);
			}
		}
	}
}
