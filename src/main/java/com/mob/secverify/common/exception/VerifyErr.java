/*
 * Fixed catalogue of SDK failures, each pairing a numeric code with an English message;
 * VerifyException copies both when it is built from a constant. Codes run consecutively from
 * 6119001 to 6119015. The generic operator errors come first, followed by per-carrier variants for
 * access code and access token.
 */
package com.mob.secverify.common.exception;

public enum VerifyErr {

    C_MOB_PRIVACY_NOT_ACCEPTED_ERROR(6119001, "Privacy policy not accepted"),
    C_NO_SIM(6119002, "No SIM card"),
    C_CELLULAR_DISABLED(6119003, "Cellular network is not available"),
    C_UNSUPPORTED_OPERATOR(6119004, "Unsupported operator"),
    C_INIT_CARRIER_ERROR(6119005, "Init carrier error"),
    C_RESPONSE_DATA_ABNORMAL(6119006, "Response data abnormal"),
    C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR(6119007, "Obtain operator config error"),
    C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_TOKEN_ERR(6119008, "Obtain operator access token error"),
    C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_CODE_ERR(6119009, "Obtain operator access code error"),
    C_ONE_KEY_OBTAIN_CU_OPERATOR_ACCESS_CODE_ERR(6119010, "Obtain CU access code error"),
    C_ONE_KEY_OBTAIN_CM_OPERATOR_ACCESS_CODE_ERR(6119011, "Obtain CM access code error"),
    C_ONE_KEY_OBTAIN_CT_OPERATOR_ACCESS_CODE_ERR(6119012, "Obtain CT access code error"),
    C_ONE_KEY_OBTAIN_CU_OPERATOR_ACCESS_TOKEN_ERR(6119013, "Obtain CU access token error"),
    C_ONE_KEY_OBTAIN_CM_OPERATOR_ACCESS_TOKEN_ERR(6119014, "Obtain CM access token error"),
    C_ONE_KEY_OBTAIN_CT_OPERATOR_ACCESS_TOKEN_ERR(6119015, "Obtain CT access token error");

    /**
     * Set once by the constructor and never changed, so a constant's code stays the same for the
     * whole process.
     */
    private int code;

    private String message;

    VerifyErr(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
