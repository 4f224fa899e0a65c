/*
 * Stand-in for the app's native request encoder (libcrazyso). The real library encrypts two
 * request fields of a reward claim; this replacement only packs them so that the game server
 * stand-in can read them back: the text "ts:value" in URL-safe Base64 without padding.
 * It encodes values the app computes at run time; it is not a decoder of any app string.
 */
package com.game.crazyso;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class CrazyUtil {

    /** en_params: the ad's eCPM, bound to the request's timestamp (seconds). */
    public static String a(long ts, int ecpm) {
        return pack(ts, ecpm);
    }

    /** tu: the ad unit that was used, bound to the request's timestamp (seconds). */
    public static String b(long ts, int tu) {
        return pack(ts, tu);
    }

    private static String pack(long ts, int value) {
        byte[] bytes = (ts + ":" + value).getBytes(StandardCharsets.UTF_8);
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
