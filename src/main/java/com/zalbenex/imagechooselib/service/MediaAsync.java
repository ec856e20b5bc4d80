package com.zalbenex.imagechooselib.service;

import android.os.AsyncTask;

/**
 * Base of the chooser's background tasks; they run on AsyncTask's shared thread pool
 * (MediaAsync.THREAD_POOL_EXECUTOR), several at a time.
 */
public abstract class MediaAsync<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
