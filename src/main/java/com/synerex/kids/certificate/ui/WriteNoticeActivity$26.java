/*
 * Handles the outcome of an upload for WriteNoticeActivity. A response that is not empty, has
 * rtnCode "1" and has a non-empty data array passes each entry's url to upPhotoFile, one at a
 * time. Every other outcome dismisses pb, shows a message and hides pbRight while showing tvRight
 * again. Failure and timeout show upload_again in a long Toast, while the failure paths inside
 * uploadSuccess use the activity's showToast. Progress reports are ignored.
 */
package com.synerex.kids.certificate.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.http.request.HttpUploader.UploadListener;
import com.synerex.kids.certificate.R;

class WriteNoticeActivity$26 implements UploadListener {
    /**
     * Owning activity whose fields and methods each callback reads and changes.
     */
    final WriteNoticeActivity activity;

    WriteNoticeActivity$26(WriteNoticeActivity writenoticeactivity) {
        activity = writenoticeactivity;
    }

    @Override
    public void uploadFailed() {
        activity.pb.dismiss();
        Toast.makeText(activity, activity.getResources().getString(
                R.string.upload_again), Toast.LENGTH_LONG).show();
        activity.pbRight.setVisibility(View.GONE);
        activity.tvRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void uploadProgress(int progress) {
    }

    @Override
    public void uploadSuccess(String responseStr) {
        // A null or empty response is treated as a failure and goes to the last branch.
        if (!TextUtils.isEmpty(responseStr)) {
            JSONObject all = JSON.parseObject(responseStr);
            // Only rtnCode "1" counts as success. Any other code shows the server's rtnMsg and
            // restores the header button.
            if (all.getString("rtnCode").equals("1")) {
                JSONArray array = all.getJSONArray("data");
                // An empty data array is treated as an upload error, even though rtnCode was "1".
                if (!array.isEmpty()) {
                    // Each uploaded image URL is attached to the notice
                    for (int i = 0; i < array.size(); i++) {
                        // Each entry must be a JSON object with a url key. For example, data
                        // [{"url":"a"},{"url":"b"}] calls upPhotoFile("a") and then
                        // upPhotoFile("b"). This branch leaves pb and the header views unchanged.
                        JSONObject imgUrl = (JSONObject) array.get(i);
                        String url = imgUrl.getString("url");
                        activity.upPhotoFile(url);
                    }
                } else {
                    activity.pb.dismiss();
                    activity.showToast(activity.getResources().getString(R.string.upload_error));
                    activity.pbRight.setVisibility(View.GONE);
                    activity.tvRight.setVisibility(View.VISIBLE);
                }
            } else {
                activity.pb.dismiss();
                activity.showToast(all.getString("rtnMsg"));
                activity.pbRight.setVisibility(View.GONE);
                activity.tvRight.setVisibility(View.VISIBLE);
            }
        } else {
            activity.pb.dismiss();
            activity.showToast(activity.getResources().getString(R.string.upload_error));
            activity.pbRight.setVisibility(View.GONE);
            activity.tvRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void connectTimeOut() {
        activity.pb.dismiss();
        Toast.makeText(activity, activity.getResources().getString(
                R.string.upload_again), Toast.LENGTH_LONG).show();
        activity.pbRight.setVisibility(View.GONE);
        activity.tvRight.setVisibility(View.VISIBLE);
    }

}
