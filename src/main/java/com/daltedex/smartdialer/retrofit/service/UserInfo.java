/*
 * Gson maps nick_name and head_image_url onto these fields, and Serializable lets the object
 * travel in an Intent or Bundle.
 */
package com.daltedex.smartdialer.retrofit.service;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The user's profile as the withdraw page edits it. */
public class UserInfo implements Serializable {
    @SerializedName("nick_name")
    public String nickName;
    @SerializedName("head_image_url")
    public String headImgUrl;
}
