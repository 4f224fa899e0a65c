package com.daltedex.module_pixelpaint.bean;

/** Answer or body of a game-center path (GameCenterService). */
public class WatchVideoRecord {
}
