/*
 * Null subscriptions are ignored, and after unSubscribe the composite is replaced rather than
 * reused.
 */
package com.daltedex.matrixbase.mvp.model;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Keeps the model's requests so that unSubscribe cancels all of them.
 */
public class BaseModel implements IBaseModel {

    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    protected void addSubscribe(Subscription subscription) {
        if (subscription == null) return;
        // An unsubscribed CompositeSubscription cancels anything added to it at once, so a fresh
        // one lets the model run requests again after unSubscribe.
        if (mSubscriptions.isUnsubscribed()) {
            mSubscriptions = new CompositeSubscription();
        }
        mSubscriptions.add(subscription);
    }

    @Override
    public void unSubscribe() {
        mSubscriptions.unsubscribe();
    }
}
