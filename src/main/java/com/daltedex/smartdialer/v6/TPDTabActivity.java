/*
 * Home tab activity that runs the app's start-of-session work on top of HomeActivity: on creation
 * it records first-run and launch statistics, starts a device pre-verification that feeds an auth
 * request, fetches server time and subscribes to sign-in calendar events. Push and scheme intents
 * go through handlePushIntent both before the first creation and on each new intent. onResume and
 * onPause bracket a visit so its length in seconds can be reported. A service start is scheduled
 * two seconds after the window first gains focus. Static start helpers let other code launch this
 * screen or a URI.
 */
package com.daltedex.smartdialer.v6;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.RxBus;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.eden.EdenActive;
import com.daltedex.lamech.push.LamechPush;
import com.daltedex.module_pixelpaint.commercial.ads.EmbeddedManager;
import com.daltedex.module_pixelpaint.common.CacheTuUtilNew;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.util.NagaLaxinHelper;
import com.daltedex.smartdialer.AndroidOAdapter;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.TService;
import com.daltedex.smartdialer.auth.api.AuthApi;
import com.daltedex.smartdialer.gamecenter.model.EzLaxinConfig;
import com.daltedex.smartdialer.gamecenter.sign.model.ShowCalendarEvent;
import com.daltedex.smartdialer.gamecenter.util.CalendarReminderManager;
import com.daltedex.smartdialer.home.HomeActivity;
import com.daltedex.smartdialer.home.NagaLaxinManager;
import com.daltedex.smartdialer.home.delivery.DeliveryDownloadManager;
import com.daltedex.smartdialer.home.delivery.DeliveryGameDataManager;
import com.daltedex.smartdialer.login.LoginChecker;
import com.daltedex.smartdialer.multiprocess.ProcessManager;
import com.daltedex.smartdialer.push.LamechManager;
import com.daltedex.smartdialer.push.LamechOpenHandler;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.smartdialer.utils.DateAndTimeUtil;
import com.daltedex.smartdialer.utils.EzalterUtil;
import com.daltedex.smartdialer.utils.ServerTimeHelper;
import com.game.idiomhero.util.CoinNumFormatter;
import com.mob.secverify.SecPure;
import com.mob.secverify.common.callback.DeviceInfoListener;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.pure.entity.DeviceCoreInfo;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.tool.matrix_talentedme.R;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TPDTabActivity extends HomeActivity {

    /**
     * Preference key for a start counter that is reset to 0 when the first start is recorded in
     * initWidget.
     */
    private static final String START_TIMES = "tp_app_start_times";
    private static final String KEY_NUMBER_OF_LAUNCH = "KEY_NUMBER_OF_LAUNCH";
    private static final String KEY_LAUNCH_INTERVAL_TIME = "KEY_LAUNCH_INTERVAL_TIME";
    private static final String KEY_CAN_SHOW_STARTUP = "KEY_CAN_SHOW_STARTUP";
    public static final String FIRST_START_TIME = "tp_app_first_startup_time";
    // 日志
    public final static String TAG = "TPDTabActivity";
    /**
     * Guards onWindowFocusChanged so the delayed service start is scheduled once per instance.
     */
    protected boolean hasEverShown = false;
    /**
     * Written in onResume and read in onPause to compute seconds spent on the page.
     */
    private int mStartSeconds; // activity开始的时间,单位秒;


    /**
     * Runs from initWidget after the base widgets are set up, so the subscription container is
     * available for the calendar listener.
     */
    protected void doCreate() {
        // The stored count is only incremented while it is at most 3, so it stops at 4 and cannot
        // grow with every launch.
        int times = PrefUtil.getKeyInt("tmain_slide_create_time", 0);
        if (times <= 3) {
            PrefUtil.setKey("tmain_slide_create_time", ++times);
        }

        // Compares the incremented value, so the login event fires only when the stored count was
        // 0 (or less): stored 0 gives times 1 and an event, stored 1 gives 2 and none.
        if (times <= 1) {
            HashMap<String, Object> stats = new HashMap<>();
            stats.put("launch", 1);
            StatRecorder.recordCustomEvent("event_android_login", stats);
        }

        // Adding to the activity's subscription set ties the bus listener to this activity rather
        // than leaving it registered.
        getSubscription().add(
            RxBus.getIns().toObservable(ShowCalendarEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ShowCalendarEvent>() {
                @Override
                public void call(ShowCalendarEvent showCalendarEvent) {
                    // Events can arrive while the activity is closing; showing a dialog on a
                    // finishing or destroyed activity would fail, so they are dropped.
                    if (!isFinishing() && !isDestroyed()) {
                        CalendarReminderManager.getInstance().showCalendarDialog(TPDTabActivity.this, CoinNumFormatter.format(showCalendarEvent.coinsCount), "signin");
                    }
                }
            }));

        // Starts asynchronously; the rest of doCreate does not wait for its result.
        getPhone();
        // check LAXIN 是否已安装

        if (EzalterUtil.isOperationLaxin() && AdGateUtil.isAdOpen()) {
            TLog.d("NagaLaxinManager", "start checkAppInstallForPkgName");
            EzLaxinConfig laxin_package_info = NagaLaxinManager.getInstance().getLaxinEzConfig();
            // Without a config there is no package name to check, so doCreate ends here; nothing
            // follows the check, so only the install check is skipped.
            if (laxin_package_info == null) {
                TLog.d("NagaLaxinManager", "checkAppInstallForPkgName, laxin_package_info =  null");
                return;
            }
            NagaLaxinHelper.checkAppInstallForPkgName(laxin_package_info.pkgName);
        }
    }

    /**
     * Pre-verifies the device through SecPure and, on success, sends the returned security phone
     * and OAID to the auth API. Both the auth response and any failure are only logged, so nothing
     * in this activity depends on the outcome.
     */
    private void getPhone() {
        SecPure.preVerify(new DeviceInfoListener<PreVerifyResult, DeviceCoreInfo>() {
            @Override
            public void onPreVerifySuccess(PreVerifyResult result, DeviceCoreInfo info) {
                String securityPhone = result.getSecurityPhone();
                String oaid = info.getOaid();
                TLog.d("securityAuth", "securityPhone" + securityPhone);
                TLog.d("securityAuth", "oaid" + oaid);

                AuthApi.Companion.getInstance().sendAuthMessage(securityPhone, oaid).subscribe(authResponse -> {
                    TLog.d("securityAuth", "auth/info接口返回" + authResponse.getErrorCode());


                }, throwable -> {
                    TLog.d("securityAuth", "auth/info接口失败---");

                    throwable.printStackTrace();
                });
            }

            @Override
            public void onPreVerifyFailed(VerifyException e, DeviceCoreInfo info) {
                TLog.d("securityAuth", "预取失败");
                TLog.d("securityAuth", "code" + e.getCode());
                TLog.d("securityAuth", "cause" + e.getCause());
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so the model data is initialised and scheme or web-view
        // intents are handled before the base activity builds its screen.
        handlePushIntent(getIntent());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.home_activity;
    }


    public void refresh() {
        // do nothing
    }

    public void changeToErrorPage() {
        // do nothing
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // Order matters here: doCreate reads and bumps its counter before the first-start keys are
        // written, and the launch record runs after them.
        ProcessManager.getInst().onForegroundStartupStarted();
        StatRecorder.record("path_usage_sequence", "usage_id", "000");
        doCreate();

        // A stored first start time of 0 means no start has been recorded yet, so this branch runs
        // once per install and marks first_launch true; every later start marks it false.
        if (PrefUtil.getKeyLong(FIRST_START_TIME, 0) == 0) {
            PrefUtil.setKey(FIRST_START_TIME, System.currentTimeMillis());
            PrefUtil.setKey(START_TIMES, 0);
            PrefUtil.setKey("first_launch", true);
            PrefUtil.setKey("tp_app_start_date", DateAndTimeUtil.getDate(System.currentTimeMillis()));
        } else {
            PrefUtil.setKey("first_launch", false);
        }
        initToCheckNetwork();
        recordLaunchTime();

        LamechManager.getInstance().handlePushNotification(getIntent());

        // Once a logged-in start has set KEY_HAS_LOGIN_CACHE_TU, the cache is initialised on later
        // starts even if the user is no longer logged in.
        if (LoginChecker.isLogined() || PrefUtil.getKeyBoolean("KEY_HAS_LOGIN_CACHE_TU", false)) {
            PrefUtil.setKey("KEY_HAS_LOGIN_CACHE_TU", true);
            CacheTuUtilNew.initCacheTu();
        }

        EmbeddedManager.INSTANCE.checkClickableStatus();
    }

    /**
     * 对进入应用的次数，两次进入的间隔时间进行记录
     * 统计数据
     */
    private void recordLaunchTime() {
        // Counts every call and reports the time since the previous one in milliseconds. On the
        // first call the stored time is 0, so duration is 0; with a stored 1000 and a current
        // 61000 it is 60000.
        int launchTimes = PrefUtil.getKeyInt(KEY_NUMBER_OF_LAUNCH, 0);
        launchTimes = launchTimes + 1;
        PrefUtil.setKey(KEY_NUMBER_OF_LAUNCH, launchTimes);

        long lastTime = PrefUtil.getKeyLong(KEY_LAUNCH_INTERVAL_TIME, 0);
        long time = System.currentTimeMillis();
        // The new time is saved before the interval is computed from the value read just above, so
        // the next launch measures from this one.
        PrefUtil.setKey(KEY_LAUNCH_INTERVAL_TIME, time);
        long interval = lastTime == 0 ? 0l : time - lastTime;

        Map<String, Object> map = new HashMap<>();
        map.put("event", "leave_app");
        map.put("n", launchTimes);
        map.put("duration", interval);
        StatRecorder.record("path_game_center", map);

    }


    /**
     * Requests server time on the network executor and delivers it on the main thread; the empty
     * onError leaves ServerTimeHelper unchanged when the request fails.
     */
    private void initToCheckNetwork() {
        getSubscription().add(NetHandler.createService(GameCenterService.class).queryServerTime().subscribeOn(BackgroundExecutor.network()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse serverTimestamp) {
                // The response carries the timestamp as a string, which is parsed to an int before
                // it is stored.
                ServerTimeHelper.setServerTime(Integer.parseInt(serverTimestamp.timestamp));
            }
        }));
    }

    public static void start(final Context context) {
        final Intent intent = new Intent(context, TPDTabActivity.class);
        // NEW_TASK is always set, so callers may pass a non-activity context such as the
        // application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds an intent with only data set, so the URI alone decides which activity handles it.
     */
    public static void start(final Context context, @NonNull String uri) {
        final Intent intent = new Intent();
        intent.setData(Uri.parse(uri));

        // Android requires NEW_TASK when starting from a context that is not an Activity; an
        // Activity context starts in its own task without it.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Launches this activity from the application context with a type of "webView" and the given
     * URL as extras, so NEW_TASK is required.
     */
    public static void startWebView(@NonNull String url) {
        final Intent intent = new Intent(TPApplication.getAppContext(), TPDTabActivity.class);
        intent.putExtra("type", "webView");
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TPApplication.getAppContext().startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replaces the stored intent so later getIntent calls see this one rather than the launch
        // intent.
        setIntent(intent);

        handlePushIntent(intent);

        LamechManager.getInstance().handlePushNotification(intent);
    }

    private void handlePushIntent(Intent intent) {
        TLog.e(TAG, "handlePushIntent");
        // Initialises the model data on first use, since this can run before super.onCreate or on
        // any new intent.
        if (!ModelManager.getInstance().isInit()) {
            ModelManager.getInstance().initData();
        }
        LamechOpenHandler.handleActivityOpenIntentWithScheme(intent);
        LamechOpenHandler.handleIntentWithWebView(intent);
    }

    /**
     * onRestart, onStart, onStop, destroy, finish and onLowMemory only call the base class.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Reports that this page became active and asks for pending stats to be sent at once.
     */
    void doResume() {
        StatRecorder.recordActive("eden_path_active_in", "page_name", TPDTabActivity.this.getClass().getName());
        StatRecorder.realTimeSend();
    }

    @Override
    protected void onResume() {
        super.onResume();
        doResume();
        // Stored in whole seconds; with a resume at 1000 s and a pause at 1045 s, onPause reports
        // 45.
        mStartSeconds = (int) (System.currentTimeMillis() / 1000); // activity开始的时间,单位秒
        LamechPush.onMainActivityResume(TPDStartupActivity.class.getName(), TPDTabActivity.this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatRecorder.recordActive("eden_path_active_out", "page_name", TPDTabActivity.this.getClass().getName());
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_name", TPDTabActivity.this.getClass().getName());
        map.put("second", (int) (System.currentTimeMillis() / 1000) - mStartSeconds);
        // This event goes through the base stat package's StatRecorder, not the usage StatRecorder
        // imported above.
        com.daltedex.dialer.base.stat.StatRecorder.record("app_keep_page_active", map);
        EdenActive.activeOut(TPDTabActivity.this.getClass().getName());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only the first focus gain schedules the service; later focus changes pass straight to
        // the base class.
        if (hasFocus && hasEverShown == false) {
            hasEverShown = true;
            // Delayed by two seconds after the window first shows, posted through
            // UiThreadExecutor.
            UiThreadExecutor.execute(new StartTServiceRunnable(), 2 * DateUtils.SECOND_IN_MILLIS /*2 seconds*/);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // do nothing
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeliveryGameDataManager.getInst().onDestroy();
        // The download manager is only torn down when hasInit reports it was set up; the game data
        // manager is always torn down.
        if (DeliveryDownloadManager.hasInit()) {
            DeliveryDownloadManager.getInst().onDestroy();
        }
    }


    /**
     * Starts TService through AndroidOAdapter with the application context; any exception from the
     * start is caught and ignored, so a failed start leaves the activity running.
     */
    private class StartTServiceRunnable implements Runnable {
        @Override
        public void run() {
            try {
                // Start TService.
                AndroidOAdapter.startService(TPApplication.getAppContext(), new Intent(TPApplication.getAppContext(), TService.class));
            } catch (Exception e) {
                // do nothing
            }
        }
    }

}
