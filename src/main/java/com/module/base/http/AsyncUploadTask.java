/*
 * Runnable that runs the helper's hand-built multipart upload on the thread that executes it,
 * turning any exception into a listener event instead of letting it propagate.
 */
package com.module.base.http;

import java.util.Map;

class AsyncUploadTask implements Runnable {
    final HttpClientHelper owner;
    final String url;
    final Map params;
    final FilePart[] files;
    final HttpRequestListener listener;

    AsyncUploadTask(HttpClientHelper owner, final String url, final Map params, final FilePart[] files, final HttpRequestListener listener) {
        this.owner = owner;
        this.url = url;
        this.params = params;
        this.files = files;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            owner.uploadMultipart(url, params, files, listener);
        } catch (Exception e) {
            // A non-200 reply raises ResponseException inside uploadMultipart, so it ends here
            // too, reported as -3 with status 2 and the exception discarded.
            if (listener != null) {
                listener.onEvent(-3, HttpRequestListener.HttpMethod.POST,
                        2, null);
            }
        }
    }
}
