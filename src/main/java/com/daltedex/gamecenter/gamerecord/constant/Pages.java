/*
 * Holds nine public string constants; each is a compile-time constant, so its value is copied into
 * any class that reads it, and changing a value requires recompiling those readers.
 */
package com.daltedex.gamecenter.gamerecord.constant;

public class Pages {
    public static final String RECOMMEND = "recommend";
    public static final String MILLION_COUPON = "million_coupon_page";
    public static final String SEARCH = "search_result_page";
    public static final String COUPON_CENTER = "coupon_center";
    public static final String TM_HOME_PAGE = "tm_home_page";
    /**
     * Constant names and values differ here and below (BENEFIT holds "welfare", MINE holds "my"),
     * so match on the value, not the name.
     */
    public static final String BENEFIT = "welfare";
    public static final String MINE = "my";
    public static final String BEAN_SHOP = "bean_page";
    public static final String NOTIFY = "notification";

}
