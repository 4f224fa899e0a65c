/*
 * Holds the avatar link and the coin balance that the game center returns.
 */
package com.daltedex.module_pixelpaint.net.retrofit;

import com.google.gson.annotations.SerializedName;

/** Answer of a game-center path (GameCenterService). */
public class UserProfile {
    /**
     * Gson fills profilePic from the server's headImgUrl key.
     */
    @SerializedName("headImgUrl")
    public String profilePic;
    public int coins;

    /** Cash in fen: the coins (10000 a yuan) over 100. */
    public int getCash() {
        // Integer division drops the remainder: 12345 coins give 123.
        return coins / 100;
    }
}
