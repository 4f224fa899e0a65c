/*
 * Sends SDK data to the Mob server through MobVerifyServer on the calling thread. logRecord
 * uploads one VerifyRecord's fields plus the current operator. requestToken posts the client id,
 * operator and duid, then passes the token to an InternalCallback. A single eager instance is
 * shared and holds no state, so concurrent calls do not interfere with each other.
 */
package com.mob.secverify.pure.core;

import android.text.TextUtils;

import com.mob.secverify.async.SdkLogger;
import com.mob.secverify.bean.VerifyRecord;
import com.mob.secverify.common.callback.InternalCallback;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.core.ApiEndpoints;
import com.mob.secverify.pure.config.SdkConfig;
import com.mob.secverify.util.DeviceIdProvider;
import com.mob.stand.MobVerifyServer;

import java.util.HashMap;

/**
 * Mob服务：获取Mob token，上报每一步的记录
 */
public class CoreService {

    private static CoreService instance = new CoreService();

    private CoreService() {
    }

    public static CoreService getInstance() {
        return instance;
    }

    public void logRecord(VerifyRecord record) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phase", record.getPhaseName());
        params.put("stage", record.getStage());
        params.put("code", record.getResultCode());
        params.put("msg", record.getMessage());
        params.put("serverCode", record.getServerCode());
        params.put("serverMsg", record.getServerMessage());
        params.put("endTime", record.getEndTime());
        params.put("cost", record.getElapsedUptime());
        params.put("success", record.getSuccess());
        params.put("error", record.getReported());
        params.put("operator", SdkConfig.getInstance().getOperator());
        try {
            // The reply is ignored and any failure is only logged, so a lost record never reaches
            // the caller.
            MobVerifyServer.request(ApiEndpoints.getUrl(2) + "log", params);
        } catch (Throwable t) {
            SdkLogger.getLogger().d(t, "[SecPure] ==>%s", "log upload failed");
        }
    }

    /**
     * Delivers the Mob token (String) for this app and device.
     */
    public void requestToken(InternalCallback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("clientId", SdkConfig.getInstance().getToken());
        params.put("operator", SdkConfig.getInstance().getOperator());
        params.put("duid", DeviceIdProvider.getDuid());
        try {
            HashMap<String, Object> res = MobVerifyServer.request(ApiEndpoints.getUrl(1) + "token", params);
            // A null reply or a non-String token throws and lands in the catch below. An empty or
            // absent token fails without a cause.
            String token = (String) res.get("token");
            if (TextUtils.isEmpty(token)) {
                callback.onFailure(new VerifyException(VerifyErr.C_RESPONSE_DATA_ABNORMAL));
            } else {
                // onSuccess runs inside the try, so an exception it throws is also reported
                // through onFailure.
                callback.onSuccess(token);
            }
        } catch (Throwable t) {
            callback.onFailure(new VerifyException(VerifyErr.C_RESPONSE_DATA_ABNORMAL, t));
        }
    }
}
