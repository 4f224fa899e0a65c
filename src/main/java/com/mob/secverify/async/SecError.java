/*
 * Pairs each outcome with a numeric code and a message, read through getCode and getMessage. The
 * init and timeout failures use codes from 6119103 to 6119107.
 */
package com.mob.secverify.async;

/**
 * Results of the SDK's own steps (init and the timeouts); 200 means no error.
 */
public enum SecError {

    NO_ERROR(200, "success"),

    Init_Server_Error(6119103, "Init server error"),

    Init_Timeout(6119104, "Init timeout"),

    PREVERIFY_Timeout(6119106, "preVerify timeout"),

    VERIFY_Timeout(6119107, "verify timeout");

    private int code;

    private String message;

    SecError(int code, String message) {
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
