/*
 * Tracks, for each process, which of the app's named processes it is running in, along with
 * startup and foreground state, and relays those events to other processes by broadcast.
 * initialize must be called first: it stores the Context that the constructor and every
 * process-name check read, and getInst throws until then. In the main process,
 * onForegroundStartupStarted, onFirstViewShown and onForegroundStartupFinished broadcast their
 * stage, and onFirstViewShown starts a timer that forces startup to finish if no one reports it.
 * Foreground and background changes pause or resume MonitorHandler and are broadcast too.
 */
package com.daltedex.smartdialer.multiprocess;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.smartdialer.StartupStuff;
import com.daltedex.smartdialer.pref.Constants;
import com.daltedex.smartdialer.utils.ProcessUtil;
import com.daltedex.smartdialer.utils.debug.MonitorHandler;

import java.util.List;

public class ProcessManager {

    private static final String TAG = "ProcessManager";

    private static Context sContext;
    private static ProcessManager sProcessManager;

    /**
     * Measured from mFirstViewShownTime, not from when checking starts.
     */
    private static final int STARTUP_FLAG_TIMEOUT_MILLS = 10 * 1000;
    /**
     * This is the wait after the first view before polling begins; with the 1 s poll, the first
     * check runs about 6 s after the first view.
     */
    private static final int DELAY_CHECK_STARTUP_FLAG_MILLS = 5 * 1000;

    public static final String PROCESS_NAME_MAIN = Constants.PACKAGE_NAME;
    public static final String PROCESS_NAME_CTREMOTE = PROCESS_NAME_MAIN + ":ctremote";
    public static final String PROCESS_NAME_MONITOR_SERVICE = PROCESS_NAME_MAIN + ":monitorService";
    public static final String PROCESS_NAME_GAME = PROCESS_NAME_MAIN + ":game";
    public static final String PROCESS_NAME_PLUGIN = PROCESS_NAME_MAIN + ":p1";

    public static final String PROCESS_SHORT_NAME_CTREMOTE = "ctremote";
    public static final String PROCESS_SHORT_NAME_MONITOR_SERVICE = "monitorService";
    public static final String PROCESS_SHORT_NAME_GAME = "game";
    public static final String PROCESS_SHORT_NAME_PLUGIN = "p1";

    static final String ACTION_NOTIFY = "com.daltedex.smartdialer.multiprocess.NOTIFY";
    static final String EXTRA_ACTION = "action";
    static final String EXTRA_PROCESS_NAME = "process_name";

    public static final String ACTION_ON_MAIN_PROCESS_FOREGROUND_STARTUP_STARTED = "ON_MAIN_FG_STARTUP_STARTED";
    public static final String ACTION_ON_MAIN_PROCESS_FOREGROUND_STARTUP_FIRST_VIEW_SHOWN = "ON_MAIN_FG_STARTUP_FIRST_VIEW_SHOWN";
    public static final String ACTION_ON_MAIN_PROCESS_FOREGROUND_STARTUP_FINISHED = "ON_MAIN_FG_STARTUP_FINISHED";

    public static final String ACTION_ON_APP_FOREGROUND = "ON_APP_FOREGROUND";
    public static final String ACTION_ON_APP_BACKGROUND = "ON_APP_BACKGROUND";

    /**
     * Key under which notifyActionToOtherProcess tasks are handed to BackgroundExecutor.
     */
    private static String BACKGROUND_TASK_SERIAL = "ProcessManager";

    private boolean mAppForeground;

    private Handler mHandler;

    private long mFirstViewShownTime;

    private boolean mForegroundStartupFinished;
    private boolean mHasInitSecondary;

    private boolean mIsMainProcess;

    private CheckStartupFlagTimeoutRunnable mCheckStartupFlagTimeoutRunnable;

    private ProcessManager() {
        // The no-argument Handler binds to the Looper of the thread calling initialize, so every
        // delayed check and post here runs on that thread, and initialize must be called on a
        // thread that has a Looper.
        mHandler = new Handler();
        mCheckStartupFlagTimeoutRunnable = new CheckStartupFlagTimeoutRunnable();
        String processName = ProcessUtil.getCurrentProcessName(sContext);
        // Resolved once here, while the other process checks look the name up again on each call.
        mIsMainProcess = PROCESS_NAME_MAIN.equals(processName);
        boolean isCtRemoteProcess = PROCESS_NAME_CTREMOTE.equals(processName);
        // Only the main and ctremote processes register for ACTION_NOTIFY; other processes can
        // still send notifications but register no receiver here.
        if (isCtRemoteProcess || mIsMainProcess) {
            initProcessReceiver();
        }
    }

