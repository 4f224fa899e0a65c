/*
 * Adds an empty WithdrawHistoryFragment, then requests the history and hands the result to it. The
 * request's Subscription is kept so that onDestroy can cancel it. Clicks pass through onClick to
 * AspectTracer, and handleClick closes the page on back.
 */
package com.tool.supertalent.withdraw.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cloud.autotrack.tracer.aspect.AspectTracer;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.tool.supertalent.R;
import com.tool.supertalent.withdraw.model.WithdrawHistoryResult;
import com.tool.supertalent.withdraw.service.WithdrawService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The quiz's withdraw records (get_withdraw_history) in a WithdrawHistoryFragment.
 */
public class WithdrawHistoryActivity extends AppCompatActivity implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointcut = null;

    static {
        // The static part describing onClick, built once and reused for every click's join point.
        Factory factory = new Factory("WithdrawHistoryActivity.java", WithdrawHistoryActivity.class);
        joinPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.tool.supertalent.withdraw.view.WithdrawHistoryActivity", "android.view.View", "v", "", "void"), 0);
    }

    private Subscription subscription;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, WithdrawHistoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_activity_withdraw_history);
        findViewById(R.id.history_back).setOnClickListener(this);
        final WithdrawHistoryFragment fragment = WithdrawHistoryFragment.newInstance(null);
        // commitNow attaches the fragment at once, so it exists before the request below can
        // answer.
        getSupportFragmentManager().beginTransaction().replace(R.id.history_container, fragment).commitNow();
        // Subscribed on BackgroundExecutor.postui(), with results delivered on the main thread,
        // where the fragment is touched.
        subscription = NetHandler.createService(WithdrawService.class)
                .earningTabWithdrawHistory(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Only resultCode 2000 updates the fragment; other codes, and errors, which
                    // are only printed, leave it as first shown.
                    if (response != null && response.resultCode == 2000) {
                        fragment.updateResult(response.result);
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(joinPointcut, this, this, v);
        AspectTracer.getInstance().trace(new WithdrawHistoryClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(WithdrawHistoryActivity activity, View v, JoinPoint joinPoint) {
        // Only the back button is handled.
        if (v.getId() == R.id.history_back) {
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a late answer from reaching the fragment of a destroyed page.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
