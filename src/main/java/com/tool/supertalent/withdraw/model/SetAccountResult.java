/*
 * Gson-style result of setting a withdrawal account: success flag plus message.
 */
package com.tool.supertalent.withdraw.model;

public class SetAccountResult {
    public boolean success;
    public String message;
}
