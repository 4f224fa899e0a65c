// Stand-in for the China Telecom account SDK's auth helper (outside code; obfuscated class as the
// SDK calls it): a() gives the helper, c() its cached pre-login access code.
package cn.com.chinatelecom.account.sdk.a;

import com.mob.stand.CarrierAuthService;

public class a_2 {
    private static final a_2 instance = new a_2();

    public static a_2 a() {
        return instance;
    }

    public String c() {
        return CarrierAuthService.cachedAccessCode("CTCC");
    }
}
