/*
 * Gson fills mCells from the JSON key history; it stays null when that key is absent.
 */
package com.tool.supertalent.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The user's withdraw records, newest first.
 */
public class WithdrawHistoryResult implements Serializable {
    @SerializedName("history")
    public List<WithdrawHistoryCell> mCells;
}
