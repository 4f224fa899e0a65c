/*
 * Creates the PureVerifier lazily in a synchronized getter, so first calls from several threads
 * still share one instance. preVerify hands the listener straight to that instance.
 */
package com.mob.secverify;

import com.mob.secverify.common.callback.DeviceInfoListener;
import com.mob.secverify.pure.core.PureVerifier;
import com.mob.secverify.pure.entity.DeviceCoreInfo;
import com.mob.secverify.pure.entity.PreVerifyResult;

/**
 * 一键登录(无UI)入口：首次调用时创建并初始化 PureVerifier，之后复用同一实例。
 */
public class SecPure {

    public static String sdkTag = "SECVERIFY";
    public static int SDK_VERSION_CODE = 1;

    private static PureVerifier verifier;

    private static synchronized PureVerifier getVerifier() {
        if (verifier == null) {
            verifier = new PureVerifier();
        }
        return verifier;
    }

    /**
     * 预取号：结果（掩码手机号）与设备信息一起在UI线程回调
     */
    public static void preVerify(DeviceInfoListener<PreVerifyResult, DeviceCoreInfo> listener) {
        getVerifier().preVerifyWithDeviceInfo(listener);
    }
}
