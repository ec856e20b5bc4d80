/*
 * Runs one upload and reports its outcome to the uploader's handler as a single result code. It
 * builds the request first, then checks connectivity, then executes the POST. A 200 response with
 * a body sends the body as code 1, and a missing request or body sends code 2. A non-200 status,
 * no network or any exception sends code 3. Progress codes 0 arrive during execute from the
 * counting entity.
 */
package com.http.request;

import android.os.Message;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;

class UploadTask
  implements Runnable
{
  final HttpUploader uploader;
  
  UploadTask(HttpUploader uploader)
  {
    this.uploader = uploader;
  }
  
  public void run()
  {
    // Building comes before the connectivity check, so invalid parameters are reported as failure
    // even when there is no network.
    HttpPost post = this.uploader.buildRequest();
    if (post == null)
    {
      DebugLog.errorIf(HttpUploader.TAG, "预处理失败.", true);
      this.uploader.handler.sendEmptyMessage(2);
      return;
    }
    if (!NetworkUtils.isNetworkAvailable(this.uploader.context))
    {
      DebugLog.errorIf(HttpUploader.TAG, "未知网络或网络不可用.", true);
      this.uploader.handler.sendEmptyMessage(3);
      return;
    }
    HttpEntity entity = null;
    try
    {
      // The timeout is set on the factory before the client is fetched for this request.
      HttpClientFactory.setTimeout(60000);
      HttpResponse response = HttpClientFactory.getHttpClient().execute(post);
      int statusCode = response.getStatusLine().getStatusCode();
      DebugLog.error(HttpUploader.TAG, "Http-Status:" + statusCode);
      if (statusCode == 200)
      {
        entity = response.getEntity();
        if (entity == null)
        {
          DebugLog.errorIf(HttpUploader.TAG, "未请求到目标数据.", true);
          this.uploader.handler.sendEmptyMessage(2);
          return;
        }
        // UTF-8 is used only when the response declares no charset.
        String result = EntityUtils.toString(entity, "UTF-8");
        DebugLog.error(HttpUploader.TAG, "result:" + result);
        Message message = this.uploader.handler.obtainMessage(1, result);
        this.uploader.handler.sendMessage(message);
        return;
      }
      DebugLog.errorIf(HttpUploader.TAG, "访问远程链接失败.", true);
      this.uploader.handler.sendEmptyMessage(3);
    }
    catch (SocketTimeoutException e)
    {
      // SocketTimeoutException, ConnectTimeoutException and UnknownHostException all extend
      // IOException, so their catches must come before the IOException one to be reachable; every
      // branch maps to code 3.
      DebugLog.errorWithThrowable(HttpUploader.TAG, "Socket连接超时发生异常: ", true, e);
      this.uploader.handler.sendEmptyMessage(3);
      return;
    }
    catch (ConnectTimeoutException e)
    {
      DebugLog.errorWithThrowable(HttpUploader.TAG, "Connect连接超时发生异常:", true, e);
      this.uploader.handler.sendEmptyMessage(3);
      return;
    }
    catch (UnknownHostException e)
    {
      DebugLog.errorWithThrowable(HttpUploader.TAG, "请求的主机地址无效发生异常：", true, e);
      this.uploader.handler.sendEmptyMessage(3);
      return;
    }
    catch (IOException e)
    {
      DebugLog.errorWithThrowable(HttpUploader.TAG, "读取服务器数据发生I/O异常:", true, e);
      this.uploader.handler.sendEmptyMessage(3);
      return;
    }
    catch (Exception e)
    {
      DebugLog.errorWithThrowable(HttpUploader.TAG, "HTTP请求发生未知异常:", true, e);
      this.uploader.handler.sendEmptyMessage(3);
    }
    finally
    {
      // Closes the response stream if it is still streaming, which also covers a failure partway
      // through reading the body.
      if ((entity != null) && (entity.isStreaming())) {
        try
        {
          entity.getContent().close();
        }
        catch (IllegalStateException e)
        {
          DebugLog.errorWithThrowable(HttpUploader.TAG, "关闭Stream流操作出现无效状态异常:", true, e);
        }
        catch (IOException e)
        {
          DebugLog.errorWithThrowable(HttpUploader.TAG, "关闭Stream流操作出现I/O异常:", true, e);
        }
      }
    }
  }
}
