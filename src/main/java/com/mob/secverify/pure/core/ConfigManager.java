/*
 * Fetches the SDK's configuration from the server on a thread pool and applies it to shared
 * settings. Each fetchConfig call queues a fresh CallbackTask carrying the stage and caller
 * callback. The task requests the config through ServerRequester under a TimeoutMonitor. Success
 * stores the map and pushes its cache and client sections into SecStorage, CacheOAuthManager and
 * SdkConfig. Failure either retries from the CDN or reports the error. Every final outcome
 * (success, failure or timeout) sets the SdkConfig counter, triggers the one-time init, informs
 * the caller and wakes threads waiting on initLock.
 */
package com.mob.secverify.pure.core;

import com.mob.secverify.bean.VerifyRecord;
import com.mob.secverify.async.SecError;
import com.mob.secverify.async.SdkLogger;
import com.mob.secverify.async.VerifyStage;
import com.mob.secverify.common.callback.InternalCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.core.CallbackTask;
import com.mob.secverify.core.Stage;
import com.mob.secverify.pure.config.SdkConfig;
import com.mob.secverify.thread.NamedThreadFactory;
import com.mob.secverify.thread.VerifyThreadPool;
import com.mob.secverify.util.PureInitHelper;
import com.mob.secverify.util.SecStorage;
import com.mob.secverify.util.TimeoutMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * 从服务端获取SDK配置信息，用于控制SDK内部的一些逻辑和功能。
 */
