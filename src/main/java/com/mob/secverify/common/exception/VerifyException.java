/*
 * Checked exception that carries an integer code beside the message. The VerifyErr constructors
 * copy that constant's code and message, while the int constructors take them directly. All of
 * them end in one of the two superclass constructors.
 */
package com.mob.secverify.common.exception;

/**
 * The error every failure of the SDK is reported with: a code and a message, and the cause when
 * there is one.
 */
public class VerifyException extends Exception {

    private int code;

    public VerifyException(VerifyErr err) {
        this(err.getCode(), err.getMessage());
    }

    public VerifyException(VerifyErr err, Throwable cause) {
        this(err.getCode(), err.getMessage(), cause);
    }

    public VerifyException(int code, String message) {
        super(message);
        this.code = code;
    }

    public VerifyException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    /**
     * A wrapped VerifyException keeps its code; any other cause carries no SDK code (-1).
     */
    public VerifyException(Throwable cause) {
        // The message is the cause's own message, so it is null when the cause has none; a null
        // cause throws a NullPointerException here.
        super(cause.getMessage(), cause);
        this.code = cause instanceof VerifyException ? ((VerifyException) cause).getCode() : -1;
    }

    public int getCode() {
        return code;
    }
}
