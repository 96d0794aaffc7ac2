/*
 * Runnable that performs a blocking GET through the helper's fetchBytes on whichever thread runs
 * it. The result reaches the caller only through the listener.
 */
package com.module.base.http;

class AsyncGetTask implements Runnable {
    final HttpClientHelper owner;
    final String url;
    final HttpRequestListener listener;

    AsyncGetTask(HttpClientHelper owner, final String url, final HttpRequestListener listener) {
        this.owner = owner;
        this.url = url;
        this.listener = listener;
    }
    @Override
    public void run() {
        owner.fetchBytes(url, listener);
    }
}