public class ConfigManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static ConfigManager instance = new ConfigManager();
    /**
     * Threads waiting for init block on this monitor. The success, final failure and timeout paths
     * each call notifyAll on it.
     */
    public static final Object initLock = new Object();
    /**
     * Volatile because it is written from pool threads and from BlockingFetchTask callbacks, not
     * only from the thread that started the fetch.
     */
    public static volatile boolean initSuccess = false;
    /**
     * Set by the first startInitOnce call so that later outcomes do not start init again.
     */
    private static boolean initStarted = false;
    /**
     * Runs the fetch tasks. The LinkedBlockingQueue is created without a capacity, so extra tasks
     * wait in the queue.
     */
    private VerifyThreadPool executor = new VerifyThreadPool(2, 5, 4,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
            new NamedThreadFactory("FetchConfig"));
    /**
     * Holds the last config map set by a successful fetch or by BlockingFetchTask; null before
     * either.
     */
    HashMap configMap;

    /**
     * fetchConfig creates a new task object for every fetch, so each call keeps its own callback
     * and request.
     */
    private CallbackTask newFetchTask() {
        return new CallbackTask(){
        @Override
        public void run() {
            // The record starts out marked finished. onFailure treats a still-finished record as a
            // reason to retry from the CDN, and reports the failure and gives up only when the
            // record is no longer finished at that point.
            final VerifyRecord record = new VerifyRecord(getRequest(), "init");
            record.setFinished(true);
            // If the monitor fires, the fetch ends as Init_Timeout: counter 2, one-time init
            // started, result reported, caller failed and waiters woken.
            TimeoutMonitor monitor = new TimeoutMonitor(Stage.INIT) {
                @Override
                public void onTimeout() {
                    SdkLogger.getLogger().i("[SecPure] ==>%s", "init timeout");
                    VerifyException ve = new VerifyException(SecError.Init_Timeout.getCode(), SecError.Init_Timeout.getMessage());
                    SdkConfig.getInstance().setCounter(2);
                    startInitOnce();
                    reportResult((VerifyStage) getRequest(), record,
                            SecError.Init_Timeout);
                    if (getCallback()!=null)
                        getCallback().onFailure(ve);
                    synchronized (initLock) {
                        initLock.notifyAll();
                        SdkLogger.getLogger().d("[SecPure] ==>%s", "init timeout,notify waiter");
                    }
                }
            };
            InternalCallback<HashMap> cb = new InternalCallback<HashMap>() {

                @Override
                public void onSuccess(final HashMap map) {
                    // The flag and map are set and the config applied before the report, counter 3
                    // and callback, so the callback already sees the applied settings. Init
                    // helpers start afterwards.
                    initSuccess = true;
                    configMap = map;
                    applyConfig(configMap);
                    reportResult((VerifyStage) getRequest(), record, SecError.NO_ERROR);
                    SdkConfig.getInstance().setCounter(3);
                    if (getCallback()!=null)
                        getCallback().onSuccess(map);
                    PureInitHelper.initialize();
                    startInitOnce();
                    synchronized (initLock) {
                        initLock.notifyAll();
                    }
                }

                @Override
                public void onFailure(VerifyException e) {
                    // The same callback instance is passed on for the CDN retry, so a second
                    // failure comes back through this method.
                    VerifyStage stage = (VerifyStage) getRequest();
                    SdkLogger.getLogger().i("[SecPure] ==>%s", "isCdnType:" + record.getFinished());
                    if (!record.getFinished()) {
                        SdkConfig.getInstance().setCounter(2);
                        initSuccess = false;
                        reportResult(stage, record, e);
                        startInitOnce();
                        if (getCallback()!=null)
                            getCallback().onFailure(e);
                        synchronized (initLock) {
                            initLock.notifyAll();
                            SdkLogger.getLogger().d("[SecPure] ==>%s", "init failed,notify waiter");
                        }
                    }else{
                        // retry through the CDN source
                        ServerRequester.getInstance().fetchConfigFromCdn(stage, this, record, monitor);
                    }
                }
            };
            // The record and monitor are passed along so that a later CDN retry shares the same
            // record and timeout.
            ServerRequester.getInstance().fetchConfig(getRequest(),cb,record,monitor);
        }
    };
    }

    public VerifyThreadPool getExecutor() {
        return executor;
    }

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return instance;
    }

    public HashMap getConfigMap() {
        return configMap;
    }

    public void setConfigMap(HashMap configMap) {
        this.configMap = configMap;
    }

    /**
     * Called on every outcome; only the first call reaches ServerRequester.startInit.
     */
    final void startInitOnce() {
        if (!initStarted) {
            initStarted = true;
            ServerRequester.getInstance().startInit();
        }
    }

    /**
     * For a stage other than INIT with a stored config, the method returns without touching the
     * record. Otherwise a SecError with code 200 is applied with false, and any other code with
     * true. A VerifyException is applied with true, and other object types are ignored.
     */
    final void reportResult(VerifyStage stage, VerifyRecord record, Object obj) {
        // report only for the INIT stage or while no config is stored
        if ((!(stage == VerifyStage.INIT)) && SecStorage.getConfig()!=null) {
            return;
        }
        if (obj instanceof SecError) {
            SecError error = (SecError) obj;
            if (error.getCode()==200)
                record.applyResult(error, false).finish();
            else record.applyResult(error, true).finish();
        } else if (obj instanceof VerifyException) {
            VerifyException ve = (VerifyException) obj;
            record.applyException(ve, true).finish();
        }

    }

    /**
     * Returns at once after queuing the task. The outcome arrives later on the callback, from a
     * pool thread, and the callback may be null.
     */
    public void fetchConfig(VerifyStage stage, InternalCallback callback) {
        CallbackTask task = newFetchTask();
        task.setCallback(callback);
        task.setRequest(stage);
        executor.execute(task);
    }


    /**
     * Persists the whole map before applying its cache and client sections; both sections skip a
     * null map.
     */
    final void applyConfig(HashMap configMap) {
        SecStorage.setConfig(configMap);
        applyCacheConfig(configMap);
        applyClientConfig(configMap);
    }

    /**
     * A missing cacheType means -1 and a missing useWocucc means false. A value of another type
     * than Integer or Boolean throws ClassCastException.
     */
    private void applyCacheConfig(HashMap configMap) {
        if (configMap!=null){
            int cacheType = -1;
            Object obj = configMap.get("cacheType");
            if (obj!=null)
                cacheType = (Integer)obj;
            CacheOAuthManager.getInstance().setCacheType(cacheType);
            String cacheUrl = (String) configMap.get("cacheUrl");
            CacheOAuthManager.getInstance().setCacheUrl(cacheUrl);

            boolean useWocucc = false;
            obj = configMap.get("useWocucc");
            if (obj!=null)
                useWocucc = (Boolean)obj;
            SdkConfig.getInstance().setInitialized(useWocucc);
            String cdnKey;
            obj = configMap.get("cdnKey");
            // Without cdnKey the current SdkConfig key is kept and written back, and it is still
            // stored in SecStorage.
            if (obj!=null)
                cdnKey = (String)obj;
            else cdnKey = SdkConfig.getInstance().getKey();
            SdkConfig.getInstance().setKey(cdnKey);

            SecStorage.setCdnKey(cdnKey);
        }
    }

    /**
     * Reads the clientConfig sub-map. When it is null or empty nothing changes, so earlier
     * settings remain. Each entry falls back to a default when absent: 0 for the integer flags,
     * allowNoUI and sleepTime, and 4000 for the three timeout entries.
     */
    private void applyClientConfig(HashMap configMap) {
        if (configMap!=null){
            HashMap client = (HashMap) configMap.get("clientConfig");
            if (client!=null&&!client.isEmpty()){
                int cLimit = 0;
                Object obj = client.get("cmccClose");
                if (obj!=null)
                    cLimit = (Integer)obj;
                SdkConfig.getInstance().setSentCount(cLimit);

                cLimit = 0;
                obj = client.get("cuccClose");
                if (obj!=null)
                    cLimit = (Integer)obj;
                SdkConfig.getInstance().setErrorCount(cLimit);

                cLimit = 0;
                obj = client.get("ctccClose");
                if (obj!=null)
                    cLimit = (Integer)obj;
                SdkConfig.getInstance().setReceivedCount(cLimit);

                cLimit = 0;
                obj = client.get("isClose");
                if (obj!=null)
                    cLimit = (Integer)obj;
                SdkConfig.getInstance().setFailCount(cLimit);

                cLimit = 0;
                obj = client.get("oppoNet");
                if (obj!=null)
                    cLimit = (Integer)obj;
                SdkConfig.getInstance().setRetryTimes(cLimit);

                // Passed through unchanged and may be null when the entry is absent.
                ArrayList<String> hList = (ArrayList<String>)client.get("notUpload");
                SdkConfig.getInstance().setHostList(hList);

                // For example, a clientConfig holding only verifyTimeOut 2500 sets the read
                // timeout to 2500 and the other two timeouts to 4000.
                cLimit = 4000;
                obj = client.get("openTimeOut");
                if (obj!=null)
                    cLimit = (Integer)obj;
                SdkConfig.getInstance().setPingCount(cLimit);

                cLimit = 4000;
                obj = client.get("preTimeOut");
                if (obj!=null)
                    cLimit = (Integer)obj;
                SdkConfig.getInstance().setConnectTimeout(cLimit);

                cLimit = 4000;
                obj = client.get("verifyTimeOut");
                if (obj!=null)
                    cLimit = (Integer)obj;
                SdkConfig.getInstance().setReadTimeout(cLimit);

                cLimit = 0;
                obj = client.get("allowNoUI");
                if (obj!=null)
                    cLimit = (Integer)obj;

                // The same allowNoUI value goes to SdkConfig and is also persisted in SecStorage.
                SdkConfig.getInstance().setRetryInterval(cLimit);
                SecStorage.setAllowNoUi(cLimit);

                cLimit = 0;
                obj = client.get("sleepTime");
                if (obj!=null)
                    cLimit = (Integer)obj;
                SdkConfig.getInstance().setDelay(cLimit);

            }
        }
    }

}
