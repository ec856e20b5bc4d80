/*
 * Shows the logged-in parent's avatar, sex icon, name and login name, all taken from the session
 * user, and lets the parent change the avatar or the name. Tapping the avatar opens a bottom popup
 * that offers the camera or the album. Either result goes to the system crop activity, which
 * writes a 150x150 image into cropedfile. onActivityResult then decodes that image, compresses it
 * to JPEG and uploads it. On a successful upload the returned path becomes the session user's icon
 * URL, the image caches are cleared and setData redraws the screen. The name row starts
 * ModifyNickActivity, and onResume rereads the session user so a changed name shows on return.
 */
package com.synerex.kids.certificate.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.http.request.client.HttpHandler;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.AppLogger;
import com.synerex.kids.certificate.util.FileUtil;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ImageUtil;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.synerex.kids.certificate.view.RoundedImageView;
import com.umeng.a.b_2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import com.zalbenex.imagechooselib.activity.ChooseMainActivity;

/**
 * 家长详情页面
 */
@SuppressLint("NewApi")
public class SettingPrentsDetail extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for album pick, camera capture and crop; onActivityResult switches on them to
     * chain pick or capture into crop, and crop into upload.
     */
    public static final int IMAGE_REQUEST_CODE = 0;
    public static final int CAMERA_REQUEST_CODE = 1;
    public static final int RESIZE_REQUEST_CODE = 2;
    /**
     * A new popup is built on each avatar tap, and its button listeners read this field, so they
     * always dismiss the popup that is current.
     */
    PopupWindow bottomPop;
    private String TAG = SettingPrentsDetail.class.getSimpleName();
    private LinearLayout rlBack;
    private TextView tvTitle;
    private RoundedImageView iv_icon;
    private TextView tv_name;
    private UnicmfUser cur;
    /**
     * Fixed temp file that resizeImage tells the crop activity to write and that showResizeImage
     * decodes; both must use this same path.
     */
    private File cropedfile;
    /**
     * Refreshed from the session in setData and onActivityResult; onClick reads its name for the
     * edit screen, which works because onResume has already run setData before any click.
     */
    private UnicmfUser user;
    private TextView tv_phone;
    ImageView iv_detil_babysex;
    ProgressBar pb;
    RelativeLayout rl_update_name;

    @Override
    public void onResume() {
        super.onResume();
        // Rereading on every resume makes a name or avatar changed on another screen appear on
        // return.
        setData();
        b_2.a(TAG);
        b_2.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        b_2.b(TAG);
        b_2.a(this);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_setting_prentsdetail);
        iv_detil_babysex = (ImageView) findViewById(R.id.iv_detil_babysex);
        pb = (ProgressBar) findViewById(R.id.pb);
        rl_update_name = (RelativeLayout) findViewById(R.id.rl_update_name);
        iv_icon = (RoundedImageView) findViewById(R.id.iv_icon);

        iv_icon.setOval(true);
        iv_icon.setBorderColor(getResources().getColor(R.color.common_white));
        iv_icon.setBorderWidth(R.dimen.left_img);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tv_name = (TextView) findViewById(R.id.tv_name);

        rlBack = (LinearLayout) findViewById(R.id.rlBack);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tvTitle.setText(getString(R.string.prents_detail));
        // Only the labels are set here; setData appends the actual name and login name.
        tv_name.setText(getResources().getString(R.string.addteacher_name2));
        tv_phone.setText(getResources().getString(R.string.forgot_phone) + "：");
        // Resolves to the app directory plus "temp/kidsapp_temp"; the crop activity writes the
        // file there.
        cropedfile = new File(FileUtil.getAppDirectory() + "/" + "temp/", "kidsapp_temp");
    }

    /**
     * Fills the views from the session user, whose fields are read without a null check, so a
     * current user must exist.
     */
    final void setData() {
        user = AppSession.getInstance().getCurrentUser();
        iv_icon.setOval(true);
        // The stored icon URL is appended to the fixed file host, and registered_parents is the
        // drawable passed to the display options.
        mLoader.displayImage(
                "http://file.kidsapp.example" + user.getIconUrl(),
                iv_icon, MyApp.getDisplayOptions(R.drawable.registered_parents));
        iv_icon.setScaleType(ImageView.ScaleType.FIT_XY);

        // Sex 0 selects the boy icon and 1 the girl icon; null or any other value leaves the
        // background unchanged.
        if (user.getSex() != null && user.getSex() == 0) {
            iv_detil_babysex.setBackgroundResource(R.drawable.addressbook_classdetail_boy);
        } else if (user.getSex() != null && user.getSex() == 1) {
            iv_detil_babysex
                    .setBackgroundResource(R.drawable.addressbook_classdetail_girl);
        }
        // When the name is empty, only the label is shown.
        if (ValidationUtils.isNotEmpty(user.getCnName())) {
            tv_name.setText(getResources().getString(R.string.addteacher_name2) + user.getCnName());
        } else {
            tv_name.setText(getResources().getString(R.string.addteacher_name2));
        }
        tv_phone.setText(getResources().getString(R.string.forgot_phone) + "：" + user.getLoginName());
    }

    @Override
    public void setListener() {
        rlBack.setOnClickListener(this);
        rl_update_name.setOnClickListener(this);
        iv_icon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_icon:
                showMorePop();
                break;
            case R.id.rlBack:
                finish();
                break;
            case R.id.rl_update_name:
                Intent intent = new Intent(this, ModifyNickActivity.class);
                // Passes type 1, the current name and a title; the result for code 100 has no case
                // in the switch but, if OK, still reaches the refresh step after it.
                intent.putExtra("type", 1);
                intent.putExtra("parentsName", user.getCnName());
                intent.putExtra("title", getResources().getString(R.string.name));
                startActivityForResult(intent, 100);
                break;
        }
    }

    private void showMorePop() {
        // An already-showing popup is dismissed before a new one replaces it in the field.
        if (bottomPop != null && bottomPop.isShowing())
            bottomPop.dismiss();
        // bottompop
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View parentView = inflater.inflate(R.layout.bottom_pop, null,
                false);
        Button btnFirst = (Button) parentView.findViewById(R.id.btnFirst);// 摄像
        Button btnSecond = (Button) parentView.findViewById(R.id.btnSecond);// 相册
        Button btnThird = (Button) parentView.findViewById(R.id.btnThird);
        Button btnfourth = (Button) parentView.findViewById(R.id.btnFourth);
        Button btnCancel = (Button) parentView.findViewById(R.id.btn_resend_notice);
        // Only two choices are offered: the first button is the camera, the second the album, and
        // the third and fourth are hidden.
        btnSecond.setVisibility(View.VISIBLE);
        btnThird.setVisibility(View.GONE);
        btnfourth.setVisibility(View.GONE);
        btnFirst.setText(getResources().getString(R.string.paizhao));
        btnSecond.setText(getResources().getString(R.string.from_album));
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bottomPop.isShowing())
                    bottomPop.dismiss();
            }
        });
        btnFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomPop.isShowing())
                    bottomPop.dismiss();
                // The camera writes its picture to ImageUtil.getAvatarUri(), and the CAMERA case
                // crops that same URI rather than the returned intent's data.
                if (ChooseMainActivity.isSDCardAvailable()) {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtil.getAvatarUri());
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    startActivityForResult(intent, CAMERA_REQUEST_CODE);
                } else {
                    showToast(getResources().getString(R.string.needsdcard));
                }
            }
        });
        btnSecond.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bottomPop.isShowing())
                    bottomPop.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, IMAGE_REQUEST_CODE);
            }
        });

        // Built with MATCH_PARENT height, then set to WRAP_CONTENT so the popup is only as tall as
        // its buttons, anchored to the bottom of ll_pre_detail_main.
        bottomPop = new PopupWindow(parentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bottomPop.setContentView(parentView);
        bottomPop.setWidth(LayoutParams.MATCH_PARENT);
        bottomPop.setHeight(LayoutParams.WRAP_CONTENT);
        bottomPop.setFocusable(true);
        bottomPop.setAnimationStyle(R.style.AnimBottom);
        // A semi-transparent background is set together with outside-touchable, so touches outside
        // the popup can dismiss it.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        bottomPop.setBackgroundDrawable(dw);
        bottomPop.setOutsideTouchable(true);
        bottomPop.showAtLocation((View) findViewById(R.id.ll_pre_detail_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored entirely, including the refresh below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    if (data != null) {
                        resizeImage(data.getData());
                    }
                    break;
                case CAMERA_REQUEST_CODE:
                    // The camera result intent is not used, which lets the crop start from the URI
                    // given to the camera.
                    resizeImage(ImageUtil.getAvatarUri());
                    break;
                case RESIZE_REQUEST_CODE:
                    if (data != null) {
                        showResizeImage(data);
                    }
                    break;
            }
            // After any OK result, including code 100 from the name editor, the session user is
            // reread, the views are refreshed and RESULT_OK is passed to the caller.
            user = AppSession.getInstance().getCurrentUser();
            if (user != null) {
                setData();
                setResult(RESULT_OK);
            }

        }
    }

    /**
     * Asks the crop activity for a 1:1 crop scaled to 150x150 and written to cropedfile;
     * return-data false makes the image arrive through the file rather than the intent extras.
     */
    public void resizeImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // The output URI is also kept in the static AppConstants.savedState.
        AppConstants.savedState = Uri.fromFile(cropedfile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, AppConstants.savedState);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, RESIZE_REQUEST_CODE);
    }

    private void showResizeImage(Intent data) {
        // Decodes the file written by the crop rather than the intent; when the file is missing or
        // cannot be decoded, the result is null and the case is only logged.
        Bitmap map = BitmapFactory.decodeFile(cropedfile.getPath());
        if (map != null) {
            AppLogger.error(" map != null");
            iv_icon.setImageBitmap(map);
            // JPEG at quality 70 gives the byte array that is sent as the "file" field.
            byte[] bt = ResponseParser.compressBitmap(map, Bitmap.CompressFormat.JPEG, 70);
            uploadAvatar(bt);
        } else {
            AppLogger.error(TAG, "图片为空");
        }
    }

    /**
     * Without a network, the progress bar is hidden and a toast is shown, and nothing is sent.
     */
    private void uploadAvatar(byte[] array) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            pb.setVisibility(View.GONE);
            showToast(getResources().getString(R.string.not_net));
        } else {
            pb.setVisibility(View.VISIBLE);
            HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
            Map<String, Object> map = new HashMap<String, Object>();
            // The file name is the current time in milliseconds plus ".jpg", so each upload gets a
            // distinct name.
            map.put("fileName", String.valueOf(System.currentTimeMillis()) + ".jpg");
            map.put("file", array);
            if (TextUtils.isEmpty(AppSession.getInstance().getCurrentUser().getPid())) {
                showToast(getResources().getString(R.string.icon_upload_error));
            } else {
                map.put("userId", AppSession.getInstance().getCurrentUser().getPid());
                map.put("type", 1);
                map.put("roleId", AppSession.getInstance().getCurrentUser().getRoleId());
                // OCTET_STREAM is used because the map carries raw image bytes.
                HttpManager.getInstance().request(this, "/v6/file/newUpload.do", map, HttpMethod.OCTET_STREAM,
                        new HttpHandler.ResponseCallback() {

                            @Override
                            public void onCompleted(String response) {
                                pb.setVisibility(View.GONE);
                                // A null parse result is treated as a failed upload.
                                JSONObject jo = ResponseParser.parseResponse(SettingPrentsDetail.this, response, true);
                                if (jo != null) {
                                    showToast(getResources().getString(R.string.icon_upload_secc));
                                    // "data" carries the new icon path; both caches are cleared so
                                    // the loader fetches the new image instead of showing a cached
                                    // old avatar.
                                    String filePath = jo.getString("data");
                                    AppSession.getInstance().getCurrentUser().setIconUrl(filePath);
                                    mLoader.clearDiscCache();
                                    mLoader.clearMemoryCache();
                                    setData();
                                } else {
                                    showToast(getResources().getString(R.string.icon_upload_error));
                                }
                            }
                        });
            }
        }
    }
}
