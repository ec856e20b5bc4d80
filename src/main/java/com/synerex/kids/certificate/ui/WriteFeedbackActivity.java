/*
 * Collects free-text feedback and submits it when the orange title-bar button is tapped.
 * submitFeedback trims the text, rejects empty input, hides the keyboard and checks connectivity.
 * It then posts the text to the feedback endpoint through the shared HttpManager, with the current
 * user's pid as sender and "admin" as recipient. A confirmation dialog appears only when the
 * response parses to a non-null result.
 */
package com.synerex.kids.certificate.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.http.request.ApiRequest;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ResponseParser;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/*
 * 意见建议
 */
public class WriteFeedbackActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tvTitle;
	private TextView btnRight;
	private LinearLayout rlBack;
	private EditText etContent;
	/**
	 * Filled in initViews from the session's current user.
	 */
	UnicmfUser user;
	private String TAG = "WriteFeedbackActivity";

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_write_feedback);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnRight = (TextView) findViewById(R.id.btnRight);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		etContent = (EditText) findViewById(R.id.etContent);
		// The generic right-hand title-bar view becomes the submit button here, so it is styled
		// and shown explicitly.
		btnRight.setBackgroundColor(getResources().getColor(
				R.color.text_orange_fd9d51));
		btnRight.setText(getResources().getString(R.string.tijiao));
		btnRight.setTextColor(Color.WHITE);
		btnRight.setVisibility(View.VISIBLE);
		tvTitle.setText(getResources().getString(R.string.questionback));
		user = AppSession.getInstance().getCurrentUser();
	}

	@Override
	public void setListener() {
		rlBack.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}

	private void submitFeedback() {
		// Trimming makes whitespace-only input count as empty, e.g. "   " becomes "" and triggers
		// the not-empty toast.
		String content = etContent.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			showToast(getResources().getString(R.string.questionback_notempty));
		} else {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden before the network check, so it closes even when the offline
			// toast follows.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			if (!NetworkUtils.isNetworkAvailable(this)) {
				showToast(getResources().getString(R.string.not_net));
			} else {
				// The address is set on the shared HttpManager instance right before the request
				// call that supplies the path.
				HttpManager.getInstance().setUrl("http://api.feedback.example");
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("imgUrl", "");
				params.put("content", content);
				// The sender is read again from AppSession here rather than from the user field.
				params.put("chatFrom", AppSession.getInstance()
						.getCurrentUser().getPid());
				params.put("chatTo", "admin");
				HttpManager.getInstance().request(this,
						"/v6/chat/saveFeedback.do", params, HttpMethod.POST,
						new ApiRequest.ResponseCallback() {

							@Override
							public void onCompleted(String response) {
								// A null parse result means no dialog is shown and the screen
								// stays open with the text intact.
								if (ResponseParser.parseResponse(
										WriteFeedbackActivity.this, response,
										true) != null) {

									showConfirmDialog(
											getResources().getString(
													R.string.tishi),
											getResources().getString(
													R.string.questionback_thank),
											getResources().getString(
													R.string.determine), true);
								}
							}
						});
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Back closes the screen without submitting; btnRight runs the full validation and submit
		// path.
		switch (v.getId()) {
		case R.id.rlBack:
			finish();
			break;
		case R.id.btnRight:
			submitFeedback();
			break;
		default:
			break;
		}
	}
}
