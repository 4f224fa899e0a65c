/*
 * Records one verification step's outcome and timing. It captures uptime when constructed and
 * takes its result from either a SecError or a VerifyException. finish() then computes the elapsed
 * time and the end time and hands the record to AsyncDispatcher. applyException can rewrite the
 * result code by stage and by the carrier in SdkConfig, and can read a server code from JSON in
 * the exception's cause. Apply a result before calling finish, because dispatch happens inside
 * finish.
 */
package com.mob.secverify.bean;

import android.os.SystemClock;
import android.text.TextUtils;

import com.mob.secverify.async.AsyncDispatcher;
import com.mob.secverify.async.SecError;
import com.mob.secverify.async.VerifyStage;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.pure.config.SdkConfig;

import org.json.JSONObject;

public class VerifyRecord {
	/**
	 * Uptime is unaffected by changes to the wall clock, so the durations computed in finish
	 * cannot go negative when the user changes the time.
	 */
	private final long startUptime = SystemClock.uptimeMillis();
	private String phaseName;
	private String stage;
	private int resultCode;
	private String message;
	private int serverCode;
	private String serverMessage;
	private long endTime;
	private long elapsedUptime;
	private long totalUptime;
	private boolean success;
	private boolean cached;
	private boolean reported;
	private boolean finished;

	/**
	 * phaseName stays null for any stage0 outside the four cases. stage1 is stored as stage, and
	 * applyException matches against stage, not phaseName.
	 */
	public VerifyRecord(VerifyStage stage0, String stage1) {
		switch (stage0) {
			case INIT:
				phaseName = "init";
				break;
			case PREVERIFY:
				phaseName = "preVerify";
				break;
			case AUTHPAGE:
				phaseName = "authPageOpend";
				break;
			case VERIFY:
				phaseName = "verify";
				break;
			default:break;
		}

		stage = stage1;
	}

	public String getPhaseName() {
		return phaseName;
	}

	public String getStage() {
		return stage;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}

	public int getResultCode() {
		return this.resultCode;
	}

	public String getMessage() {
		return this.message;
	}

	public int getServerCode() {
		return this.serverCode;
	}

	public String getServerMessage() {
		return this.serverMessage;
	}

	public long getEndTime() {
		return this.endTime;
	}

	public void setEndTime(long finishTime) {
		this.endTime = finishTime;
	}

	public long getElapsedUptime() {
		return this.elapsedUptime;
	}

	public long getTotalUptime() {
		return this.totalUptime;
	}

	public boolean getSuccess() {
		return this.success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public boolean getCached() {
		return cached;
	}

	public boolean getReported() {
		return this.reported;
	}

	public boolean getFinished() {
		return finished;
	}

	/**
	 * The result fields and the server fields both come from the same SecError, and reported
	 * simply mirrors isSuccess.
	 */
	public VerifyRecord applyResult(SecError result, boolean isSuccess) {
		this.resultCode = result.getCode();
		this.message = result.getMessage();
		this.serverCode = result.getCode();
		this.serverMessage = result.getMessage();
		this.reported = isSuccess;
		return this;
	}

	/**
	 * Codes are rewritten only when isSuccess is true. For example, with stage "preVerify" and
	 * operator "CMCC", any code becomes the CM access-code error. With isSuccess false, the
	 * exception's own code and message are kept.
	 */
	public VerifyRecord applyException(VerifyException exception, boolean isSuccess) {
		Throwable cause = exception.getCause();
		int resultCode = exception.getCode();
		String msg = exception.getMessage();
		String sMsg = "";
		if (isSuccess) {
			// In the init stage, a server-error code blanks the message.
			if ("init".equals(stage) && (resultCode == SecError.Init_Server_Error
					.getCode())) {
				msg = "";
			}
			if ("preVerify".equals(stage)) {
				if ("CUCC".equals(SdkConfig.getInstance().getOperator())) {
					resultCode = VerifyErr.C_ONE_KEY_OBTAIN_CU_OPERATOR_ACCESS_CODE_ERR.getCode();
				}
				if ("CMCC".equals(SdkConfig.getInstance().getOperator())) {
					resultCode = VerifyErr.C_ONE_KEY_OBTAIN_CM_OPERATOR_ACCESS_CODE_ERR.getCode();
				}
				if ("CTCC".equals(SdkConfig.getInstance().getOperator())) {
					resultCode = VerifyErr.C_ONE_KEY_OBTAIN_CT_OPERATOR_ACCESS_CODE_ERR.getCode();
				}
			}
			if ("verify".equals(stage)) {
				if ("CUCC".equals(SdkConfig.getInstance().getOperator())) {
					resultCode = VerifyErr.C_ONE_KEY_OBTAIN_CU_OPERATOR_ACCESS_TOKEN_ERR.getCode();
				}
				if ("CMCC".equals(SdkConfig.getInstance().getOperator())) {
					resultCode = VerifyErr.C_ONE_KEY_OBTAIN_CM_OPERATOR_ACCESS_TOKEN_ERR.getCode();
				}
				if ("CTCC".equals(SdkConfig.getInstance().getOperator())) {
					resultCode = VerifyErr.C_ONE_KEY_OBTAIN_CT_OPERATOR_ACCESS_TOKEN_ERR.getCode();
				}
			}
		}
		// serverCode defaults to the result code. It changes only when the cause's message parses
		// as JSON for a known carrier.
		int serverCode = resultCode;
		// sMsg takes msg only while no server message has been stored yet. Otherwise it stays
		// empty.
		if (TextUtils.isEmpty(this.serverMessage)) {
			sMsg = msg;
		}
		if (cause != null) {
			// With a cause present, sMsg becomes the cause's message, which may be null, replacing
			// whatever was chosen above.
			sMsg = cause.getMessage();
			if (!TextUtils.isEmpty(sMsg)) {
				try {
					if ("CUCC".equals(SdkConfig.getInstance().getOperator())) {
						// For example, a CUCC cause message of {"code":1001} gives serverCode
						// 1001, and a missing key gives optInt's default of 0. Text that is not
						// JSON makes JSONObject throw, which is ignored, so serverCode keeps the
						// result code.
						JSONObject json = new JSONObject(sMsg);
						serverCode = json.optInt("code");
					} else if ("CMCC".equals(SdkConfig.getInstance().getOperator())) {
						JSONObject json = new JSONObject(sMsg);
						serverCode = json.optInt("resultCode");
					} else if ("CTCC".equals(SdkConfig.getInstance().getOperator())) {
						JSONObject json = new JSONObject(sMsg);
						serverCode = json.optInt("result");
					}
				} catch (Throwable ignored) {
				}
			}
		}
		this.resultCode = resultCode;
		this.message = msg;
		this.serverCode = serverCode;
		this.serverMessage = sMsg;
		this.reported = isSuccess;
		return this;
	}

	/**
	 * Both durations hold the same uptime difference. Each call stamps a new end time and
	 * dispatches again. finished is not touched here.
	 */
	public void finish() {
		long elapsedTime = SystemClock.uptimeMillis();
		this.totalUptime = (elapsedTime - this.startUptime);
		this.elapsedUptime = (elapsedTime - this.startUptime);

		setEndTime(System.currentTimeMillis());

		AsyncDispatcher.dispatch(this);
	}

	/**
	 * finished changes only through this setter.
	 */
	public void setFinished(boolean isFinished) {
		this.finished = isFinished;
	}
}
