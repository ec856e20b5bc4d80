/*
 * Downloads the file at a URL on a background thread into SplashActivity's download directory,
 * under a name taken from that URL. Progress is shared through fields on the activity: timestamp
 * holds the total length and flag the bytes written so far. The thread never touches views itself;
 * it posts DownloadProgressUpdater2 after each chunk and DownloadFinishedTask once the file is
 * closed, both through the activity's handler. On any HTTP or I/O failure it cancels the progress
 * dialog and shows the update-error toast instead.
 */
package com.synerex.kids.certificate;

import com.http.request.HttpConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class ApkDownloadThread2 extends Thread {
    final SplashActivity activity;
    final String url;

    ApkDownloadThread2(SplashActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        // An empty name ends the thread at once, with the dialog cancelled and no request made.
        activity.downloadFileName = SplashActivity.getFileName(url);
        if (org.apache.commons.lang.StringUtils.isEmpty(activity.downloadFileName)) {
            if (activity.progressDialog != null) {
                activity.progressDialog.cancel();
            }
            return;
        }
        HttpClient client = new DefaultHttpClient();
        // The request goes to HttpConfig.withBase(url), while the local file name comes from the
        // raw url.
        HttpGet get = new HttpGet(HttpConfig.withBase(url));
        FileOutputStream fos = null;
        try {
            HttpResponse response = client.execute(get);
            HttpEntity entity = response.getEntity();
            // DownloadProgressUpdater2 divides flag by this value to get the percentage.
            activity.timestamp = entity.getContentLength();
            InputStream is = entity.getContent();
            if (is != null) {
                File file = new File(SplashActivity.getDownloadDir(), activity.downloadFileName);
                // A file left by an earlier run under the same name is removed before writing.
                if (file.isFile() && file.exists()) {
                    file.delete();
                }
                fos = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                int ch = -1;
                // The counter is reset so that a repeated download starts again from 0%.
                activity.flag = 0;
                while ((ch = is.read(buf)) != -1) {
                    fos.write(buf, 0, ch);
                    activity.flag += ch;
                    // One update is posted per chunk of up to 1024 bytes, so a 1 MB file queues
                    // about 1024 runnables. Each one reads flag when it runs, not when it is
                    // posted.
                    activity.handler.post(new DownloadProgressUpdater2(this));
                }
            }
            fos.flush();
            if (fos != null) {
                fos.close();
            }
            is.close();
            // The finish task is posted only after both streams are closed, so it sees the
            // complete file.
            activity.handler.post(new DownloadFinishedTask(this));
        } catch (ClientProtocolException e) {
            if (activity.progressDialog != null) {
                activity.progressDialog.cancel();
            }
            activity.showToast(activity.getString(R.string.updateerror));
            e.printStackTrace();
        } catch (IOException e) {
            if (activity.progressDialog != null) {
                activity.progressDialog.cancel();
            }
            activity.showToast(activity.getString(R.string.updateerror));
            e.printStackTrace();
        }
    }
}
