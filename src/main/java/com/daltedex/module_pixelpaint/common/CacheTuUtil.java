/*
 * Keeps reward ads cached for seven fixed tu values by requesting one at once and then every 25
 * minutes. Each startCacheTu method follows the same pattern with its own pair of static fields.
 * It stops any timer it started before, creates that tu's CacheRewardAdPresenter on first use, and
 * subscribes an RxJava interval whose ticks, delivered on the main thread, call requestRewardAD.
 * The subscription is stored in that tu's CompositeSubscription so the next call to the same
 * method can stop it. The fields are private and touched nowhere else in the class, so a timer
 * runs until its method is called again, an error ends it, or the process ends.
 */
package com.daltedex.module_pixelpaint.common;

import android.content.Context;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.CacheRewardAdPresenter;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class CacheTuUtil {
    /**
     * 25 * 60 * 1000 = 1,500,000 ms between requests after the first, which fires with no delay.
     */
    private static final long INTERVAL = 25 * 60 * 1000L; // 25分钟
    private static final String TAG = "CacheTuUtil";
    /**
     * One CompositeSubscription per tu holds that tu's running timer. It is created only after the
     * first subscribe, so it is still null during the first call.
     */
    private static CompositeSubscription compositeSubscription115;
    private static CompositeSubscription compositeSubscription124;
    private static CompositeSubscription compositeSubscription125;
    private static CompositeSubscription compositeSubscription143;
    private static CompositeSubscription compositeSubscription144;
    private static CompositeSubscription compositeSubscription170;
    private static CompositeSubscription compositeSubscription171;
    /**
     * One presenter per tu, created on the first start call and reused afterwards, so it keeps the
     * Context of that first call. Later contexts are only checked for null.
     */
    private static CacheRewardAdPresenter cacheRewardAdPresenter115;
    private static CacheRewardAdPresenter cacheRewardAdPresenter124;
    private static CacheRewardAdPresenter cacheRewardAdPresenter125;
    private static CacheRewardAdPresenter cacheRewardAdPresenter143;
    private static CacheRewardAdPresenter cacheRewardAdPresenter144;
    private static CacheRewardAdPresenter cacheRewardAdPresenter170;
    private static CacheRewardAdPresenter cacheRewardAdPresenter171;

    public static void startCacheTu115(Context context) {
        // A null context returns before any state changes, leaving an existing timer running.
        if (context == null)
            return;
        // clear unsubscribes the earlier timer but, unlike unsubscribe, keeps the composite
        // usable, so repeated calls do not stack timers for one tu.
        if (compositeSubscription115 != null) {
            compositeSubscription115.clear();
        }
        if (cacheRewardAdPresenter115 == null) {
            cacheRewardAdPresenter115 = new CacheRewardAdPresenter(context, 128115);
        }
        TLog.i(TAG, "startCacheTu - 128115");
        // interval runs on RxJava's computation scheduler, and observeOn moves each tick to the
        // main thread before requestRewardAD runs. The first tick has a delay of 0, so a request
        // goes out right away.
        Subscription subscription = Observable.interval(0, INTERVAL, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    // interval never completes, so this callback has no work to do.
                    @Override
                    public void onCompleted() {
                    }

                    // RxJava routes an exception thrown from onNext here and unsubscribes, so such
                    // a failure ends this tu's timer until the method is called again.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        TLog.i(TAG, "request cache tu - 128115");
                        // Each tick makes one request for tu 128115, passing null as the argument.
                        cacheRewardAdPresenter115.requestRewardAD(null);
                    }
                });
        if (compositeSubscription115 == null) {
            compositeSubscription115 = new CompositeSubscription();
        }
        // Adding the subscription here is what lets the next call's clear stop it.
        compositeSubscription115.add(subscription);
    }

    /**
     * Same steps as startCacheTu115, with its own fields and presenter tu 128124.
     */
    public static void startCacheTu124(Context context) {
        if (context == null)
            return;
        if (compositeSubscription124 != null) {
            compositeSubscription124.clear();
        }
        if (cacheRewardAdPresenter124 == null) {
            cacheRewardAdPresenter124 = new CacheRewardAdPresenter(context, 128124);
        }
        TLog.i(TAG, "startCacheTu - 128124");
        Subscription subscription = Observable.interval(0, INTERVAL, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        TLog.i(TAG, "request cache tu - 128124");
                        cacheRewardAdPresenter124.requestRewardAD(null);
                    }
                });
        if (compositeSubscription124 == null) {
            compositeSubscription124 = new CompositeSubscription();
        }
        compositeSubscription124.add(subscription);
    }

    /**
     * Same steps for tu 128125. Clearing here touches only this tu's composite, so the timers of
     * other tu values keep running.
     */
    public static void startCacheTu125(Context context) {
        if (context == null)
            return;
        if (compositeSubscription125 != null) {
            compositeSubscription125.clear();
        }
        if (cacheRewardAdPresenter125 == null) {
            cacheRewardAdPresenter125 = new CacheRewardAdPresenter(context, 128125);
        }
        TLog.i(TAG, "startCacheTu - 128125");
        Subscription subscription = Observable.interval(0, INTERVAL, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        TLog.i(TAG, "request cache tu - 128125");
                        cacheRewardAdPresenter125.requestRewardAD(null);
                    }
                });
        if (compositeSubscription125 == null) {
            compositeSubscription125 = new CompositeSubscription();
        }
        compositeSubscription125.add(subscription);
    }

    /**
     * Same steps for tu 128143. A repeated call replaces the timer and restarts its 25-minute
     * cycle with an immediate request.
     */
    public static void startCacheTu143(Context context) {
        if (context == null)
            return;
        if (compositeSubscription143 != null) {
            compositeSubscription143.clear();
        }
        if (cacheRewardAdPresenter143 == null) {
            cacheRewardAdPresenter143 = new CacheRewardAdPresenter(context, 128143);
        }
        TLog.i(TAG, "startCacheTu - 128143");
        Subscription subscription = Observable.interval(0, INTERVAL, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        TLog.i(TAG, "request cache tu - 128143");
                        cacheRewardAdPresenter143.requestRewardAD(null);
                    }
                });
        if (compositeSubscription143 == null) {
            compositeSubscription143 = new CompositeSubscription();
        }
        compositeSubscription143.add(subscription);
    }

    /**
     * Same steps for tu 128144, reusing the presenter built on the first call even if a different
     * context is passed.
     */
    public static void startCacheTu144(Context context) {
        if (context == null)
            return;
        if (compositeSubscription144 != null) {
            compositeSubscription144.clear();
        }
        if (cacheRewardAdPresenter144 == null) {
            cacheRewardAdPresenter144 = new CacheRewardAdPresenter(context, 128144);
        }
        TLog.i(TAG, "startCacheTu - 128144");
        Subscription subscription = Observable.interval(0, INTERVAL, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        TLog.i(TAG, "request cache tu - 128144");
                        cacheRewardAdPresenter144.requestRewardAD(null);
                    }
                });
        if (compositeSubscription144 == null) {
            compositeSubscription144 = new CompositeSubscription();
        }
        compositeSubscription144.add(subscription);
    }

    /**
     * Same steps for tu 128170, with its own independent timer and presenter.
     */
    public static void startCacheTu170(Context context) {
        if (context == null)
            return;
        if (compositeSubscription170 != null) {
            compositeSubscription170.clear();
        }
        if (cacheRewardAdPresenter170 == null) {
            cacheRewardAdPresenter170 = new CacheRewardAdPresenter(context, 128170);
        }
        TLog.i(TAG, "startCacheTu - 128170");
        Subscription subscription = Observable.interval(0, INTERVAL, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        TLog.i(TAG, "request cache tu - 128170");
                        cacheRewardAdPresenter170.requestRewardAD(null);
                    }
                });
        if (compositeSubscription170 == null) {
            compositeSubscription170 = new CompositeSubscription();
        }
        compositeSubscription170.add(subscription);
    }


    /**
     * Same steps for tu 128171. As with the others, a null context leaves any running timer
     * untouched.
     */
    public static void startCacheTu171(Context context) {
        if (context == null)
            return;
        if (compositeSubscription171 != null) {
            compositeSubscription171.clear();
        }
        if (cacheRewardAdPresenter171 == null) {
            cacheRewardAdPresenter171 = new CacheRewardAdPresenter(context, 128171);
        }
        TLog.i(TAG, "startCacheTu - 128171");
        Subscription subscription = Observable.interval(0, INTERVAL, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        TLog.i(TAG, "request cache tu - 128171");
                        cacheRewardAdPresenter171.requestRewardAD(null);
                    }
                });
        if (compositeSubscription171 == null) {
            compositeSubscription171 = new CompositeSubscription();
        }
        compositeSubscription171.add(subscription);
    }
}
