/*
 * Process-wide singleton that holds request settings shared by every call: base url, tag, client
 * IP, user agent and registered interceptors. HttpManager overwrites these fields before each
 * request.
 */
package com.http.request;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Description: http请求配置
 */
public class HttpConfig {

    private final static HttpConfig INSTANCE = new HttpConfig();

    /**
     * Public mutable statics shared process-wide; any caller may change them.
     */
    public static int maxWidth = 640;
    public static int maxHeight = 480;
    public static int quality = 70;

    private String url;

    private String tag;

    private String ip;

    private String userAgent;

    /**
     * HttpManager.addInterceptor checks this list with contains before adding, so the same filter
     * is not registered twice.
     */
    private List<RequestFilter> interceptors = new ArrayList<>();

    private HttpConfig() {
        // 私有构造方法
    }

    public static HttpConfig getInstance() {
        return INSTANCE;
    }


    public String getUrl() {
        // The stored url is left unchanged; the base override is applied on every read.
        return withBase(url);
    }

    /** The system property api.base.url (e.g. http://127.0.0.1:8080), when set, replaces the url's scheme and host. */
    public static String withBase(String url) {
        String base = System.getProperty("api.base.url");
        return url == null || base == null || base.isEmpty() ? url
                : url.replaceFirst("^[^:/]+://[^/]*", Matcher.quoteReplacement(base));
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<RequestFilter> getInterceptors() {
        return interceptors;
    }

    public void addInterceptor(RequestFilter interceptor) {
        this.interceptors.add(interceptor);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * The stored value is prefixed, so version "1.2" is kept as "Android-1.2".
     */
    public void setUserAgent(String version) {
        this.userAgent = "Android-" + version;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
