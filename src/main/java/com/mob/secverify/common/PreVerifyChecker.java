/*
 * Runs pre-verification checks that return null when the check passes and a VerifyException
 * describing the failure otherwise, so callers test the result for null instead of catching
 * anything.
 */
package com.mob.secverify.common;

import com.mob.MobSDK;
import com.mob.secverify.common.exception.PrivacyForbiddenException;
import com.mob.secverify.common.exception.PrivacyRejectedException;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.util.PolicyUtils;
import com.mob.secverify.util.SimStatusReader;

public class PreVerifyChecker {

	/**
	 * The SDK forbid flag is tested first, and the policy status is read only when that flag is
	 * clear; any nonzero status counts as rejected, with the same error code but a different
	 * cause.
	 */
	public static VerifyException checkPrivacy() {
		if (MobSDK.isForb()) {
			VerifyException exception = new VerifyException(VerifyErr.C_MOB_PRIVACY_NOT_ACCEPTED_ERROR, new PrivacyForbiddenException());
			return exception;
		} else if (PolicyUtils.checkPrivacyStatus() != 0) {
			VerifyException exception = new VerifyException(VerifyErr.C_MOB_PRIVACY_NOT_ACCEPTED_ERROR, new PrivacyRejectedException());
			return exception;
		}
		return null;
	}

	/**
	 * Any status other than -1 or -2 passes.
	 */
	public static VerifyException checkSim() {
		int simStatus = SimStatusReader.getSimStatus();
		// -1：无SIM卡，-2：蜂窝数据未开启
		if (simStatus == -1) {
			VerifyException exception = new VerifyException(VerifyErr.C_NO_SIM);
			return exception;
		} else if (simStatus == -2) {
			VerifyException exception = new VerifyException(VerifyErr.C_CELLULAR_DISABLED);
			return exception;
		}
		return null;


	}
}
