/*
 * Checks how ErrorConverter.convertException maps internal VerifyException codes to public ones;
 * the carrier-token cases depend on the operator held in the SdkConfig singleton, so each test
 * sets it before converting.
 */
package com.mob.secverify.pure.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorConverterTest {

    @Test
    public void carrierTokenErrorsGetTheCarriersCode() {
        // The carrier's reply travels as the cause, with its JSON text as the message.
        Throwable carrierReply = new Throwable("{\"resultCode\":1}");
        SdkConfig.getInstance().setOperator("CMCC");
        VerifyException e = ErrorConverter.convertException(new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_CODE_ERR, carrierReply));
        assertEquals(6119167, e.getCode());
        assertEquals("cmcc get token err", e.getMessage());
        // The converted exception keeps the very cause instance it was given.
        assertSame(carrierReply, e.getCause());

        SdkConfig.getInstance().setOperator("CTCC");
        // A different operator with the access-token error gives a different code.
        assertEquals(6119169, ErrorConverter.convertException(new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_TOKEN_ERR)).getCode());
    }

    @Test
    public void sdkErrorsGetThePublicCodes() {
        SdkConfig.getInstance().setOperator("CUCC");
        VerifyException noSim = ErrorConverter.convertException(new VerifyException(VerifyErr.C_NO_SIM));
        assertEquals(6119162, noSim.getCode());
        // The SDK error's text appears twice after the prefix.
        assertEquals("get token err " + VerifyErr.C_NO_SIM.getMessage() + VerifyErr.C_NO_SIM.getMessage(), noSim.getMessage());
        assertEquals(6119161, ErrorConverter.convertException(new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR)).getCode());
        assertEquals(6119165, ErrorConverter.convertException(new VerifyException(VerifyErr.C_UNSUPPORTED_OPERATOR)).getCode());
        // A code given as a raw number with its own message maps to the same public code as
        // C_UNSUPPORTED_OPERATOR.
        assertEquals(6119165, ErrorConverter.convertException(new VerifyException(6119104, "Init timeout")).getCode());
    }
}
