/*
 * Plain public fields, filled from the server's answer.
 */
package com.daltedex.dialer.base.baseutil.net.model;

/**
 * A yes/no result of the game server, with the reason when it is no.
 */
public class BooleanResult {
    public boolean res;
    public int err_code;
    public String reason;
    public String err_msg;
}
