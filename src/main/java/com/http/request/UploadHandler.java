/*
 * Delivers upload outcomes from the worker thread to the listener, on the Looper thread the
 * handler was created on.
 */
package com.http.request;

import android.os.Handler;
import android.os.Message;

class UploadHandler extends Handler
{
  final HttpUploader.UploadListener listener;
  final HttpUploader uploader;
  
  UploadHandler(HttpUploader uploader, HttpUploader.UploadListener listener)
  {
    this.uploader = uploader;
    this.listener = listener;
  }
  
  // 0: progress, 1: success, 2: failure, 3: network error or timeout
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    switch (message.what)
    {
    case 0: 
      // obj must be an Integer percentage, as UploadProgressReporter sends it.
      this.listener.uploadProgress(((Integer)message.obj).intValue());
      return;
    case 1: 
      // obj is the response body string sent by UploadTask.
      this.listener.uploadSuccess((String)message.obj);
      return;
    case 2: 
      this.listener.uploadFailed();
      return;
    case 3: 
      this.listener.connectTimeOut();
      return;
    }
    // Any other code is treated as failure.
    this.listener.uploadFailed();
  }
}
