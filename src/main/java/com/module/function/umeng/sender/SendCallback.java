package com.module.function.umeng.sender;

public interface SendCallback {
    void onSuccess();

    void onFailure(String errorCode, Throwable throwable);
}
