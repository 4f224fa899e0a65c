/*
 * Runs the withdrawal screen: it fetches the user's withdrawal status from the server and shows a
 * loading, error or main WithdrawFragment in one container. onCreate builds the title bar and
 * shows the loading page, then onResume calls fetchData, and each good response flows through
 * applyWithdrawInfo, which creates the fragment once and updates it on later fetches. One-shot
 * dialogs (reward coupon, calendar reminder, exit reminder) are gated by preference keys, and the
 * exit reminder is keyed by the server-derived currentDate. The static autoOpenWithdraw flag is
 * set by the launcher and consumed on the first applied response, and crop-image results lead to
 * an avatar upload.
 */
package com.game.baseutil.withdraw;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.activity.BaseFragmentActivity;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.benefit.BenefitUtil;
import com.daltedex.module_pixelpaint.util.ValueOf;
import com.daltedex.smartdialer.gamecenter.util.CalendarReminderManager;
import com.daltedex.smartdialer.login.LoginChecker;
import com.daltedex.smartdialer.retrofit.service.UserInfo;
import com.daltedex.smartdialer.utils.ServerTimeHelper;
import com.game.baseutil.callback.RetryCallback;
import com.game.baseutil.pages.FragmentHelper;
import com.game.baseutil.pages.fragments.ErrorFragment;
import com.game.baseutil.pages.fragments.LoadingFragment;
import com.game.baseutil.withdraw.model.WithdrawInfoModel;
import com.game.baseutil.withdraw.view.AvatarUploader;
import com.game.baseutil.withdraw.view.ExitRemainDialogFragment;
import com.game.baseutil.withdraw.view.WithdrawEditUserInfoDialogFragment;
import com.game.baseutil.withdraw.view.WithdrawFragment;
import com.game.baseutil.withdraw.view.WithdrawHintDialogFragment;
import com.game.baseutil.withdraw.view.WithdrawHistoryActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import com.tool.matrix_talentedme.R;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class WithdrawActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Holds every network subscription so onDestroy can cancel them all; it is cleared and set to
     * null there, so fetchData must only run while the activity is alive.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Handed to each ErrorFragment; invoking it shows the loading page again and refetches.
     */
    private RetryCallback retryAction = WithdrawActivity.this::reloadPage;
    /**
     * Stays null until the first successful response, then the same instance is reused and updated
     * on every later fetch.
     */
    private WithdrawFragment withdrawFragment;
    /**
     * Static so the launcher can set it before the activity exists; applyWithdrawInfo resets it to
     * false after asking the fragment to open withdrawal once.
     */
    private static boolean autoOpenWithdraw = false;
    private UserInfo userInfo;
    private RelativeLayout rootLayout;
    /**
     * Derived from the server timestamp in the response and null until the first success, so an
     * early back press builds the exit-reminder key with the text "null".
     */
    private String currentDate;

    public static void start(Context context) {
        // Plain start still writes false into the static flag, cancelling any earlier pending
        // auto-open.
        WithdrawActivity.startWithAutoOpen(context, false);
    }

    public static void startWithAutoOpen(Context context, boolean autoOpenWithdraw) {
        // Written before the null check, so the flag changes even when the launch is abandoned.
        WithdrawActivity.autoOpenWithdraw = autoOpenWithdraw;

        if (context == null) {
            TLog.e("withdraw", "start context is null!!!");
            return;
        }

        Intent intent = new Intent(context, WithdrawActivity.class);
        // An Activity caller starts this screen for a result (request 1000, answered with 1003 in
        // finish), while a Service or any other context needs FLAG_ACTIVITY_NEW_TASK
        // because it has no task to launch into.
        if (context instanceof Activity || context instanceof Service) {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 1000);
                return;
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            }
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * When true, onResume refetches; setShouldRefresh(false) skips exactly one refetch, because
     * onResume then sets it back to true.
     */
    private boolean shouldRefresh = true;

    @Override
    public void finish() {
        // Every exit, back press included, reports 1003 to a caller that launched with request
        // 1000.
        setResult(1003);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.isLogined()) {
            // The page still builds and onResume still fetches, using whatever token AccountUtil
            // returns at that moment.
            AccountUtil.login(this, "login_strong");
            shouldRefresh = true;
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        StatusBarUtil.setColorAndTransparent(this, Color.parseColor("#FF4F00"));
        this.setContentView(R.layout.withdraw_frag_base);
        initViews();
        // Fills the container until fetchData's response replaces it with the main or error
        // fragment.
        showLoadingPage();
        StatRecorder.recordEvent("Path_withdraw_cash", "withdraw_cash_page_impression");
        PrefUtil.setKey("show_new_guide_step_2", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("withdraw", "onResume");
        // onResume also runs on return from login, history or crop screens, so each return
        // refetches unless suppressed.
        if (shouldRefresh) {
            Log.i("withdraw", "onResume call fetchData");
            fetchData();
        } else {
            shouldRefresh = true;
        }
    }

    public void setShouldRefresh(boolean shouldRefresh) {
        this.shouldRefresh = shouldRefresh;
    }

    private void showCalendarDialogIfNeeded() {
        // A pending reminder amount saved in preferences, where 0 means none; an amount of exactly
        // 30 is labelled daily_bonus and any other positive amount big_bonus.
        int amount = PrefUtil.getKeyInt("KEY_SHOW_CALENDAR_DIALOG_AMOUNT", 0);
        if (amount > 0) {
            String source = amount == 30 ? "daily_bonus" : "big_bonus";
            CalendarReminderManager.getInstance().showCalendarDialog(this, WithdrawMoneyFormatter.formatAmount(amount), source);
            // Reset after showing, so the reminder appears only once per stored amount.
            PrefUtil.setKey("KEY_SHOW_CALENDAR_DIALOG_AMOUNT", 0);
        }
    }

    public void fetchData() {
        // Sends the auth token, three WithdrawHelper settings and a literal 1. Results are
        // observed on the main thread so the handlers can run fragment transactions, and each call
        // adds its own subscription.
        Subscription subscription = NetHandler.createService(WithdrawService.class)
                .getWithdrawStatus(AccountUtil.getAuthToken(), WithdrawHelper.getTimeLimitHours(),
                        WithdrawHelper.getMaxRetryCount(), WithdrawHelper.getDefaultMode(), 1)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<WithdrawInfoModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any network or parsing failure replaces the container with the error
                        // page.
                        showErrorPage();
                    }

                    @Override
                    public void onNext(BaseResponse<WithdrawInfoModel> baseResponse) {
                        handleWithdrawResponse(baseResponse);
                    }

                    public void handleWithdrawResponse(BaseResponse<WithdrawInfoModel> response) {
                        TLog.i("withdraw", "thread:" + Thread.currentThread().getName());
                        // Success needs result code 2000 and a non-null result; any other
                        // combination shows the error page.
                        if (response == null || response.resultCode != 2000 || response.result == null) {
                            showErrorPage();
                        } else {
                            PrefUtil.setKey("key_yun_zhang_hao_withdrew", !response.result.yunZhangHaoNotWithdrew);
                            ServerTimeHelper.setServerTime(ValueOf.toLong(Integer.valueOf(response.timestamp)));
                            // The timestamp is in seconds; multiplying by 1000L makes the product
                            // a long, so a value like 1,700,000,000 becomes 1,700,000,000,000
                            // milliseconds without overflowing int.
                            currentDate = BenefitUtil.getDate(response.timestamp * 1000L);
                            applyWithdrawInfo(response.result, response.timestamp);
                            WithdrawHelper.setWatchVideoConfig(response.result);
                            // The full model is logged for analytics only while activateDay is 2
                            // or less.
                            if (response.result.activateDay <= 2) {
                                Map<String, Object> attr = new HashMap<>();
                                attr.put("event", "get_withdraw_info_for_debug");
                                attr.put("data", response.result + "");
                                StatRecorder.record("Path_withdraw_cash", attr);
                            }
                            if (response.result.status != 4) {
                                WithdrawActivity.this.showCalendarDialogIfNeeded();
                            } else {
                                // With status 4 the pending calendar amount is discarded without
                                // showing the dialog.
                                PrefUtil.setKey("KEY_SHOW_CALENDAR_DIALOG_AMOUNT", 0);
                            }
                        }
                    }

                });
        subscriptions.add(subscription);
    }

    @Override
    public void onBackPressed() {
        StatRecorder.recordEvent("Path_withdraw_cash", "withdraw_page_back_click");
        // The exit reminder is shown at most once per server date.
        if (withdrawFragment != null && shouldShowExitRemainDialog()) {
            if (withdrawFragment.shouldShowCashRemain()) {
                String remain = WithdrawMoneyFormatter.formatAmount(withdrawFragment.getRemainCash());
                ExitRemainDialogFragment fragment = ExitRemainDialogFragment.newInstance(
                        ExitRemainDialogFragment.TYPE_CASH_REMAIN, remain);
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(fragment, "exit_remain")
                        .commitAllowingStateLoss();
                // Writing false under today's key makes shouldShowExitRemainDialog return false
                // until currentDate changes.
                PrefUtil.setKey("key_today_has_show_exit_remain_dialog_pre" + currentDate, false);
                return;
            } else if (withdrawFragment.shouldShowExitRemain()) {
                ExitRemainDialogFragment fragment = ExitRemainDialogFragment.newInstance(
                        ExitRemainDialogFragment.TYPE_DEFAULT, "");
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(fragment, "exit_remain")
                        .commitAllowingStateLoss();
                PrefUtil.setKey("key_today_has_show_exit_remain_dialog_pre" + currentDate, false);
                return;
            }
        }
        super.onBackPressed();
    }

    private boolean shouldShowExitRemainDialog() {
        // The default of true lets the dialog show on any date that has no stored key yet.
        return PrefUtil.getKeyBoolean("key_today_has_show_exit_remain_dialog_pre" + currentDate, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscriptions != null) {
            // Unsubscribing stops pending responses from touching fragments after the activity is
            // gone.
            subscriptions.clear();
            subscriptions = null;
        }
    }

    private void initViews() {
        this.rootLayout = findViewById(com.tool.supertalent.R.id.activity_root);
        View funcBar = findViewById(R.id.func_bar);
        funcBar.setVisibility(View.VISIBLE);
        // The back button and the right-hand text both use this activity as listener, and onClick
        // tells them apart by view id.
        funcBar.findViewById(R.id.func_bar_back).setOnClickListener(this);
        TextView title = funcBar.findViewById(R.id.func_bar_title);
        title.setText("提现");

        TextView right = funcBar.findViewById(R.id.func_bar_right);
        right.setVisibility(View.VISIBLE);
        right.setText("提现记录");
        right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before dispatch.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.func_bar_back) {
            // Routing through onBackPressed gives the title-bar back button the same exit-reminder
            // logic as the system back key.
            WithdrawActivity.this.onBackPressed();
        } else if (id == R.id.func_bar_right) {
            StatRecorder.recordEvent("Path_withdraw_cash", "exchange_record_click");
            // History opens only with network available; otherwise a centred toast is shown.
            if (NetworkUtil.isNetworkAvailable()) {
                WithdrawHistoryActivity.start(WithdrawActivity.this);
            } else {
                ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
            }
        }
    }

    private void applyWithdrawInfo(WithdrawInfoModel info, int timestamp) {
        // The server's coupon count wins when it is positive and the dialog has never been shown.
        // Otherwise a cached cash/coupon pair from preferences is used, and it needs both values
        // above 0.
        boolean shouldShowRewardCouponDialog =
                info.taskListInfo != null
                        && info.taskListInfo.rewardCouponCnt > 0
                        && !PrefUtil.getKeyBoolean("key_withdraw_has_show_reward_coupon_dialog_v6669", false);
        if (shouldShowRewardCouponDialog) {
            showRewardCouponDialog(info.taskListInfo.needCash, info.taskListInfo.rewardCouponCnt);
        } else {
            int cacheCash = PrefUtil.getKeyInt("key_withdraw_nsrcd_cash_amount", 0);
            int cacheCoupon = PrefUtil.getKeyInt("key_withdraw_nsrcd_coupon_number", 0);
            boolean shouldShowRewardCouponCache = cacheCash > 0 && cacheCoupon > 0;
            if (shouldShowRewardCouponCache) {
                TLog.i("ycs", "get withdraw reward coupon cache info");
                showRewardCouponDialog(cacheCash, cacheCoupon);
            }
        }
        // The first success creates and shows the fragment; later refetches update it in place
        // instead of rebuilding it.
        if (withdrawFragment == null) {
            withdrawFragment = WithdrawFragment.newInstance(info, timestamp);
            if (autoOpenWithdraw) {
                // Called on the new instance before it is shown, and the static flag is cleared
                // right after so it fires once.
                withdrawFragment.openWithdrawAutomatically();
                autoOpenWithdraw = false;
            }
            FragmentHelper.showMainFragment(getSupportFragmentManager(), R.id.fragment_container, withdrawFragment);
        } else {
            if (autoOpenWithdraw) {
                withdrawFragment.openWithdrawAutomatically();
                autoOpenWithdraw = false;
            }
            withdrawFragment.updateWithdrawInfo(info, false);
        }
    }

    private void showRewardCouponDialog(int needCash, int rewardCouponCnt) {
        // Flags are written before the dialog is added: the "shown" flag stops a repeat and the
        // cached pair is zeroed.
        PrefUtil.setKey("key_withdraw_has_show_reward_coupon_dialog_v6669", true);
        PrefUtil.setKey("key_withdraw_nsrcd_cash_amount", 0);
        PrefUtil.setKey("key_withdraw_nsrcd_coupon_number", 0);
        WithdrawHintDialogFragment dialog = WithdrawHintDialogFragment.newInstance(
                String.format("恭喜你！获得金额已超过%s元，奖励%s枚提现券～", needCash / 100, rewardCouponCnt),
                true,
                null);
        getSupportFragmentManager()
                .beginTransaction()
                .add(dialog, "withdraw_hint")
                .commitAllowingStateLoss();
        StatRecorder.recordEvent("Path_withdraw_cash", "guid_withdraw_impression");
    }

    private void showLoadingPage() {
        LoadingFragment fragment = LoadingFragment.newInstance();
        FragmentHelper.showFragment(getSupportFragmentManager(), R.id.fragment_container, fragment);
    }

    private void showErrorPage() {
        // The retry callback travels with the error fragment so its retry can call reloadPage.
        ErrorFragment fragment = ErrorFragment.newInstance(retryAction);
        FragmentHelper.showFragment(getSupportFragmentManager(), R.id.fragment_container, fragment);
        StatRecorder.recordEvent("Path_withdraw_cash", "withdraw_error_page_show");
    }

    private void reloadPage() {
        // Loading is shown first so a retry gives feedback until the new response arrives.
        showLoadingPage();
        fetchData();
    }

    private Context getContext() {
        return WithdrawActivity.this;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    private void showEditUserInfoDialog() {
        // Without userInfo set through setUserInfo, the dialog is silently not shown.
        if (userInfo != null) {
            WithdrawEditUserInfoDialogFragment withdrawEditUserInfoDialogFragment =
                    WithdrawEditUserInfoDialogFragment.newInstance(userInfo);
            getSupportFragmentManager().beginTransaction().add(withdrawEditUserInfoDialogFragment, "WithdrawEditUserInfoDialogFragment")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 203: crop image request, 204: crop image error result
        if (requestCode == 203) {

            // The crop result is read before checking resultCode, and all three branches below
            // rely on it or on the dialog.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == Activity.RESULT_OK) {
                // On success the cropped file's path goes to AvatarUploader; an empty path shows
                // the failure toast instead.
                String path = result.getUri().getPath();
                if (!TextUtils.isEmpty(path)) {
                    AvatarUploader avatarUploader = new AvatarUploader(this);
                    avatarUploader.upload(path);
                } else {
                    ToastUtil.showMessageInCenter(this, "选择头像失败，请再试一次～");
                }
            } else if (resultCode == 204) {
                ToastUtil.showMessageInCenter(this, "选择头像失败，请再试一次～");
                // After the toast the error is logged and the edit dialog reopens so the user can
                // try again; any other result code, such as a cancel, only reopens the dialog.
                Throwable error = result.getError();
                TLog.printStackTrace(error);
                showEditUserInfoDialog();
            } else {
                showEditUserInfoDialog();
            }
        }

    }
}
