/*
 * Builds and starts a multipart POST upload with progress and result callbacks. The constructor
 * keeps the relative URL and parameters and creates an UploadHandler. upload() runs an UploadTask
 * on the executor from FooterClickListener.getExecutor(); that task calls buildRequest and sends
 * result codes to the handler. buildRequest wraps the multipart body in a CountingEntity whose
 * UploadProgressReporter turns written bytes into percentages, so the listener sees progress and
 * then success, failure or a network error.
 */
package com.http.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpMessage;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;

public class HttpUploader
{
  static final String TAG = HttpUploader.class.getSimpleName();
  Context context;
  Handler handler;
  private Map<String, Object> params;
  private String url;
  
  @SuppressLint({"HandlerLeak"})
  public HttpUploader(Context context, String url, Map<String, Object> params, UploadListener listener)
  {
    this.context = context;
    this.url = url;
    this.params = params;
    // Handler() binds to the Looper of the constructing thread, so the uploader must be created on
    // a thread with a Looper, and all listener callbacks run on that thread.
    this.handler = new UploadHandler(this, listener);
  }
  
  public void upload()
  {
    UploadTask uploadTask = new UploadTask(this);
    FooterClickListener.getExecutor().execute(uploadTask);
  }
  
  /**
   * Returns null on any invalid input: no base URL, no parameters, an empty file list or an
   * unsupported value type. UploadTask reports a null request as code 2.
   */
  final HttpPost buildRequest()
  {
    // The full URL is the configured base URL followed by this.url when that is non-empty.
    StringBuilder urlBuilder = new StringBuilder(HttpConfig.getInstance().getUrl());
    if (TextUtils.isEmpty(urlBuilder))
    {
      DebugLog.errorIf(TAG, "非法请求.", true);
      return null;
    }
    if (!TextUtils.isEmpty(this.url)) {
      urlBuilder.append(this.url);
    }
    if ((this.params == null) || (this.params.isEmpty()) || (this.params.size() == 0))
    {
      DebugLog.errorIf(TAG, "参数不能为空.", true);
      return null;
    }
    MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
    entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
    entityBuilder.setCharset(Charset.defaultCharset());
    Iterator keyIterator = this.params.keySet().iterator();
    ContentType textType = ContentType.create("text/plain", "UTF-8");
    while (keyIterator.hasNext())
    {
      String key = (String)keyIterator.next();
      Object value = this.params.get(key);
      // Null values are skipped without aborting the build.
      if (value == null) {
        continue;
      }
      if (((value instanceof String)) || ((value instanceof Integer)) || ((value instanceof Boolean)) || ((value instanceof Double)) || ((value instanceof Float)) || ((value instanceof Long)))
      {
        StringBody body = new StringBody(String.valueOf(value), textType);
        entityBuilder.addPart(key, body);
      }
      else
      {
        // A Map is flattened one level: its scalar entries become parts under their own keys, and
        // other entry values are dropped without notice.
        if ((value instanceof Map))
        {
          Iterator entryIterator = ((Map)value).entrySet().iterator();
          while (entryIterator.hasNext())
          {
            Map.Entry entry = (Map.Entry)entryIterator.next();
            Object entryValue = entry.getValue();
            if (((entryValue instanceof String)) || ((entryValue instanceof Integer)) || ((entryValue instanceof Boolean)) || ((entryValue instanceof Double)) || ((entryValue instanceof Float)) || ((entryValue instanceof Long)))
            {
              StringBody body = new StringBody(String.valueOf(entryValue), textType);
              entityBuilder.addPart((String)entry.getKey(), body);
            }
          }
        }
        else if ((value instanceof List))
        {
          // Every element is cast to File and added as a binary part named "file", whatever the
          // map key is.
          List files = (List) value;
          if ((files == null) || (files.size() == 0))
          {
            DebugLog.errorIf(TAG, "目标文件不存在.", true);
            return null;
          }
          Iterator fileIterator = files.iterator();
          while (fileIterator.hasNext())
          {
            File file = (File)fileIterator.next();
            entityBuilder.addBinaryBody("file", file);
          }
        }
        else
        {
          DebugLog.errorIf(TAG, "未知参数格式.", true);
          return null;
        }
      }
    }
    HttpEntity entity = entityBuilder.build();
    // The length is read before wrapping so the reporter can compute percentages against the whole
    // body.
    long contentLength = entity.getContentLength();
    CountingEntity countingEntity = new CountingEntity(entity, new UploadProgressReporter(this, contentLength));
    HttpPost post = new HttpPost(urlBuilder.toString());
    DebugLog.error(TAG, "HTTP POST Request: " + urlBuilder.toString());
    addCommonHeaders(this.context, post);
    post.setEntity(countingEntity);
    return post;
  }
  
  /**
   * setHeader replaces any earlier header of the same name, while charset uses addHeader and
   * appends. The values come from DeviceInfo and HttpConfig.
   */
  static void addCommonHeaders(Context context, HttpMessage message)
  {
    message.setHeader("NetType", DeviceInfo.getNetworkType(context));
    message.setHeader("CardType", DeviceInfo.getCardType(context));
    message.setHeader("Model", DeviceInfo.getModel());
    message.setHeader("SystemVersion", DeviceInfo.getSystemVersion());
    message.setHeader("PlatformType", "Android");
    message.addHeader("charset", "UTF-8");
    message.setHeader("accessAuthKey", HttpConfig.getInstance().getTag());
    message.setHeader("aibeibei-version", HttpConfig.getInstance().getUserAgent());
    message.setHeader("IP", HttpConfig.getInstance().getIp());
  }
  
  /**
   * Callbacks arrive through UploadHandler on the thread that created the uploader; progress is a
   * whole percentage.
   */
  public static abstract interface UploadListener
  {
    public abstract void uploadProgress(int progress);
    
    public abstract void uploadSuccess(String result);
    
    public abstract void uploadFailed();
    
    public abstract void connectTimeOut();
  }
}
