/*
 * Part of the stand-in for the app's game server (see GameServer): the 7-day sign-in. The state
 * (days signed in the cycle, the day of the last sign, the day the "再领X元" offer was taken) is in
 * ServerState; a sign pays its day's prize into the coins/coupons/beans there.
 */
package com.tool.matrix_talentedme.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;

public class SignPaths {

    static final String BASE = "/yellowpage_v3/matrix_general/crazy_vegas/";

    /** The answer code of a second sign on one day. */
    public static final int ALREADY_SIGNED = 4001;
    /** The "再领X元" offer after a sign, in fen (the dialogs show doubleRewardCash * 100 coins). */
    public static final int DOUBLE_REWARD_CASH = 100;

    /** Each day's prize: type, num (coins, 10000 a yuan; a count for coupons), beans. */
    static final String[] TYPES = {"coins", "coins", "coupon", "coins", "coins", "coupon", "coins"};
    static final int[] NUMS = {3000, 5000, 1, 8000, 10000, 2, 18800};
    static final int[] BEANS = {0, 0, 0, 0, 0, 0, 5};

    static void register(GameServer server) {
        ServerState s = server.state();
        server.register(BASE + "signin_info", r -> info(s));
        server.register(BASE + "signin", server.loggedIn(r -> {
            long today = today(s);
            if (s.lastSignDay == today) {
                return new GameServer.Reply(ALREADY_SIGNED, null, "今日已签到");
            }
            int day = cycleDays(s, today) + 1;
            s.signDays = day;
            s.lastSignDay = today;
            int i = day - 1;
            if ("coupon".equals(TYPES[i])) {
                s.coupons += NUMS[i];
            } else {
                s.coins += NUMS[i];
            }
            s.beans += BEANS[i];
            JsonArray signed = new JsonArray();
            for (int d = 1; d <= day; d++) {
                JsonObject item = new JsonObject();
                item.addProperty("day", d);
                item.addProperty("type", TYPES[d - 1]);
                item.addProperty("num", NUMS[d - 1]);
                item.addProperty("showCash", d == day && "coins".equals(TYPES[d - 1]));
                signed.add(item);
            }
            JsonObject o = new JsonObject();
            o.add("signedDays", signed);
            return o;
        }));
    }

    static JsonObject info(ServerState s) {
        long today = today(s);
        JsonArray prizes = new JsonArray();
        for (int i = 0; i < 7; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("type", TYPES[i]);
            p.addProperty("num", NUMS[i]);
            p.addProperty("beanAmount", BEANS[i]);
            prizes.add(p);
        }
        JsonObject o = new JsonObject();
        o.addProperty("hasSigned", s.lastSignDay == today);
        o.addProperty("signDays", cycleDays(s, today));
        o.addProperty("doubleRewardCash", s.signDoubleTakenDay == today ? 0 : DOUBLE_REWARD_CASH);
        o.addProperty("hasCoupon", true);
        o.add("prizeList", prizes);
        return o;
    }

    /**
     * The coins of a send_coins claim: "coins" when given; a "sign_in_red_packet" claim without them
     * (the right button, by tag) pays the "再领X元" offer. A sign-in claim uses up today's offer.
     */
    static int claimCoins(ServerState s, JsonObject body) {
        boolean sign = body.has("type") && "sign_in_red_packet".equals(body.get("type").getAsString());
        if (sign) {
            s.signDoubleTakenDay = today(s);
        }
        if (body.has("coins")) {
            return body.get("coins").getAsInt();
        }
        return sign ? DOUBLE_REWARD_CASH * 100 : 0;
    }

    /** Days signed in the current cycle: 0 after a missed day or a finished cycle. */
    static int cycleDays(ServerState s, long today) {
        if (s.lastSignDay == today) return s.signDays;
        if (s.lastSignDay != today - 1 || s.signDays >= 7) return 0;
        return s.signDays;
    }

    static long today(ServerState s) {
        return Instant.ofEpochSecond(s.nowSeconds()).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
    }
}
