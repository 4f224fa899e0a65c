package com.daltedex.module_pixelpaint.net.retrofit;

/** Answer of a game-center path (GameCenterService). */
public class UserProfile {
    public int coins;
}
