/*
 * Request body naming the task to finish when unlocking withdrawal progress.
 */
package com.tool.supertalent.withdraw.model;

public class WithdrawTaskParam {
    public String taskId;
}
