/*
 * Handles clicks on a withdraw list item's action button, keeping the adapter and the item it was
 * bound with. onClick builds an AspectJ JoinPoint from the static part set up in the class
 * initialiser. It then hands a ClickListenerClosure holding this listener, the View and the
 * JoinPoint to AspectTracer.trace. When that closure runs, onClickAdvice records a stat event with
 * the item's task id. It then forwards the item to the adapter when the account is logged in, or
 * starts login otherwise.
 */
package com.tool.supertalent.withdraw.view;

import android.view.View;

import androidx.core.util.Pair;

import com.cloud.autotrack.tracer.aspect.AspectTracer;
import com.daltedex.dialer.base.account.AccountUtil;
import com.tool.componentbase.CommonStatRecorder;
import com.tool.supertalent.withdraw.model.WithdrawList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class WithdrawListAdapter$3 implements View.OnClickListener {
    /**
     * Built once when the class loads and reused for every click to create the per-click
     * JoinPoint.
     */
    private static JoinPoint.StaticPart joinPointcut = null;
    final WithdrawListAdapter adapter;
    final WithdrawList.WithdrawItemInfo item;

    static {
        initPointcut();
    }

    private static void initPointcut() {
        Factory factory = new Factory("WithdrawListAdapter.java", WithdrawListAdapter$3.class);
        joinPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.tool.supertalent.withdraw.view.WithdrawListAdapter$3", "android.view.View", "v", "", "void"), 187);
    }

    WithdrawListAdapter$3(WithdrawListAdapter adapter, WithdrawList.WithdrawItemInfo withdrawItemInfo) {
        this.adapter = adapter;
        this.item = withdrawItemInfo;
    }

    /**
     * Runs the click behaviour through the closure; the event is recorded before the login check,
     * so it is logged whether or not the user is signed in.
     */
    static final void onClickAdvice(WithdrawListAdapter$3 listener, View v, JoinPoint joinPoint) {
        CommonStatRecorder.recordEvent("path_withdraw", "withdraw_page_withdraw_click", new Pair<String, Object>("task_id", listener.item.taskId));
        if (AccountUtil.isLogged()) {
            listener.adapter.handleItemClick(listener.item);
        } else {
            // Logged-out users only get the login flow; handleItemClick is not called for this
            // click.
            AccountUtil.login(listener.adapter.context, "withdraw");
        }
    }

    @Override
    public void onClick(View v) {
        // Records this listener as both this and target and the clicked View as the argument,
        // matching the method signature in the static part.
        JoinPoint joinPoint = Factory.makeJP(joinPointcut, this, this, v);
        AspectTracer.getInstance().trace(new ClickListenerClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
