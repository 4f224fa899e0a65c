package com.daltedex.module_pixelpaint.benefit.model;

/** Answer or body of a game-center path (GameCenterService). */
public class CouponParamModel {
}
