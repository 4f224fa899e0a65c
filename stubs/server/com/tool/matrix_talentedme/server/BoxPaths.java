/*
 * Part of the stand-in for the app's game server (see GameServer): the benefit tab's treasure box
 * and offline reward (their info and config, and what their send_coins claims pay).
 */
package com.tool.matrix_talentedme.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class BoxPaths {

    static final String BASE = "/yellowpage_v3/matrix_general/crazy_vegas/";

    /** The offline reward's tiers: minutes away from, to (exclusive), coins paid (10000 a yuan). */
    public static final int[][] OFFLINE_TIERS = {{1, 10, 2000}, {10, 30, 4000}, {30, 60, 6000}, {60, 100000, 8800}};

    static void register(GameServer server) {
        ServerState s = server.state();
        server.register(BASE + "treasure_box_info", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("coins", s.boxCoins);
            o.addProperty("hasCoupon", s.boxHasCoupon);
            return o;
        });
        server.register(BASE + "offline_reward_config", r -> {
            JsonArray tiers = new JsonArray();
            for (int[] t : OFFLINE_TIERS) {
                JsonObject tier = new JsonObject();
                tier.addProperty("minMins", t[0]);
                tier.addProperty("maxMins", t[1]);
                tier.addProperty("coins", t[2]);
                tiers.add(tier);
            }
            JsonObject o = new JsonObject();
            o.addProperty("hasCoupon", false);
            o.add("offlineReward", tiers);
            return o;
        });
    }

    /**
     * The coins of a box or offline-reward claim that names no "coins" (the reward-video button,
     * by tag): the box's big reward, or the tier of "offline_minutes". 0 for other claims.
     */
    static int claimCoins(ServerState s, JsonObject body) {
        String type = body.has("type") ? body.get("type").getAsString() : "";
        if (body.has("coins")) {
            return 0;
        }
        if ("treasure_box".equals(type)) {
            return s.boxCoins;
        }
        if ("offline_reward".equals(type)) {
            int minutes = body.has("offline_minutes") ? body.get("offline_minutes").getAsInt() : 0;
            for (int[] t : OFFLINE_TIERS) {
                if (minutes >= t[0] && minutes < t[1]) {
                    return t[2];
                }
            }
        }
        return 0;
    }

    /** A box's big reward comes with a withdraw coupon when the box says so. */
    static void addCoupon(ServerState s, JsonObject body, JsonObject answer) {
        boolean bigBox = "treasure_box".equals(body.has("type") ? body.get("type").getAsString() : "")
                && !body.has("coins") && s.boxHasCoupon;
        if (bigBox) {
            s.coupons += 1;
            answer.addProperty("withdraw_coupon_cnt", 1);
        }
    }
}
