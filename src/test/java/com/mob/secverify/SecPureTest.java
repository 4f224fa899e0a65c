/*
 * Runs SecPure.preVerify under Robolectric with SIM details set on the TelephonyManager shadow,
 * and checks which listener callback fired and what it carried. A result cached in the SdkConfig
 * singleton is cleared before each test, so one test's success does not answer the next.
 */
package com.mob.secverify;

import static com.tool.matrix_talentedme.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.mob.MobSDK;
import com.mob.secverify.common.callback.DeviceInfoListener;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.pure.config.SdkConfig;
import com.mob.secverify.pure.entity.DeviceCoreInfo;
import com.mob.secverify.pure.entity.PreVerifyResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecPureTest {

    /**
     * Set by the success callback; error is set by the failure callback, so each test expects one
     * of the two to stay null.
     */
    private PreVerifyResult result;
    private VerifyException error;
    private DeviceCoreInfo info;

    @Before
    public void forgetEarlierResult() {
        SdkConfig.getInstance().setPreVerifyResult(null);
    }

    /** Runs SecPure.preVerify and the main looper until the listener is called. */
    private void preVerify() throws InterruptedException {
        SecPure.preVerify(new DeviceInfoListener<PreVerifyResult, DeviceCoreInfo>() {
            @Override
            public void onPreVerifySuccess(PreVerifyResult r, DeviceCoreInfo i) {
                result = r;
                info = i;
            }

            @Override
            public void onPreVerifyFailed(VerifyException e, DeviceCoreInfo i) {
                error = e;
                info = i;
            }
        });
        // Both callbacks set info, so waiting on it covers success and failure; the second
        // supplier adds the text shown if the wait times out.
        waitFor(() -> info != null, () -> ": no answer");
    }

    @Test
    public void simGivesTheMaskedNumber() throws Exception {
        // The privacy grant comes first; nothingBeforeThePrivacyGrant leaves it out and gets the
        // privacy error.
        MobSDK.submitPolicyGrantResult(true);
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // A ready SIM state, an operator and a line number are all set before the call.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimOperator("46000");
        shadowOf(tm).setLine1Number("13987654321");

        preVerify();

        assertNull(error);
        // The middle four digits of the 11-digit number are masked: 13987654321 becomes
        // 139****4321, in both result and device info.
        assertEquals("139****4321", result.getSecurityPhone());
        assertEquals("139****4321", info.getSecurityPhone());
    }

    @Test
    public void noSimFails() throws Exception {
        MobSDK.submitPolicyGrantResult(true);

        // With no SIM state set, preVerify fails with C_NO_SIM and delivers no result.
        preVerify();

        assertNull(result);
        assertEquals(VerifyErr.C_NO_SIM.getCode(), error.getCode());
    }

    @Test
    public void nothingBeforeThePrivacyGrant() throws Exception {
        preVerify();

        assertEquals(VerifyErr.C_MOB_PRIVACY_NOT_ACCEPTED_ERROR.getCode(), error.getCode());
    }
}
