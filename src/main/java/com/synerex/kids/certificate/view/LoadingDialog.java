/*
 * Loading dialog built by the static create, which themes it, sets the net_loading layout, centers
 * the window and keeps the newest instance in a static field.
 */
package com.synerex.kids.certificate.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.synerex.kids.certificate.R;

public class LoadingDialog extends Dialog
{

	private static LoadingDialog loadingDialog = null;
	private Context context = null;

	public LoadingDialog(Context context, int theme)
	{
		super(context, theme);

	}

	public static LoadingDialog create(Context context)
	{
		loadingDialog = new LoadingDialog(context, R.style.CustomProgressDialog);
		loadingDialog.setContentView(R.layout.net_loading);
		loadingDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		return loadingDialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{

		if (loadingDialog == null)
		{

		}
	}

	/**
	 * 设置提示内容
	 */
	public LoadingDialog setMessage(String strMessage)
	{
		// Works on the most recently created dialog, not necessarily this one, and returns it for
		// chaining; without a tv_loading view the text is unchanged.
		TextView tvMsg = (TextView) loadingDialog.findViewById(R.id.tv_loading);

		if (tvMsg != null)
		{
			tvMsg.setText(strMessage);
		}

		return loadingDialog;
	}
}
