/*
 * Downloads an APK on a background thread into MyApp's APK directory, keeping progress in shared
 * MyApp fields and posting UI work to the app's handler. The file name comes from the URL's last
 * path segment, and an empty name only cancels the progress dialog. On success a
 * DownloadCompleteTask is posted; on a protocol or I/O failure the dialog is cancelled and an
 * error toast is posted.
 */
package com.synerex.kids.certificate;

import android.widget.Toast;

import com.http.request.HttpConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class ApkDownloadThread extends Thread {

	final MyApp app;
	final String downloadUrl;

	ApkDownloadThread(MyApp app, String url) {
		this.app = app;
		this.downloadUrl = url;
	}

	@Override
	public void run() {
		// The name is kept on app so later tasks posted to the handler can find the saved file.
		this.app.apkFileName = MyApp.getLastPathSegment(downloadUrl);
		if (org.apache.commons.lang.StringUtils.isEmpty(this.app.apkFileName)) {
			if (this.app.progressDialog != null) {
				this.app.progressDialog.cancel();
			}
		} else {
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet req = new HttpGet(HttpConfig.withBase(downloadUrl));
			try {
		        org.apache.http.HttpResponse response = httpclient.execute(req);
		        HttpEntity entity = response.getEntity();
		        // getContentLength returns a negative value when the server gives no length.
		        this.app.lastActionTime = entity.getContentLength();
		        InputStream is = entity.getContent();
		        FileOutputStream fos = null;
				if (is != null) {
					File targetFile = new File(MyApp.getApkDir(), this.app.apkFileName);
					// Any existing file with this name is deleted before the stream recreates it.
					if (targetFile.isFile() && targetFile.exists()) {
						targetFile.delete();
					}
					fos = new FileOutputStream(targetFile);
					byte[] b = new byte[1024];
					int len = -1;
					// Reset so a repeated download counts its bytes from zero.
					this.app.downloadProgress = 0;
					while ((len = is.read(b)) != -1) {
						fos.write(b, 0, len);
						// Each read adds its byte count, so three full 1024-byte reads give 3072.
						this.app.downloadProgress = this.app.downloadProgress + len;
						this.app.handler.post(new DownloadProgressUpdater(ApkDownloadThread.this));
					}
				}
				fos.flush();
				if (null != fos) {
					fos.close();
				}
				is.close();
				this.app.handler.post(new DownloadCompleteTask(ApkDownloadThread.this));
			} catch (ClientProtocolException e) {
				if (this.app.progressDialog != null) {
					this.app.progressDialog.cancel();
				}
				// The toast is posted to the handler because it must not be shown from this worker
				// thread.
				this.app.handler.post(() -> Toast.makeText(this.app.getApplicationContext(),
						this.app.getString(R.string.updateerror), Toast.LENGTH_SHORT).show());
				e.printStackTrace();
			} catch (IOException e) {
				if (this.app.progressDialog != null) {
					this.app.progressDialog.cancel();
				}
				this.app.handler.post(() -> Toast.makeText(this.app.getApplicationContext(),
						this.app.getString(R.string.updateerror), Toast.LENGTH_SHORT).show());
				e.printStackTrace();
			}
		}
	}
}
