/*
 * Runs one ApiRequest on the shared pool: run builds a GET, form POST or multipart POST against
 * the base URL from HttpConfig, sends it through the shared HttpClient, and reads the body only
 * for status 200. Whatever happens, the entity is released and a CompletionTask carrying the body,
 * or an empty string, is posted to the main looper. The request's callback therefore runs once, on
 * the UI thread.
 */
package com.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Description: 在后台线程发出请求，应答正文经CompletionTask在主线程交给拦截器和回调；失败时正文为空串
 */
public class RequestExecutor implements Runnable {

    private final static String TAG = RequestExecutor.class.getSimpleName();

    private final Context context;

    private final ApiRequest request;

    public RequestExecutor(Context context, ApiRequest request) {
        this.context = context;
        this.request = request;
        // Set here, before the task can run, because the filters read the request's context when
        // the answer arrives.
        request.context = context;
    }

    public void execute() {
        FooterClickListener.getExecutor().execute(this);
    }

    @Override
    public void run() {
        // Stays empty for any status other than 200, for a missing entity and for any exception,
        // including one thrown while building the request; a 404, for example, reaches the
        // callback as an empty string.
        String result = "";
        HttpEntity entity = null;
        try {
            HttpResponse response = HttpClientFactory.getHttpClient().execute(buildRequest());
            entity = response.getEntity();
            int statusCode = response.getStatusLine().getStatusCode();
            DebugLog.error(TAG, "Http-Status:" + statusCode);
            if (statusCode == 200 && entity != null) {
                result = EntityUtils.toString(entity, "UTF-8");
            }
        } catch (Exception e) {
            DebugLog.errorWithThrowable(TAG, "HTTP请求发生异常: ", true, e);
        } finally {
            // Consuming the entity returns the pooled connection, and posting from finally makes
            // the callback fire even after a failure.
            EntityUtils.consumeQuietly(entity);
            DebugLog.debug("返回数据：", request.url + "   " + result);
            new Handler(Looper.getMainLooper()).post(new CompletionTask(request, result));
        }
    }

    /**
     * GET把参数放进查询串，POST为表单，OCTET_STREAM和带"files"的请求为multipart
     */
    private HttpRequestBase buildRequest() throws Exception {
        // Plain concatenation: no separator is added between the base URL and the request path.
        String url = HttpConfig.getInstance().getUrl() + request.url;
        Map<String, Object> params = request.params == null ? new HashMap<String, Object>() : request.params;
        HttpRequestBase message;
        // A "files" key turns any method, GET included, into a multipart POST.
        if (request.method == HttpMethod.OCTET_STREAM || params.containsKey("files")) {
            HttpPost post = new HttpPost(url);
            post.setEntity(buildMultipart(params));
            message = post;
        } else if (request.method == HttpMethod.GET) {
            URIBuilder builder = new URIBuilder(url);
            // URIBuilder encodes each pair into the query string, after any query the URL already
            // has.
            builder.addParameters(toPairs(params));
            message = new HttpGet(builder.build());
        } else {
            HttpPost post = new HttpPost(url);
            post.setEntity(new UrlEncodedFormEntity(toPairs(params), "UTF-8"));
            message = post;
        }
        // Every kind of request gets the same common headers from HttpUploader.
        HttpUploader.addCommonHeaders(context, message);
        return message;
    }

    private static List<NameValuePair> toPairs(Map<String, Object> params) {
        List<NameValuePair> pairs = new ArrayList<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Null values are dropped and the rest are sent as String.valueOf, so an Integer 3
            // becomes "3" and a list becomes its toString text.
            if (entry.getValue() != null) {
                pairs.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
            }
        }
        return pairs;
    }

    /**
     * 字节数组以"fileName"的值为文件名，列表里的每个文件都作为"file"部分，同HttpUploader
     */
    private static HttpEntity buildMultipart(Map<String, Object> params) {
        MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
        entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        ContentType textType = ContentType.create("text/plain", "UTF-8");
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof byte[]) {
                // A missing "fileName" entry gives String.valueOf(null), which is the file name
                // "null"; the "fileName" entry itself is also sent as a text part.
                entityBuilder.addBinaryBody(entry.getKey(), (byte[]) value, ContentType.DEFAULT_BINARY, String.valueOf(params.get("fileName")));
            } else if (value instanceof List) {
                // Every element must be a File, or the cast throws and run reports an empty body;
                // all of them go under the part name "file" whatever the map key was.
                for (Object file : (List<?>) value) {
                    entityBuilder.addBinaryBody("file", (File) file);
                }
            } else if (value != null) {
                entityBuilder.addTextBody(entry.getKey(), String.valueOf(value), textType);
            }
        }
        return entityBuilder.build();
    }
}
