/*
 * Part of the stand-in for the app's game server (see GameServer): what the server keeps and the
 * app reads back. Tests may change any field; handlers read and write it under its lock.
 */
package com.tool.matrix_talentedme.server;

import java.util.ArrayList;
import java.util.List;

public class ServerState {
    /** The balance in coins, 10000 a yuan (as CoinNumFormatter and RewardManager.formatCashShow read it): 12元. */
    public int coins = 120000;
    public int coupons = 3;
    /** Cash in fen (1/100 yuan). */
    public int cash = 50;
    public long beans = 16;

    public String nickName = "乐斗玩家";
    public String headImgUrl = "";
    public int gender = 1;
    /** Account activation, "yyyy-MM-dd HH:mm:ss". */
    public String activateTime = "2026-12-01 08:00:00";

    /** app_init */
    public int initBeanAmount = 16;
    public String tabDefault = "welfare";

    /** recommend_tab */
    public boolean unlockBean = false;

    public boolean hundredYuanShow = true;
    public int withdrawGuideStatus = 0;

    /** hundred_yuan/*: each user's (token's) collected cash in coins, 1000000 = 100元; a new user starts at hundredYuanStartCoins. */
    public final java.util.Map<String, Long> hundredYuanCoins = new java.util.HashMap<>();
    public long hundredYuanStartCoins = 0;
    /** Red packets a user may open a day, and those opened today by token. */
    public int hundredYuanPacketsPerDay = 10;
    public final java.util.Map<String, Integer> hundredYuanOpenedToday = new java.util.HashMap<>();
    /** The event is over: status 4 for everyone. */
    public boolean hundredYuanOver = false;
    public int hundredYuanLeftDays = 7;
    /** Nick names of users who reached 100元 (the winner rows and banner). */
    public final List<String> hundredYuanWinners = new ArrayList<>(java.util.Arrays.asList("小鱼", "阿瓜", "大橙子", "晴天"));
    /** Sign-in: days signed in the 7-day cycle, the day (epoch day) of the last sign, and the day the "再领X元" offer was taken. */
    public int signDays = 0;
    public long lastSignDay = Long.MIN_VALUE;
    public long signDoubleTakenDay = Long.MIN_VALUE;
    /** The treasure box's big reward (coins) and whether it comes with a withdraw coupon. */
    public int boxCoins = 300000;
    public boolean boxHasCoupon = true;
    /** Videos watched today for the coupon center's video task. */
    public int couponVideos = 3;

    /** The server's clock; 0 means the machine's clock. In seconds. */
    public long serverTimeSeconds = 0;

    /** Paths asked, in order. */
    /** The masked phone number and OAID last uploaded to /auth/info. */
    public String authPhone;
    public String authOaid;

    public final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The tokens the login handed out (LoginPaths); the paying paths answer any other as not logged in. */
    public final java.util.Set<String> tokens = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** While set, the stand-in answers nothing (each connection is closed unanswered): the server is unreachable. */
    public volatile boolean down = false;
    /** ezdist/upgrade/check: the upgrade checks received. */
    public int upgradeChecks;
    /** ezdist/upgrade/check: the version offered (none when null); -Dcom.tool.matrix_talentedme.upgrade=<version> offers one. */
    public String upgradeOffer = System.getProperty("com.tool.matrix_talentedme.upgrade");

    public long nowSeconds() {
        return serverTimeSeconds != 0 ? serverTimeSeconds : System.currentTimeMillis() / 1000;
    }
}
