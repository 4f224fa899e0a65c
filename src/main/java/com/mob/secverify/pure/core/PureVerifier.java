/*
 * Runs a two-phase phone-number verification: preVerify obtains a pre-verification result, and
 * verify obtains a carrier or cached auth code with a token attached. Each public call checks
 * privacy and SIM preconditions, arms a TimeoutMonitor, and then does its work on a
 * PriorityThread. That thread reads the init-state counter in SdkConfig to fetch, wait for or
 * reuse the configuration, and builds a carrier operator through SdkConfigLoader. It then chains
 * carrier calls and CacheOAuthManager lookups in an order chosen by the cache type. Every chain
 * ends in completeSuccess or completeFailure, which release shared request state, clean the
 * session and post the result to the UI thread. Late results are dropped once the monitor has
 * timed out.
 */
package com.mob.secverify.pure.core;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.secverify.async.SdkLogger;
import com.mob.secverify.async.SecError;
import com.mob.secverify.async.VerifyStage;
import com.mob.secverify.common.PreVerifyChecker;
import com.mob.secverify.common.callback.DeviceInfoListener;
import com.mob.secverify.common.callback.InternalCallback;
import com.mob.secverify.common.callback.OperationCallback;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.bean.TokenInfo;
import com.mob.secverify.bean.VerifyRecord;
import com.mob.secverify.pure.core.ope.BaseOperator;
import com.mob.secverify.pure.core.ope.cm.storage.CmPreferences;
import com.mob.secverify.pure.core.ope.common.cache.CachedAuthReader;
import com.mob.secverify.pure.core.ope.common.request.RequestHolder;
import com.mob.secverify.pure.entity.DeviceCoreInfo;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;
import com.mob.secverify.pure.config.ErrorConverter;
import com.mob.secverify.pure.config.SdkConfig;
import com.mob.secverify.pure.util.SessionCleaner;
import com.mob.secverify.core.PriorityThread;
import com.mob.secverify.core.Stage;
import com.mob.secverify.core.TokenGainer;
import com.mob.secverify.util.DeviceIdProvider;
import com.mob.secverify.util.OaidCache;
import com.mob.secverify.util.SecStorage;
import com.mob.secverify.util.SimInfoHelper;
import com.mob.secverify.util.SimStatusReader;
import com.mob.secverify.util.TimeoutMonitor;
import com.mob.tools.utils.DeviceHelper;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Declares no fields. The state shared between calls lives in the SdkConfig, ConfigManager and
 * CacheOAuthManager singletons, so calls made through separate instances still see the same init
 * counter, cached TokenInfo and cached PreVerifyResult.
 */
public class PureVerifier {

    /**
     * The logger is set up before initSdk so that the log calls made while the first config fetch
     * starts have a logger to write to.
     */
    public PureVerifier() {
        SdkLogger.initLogger();
        initSdk();
    }

    /**
     * startInit runs first so the counter is already 1 before the DNS prefetch task is queued on
     * the same executor that later runs the blocking fetch tasks.
     */
    private void initSdk() {
        startInit();
        ConfigManager.getInstance().getExecutor().submit(DnsPrefetcher.prefetchDns());
    }

    /**
     * Sets the counter that the worker threads switch on. With 0 or 2 the next call fetches the
     * config itself, with 1 it waits on ConfigManager.initLock, and with 3 it reuses the stored
     * map. Any other value leaves the fresh LoginResult untouched.
     */
    public void setInitState(int initState){
        SdkConfig.getInstance().setCounter(initState);
    }