    public static void destroy() {
    }

    private void doCheckStartupFlagTimeout() {
        mHandler.postDelayed(mCheckStartupFlagTimeoutRunnable, 1000);
    }

    public static ProcessManager getInst() {
        if (sProcessManager == null) {
            // Thrown until initialize has run, since the singleton is created only there.
            throw new RuntimeException("Invoke initialize first!");
        }

        return sProcessManager;
    }

    public static boolean isInitialized() {
        return sContext != null;
    }

    public static void initialize(Context context) {
        // sContext must be set before the constructor runs, because the constructor reads it to
        // resolve the process name.
        sContext = context;
        sProcessManager = new ProcessManager();
    }

    private static void initProcessReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_NOTIFY);
        sContext.registerReceiver(new ProcessReceiver(), intentFilter);
    }

    public boolean isMainProcess() {
        return mIsMainProcess;
    }

    public boolean isCtRemoteProcess() {
        return PROCESS_NAME_CTREMOTE.equals(ProcessUtil.getCurrentProcessName(sContext));
    }

    public boolean isMonitorServiceProcess() {
        return PROCESS_NAME_MONITOR_SERVICE.equals(ProcessUtil.getCurrentProcessName(sContext));
    }

    private boolean isStartupProcess() {
        return isMainProcess();
    }

    public boolean isForegroundStartupFinished() {
        return mForegroundStartupFinished;
    }

    public void onForegroundStartupStarted() {
        if (mForegroundStartupFinished) {
            return;
        }

        TLog.i(TAG, "ProcessManager.onForegroundStartupStarted");
        mForegroundStartupFinished = false;
        if (isStartupProcess()) {
            notifyActionToOtherProcess(ACTION_ON_MAIN_PROCESS_FOREGROUND_STARTUP_STARTED);
        }
    }

    public void onFirstViewShown() {
        if (mForegroundStartupFinished) {
            return;
        }

        // Each call before startup finishes overwrites this time, which pushes the timeout back.
        mFirstViewShownTime = System.currentTimeMillis();
        if (isStartupProcess()) {
            notifyActionToOtherProcess(ACTION_ON_MAIN_PROCESS_FOREGROUND_STARTUP_FIRST_VIEW_SHOWN);
            // Check startup timeout
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doCheckStartupFlagTimeout();
                }
            }, DELAY_CHECK_STARTUP_FLAG_MILLS);
        }
        // Runs in every process, not only the main one; mHasInitSecondary limits it to a single
        // run.
        initSecondary();
    }

    public void onForegroundStartupFinished() {
        if (mForegroundStartupFinished) {
            return;
        }

        TLog.i(TAG, "ProcessManager.onForegroundStartupFinished");
        // Set before broadcasting, so every later call to any of the three startup methods returns
        // early.
        mForegroundStartupFinished = true;
        if (isStartupProcess()) {
            notifyActionToOtherProcess(ACTION_ON_MAIN_PROCESS_FOREGROUND_STARTUP_FINISHED);
        }
        // Run the less important initialization later through the handler
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                initUnimportance();
            }
        });
    }

    public void initSecondary() {
        if (mHasInitSecondary) {
            return;
        }

        mHasInitSecondary = true;

        TLog.i(TAG, "ProcessManager.initSecondary");
        commonInitSecondary();
        customInitSecondary();
    }

    private void commonInitSecondary() {

    }

    private void customInitSecondary() {

    }

    public boolean isAppForeground() {
        return mAppForeground;
    }

    public void onAppForeground() {
        onAppForeground(true);
    }

    public void onAppBackground() {
        onAppBackground(true);
    }

    /**
     * When notifyOthers is false, only local state and MonitorHandler change, so a process can
     * apply a state change without broadcasting it back.
     */
    void onAppForeground(boolean notifyOthers) {
        TLog.i(TAG, "onAppForeground");
        mAppForeground = true;
        MonitorHandler.getInst().resume();
        if (notifyOthers) {
            notifyActionToOtherProcess(ACTION_ON_APP_FOREGROUND);
        }
    }

    void onAppBackground(boolean notifyOthers) {
        TLog.i(TAG, "onAppBackground");
        mAppForeground = false;
        MonitorHandler.getInst().pause();
        if (notifyOthers) {
            notifyActionToOtherProcess(ACTION_ON_APP_BACKGROUND);
        }
    }

    private void notifyActionToOtherProcess(final String internalAction) {
        TLog.d(TAG, "notifyActionToOtherProcess.internalAction=[%s]", internalAction);
        // The broadcast is built and sent in a BackgroundExecutor IO task, so the caller returns
        // before it goes out.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The intent is limited to the app's package and carries the stage in EXTRA_ACTION
                // and the sender's process name in EXTRA_PROCESS_NAME; if building it throws,
                // nothing is sent.
                Intent intent = new Intent(ACTION_NOTIFY);
                try {
                    intent.setPackage("com.tool.matrix_talentedme");
                    intent.putExtra(EXTRA_ACTION, internalAction);
                    intent.putExtra(EXTRA_PROCESS_NAME, ProcessUtil.getCurrentProcessName(sContext));
                } catch (Throwable e) {
                    return;
                }
                ProcessManager.sContext.sendBroadcast(intent);
            }
        }, null, BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);
    }

    private void initUnimportance() {
        if (isMainProcess()) {
            StartupStuff.setupDelayed(sContext);
        }
    }

    public void postDelayToRunAfterStartupFinished(Runnable runnable, long waitMills) {
        // The wrapper first runs after waitMills, and RunAfterStartupRunnable then delays the real
        // work further.
        mHandler.postDelayed(new RunAfterStartupRunnable(runnable), waitMills);
    }

    public int getRemotePid() {
        ActivityManager activityManager = (ActivityManager)ProcessManager.sContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        if (appProcessInfos != null) {
            for (ActivityManager.RunningAppProcessInfo info : appProcessInfos) {
                if (PROCESS_NAME_CTREMOTE.equals(info.processName)) {
                    return info.pid;
                }
            }
        }

        // 0 means no process named ctremote is running, or the system returned no process list.
        return 0;
    }

    public boolean isGameProcess() {
        return PROCESS_NAME_GAME.equals(ProcessUtil.getCurrentProcessName(sContext));
    }

    public static boolean isPluginProcess() {
        String processName = ProcessUtil.getCurrentProcessName(sContext);
        // Matching is by case-sensitive prefix: names such as :p1 match, as do :GuardService and
        // :bwatch names, but :PluginP does not because of its capital P.
        return !TextUtils.isEmpty(processName) && (processName.startsWith(PROCESS_NAME_MAIN + ":p")
                || processName.startsWith(PROCESS_NAME_MAIN + ":GuardService") || processName.startsWith(PROCESS_NAME_MAIN + ":bwatch"));
    }

    public static boolean isRePluginProcess() {
        String processName = ProcessUtil.getCurrentProcessName(sContext);
        if (!TextUtils.isEmpty(processName)) {
            return processName.startsWith(PROCESS_NAME_MAIN + ":p");
        }
        return false;
    }

    public static boolean isDroidGameProcess() {
        String processName = ProcessUtil.getCurrentProcessName(sContext);
        if (!TextUtils.isEmpty(processName)) {
            return processName.startsWith(PROCESS_NAME_MAIN + ":PluginP");
        }
        return false;
    }

    class CheckStartupFlagTimeoutRunnable implements Runnable {

        @Override
        public void run() {
            // Removing pending copies of this same instance keeps a single polling chain alive
            // even when onFirstViewShown scheduled more than one.
            mHandler.removeCallbacks(mCheckStartupFlagTimeoutRunnable);
            if (mForegroundStartupFinished) {
                return;
            }

            // For example, with polling starting about 6 s after the first view, the checks at
            // about 6, 7, 8 and 9 s reschedule and the check at about 10 s calls
            // onForegroundStartupFinished.
            boolean isTimeout = System.currentTimeMillis() - mFirstViewShownTime >= STARTUP_FLAG_TIMEOUT_MILLS;
            if (isTimeout) {
                onForegroundStartupFinished();
            } else {
                doCheckStartupFlagTimeout();
            }
        }
    }

    class RunAfterStartupRunnable implements Runnable {

        private final static int DELAY_TIME = 500; // 500 mills
        private final static int MAX_DELAY_COUNT = 20; // 10s

        private Runnable mRunnable;
        private int mDelayCount;

        RunAfterStartupRunnable(Runnable runnable) {
            mRunnable = runnable;
        }

        @Override
        public void run() {
            // A null wrapped runnable makes this a no-op.
            if (mRunnable == null) {
                return;
            }

            // Trace: the first run at waitMills sets the count to 1 and reposts after 500 ms; the
            // 20th run, 9.5 s later, posts the wrapped runnable, so it runs about waitMills plus
            // 9.5 s after scheduling.
            mHandler.removeCallbacks(this);
            mDelayCount++;
            if (mDelayCount >= MAX_DELAY_COUNT) {
                mHandler.post(mRunnable);
            } else {
                mHandler.postDelayed(this, DELAY_TIME);
            }
        }
    }
}
