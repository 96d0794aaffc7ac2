/*
 * MessageDispatcher passes a new instance with each push action it sends; both outcomes are only
 * logged under the dispatcher's tag.
 */
package com.module.function.umeng;

import com.module.function.umeng.sender.SendCallback;
import project.rising.log.Logger;

class BatchCallback implements SendCallback {
    final MessageDispatcher dispatcher;

    BatchCallback(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onSuccess() {
        Logger.logError(MessageDispatcher.TAG, "batchApk：suc");
    }

    @Override
    public void onFailure(String errorCode, Throwable throwable) {
        // Only the error code is logged, not the throwable.
        Logger.logError(MessageDispatcher.TAG, "batchApk：fail:" + errorCode);
    }
}