    /**
     * 一键登录预登录操作
     */
    private final void doPreVerify(final InternalCallback<PreVerifyResult> callback) {
        // The work runs on a separate PriorityThread, so the blocking future.get and initLock.wait
        // below never block the thread that called preVerify.
        PriorityThread thread = new PriorityThread("mob-Preverify") {
            @Override
            protected void doWork() {
                // The record travels down the whole chain. Whichever step ends the flow sets its
                // stage name and calls finish on it.
                VerifyRecord record = new VerifyRecord(VerifyStage.PREVERIFY, "preVerify");
                LoginResult loginResult = new LoginResult();
                // The value is read once, so a change made by the init request while this thread
                // runs has no effect on the branch taken here.
                int initState = SdkConfig.getInstance().getCounter();
                SdkLogger.getInstance().i("[SecPure] ==>%s", "initState: " + initState);
                switch (initState) {
                    case 0:
                    case 2:
                        // States 0 and 2 run a BlockingFetchTask and wait for it. A null result
                        // here (the task failed or the wait was interrupted) is turned below into
                        // C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR.
                        loginResult = obtainInitResult(VerifyStage.PREVERIFY);
                        break;
                    case 1:  //初始化进行中
                        // Waits on the lock's monitor for at most 2000 ms and ends earlier if the
                        // running init notifies it. An interrupt is ignored, so in every case the
                        // thread goes on and reads whatever config exists by then.
                        synchronized (ConfigManager.initLock) {
                            try {
                                SdkLogger.getInstance().i("[SecPure] ==>%s", "init request already start,so wait");
                                ConfigManager.initLock.wait(2000L);
                            } catch (InterruptedException e) {
                                //nothing
                            }
                        }
                        SdkLogger.getInstance().i("[SecPure] ==>%s", "wake!");
                        // The in-memory map comes first, then SecStorage's stored copy. If both
                        // are null, the flow reaches the no-config branch below.
                        HashMap<String, Object> configMap = ConfigManager.getInstance().getConfigMap();
                        if (configMap == null) {
                            configMap = SecStorage.loadConfigMap();
                        }
                        loginResult.setData(configMap);
                        // The error is cleared so that a missing map is reported as the synthetic
                        // init timeout, not as some earlier error.
                        loginResult.setError(null);
                        break;
                    // State 3 reads the config the same way as state 1 but does not wait, because
                    // no init request is pending.
                    case 3:
                        HashMap<String, Object> mapCache = ConfigManager.getInstance().getConfigMap();
                        if (mapCache == null) {
                            mapCache = SecStorage.loadConfigMap();
                        }
                        loginResult.setData(mapCache);
                        loginResult.setError(null);
                        break;
                    default:
                        break;
                }

                // Can only be true after states 0 and 2, because obtainInitResult is the only
                // branch that can put null here.
                if (loginResult == null) {
                    completeFailure(callback, new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR));
                    return;
                }

                // The config is applied to the SDK settings and then passed to initOperator. That
                // call returns a pair whose slot 0 may hold an error and whose slot 1 may hold the
                // operator.
                if (loginResult.getData() != null) {
                    //解析配置
                    SdkConfigLoader.applyConfig(loginResult.getData());

                    //获取运营商实例
                    Object[] carrierPair = SdkConfigLoader.initOperator(loginResult.getData());
                    // An error in slot 0 takes priority even if slot 1 also holds an operator. The
                    // record is finished under stage "init".
                    if (carrierPair[0] != null) {
                        VerifyException exception = (VerifyException) carrierPair[0];
                        completeFailure(callback, exception);
                        record.setStage("init");
                        record.applyException(exception, true).finish();
                    } else {
                        if (carrierPair[1] != null) {
                            BaseOperator carrier = (BaseOperator) carrierPair[1];
                            // Runs with stage PREVERIFY, so the pre-verify steps finish the record
                            // themselves on both success and failure.
                            preVerifyWithFallback(carrier, callback, VerifyStage.PREVERIFY, record);
                        } else {
                            // Neither slot is set. This fixed code 6119105 is reported and the
                            // record is finished under stage "init".
                            VerifyException exception = new VerifyException(6119105, "Init Carrier Instance Error");
                            record.setStage("init");
                            completeFailure(callback, exception);
                            record.applyException(exception, true).finish();
                        }
                    }
                } else {
                    //没有得到配置
                    if (loginResult.getError() != null) {
                        // An error carried by the fetch result is passed through without finishing
                        // the record. Only the synthetic timeout below finishes it.
                        VerifyException exception = loginResult.getError();
                        completeFailure(callback, exception);
                    } else {
                        // No config and no error (for example, state 1 with no map in memory or
                        // storage) are reported as init timeout 6119104.
                        VerifyException exception = new VerifyException(6119104, "Init timeout");
                        completeFailure(callback, exception);
                        record.setStage("init");
                        record.applyException(exception, true).finish();
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * 预登录操作
     * @param callback 预登录回调
     */
    public void preVerify(final OperationCallback<PreVerifyResult> callback) {
        // A null callback makes the whole call a no-op: no checks run and no thread is started.
        if (callback == null) {
            return;
        }

        // 已有未过期的预登录结果时直接返回
        PreVerifyResult cachedPreVerifyResult = SdkConfig.getInstance().getPreVerifyResult();
        // Keeps a 30 000 ms margin before expiry. For example, expireAt = now + 40 000 gives now +
        // 10 000 > now, so the cached result is returned; expireAt = now + 20 000 gives now − 10
        // 000, so a fresh pre-verify runs.
        if (cachedPreVerifyResult != null && (cachedPreVerifyResult.getExpireAt() - 30 * 1000) > System.currentTimeMillis()) {
            // This hit calls onComplete directly on the caller's thread, not through UIHandler
            // like the other outcomes.
            callback.onComplete(cachedPreVerifyResult);
            return;
        }

        // Precondition failures are posted to the UI thread and return before the TimeoutMonitor
        // is created, so no timer is left running.
        VerifyException checkPrivacyException = PreVerifyChecker.checkPrivacy();
        if (checkPrivacyException != null) {
            final VerifyException exception = checkPrivacyException;
            UIHandler.sendEmptyMessage(0, new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    callback.onFailure(exception);
                    return false;
                }
            });
            return;
        }

        // The SIM check runs only after the privacy check passes. Each failure reports just its
        // own exception.
        VerifyException checkSimException = PreVerifyChecker.checkSim();
        if (checkSimException != null) {
            final VerifyException exception = checkSimException;
            UIHandler.sendEmptyMessage(0, new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    callback.onFailure(exception);
                    return false;
                }
            });
            return;
        }

        // On timeout, shared request state is released, the session is cleaned, and
        // PREVERIFY_Timeout is posted. Any result that arrives afterwards is discarded by the
        // isTimedOut checks below.
        final TimeoutMonitor timeoutChecker = new TimeoutMonitor(Stage.PRELOGIN) {
            @Override
            public void onTimeout() {
                RequestHolder.getInstance(MobSDK.getContext()).release();
                SessionCleaner.cleanup();
                final VerifyException timeoutException = new VerifyException(
                        SecError.PREVERIFY_Timeout.getCode(), SecError.PREVERIFY_Timeout.getMessage());
                UIHandler.sendEmptyMessage(0, new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        callback.onFailure(timeoutException);
                        return false;
                    }
                });
            }
        };

        // Results reach these adapters only after completeSuccess or completeFailure has already
        // posted them once to the UI thread. The user callback is then posted again as a separate
        // UI message.
        doPreVerify(new InternalCallback<PreVerifyResult>() {
            @Override
            public void onSuccess(PreVerifyResult result) {
                // The cleanup runs even when the result is dropped for a timeout, so session state
                // does not outlive a late result.
                SessionCleaner.cleanup();
                // The timeout callback has already reported a failure, so the late result is
                // ignored to keep the user callback to a single outcome.
                if (timeoutChecker.isTimedOut()) {
                    return;
                }
                // Releasing the monitor after the isTimedOut check stops it from firing once the
                // real result is being delivered.
                timeoutChecker.release();
                final PreVerifyResult preVerifyResult = result;
                UIHandler.sendEmptyMessage(0, new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        callback.onComplete(preVerifyResult);
                        return false;
                    }
                });
            }

            @Override
            public void onFailure(final VerifyException exception) {
                SessionCleaner.cleanup();
                if (timeoutChecker.isTimedOut()) {
                    return;
                }
                timeoutChecker.release();
                UIHandler.sendEmptyMessage(0, new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        callback.onFailure(exception);
                        return false;
                    }
                });
            }
        });
    }

    /**
     * Wraps preVerify and adds device identifiers to both outcomes. The listener runs wherever the
     * wrapped callback runs: on the UI thread, or on the caller's thread for a cache hit at the
     * top of preVerify.
     */
    public void preVerifyWithDeviceInfo(final DeviceInfoListener<PreVerifyResult, DeviceCoreInfo> listener) {
        preVerify(new OperationCallback<PreVerifyResult>() {
            @Override
            public void onComplete(PreVerifyResult data) {
                // Success marks the info as valid and carries the security phone from the
                // pre-verify result. The DUID, OAID, IMEI and IMSI are gathered the same way for
                // both outcomes.
                DeviceCoreInfo deviceInfo = new DeviceCoreInfo(true, data.getSecurityPhone());
                deviceInfo.setDuid(DeviceIdProvider.getDuid());
                deviceInfo.setOaid(OaidCache.getInstance().getOaid());
                deviceInfo.setImei(DeviceHelper.getInstance(MobSDK.getContext()).getIMEI());
                deviceInfo.setImsi(SimInfoHelper.getImsi());
                listener.onPreVerifySuccess(data, deviceInfo);
            }

            @Override
            public void onFailure(VerifyException throwable) {
                // Failure still reports the device identifiers, with the flag set to false and an
                // empty phone string.
                DeviceCoreInfo deviceInfo = new DeviceCoreInfo(false, "");
                deviceInfo.setDuid(DeviceIdProvider.getDuid());
                deviceInfo.setOaid(OaidCache.getInstance().getOaid());
                deviceInfo.setImei(DeviceHelper.getInstance(MobSDK.getContext()).getIMEI());
                deviceInfo.setImsi(SimInfoHelper.getImsi());
                listener.onPreVerifyFailed(throwable, deviceInfo);
            }
        });
    }

    /**
     * 一键登录
     */
    private final void doVerify(final InternalCallback<VerifyResult> callback) {
        // Follows the same init and config steps as doPreVerify. It differs only in what happens
        // once an operator is available, where the cache type and the cached TokenInfo choose the
        // path.
        PriorityThread thread = new PriorityThread("mob-Verify") {
            @Override
            protected void doWork() {
                VerifyRecord verifyRecord = new VerifyRecord(VerifyStage.VERIFY, "verify");
                LoginResult loginResult = new LoginResult();
                int initState = SdkConfig.getInstance().getCounter();
                SdkLogger.getInstance().i("[SecPure] ==>%s", "pre init state: " + initState);
                switch (initState) {
                    case 0:
                    case 2:
                        // A null result from runInitTask is turned below into
                        // C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, as in the pre-verify path.
                        loginResult = obtainInitResult(VerifyStage.VERIFY);
                        break;
                    case 1:  //初始化进行中
                        // The wait is capped at 2000 ms and an interrupt is ignored, so the config
                        // read below always runs.
                        synchronized (ConfigManager.initLock) {
                            try {
                                SdkLogger.getInstance().i("[SecPure] ==>%s", "init request already start,so wait again");
                                ConfigManager.initLock.wait(2000L);
                            } catch (InterruptedException e) {
                                //nothing
                            }
                        }
                        HashMap<String, Object> configMap = ConfigManager.getInstance().getConfigMap();
                        if (configMap == null) {
                            configMap = SecStorage.loadConfigMap();
                        }
                        loginResult.setData(configMap);
                        loginResult.setError(null);
                        break;
                    case 3:
                        HashMap<String, Object> mapCache = ConfigManager.getInstance().getConfigMap();
                        if (mapCache == null) {
                            mapCache = SecStorage.loadConfigMap();
                        }
                        loginResult.setData(mapCache);
                        loginResult.setError(null);
                        break;
                    default:
                        break;
                }

                // Reachable only after states 0 and 2, where runInitTask returns null when the
                // fetch failed.
                if (loginResult == null) {
                    completeFailure(callback, new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR));
                    return;
                }

                // The config is applied before the operator is built from it. The operator pair
                // follows the same slot 0 (error) and slot 1 (operator) rule as in the pre-verify
                // path.
                if (loginResult.getData() != null) {
                    //拿到配置，进行初始化结束
                    SdkConfigLoader.applyConfig(loginResult.getData());
                    Object[] carrierPair = SdkConfigLoader.initOperator(loginResult.getData());
                    if (carrierPair[0] != null) {
                        final VerifyException exception = (VerifyException) carrierPair[0];
                        completeFailure(callback, exception);
                        verifyRecord.setStage("init");
                        verifyRecord.applyException(exception, true).finish();
                    } else {
                        if (carrierPair[1] != null) {
                            BaseOperator carrier = (BaseOperator) carrierPair[1];
                            // Cache types -1 and 0 skip pre-verification and any cached TokenInfo
                            // and go straight to the carrier. Every other type first looks at the
                            // TokenInfo stored by an earlier cache lookup.
                            int cacheType = CacheOAuthManager.getInstance().getCacheType();
                            if (cacheType == -1 || cacheType == 0) {
                                verifyFromCarrier(callback, carrier, verifyRecord);
                            } else {
                                SdkLogger.getInstance().d("[SecPure] ==>%s", "====> fk verify");
                                TokenInfo cachedTokenInfo = SdkConfig.getInstance().getAuthConfig();
                                // 预留30秒
                                if (cachedTokenInfo != null && (cachedTokenInfo.getExpireTime() - 30 * 1000) > System.currentTimeMillis()) {
                                    // The flag is checked only after the 30 000 ms expiry margin
                                    // above passes. When it is true, the cached auth code, cache
                                    // key and operator form the result, and attachMobToken runs
                                    // with withoutCache true; otherwise the carrier is asked
                                    // directly.
                                    if (cachedTokenInfo.getExpired()) {
                                        VerifyResult verifyResult = new VerifyResult(cachedTokenInfo.getAuthCode(), CacheOAuthManager.getInstance().getCacheKey(), SdkConfig.getInstance().getOperator());
                                        attachMobToken(verifyResult, callback, true, verifyRecord);
                                    } else {
                                        verifyFromCarrier(callback, carrier, verifyRecord);
                                    }
                                } else {
                                    // No TokenInfo with at least 30 s left, for example expireTime
                                    // = now + 29 000. The pre-verify chain runs first, which may
                                    // store a fresh TokenInfo for the check in verifyViaCarrier.
                                    verifyViaCarrier(carrier, callback, verifyRecord);
                                }
                            }
                        } else {
                            // Same fixed 6119105 error as the pre-verify path when initOperator
                            // yields neither an error nor an operator.
                            final VerifyException exception = new VerifyException(6119105, "Init Carrier Instance Error");
                            verifyRecord.setStage("init");
                            completeFailure(callback, exception);
                            verifyRecord.applyException(exception, true).finish();
                        }
                    }
                } else {
                    //没有拿到配置，初始化结束
                    if (loginResult.getError() != null) {
                        // Passed through without finishing the record. Only the synthetic 6119104
                        // timeout below records stage "init".
                        VerifyException exception = loginResult.getError();
                        completeFailure(callback, exception);
                    } else {
                        VerifyException exception = new VerifyException(6119104, "Init timeout");
                        completeFailure(callback, exception);
                        verifyRecord.setStage("init");
                        verifyRecord.applyException(exception, true).finish();
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Runs the pre-verify chain with stage VERIFY, so the carrier step there does not finish the
     * record on success and leaves it for the verify step chosen here.
     */
    private void verifyViaCarrier(final BaseOperator carrier, final InternalCallback<VerifyResult> callback, final VerifyRecord verifyRecord) {
        preVerifyWithFallback(carrier, new InternalCallback<PreVerifyResult>() {
            @Override
            public void onSuccess(PreVerifyResult result) {
                // The TokenInfo is read again after pre-verification, because a successful cache
                // lookup in doPreVerifyFromCache stores a new one through setAuthConfig.
                TokenInfo cachedTokenInfo = SdkConfig.getInstance().getAuthConfig();
                if (cachedTokenInfo != null && cachedTokenInfo.getExpired()) {
                    SdkLogger.getInstance().i("[SecPure] ==>%s", "We Can Use Cache");
                    VerifyResult verifyResult = new VerifyResult(cachedTokenInfo.getAuthCode(), CacheOAuthManager.getInstance().getCacheKey(), SdkConfig.getInstance().getOperator());
                    attachMobToken(verifyResult, callback, true, verifyRecord);
                } else {
                    verifyFromCarrier(callback, carrier, verifyRecord);
                }
            }

            @Override
            public void onFailure(VerifyException throwable) {
                // On pre-verify failure the whole verify fails with the pre-verify exception,
                // recorded under stage "preVerify".
                SdkLogger.getInstance().d("[SecPure] ==>%s", "pre fail, end!");
                if (verifyRecord != null) {
                    verifyRecord.setStage("preVerify");
                    verifyRecord.applyException(throwable, true).finish();
                }
                completeFailure(callback, throwable);
            }
        }, VerifyStage.VERIFY, verifyRecord);
    }

    /**
     * Cache types 1 and 5 try the cache first, with no access code, no carrier result and no
     * earlier error, and fall back to the carrier. All other types start at the carrier.
     */
    private void preVerifyWithFallback(BaseOperator operator, InternalCallback<PreVerifyResult> preVerifyCallback, VerifyStage stage, VerifyRecord verifyRecord) {
        verifyRecord.setStage("preVerify");
        if (CacheOAuthManager.getInstance().getCacheType() == 1
                || CacheOAuthManager.getInstance().getCacheType() == 5) {
            doPreVerifyFromCache(preVerifyCallback, operator, null, null, stage, null, verifyRecord);
        } else {
            doPreVerifyFromCarrier(preVerifyCallback, operator, stage, verifyRecord);
        }
    }

    /**
     * Does nothing when the operator is null. Otherwise the carrier's outcome and the cache type
     * decide whether to finish here or continue into the cache lookup.
     */
    private void doPreVerifyFromCarrier(final InternalCallback<PreVerifyResult> preVerifyCallback, final BaseOperator operator, final VerifyStage stage, final VerifyRecord verifyRecord) {
        SdkLogger.getInstance().i("[SecPure] ==>%s", "doPreVerifyFromCarrier");
        if (null != operator) {
            operator.preVerify(new InternalCallback<PreVerifyResult>() {
                @Override
                public void onSuccess(PreVerifyResult result) {
                    final int cacheType = CacheOAuthManager.getInstance().getCacheType();
                    // The carrier result is stored before any branching. This is the value
                    // preVerify later reuses while it has more than 30 s left.
                    SdkConfig.getInstance().setPreVerifyResult(result);
                    switch (cacheType) {
                        case -1:
                        case 0:
                        case 1:
                        case 5:
                        case 3:
                        case 6:
                            // With stage VERIFY the record stays open for the verify step.
                            // Otherwise a successful pre-verify finishes it here.
                            if (stage != VerifyStage.VERIFY) {
                                if (verifyRecord != null) {
                                    verifyRecord.applyResult(SecError.NO_ERROR, false).finish();
                                }
                            }
                            completeSuccess(preVerifyCallback, result);
                            break;
                        // Types 2, 4 and 7 continue into the cache lookup. The carrier result is
                        // passed along as a fallback that doPreVerifyFromCache uses if the lookup
                        // fails.
                        case 2:
                        case 4:
                        case 7:
                            String phone = "";
                            if (result != null) {
                                phone = result.getSecurityPhone();
                            }
                            // An empty security phone is replaced by CacheOAuthManager's cached
                            // token as the key for the lookup.
                            if (TextUtils.isEmpty(phone)) {
                                phone = CacheOAuthManager.getInstance().getCachedToken();
                            }
                            doPreVerifyFromCache(preVerifyCallback, operator, phone, result, stage, null, verifyRecord);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onFailure(VerifyException throwable) {
                    // The cache type is read again inside the callback, so the branch follows the
                    // value current when the carrier answers.
                    final int cacheType = CacheOAuthManager.getInstance().getCacheType();
                    switch (cacheType) {
                        // Types 3 and 4 try the cache after a carrier failure and keep the carrier
                        // exception. If the cache also fails, that carrier exception is reported
                        // instead of the cache error.
                        case 3:
                        case 4:
                            doPreVerifyFromCache(preVerifyCallback, operator, null, null, stage, throwable, verifyRecord);
                            break;
                        case -1:
                        case 0:
                        case 1:
                        case 2:
                        default:
                            // As on success, the record is finished here only outside the VERIFY
                            // stage. verifyViaCarrier finishes it for verify calls.
                            if (stage != VerifyStage.VERIFY) {
                                if (verifyRecord != null) {
                                    verifyRecord.applyException(throwable, true).finish();
                                }
                            }
                            completeFailure(preVerifyCallback, throwable);
                            break;
                    }
                }
            });
        }
    }

    /**
     * accessCode and preVerifyResult are null when the cache is tried first. verifyException is
     * non-null only when a carrier failure sent the flow here.
     */
    private void doPreVerifyFromCache(final InternalCallback<PreVerifyResult> preVerifyCallback, final BaseOperator operator, final String accessCode, final PreVerifyResult preVerifyResult, final VerifyStage stage, final VerifyException verifyException, final VerifyRecord verifyRecord) {
        final long cacheStartTime = System.currentTimeMillis();
        verifyRecord.setStage("preVerify");
        // The start time is captured before the lookup so that both outcomes can log how long the
        // cache took.
        CacheOAuthManager.getInstance().loadCache(accessCode, new InternalCallback<TokenInfo>() {
            @Override
            public void onSuccess(TokenInfo result) {
                SdkLogger.getInstance().i("[SecPure] ==>%s", "cache cost time: " + (System.currentTimeMillis() - cacheStartTime));
                // A hit becomes a PreVerifyResult from the cached auth code and the current
                // operator.
                PreVerifyResult preVerifyResult = new PreVerifyResult(result.getAuthCode(), SdkConfig.getInstance().getOperator());
                SdkConfig.getInstance().setPreVerifyResult(preVerifyResult);
                // The TokenInfo stored here is what doVerify and verifyViaCarrier later read with
                // getAuthConfig. completeSuccess clears it once a VerifyResult is delivered.
                SdkConfig.getInstance().setAuthConfig(result);
                completeSuccess(preVerifyCallback, preVerifyResult);
                if (verifyRecord != null) {
                    verifyRecord.setStage("preVerify");
                    verifyRecord.setSuccess(true);
                    verifyRecord.applyResult(SecError.NO_ERROR, false).finish();
                }
            }

            @Override
            public void onFailure(VerifyException throwable) {
                SdkLogger.getInstance().i("[SecPure] ==>%s", "cache cost time: " + (System.currentTimeMillis() - cacheStartTime));
                SdkLogger.getInstance().d("[SecPure] ==>%s", "preverify from cache failed:  " + throwable.getMessage());
                // Cache-first types (1 and 5) fall back to the carrier. A carrier failure for them
                // then ends the flow in the default failure branch, so the two calls cannot loop.
                if (CacheOAuthManager.getInstance().getCacheType() == 1
                        || CacheOAuthManager.getInstance().getCacheType() == 5) {
                    doPreVerifyFromCarrier(preVerifyCallback, operator, stage, verifyRecord);
                } else if (CacheOAuthManager.getInstance().getCacheType() == 2
                        || CacheOAuthManager.getInstance().getCacheType() == 3
                        || CacheOAuthManager.getInstance().getCacheType() == 6
                        || CacheOAuthManager.getInstance().getCacheType() == 4
                        || CacheOAuthManager.getInstance().getCacheType() == 7) {
                    // A carrier result passed in (types 2, 4 and 7 after carrier success) still
                    // completes the pre-verify even though the cache missed.
                    if (preVerifyResult != null) {
                        if (stage != VerifyStage.VERIFY) {
                            if (verifyRecord != null) {
                                verifyRecord.applyResult(SecError.NO_ERROR, false).finish();
                            }
                        }
                        SdkLogger.getInstance().i("[SecPure] ==>%s", "doPreverifyFromCache failed,but doPreVerifyFromCarrier success use it");
                        completeSuccess(preVerifyCallback, preVerifyResult);
                    } else {
                        SdkLogger.getInstance().d("[SecPure] ==>%s", "get preVerify from carrier success,but the code is null");
                        // The carrier exception, when present, is reported ahead of the cache
                        // error. This applies to types 3 and 4 after a carrier failure.
                        if (verifyException != null) {
                            completeFailure(preVerifyCallback, verifyException);
                        } else {
                            completeFailure(preVerifyCallback, throwable);
                        }
                        verifyRecord.setStage("preVerify");
                        verifyRecord.setSuccess(true);
                        verifyRecord.applyException(throwable, true).finish();
                    }

                } else {
                    // Any other cache type ends with the cache error and calls the callback's
                    // onFailure itself instead of going through completeFailure.
                    verifyRecord.setStage("preVerify");
                    verifyRecord.applyException(throwable, true).finish();
                    preVerifyCallback.onFailure(throwable);
                }
            }
        });
    }


    /**
     * The stage is set to "verify" before the null-operator check, so it is set even when the
     * method returns early.
     */
    private void verifyFromCarrier(final InternalCallback<VerifyResult> verifyCallback, BaseOperator operator, final VerifyRecord verifyRecord) {
        verifyRecord.setStage("verify");
        if (operator == null) {
            return;
        }

        final long carrierStartTime = System.currentTimeMillis();
        operator.verify(new InternalCallback<VerifyResult>() {
            @Override
            public void onSuccess(VerifyResult result) {
                SdkLogger.getInstance().i("[SecPure] ==>%s", "verify from carrier cost time: " + (System.currentTimeMillis() - carrierStartTime));
                // A null carrier result is reported as C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_TOKEN_ERR
                // after passing through ErrorConverter. A non-null result goes on to
                // attachMobToken with withoutCache false.
                if (result == null) {
                    VerifyException error = new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_TOKEN_ERR);
                    completeFailure(verifyCallback, ErrorConverter.convertException(error));
                } else {
                    attachMobToken(result, verifyCallback, false, verifyRecord);
                }
            }

            @Override
            public void onFailure(VerifyException exception) {
                SdkLogger.getInstance().i("[SecPure] ==>%s", "verify from carrier cost time: " + (System.currentTimeMillis() - carrierStartTime));
                // Carrier errors finish the record with the raw exception, but the caller receives
                // the ErrorConverter form.
                if (verifyRecord != null) {
                    verifyRecord.applyException(exception, true).finish();
                }
                completeFailure(verifyCallback, ErrorConverter.convertException(exception));
            }
        });
    }

    /**
     * 一键登录
     * @param callback 一键登录回调
     */
    public void verify(final OperationCallback<VerifyResult> callback) {
        // A null callback makes verify a no-op.
        if (callback == null) {
            return;
        }

        // A privacy failure is posted to the UI thread before any other state is touched, and
        // before the enabled flag is set.
        VerifyException checkPrivacyException = PreVerifyChecker.checkPrivacy();
        if (checkPrivacyException != null) {
            final VerifyException exception = checkPrivacyException;
            UIHandler.sendEmptyMessage(0, new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    callback.onFailure(exception);
                    return false;
                }
            });
            return;
        }

        // This block and the next one set SdkConfig's enabled flag, which is logged as
        // isShouldCheckCarrier and decides whether the SIM check runs.
        if (SimStatusReader.isCmOperator()) {
            String phone = CmPreferences.getPhone();
            long logTime = CmPreferences.getLogTime();
            boolean shouldReVerify = false;
            // Forces a new check when the stored log time is at least 3 600 000 ms old. For
            // example, a log time 59 minutes ago gives false and one 61 minutes ago gives true.
            if (System.currentTimeMillis() - logTime >= 1 * 60 * 60 * 1000) {
                shouldReVerify = true;
            }
            TokenInfo cachedTokenInfo = SdkConfig.getInstance().getAuthConfig();
            // With a TokenInfo that has more than 30 s left: if getExpired is true the SIM check
            // is skipped; if it is false, the check is skipped only when a phone is stored and it
            // is under an hour old. A missing or near-expired TokenInfo enables the check.
            if (cachedTokenInfo != null && (cachedTokenInfo.getExpireTime() - 30 * 1000) > System.currentTimeMillis()) {
                if (!cachedTokenInfo.getExpired()) {
                    if (!TextUtils.isEmpty(phone) && !shouldReVerify) {
                        SdkConfig.getInstance().setEnabled(false);
                    } else {
                        SdkConfig.getInstance().setEnabled(true);
                    }
                } else {
                    SdkConfig.getInstance().setEnabled(false);
                }
            } else {
                SdkConfig.getInstance().setEnabled(true);
            }
        } else {
            SdkConfig.getInstance().setEnabled(true);
        }

        // Runs after the previous block, so when cached auth is supported its decision replaces
        // the one made above.
        if (SimStatusReader.supportsCachedAuth()) {
            // Once initialized, only a TokenInfo with more than 30 s left skips the SIM check.
            // Before that, any value returned by CachedAuthReader skips it.
            if (SdkConfig.getInstance().isInitialized()) {
                TokenInfo cachedTokenInfo = SdkConfig.getInstance().getAuthConfig();
                if (cachedTokenInfo != null && (cachedTokenInfo.getExpireTime() - 30 * 1000) > System.currentTimeMillis()) {
                    SdkConfig.getInstance().setEnabled(false);
                } else {
                    SdkConfig.getInstance().setEnabled(true);
                }
            } else {
                Object cachedAuth = CachedAuthReader.read(MobSDK.getContext());
                if (cachedAuth != null) {
                    SdkConfig.getInstance().setEnabled(false);
                } else {
                    SdkConfig.getInstance().setEnabled(true);
                }
            }
        }

        SdkLogger.getInstance().i("[SecPure] ==>%s", "isShouldCheckCarrier:" + SdkConfig.getInstance().isEnabled());
        // The SIM check is applied only when the flag is set, so a cached credential can let
        // verify proceed without it.
        if (SdkConfig.getInstance().isEnabled()) {
            VerifyException checkSimException = PreVerifyChecker.checkSim();
            if (checkSimException != null) {
                final VerifyException exception = checkSimException;
                UIHandler.sendEmptyMessage(0, new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        callback.onFailure(exception);
                        return false;
                    }
                });
                return;
            }
        }

        System.currentTimeMillis();

        // Same timeout handling as preVerify but for Stage.LOGIN, reporting VERIFY_Timeout. These
        // adapters do not run SessionCleaner.cleanup themselves; completeSuccess and
        // completeFailure already ran it.
        final TimeoutMonitor timeoutChecker = new TimeoutMonitor(Stage.LOGIN) {
            @Override
            public void onTimeout() {
                RequestHolder.getInstance(MobSDK.getContext()).release();
                SessionCleaner.cleanup();
                final VerifyException timeoutException = new VerifyException(
                        SecError.VERIFY_Timeout.getCode(), SecError.VERIFY_Timeout.getMessage());
                UIHandler.sendEmptyMessage(0, new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        callback.onFailure(timeoutException);
                        return false;
                    }
                });
            }
        };
        // Late results after a timeout are dropped. Otherwise the monitor is released and the
        // outcome is posted once more to the UI thread for the user callback.
        doVerify(new InternalCallback<VerifyResult>() {
            @Override
            public void onSuccess(VerifyResult result) {
                if (timeoutChecker.isTimedOut()) {
                    return;
                }
                timeoutChecker.release();
                final VerifyResult verifyResult = result;
                UIHandler.sendEmptyMessage(0, new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        callback.onComplete(verifyResult);
                        return false;
                    }
                });
            }

            @Override
            public void onFailure(final VerifyException exception) {
                if (timeoutChecker.isTimedOut()) {
                    return;
                }
                timeoutChecker.release();
                UIHandler.sendEmptyMessage(0, new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        callback.onFailure(exception);
                        return false;
                    }
                });
            }
        });
    }

    /**
     * Returns runInitTask's result unchanged, including null when the fetch failed.
     */
    private LoginResult obtainInitResult(VerifyStage verify) {
        LoginResult loginResult = null;
        loginResult = runInitTask(verify);
        return loginResult;
    }

    /**
     * Blocks the worker thread on the BlockingFetchTask future with no time limit of its own. Only
     * the TimeoutMonitor armed by the public call bounds the overall wait.
     */
    private LoginResult runInitTask(VerifyStage stage) {
        Future<?> future = ConfigManager.getInstance().getExecutor().submit(new BlockingFetchTask(stage));
        LoginResult loginResult = null;
        try {
            // ExecutionException and InterruptedException are both swallowed and leave loginResult
            // null. The callers treat null as a config error.
            loginResult = (LoginResult) future.get();
        } catch (ExecutionException e) {
            // nothing
        } catch (InterruptedException e) {
            // nothing
        }
        // A fetch that returned no data is filled from the in-memory map or SecStorage, so a
        // previously saved config is still used. Any error already set on the result is kept.
        if (loginResult != null && loginResult.getData() == null) {
            HashMap<String, Object> mapCache = ConfigManager.getInstance().getConfigMap();
            if (mapCache == null) {
                mapCache = SecStorage.loadConfigMap();
            }
            loginResult.setData(mapCache);
        }
        return loginResult;
    }

    /**
     * withoutCache is true only on the paths that build the result from a cached TokenInfo. There
     * the record is marked successful before finish on both outcomes.
     */
    private void attachMobToken(final VerifyResult result, final InternalCallback callback, final boolean withoutCache, final VerifyRecord verifyRecord) {
        final long mobStartTime = System.currentTimeMillis();
        // The token is fetched for both carrier and cached results. The verify is reported only
        // after this call answers.
        TokenGainer.getInstance().fetchToken(true, new InternalCallback<String>() {
            @Override
            public void onSuccess(String token) {
                SdkLogger.getInstance().i("[SecPure] ==>%s", "mob token cost time:" + (System.currentTimeMillis() - mobStartTime));
                result.setToken(token);
                completeSuccess(callback, result);
                if (verifyRecord != null) {
                    // The caller is notified before the record is finished, so a slow record
                    // finish does not delay the posted result.
                    if (withoutCache) {
                        verifyRecord.setSuccess(true);
                    }
                    verifyRecord.applyResult(SecError.NO_ERROR, false).finish();
                }
            }

            @Override
            public void onFailure(VerifyException exception) {
                SdkLogger.getInstance().i("[SecPure] ==>%s", "mob token cost time:" + (System.currentTimeMillis() - mobStartTime));
                // The token error is wrapped in a new VerifyException, while the record stores the
                // original exception.
                completeFailure(callback, new VerifyException(exception));
                if (verifyRecord != null) {
                    if (withoutCache) {
                        verifyRecord.setSuccess(true);
                    }
                    verifyRecord.applyException(exception, true).finish();
                }
            }
        });
    }

    /**
     * Sets the counter to 1 before starting the fetch, so any worker that starts in between takes
     * the wait-on-initLock branch instead of starting a second fetch.
     */
    private void startInit() {
        SdkConfig.getInstance().setCounter(1);
        ConfigManager.getInstance().fetchConfig(VerifyStage.INIT, null);
    }

    /**
     * Releases the request holder and cleans the session on the calling thread, then posts the
     * callback to the UI thread. The try/catch covers only posting the message; an exception
     * thrown inside the callback happens later, on the UI thread.
     */
    private void completeSuccess(final InternalCallback callback, final Object result) {
        RequestHolder.getInstance(MobSDK.getContext()).release();
        SessionCleaner.cleanup();
        try {
            UIHandler.sendEmptyMessage(0, new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    SecStorage.markSuccess(true);
                    callback.onSuccess(result);
                    // Only a delivered VerifyResult clears the cached TokenInfo and
                    // PreVerifyResult, so a cached token serves one verify. A PreVerifyResult
                    // stays cached for preVerify's 30 s reuse check.
                    if (result instanceof VerifyResult) {
                        SdkConfig.getInstance().setAuthConfig((TokenInfo) null);
                        SdkConfig.getInstance().setPreVerifyResult((PreVerifyResult) null);
                    }

                    return false;
                }
            });
        } catch (Throwable e) {
            // Logs and absorbs errors raised while posting to the UI thread, so a completion step
            // never throws back into the carrier or cache callback that called it.
            SdkLogger.getInstance().d(e, "[SecPure][%s][%s] ==>%s", "PureImpl",
                    "doCompleteOnUiThread", "Callback on UI thread error.");
        }
    }

    /**
     * Failure does the same release and cleanup as success, plus SessionCleaner.handleFailure
     * first, then posts the exception to the UI thread.
     */
    private void completeFailure(final InternalCallback callback, final VerifyException exception) {
        RequestHolder.getInstance(MobSDK.getContext()).release();
        SessionCleaner.handleFailure(MobSDK.getContext());
        SessionCleaner.cleanup();
        try {
            UIHandler.sendEmptyMessage(0, new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    callback.onFailure(exception);
                    // Both cached results are cleared after any failure is delivered, so the next
                    // preVerify or verify does not reuse state from a failed run.
                    SdkConfig.getInstance().setAuthConfig((TokenInfo) null);
                    SdkConfig.getInstance().setPreVerifyResult((PreVerifyResult) null);
                    return false;
                }
            });
        } catch (Throwable e) {
            SdkLogger.getInstance().d(e, "[SecPure][%s][%s] ==>%s", "PureImpl",
                    "doCompleteOnUiThread", "Callback on UI thread error.");
        }
    }
}
