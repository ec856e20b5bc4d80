/*
 * Handles the outcome of a single audio upload for WriteNoticeActivity. On rtnCode "1" it reads
 * size, url and order from the data object, wraps them in a Recorder and passes that to
 * upAudioFile. Every failure path hides pbRight, shows tvRight, dismisses pb and shows a message.
 * Each of the three outcome callbacks sets isCanSendNotice back to true, so another send can
 * start.
 */
package com.synerex.kids.certificate.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.http.request.HttpUploader.UploadListener;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.Recorder;

class WriteNoticeActivity$27 implements UploadListener {
    final WriteNoticeActivity activity;

    WriteNoticeActivity$27(WriteNoticeActivity writenoticeactivity) {
        activity = writenoticeactivity;
    }

    @Override
    public void uploadFailed() {
        // Restores the header views and re-enables sending before the retry message appears.
        activity.pbRight.setVisibility(View.GONE);
        activity.tvRight.setVisibility(View.VISIBLE);
        activity.isCanSendNotice = true;
        activity.pb.dismiss();
        Toast.makeText(activity, activity.getResources().getString(
                R.string.upload_again), Toast.LENGTH_LONG).show();
    }

    @Override
    public void uploadProgress(int progress) {

    }

    @Override
    public void uploadSuccess(String responseStr) {
        if (!TextUtils.isEmpty(responseStr)) {
            JSONObject all = JSONObject.parseObject(responseStr);
            // Here data is a single object, not an array as in the photo upload response.
            if (all.getString("rtnCode").equals("1")) {
                JSONObject obj = all.getJSONObject("data");
                int size = obj.getInteger("size");
                String mp3url = obj.getString("url");
                // The response's order value goes into the third Recorder argument, which is held
                // here as length.
                int length = obj.getInteger("order");
                Recorder record = new Recorder(size, mp3url, length);
                activity.upAudioFile(record);
                // On success only pb is dismissed; the header views are not restored in this
                // branch.
                activity.pb.dismiss();
            } else {
                activity.pbRight.setVisibility(View.GONE);
                activity.tvRight.setVisibility(View.VISIBLE);
                activity.pb.dismiss();
                activity.showToast(all.getString("rtnMsg"));
            }
        } else {
            activity.pbRight.setVisibility(View.GONE);
            activity.tvRight.setVisibility(View.VISIBLE);
            activity.pb.dismiss();
            activity.showToast(activity.getResources().getString(R.string.upload_error));
        }
        // Runs after every branch, including success, so sending is never left blocked by this
        // callback.
        activity.isCanSendNotice = true;
    }

    @Override
    public void connectTimeOut() {
        activity.pbRight.setVisibility(View.GONE);
        activity.tvRight.setVisibility(View.VISIBLE);
        activity.isCanSendNotice = true;
        activity.pb.dismiss();
        Toast.makeText(activity, activity.getResources().getString(
                R.string.upload_again), Toast.LENGTH_LONG).show();
    }

}
