/*
 * Runnable that finishes a request. It runs the request's filters with the tag and calls the
 * completion callback only when the filters let it through.
 */
package com.http.request;

class CompletionTask implements Runnable {

    final String tag;
    final ApiRequest request;

    CompletionTask(ApiRequest request, String tag) {
        this.request = request;
        this.tag = tag;
    }

    @Override
    public void run() {

        // When applyFilters returns true, the callback is skipped entirely.
        if (request.applyFilters(request.filters, tag)) {
            return;
        }

        if (request.callback != null) {
            request.callback.onCompleted(tag);
        }
    }
}
