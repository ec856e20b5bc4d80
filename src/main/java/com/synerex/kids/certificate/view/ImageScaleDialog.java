/*
 * Dialog whose only customization is the ImageScale theme applied at construction.
 */
package com.synerex.kids.certificate.view;

import android.app.Dialog;
import android.content.Context;

import com.synerex.kids.certificate.R;

public class ImageScaleDialog extends Dialog
{
	public ImageScaleDialog(Context context)
	{
		super(context, R.style.ImageScale);
	}

}
