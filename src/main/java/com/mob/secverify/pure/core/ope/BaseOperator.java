/*
 * Runs the carrier's pre-login and login through CarrierAuthService and turns each JSON reply into
 * a result or a VerifyException. Each call creates a new token object and holds it in the shared
 * RequestHolder, replacing any earlier one. The listener acts only while that token is still held,
 * so a newer call or a release makes older replies vanish. parse decides success by reading the
 * code key that the subclass passes in.
 */
package com.mob.secverify.pure.core.ope;

import com.mob.MobSDK;
import com.mob.secverify.common.callback.InternalCallback;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.pure.core.ope.common.request.RequestHolder;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;
import com.mob.stand.CarrierAuthService;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 运营商一键登录：预取号得到掩码手机号，登录得到运营商 token。运营商的失败回复原样作为 cause，
 * VerifyRecord 从中读取运营商的错误码。
 */
public abstract class BaseOperator implements IOperator {

    private final String appId;
    private final String carrier;
    private final String codeKey;

    /**
     * @param config  the carrier's entry of the server config (clientId, clientSecret)
     * @param carrier "CMCC", "CUCC" or "CTCC"
     * @param codeKey the key of the result code in the carrier's replies
     */
    protected BaseOperator(HashMap config, String carrier, String codeKey) {
        // A config without clientId gives a null appId; a non-String value throws
        // ClassCastException here.
        this.appId = (String) config.get("clientId");
        this.carrier = carrier;
        this.codeKey = codeKey;
    }

    public void preVerify(final InternalCallback<PreVerifyResult> callback) {
        final Object request = new Object();
        final RequestHolder holder = RequestHolder.getInstance(MobSDK.getContext());
        holder.hold(request);
        CarrierAuthService.preLogin(MobSDK.getContext(), carrier, appId, new CarrierAuthService.Listener() {
            @Override
            public void onResult(String json) {
                // a reply after the request was released (timeout) is dropped
                if (!holder.isHeld(request)) {
                    return;
                }
                JSONObject res = parse(json);
                if (res != null) {
                    // optString yields "" when the reply lacks securityPhone, so a success can
                    // carry an empty masked number.
                    callback.onSuccess(new PreVerifyResult(res.optString("securityPhone"), carrier));
                } else {
                    // Both a reply with a non-zero code and unparsable text end up here.
                    callback.onFailure(new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_CODE_ERR, new Throwable(json)));
                }
            }
        });
    }

    public void verify(final InternalCallback<VerifyResult> callback) {
        final Object request = new Object();
        final RequestHolder holder = RequestHolder.getInstance(MobSDK.getContext());
        holder.hold(request);
        CarrierAuthService.login(MobSDK.getContext(), carrier, appId, new CarrierAuthService.Listener() {
            @Override
            public void onResult(String json) {
                if (!holder.isHeld(request)) {
                    return;
                }
                JSONObject res = parse(json);
                if (res != null) {
                    // The reply's token field becomes the auth code, and the cache key is always
                    // null on this path.
                    callback.onSuccess(new VerifyResult(res.optString("token"), null, carrier));
                } else {
                    callback.onFailure(new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_TOKEN_ERR, new Throwable(json)));
                }
            }
        });
    }

    /**
     * The reply when it reports success (code 0), otherwise null.
     */
    private JSONObject parse(String json) {
        try {
            JSONObject res = new JSONObject(json);
            // A missing code key reads as -1, so a reply without it fails. For example, with
            // CUCC's key {"code":0} succeeds and {"code":1} does not. Null or invalid JSON throws,
            // and parse returns null.
            return res.optInt(codeKey, -1) == 0 ? res : null;
        } catch (Throwable t) {
            return null;
        }
    }
}
