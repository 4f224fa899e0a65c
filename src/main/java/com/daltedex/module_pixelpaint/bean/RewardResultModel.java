/*
 * A plain holder filled field by field. Fields start at Java defaults except these: fromPid,
 * gameLevel and ballTableInterval start at -1, the from, type and gameCode strings start empty,
 * and every ad flag starts false.
 */
package com.daltedex.module_pixelpaint.bean;

/** What the common reward dialog shows: amounts, where it comes from, and which ads it plays. */
public class RewardResultModel {
    public String from = "";
    public int fromPid = -1;
    public String type = "";
    public int beanNum;
    public int coinNum;
    public int couponNum;
    public boolean showCash;
    public String gameName;
    public String gameCode = "";
    public int streamTu;
    public boolean showZhuitouAd;
    public boolean showBottomStreamAd;
    public boolean showTableScreenAd;
    public boolean showWatchVideoBtn;
    public String actionBtnText = "我知道了";
    public int gameLevel = -1;
    public int ballStreamInterval;
    public int ballTableInterval = -1;
    public boolean isLandscape;
}
