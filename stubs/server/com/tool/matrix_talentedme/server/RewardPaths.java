/*
 * Stand-in for the game server's reward paths (the reward dialogs of the benefit tab): the
 * reward-dialog video reward, beans, coupons and the reward info. Balances live in
 * ServerState: coins (cash in fen), coupons, beans.
 */
package com.tool.matrix_talentedme.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class RewardPaths {

    static final String BASE = "/yellowpage_v3/matrix_general/crazy_vegas/";
    static final String FW = "/a/fw" + BASE;

    /** Fen paid for watching the reward dialog's stream ad. */
    public static final int VIDEO_REWARD_COINS = 10;

    static void register(GameServer server) {
        ServerState s = server.state();
        // The reward dialog's stream ad was watched: a small cash reward.
        server.register(FW + "video_reward", r -> {
            s.coins += VIDEO_REWARD_COINS;
            JsonObject item = new JsonObject();
            item.addProperty("type", "coins");
            item.addProperty("num", VIDEO_REWARD_COINS);
            JsonArray list = new JsonArray();
            list.add(item);
            JsonObject o = new JsonObject();
            o.add("reward_list", list);
            return o;
        });
        // Beans claimed {"count": n, ...}.
        server.register(FW + "receive_bean", r -> {
            JsonObject body = r.json();
            int add = body.has("count") ? body.get("count").getAsInt() : 1;
            s.beans += add;
            JsonObject o = new JsonObject();
            o.addProperty("bean_num", add);
            return o;
        });
        // Coupons: {"count": n, ...} adds n (1 when not given).
        GameServer.Handler coupon = r -> {
            JsonObject body = r.json();
            int add = body.has("count") ? body.get("count").getAsInt() : 1;
            s.coupons += add;
            JsonObject o = new JsonObject();
            o.addProperty("withdraw_coupon_cnt", add);
            o.addProperty("total_coupon_cnt", s.coupons);
            return o;
        };
        server.register(BASE + "send_coupon", coupon);
        server.register(BASE + "coupon", coupon);
        // What a claim would give now (SendCoins shape), without paying it.
        server.register(BASE + "get_reward_info", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("coins", 30);
            o.addProperty("show_cash", true);
            o.addProperty("withdraw_coupon_cnt", 0);
            return o;
        });
    }
}
