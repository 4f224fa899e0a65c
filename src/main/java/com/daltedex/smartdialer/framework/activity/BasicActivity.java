/*
 * A template for screens. onCreate runs initWidget before initData, so data loading can assume the
 * views are found. Subscriptions added to the one shared composite are cleared when the screen is
 * destroyed.
 */
package com.daltedex.smartdialer.framework.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.daltedex.smartdialer.TPBaseAppCompatActivity;

import rx.subscriptions.CompositeSubscription;

/**
 * Base screen: sets getLayoutResId() as the content, then calls initWidget() and initData(); the
 * subscriptions in getSubscription() end with the screen.
 */
public abstract class BasicActivity extends TPBaseAppCompatActivity {

    private final CompositeSubscription mSubscription = new CompositeSubscription();

    protected abstract int getLayoutResId();

    protected void initWidget() {
    }

    protected void initData() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initWidget();
        initData();
    }

    @Override
    protected void onDestroy() {
        // clear() unsubscribes everything but leaves the composite open. It runs before super, so
        // no pending callback reaches the screen during teardown.
        mSubscription.clear();
        super.onDestroy();
    }

    public CompositeSubscription getSubscription() {
        return mSubscription;
    }
}
