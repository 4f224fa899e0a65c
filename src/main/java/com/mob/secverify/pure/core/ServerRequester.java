/*
 * Makes the synchronous requests to the Mob server that feed the SDK's setup: the config fetch and
 * its CDN fallback, the cached-auth lookup and the init report. Both config paths share
 * requestConfig. On a 200 reply it strips the status and releases the TimeoutMonitor before the
 * callback runs. On failure, the VerifyRecord's finished flag decides whether the monitor is
 * released. The instance is a stateless eager singleton.
 */
package com.mob.secverify.pure.core;

import com.mob.secverify.async.SdkLogger;
import com.mob.secverify.async.SecError;
import com.mob.secverify.async.VerifyStage;
import com.mob.secverify.bean.VerifyRecord;
import com.mob.secverify.common.callback.InternalCallback;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.core.ApiEndpoints;
import com.mob.secverify.model.CacheResult;
import com.mob.secverify.pure.config.SdkConfig;
import com.mob.secverify.util.DeviceIdProvider;
import com.mob.secverify.util.SimStatusReader;
import com.mob.secverify.util.TimeoutMonitor;
import com.mob.stand.MobVerifyServer;

import java.util.HashMap;

/**
 * 与Mob服务端的请求：配置、缓存取号、初始化上报
 */
public class ServerRequester {

    private static ServerRequester instance = new ServerRequester();

    private ServerRequester() {
    }

    public static ServerRequester getInstance() {
        return instance;
    }

    public void fetchConfig(VerifyStage stage, InternalCallback<HashMap> callback, VerifyRecord record, TimeoutMonitor monitor) {
        requestConfig(ApiEndpoints.getUrl(1) + "config", stage, callback, record, monitor);
    }

    /**
     * The CDN copy is the last try: the record is marked unfinished so that its failure is
     * reported instead of retried.
     */
    public void fetchConfigFromCdn(VerifyStage stage, InternalCallback<HashMap> callback, VerifyRecord record, TimeoutMonitor monitor) {
        record.setFinished(false);
        requestConfig(ApiEndpoints.getUrl(1) + "cdn/config", stage, callback, record, monitor);
    }

    private void requestConfig(String url, VerifyStage stage, InternalCallback<HashMap> callback, VerifyRecord record, TimeoutMonitor monitor) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // A null stage is sent as INIT, so callers outside a verify flow may pass null.
        params.put("stage", stage == null ? VerifyStage.INIT.name() : stage.name());
        params.put("operator", SimStatusReader.getSimOperator());
        params.put("cdnKey", SdkConfig.getInstance().getKey());
        HashMap<String, Object> res = null;
        Throwable error = null;
        try {
            res = MobVerifyServer.request(url, params);
        } catch (Throwable t) {
            error = t;
        }
        // Only an Integer 200 counts. A missing status, another code, a status held as another
        // number type, or a thrown request all take the failure branch.
        if (res != null && Integer.valueOf(200).equals(res.get("status"))) {
            monitor.release();
            // Removing status leaves only the config payload in the map handed to the callback.
            res.remove("status");
            callback.onSuccess(res);
        } else {
            // the monitor keeps running through the CDN retry
            if (!record.getFinished()) {
                // fetchConfigFromCdn clears the finished flag, so a CDN failure always releases
                // the monitor here. A first-try failure releases it only if the caller left the
                // flag false.
                monitor.release();
            }
            // error is null when a reply arrived without status 200, so in that case the exception
            // has no cause.
            callback.onFailure(new VerifyException(SecError.Init_Server_Error.getCode(), SecError.Init_Server_Error.getMessage(), error));
        }
    }

    /**
     * Looks up a carrier auth that the server keeps for the key (phone or carrier token); the
     * callback receives a CacheResult.
     */
    public void fetchCache(String key, InternalCallback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("key", key);
        params.put("operator", SdkConfig.getInstance().getOperator());
        try {
            HashMap<String, Object> res = MobVerifyServer.request(ApiEndpoints.getUrl(3) + "cache", params);
            // hasCache is true only for a Boolean true. A null reply or non-String fields throw
            // into the catch, and so does any exception raised by onSuccess.
            callback.onSuccess(new CacheResult(Boolean.TRUE.equals(res.get("hasCache")),
                    (String) res.get("authCode"), (String) res.get("cacheKey")));
        } catch (Throwable t) {
            callback.onFailure(new VerifyException(VerifyErr.C_RESPONSE_DATA_ABNORMAL, t));
        }
    }

    /**
     * Tells the server that this device started the SDK.
     */
    public void startInit() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("duid", DeviceIdProvider.getDuid());
        params.put("clientId", SdkConfig.getInstance().getToken());
        try {
            MobVerifyServer.request(ApiEndpoints.getUrl(1) + "init", params);
        } catch (Throwable t) {
            SdkLogger.getLogger().d(t, "[SecPure] ==>%s", "init report failed");
        }
    }
}
