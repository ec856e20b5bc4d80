/*
 * Owns one process-wide cached thread pool with no cap: threads are made on demand and idle ones
 * reused, and RequestExecutor submits every request here.
 */
package com.http.request;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Description: 后台线程池，请求与上传在这里执行
 */
public class FooterClickListener {

    private final static Executor EXECUTOR = Executors.newCachedThreadPool();

    public static Executor getExecutor() {
        return EXECUTOR;
    }
}
