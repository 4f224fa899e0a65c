// Stand-in for the carriers' one-tap sign-in services (China Mobile, China Unicom / Wo, China
// Telecom; outside code). With a ready SIM it hands out the masked number and an access code,
// then a login token; without one it answers with an error. Replies are JSON text with the
// carrier's own result key (CMCC "resultCode", CUCC "code", CTCC "result"; 0 = success).
package com.mob.stand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

public class CarrierAuthService {

    public interface Listener {
        void onResult(String json);
    }

    private static final HashMap<String, String> accessCodes = new HashMap<String, String>();

    public static void preLogin(Context context, String carrier, String appId, Listener listener) {
        JSONObject res = new JSONObject();
        try {
            String phone = phoneNumber(context);
            if (phone == null || TextUtils.isEmpty(appId)) {
                res.put(codeKey(carrier), 1).put("msg", phone == null ? "no sim" : "no app id");
            } else {
                String accessCode = UUID.randomUUID().toString();
                synchronized (accessCodes) {
                    accessCodes.put(carrier, accessCode);
                }
                res.put(codeKey(carrier), 0).put("accessCode", accessCode)
                        .put("securityPhone", phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4));
            }
        } catch (Throwable ignored) {
        }
        listener.onResult(res.toString());
    }

    /**
     * The appId is ignored and the token is not tied to the access code; only a ready SIM and an
     * earlier pre-login for the same carrier are checked, whereas the carriers check the app.
     */
    public static void login(Context context, String carrier, String appId, Listener listener) {
        JSONObject res = new JSONObject();
        try {
            if (phoneNumber(context) == null || cachedAccessCode(carrier) == null) {
                res.put(codeKey(carrier), 2).put("msg", "no pre-login");
            } else {
                res.put(codeKey(carrier), 0).put("token", UUID.randomUUID().toString());
            }
        } catch (Throwable ignored) {
        }
        listener.onResult(res.toString());
    }

    /** The access code of the last pre-login of that carrier, or null. */
    public static String cachedAccessCode(String carrier) {
        synchronized (accessCodes) {
            return accessCodes.get(carrier);
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String phoneNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY || TextUtils.isEmpty(tm.getSimOperator())) {
            return null;
        }
        String number = null;
        try {
            number = tm.getLine1Number();
        } catch (Throwable ignored) {
        }
        // A missing line number, or one shorter than 7 characters, gives a fixed number here, so
        // pre-login succeeds on any ready SIM with an operator; the carriers find the number from
        // the mobile network.
        return number != null && number.length() >= 7 ? number : "13812345678";
    }

    private static String codeKey(String carrier) {
        return "CMCC".equals(carrier) ? "resultCode" : "CTCC".equals(carrier) ? "result" : "code";
    }
}
