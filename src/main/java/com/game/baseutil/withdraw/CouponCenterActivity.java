/*
 * Builds a title into its layout, then loads the coupon-center data through an RxJava subscription
 * that runs on an io thread and delivers on the main thread. The first good answer creates
 * CouponCenterFragment in the container, and later answers reach it through setData. A failure
 * swaps in ErrorFragment, whose retry calls reloadData. Two flags, one set by the fragment after
 * it opens withdraw and one set through setNeedRefresh, trigger a single reload on the next
 * resume. Only one request is live at a time, and onDestroy cancels it.
 */
package com.game.baseutil.withdraw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.game.baseutil.pages.FragmentHelper;
import com.game.baseutil.pages.fragments.ErrorFragment;
import com.game.baseutil.withdraw.model.CouponCenterDataBean;
import com.game.baseutil.withdraw.view.CouponCenterFragment;
import com.tool.matrix_talentedme.R;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The coupon center: its title over {@link CouponCenterFragment}, which shows the data loaded from the
 * server (balance, tasks, sign-in strip), or, when the server can't be reached, the error page with its retry.
 */
public class CouponCenterActivity extends AppCompatActivity {

    private boolean needRefresh;
    private boolean withdrawOpened;
    /**
     * Null until the first good answer and again after an error; it decides whether an answer
     * creates the fragment or pushes new data into the existing one.
     */
    private CouponCenterFragment fragment;
    /**
     * The live request, kept so that a new load or onDestroy can unsubscribe it.
     */
    private Subscription subscription;

    /** Asks the coupon center to reload its data the next time it is shown. */
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CouponCenterActivity.class);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title view is built before the layout is set and is added to cc_title_container once
        // the layout exists.
        TextView title = new TextView(this);
        title.setId(R.id.tv_page_title);
        title.setText("优惠券中心");
        title.setTextSize(18);
        title.setTextColor(getResources().getColor(R.color.benefit_text_dark));
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        // The padding is in raw pixels, not dp.
        title.setPadding(0, 48, 0, 48);
        setContentView(R.layout.cc_activity_coupon_center);
        ((android.view.ViewGroup) findViewById(R.id.cc_title_container)).addView(title);
        // onCreate loads once; onResume reloads only when a flag is set, so the first resume does
        // not start a second load.
        reloadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the withdraw page or a task that asked for it, the balance may have changed.
        if (withdrawOpened || needRefresh) {
            // Both flags are cleared before reloading, so each request to refresh causes at most
            // one reload.
            withdrawOpened = false;
            needRefresh = false;
            reloadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing keeps a late answer from replacing fragments of a destroyed activity.
        if (subscription != null) subscription.unsubscribe();
    }

    /** Told by the fragment when it opened the withdraw page. */
    public void setWithdrawOpened(boolean opened) {
        withdrawOpened = opened;
    }

    /** Loads the coupon center's data again and hands it to the fragment. */
    public void reloadData() {
        // Cancelling the previous request keeps an older answer from arriving after a newer one
        // and overwriting its data.
        if (subscription != null) subscription.unsubscribe();
        subscription = NetHandler.createService(WithdrawService.class)
                .getCouponCenter(AccountUtil.getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<CouponCenterDataBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        fragment = null; // the error page takes its place; retry shows the data anew
                        FragmentHelper.showFragment(getSupportFragmentManager(), R.id.cc_fragment_container,
                                ErrorFragment.newInstance(CouponCenterActivity.this::reloadData));
                    }

                    @Override
                    public void onNext(BaseResponse<CouponCenterDataBean> response) {
                        // Only result code 2000 with a non-null result is shown; any other answer
                        // counts as bad.
                        if (response == null || response.resultCode != 2000 || response.result == null) {
                            if (fragment == null) onError(null); // nothing shown yet: the error page with its retry
                            // When data is already shown, a bad answer changes nothing and the
                            // previous data stays on screen.
                            return;
                        }
                        if (fragment == null) {
                            // The first result goes into newInstance; every later result goes
                            // through setData on this same fragment until an error clears it.
                            fragment = CouponCenterFragment.newInstance(response.result);
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.cc_fragment_container, fragment).commitAllowingStateLoss();
                        } else {
                            fragment.setData(response.result);
                        }
                    }
                });
    }
}
