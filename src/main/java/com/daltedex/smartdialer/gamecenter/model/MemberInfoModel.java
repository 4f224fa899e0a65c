/*
 * Serializable holder; Gson reads member_level into memberLevel, which stays 0 when the key is
 * absent.
 */
package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The user's member level as the withdraw status carries it. */
public class MemberInfoModel implements Serializable {
    @SerializedName("member_level")
    public int memberLevel;
}
