/*
 * Runnable base that carries a VerifyStage request and an InternalCallback set through setters;
 * subclasses supply run and read both fields back, which stay null until set.
 */
package com.mob.secverify.core;

import com.mob.secverify.async.VerifyStage;
import com.mob.secverify.common.callback.InternalCallback;

/**
 * Description: 用于封装一次请求，使用回调的机制来进行处理.
 */
public abstract class CallbackTask implements Runnable {

    private VerifyStage request;
    private InternalCallback callback;


    protected CallbackTask() {
    }

    public VerifyStage getRequest() {
        return request;
    }

    public void setRequest(VerifyStage request) {
        this.request = request;
    }

    public InternalCallback getCallback() {
        return callback;
    }

    public void setCallback(InternalCallback callback) {
        this.callback = callback;
    }

}
