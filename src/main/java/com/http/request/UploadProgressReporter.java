/*
 * Turns cumulative bytes written into a whole percentage of the body length and posts it to the
 * uploader's handler as code 0, once per write. For example, 512 of 2048 bytes gives 25.
 */
package com.http.request;

import android.os.Message;

class UploadProgressReporter
  implements CountingEntity.ProgressListener
{
  final long totalLength;
  final HttpUploader uploader;
  
  UploadProgressReporter(HttpUploader uploader, long totalLength)
  {
    this.uploader = uploader;
    this.totalLength = totalLength;
  }
  
  public void onProgress(long bytesWritten)
  {
    int percent = (int)(100L * bytesWritten / this.totalLength);
    Message message = this.uploader.handler.obtainMessage(0, Integer.valueOf(percent));
    this.uploader.handler.sendMessage(message);
  }
}
