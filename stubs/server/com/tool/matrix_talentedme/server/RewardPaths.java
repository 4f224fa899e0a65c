/*
 * Stand-in for the game server's reward paths (the reward dialogs of the benefit tab): the
 * reward-dialog video reward (after the eCPM the app reports), beans, coupons (refused with 20052
 * once today's cap is reached, GamePaths.couponCapReached) and the reward info. Balances live in
 * ServerState: coins (10000 a yuan), coupons, beans.
 */
package com.tool.matrix_talentedme.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class RewardPaths {

    static final String BASE = "/yellowpage_v3/matrix_general/crazy_vegas/";
    static final String FW = "/a/fw" + BASE;

    /** Coins paid for watching the reward dialog's stream ad, per point of the ad's eCPM (en_params). */
    public static final int VIDEO_REWARD_COINS_PER_ECPM = 10;
    /** The lucky coins a "lucky_coins" claim offers (the app's own fallback amount). */
    public static final int LUCKY_COINS = 1800;

    static void register(GameServer server) {
        ServerState s = server.state();
        // The reward dialog's stream ad was watched: a small cash reward after the eCPM it reports.
        server.register(FW + "video_reward", server.loggedIn(r -> {
            int ecpm = LuckyPrizePaths.unpack(r.json(), "en_params");
            if (ecpm < 0) return new GameServer.Reply(4002, null, "参数错误");
            int coins = ecpm * VIDEO_REWARD_COINS_PER_ECPM;
            s.coins += coins;
            JsonObject item = new JsonObject();
            item.addProperty("type", "coins");
            item.addProperty("num", coins);
            JsonArray list = new JsonArray();
            list.add(item);
            JsonObject o = new JsonObject();
            o.add("reward_list", list);
            return o;
        }));
        // Beans claimed {"count": n, ...}.
        server.register(FW + "receive_bean", server.loggedIn(r -> {
            JsonObject body = r.json();
            int add = body.has("count") ? body.get("count").getAsInt() : 1;
            s.beans += add;
            JsonObject o = new JsonObject();
            o.addProperty("bean_num", add);
            return o;
        }));
        // Coupons: {"count": n, ...} adds n (1 when not given).
        GameServer.Handler coupon = server.loggedIn(r -> {
            JsonObject body = r.json();
            if (GamePaths.of(server).couponCapReached || !WithdrawPaths.countVideo(s, body)) {
                return new GameServer.Reply(20052, null, "今日获得提现券数量已达上限");
            }
            int add = body.has("count") ? body.get("count").getAsInt() : 1;
            s.coupons += add;
            JsonObject o = new JsonObject();
            o.addProperty("withdraw_coupon_cnt", add);
            o.addProperty("total_coupon_cnt", s.coupons);
            return o;
        });
        server.register(BASE + "send_coupon", coupon);
        server.register(BASE + "coupon", coupon);
        // What a claim of reward_type would give now (SendCoins shape), without paying it: a game's
        // (game_type's) next level in cash, or the lucky coins; nothing for another type.
        server.register(BASE + "get_reward_info", r -> {
            String type = r.query.getOrDefault("reward_type", "");
            boolean level = IdiomPaths.FIRST_LEVEL_CASH.containsKey(type);
            JsonObject o = new JsonObject();
            o.addProperty("coins", level ? IdiomPaths.of(server).nextLevelCash(type) : "lucky_coins".equals(type) ? LUCKY_COINS : 0);
            o.addProperty("show_cash", level);
            o.addProperty("withdraw_coupon_cnt", 0);
            return o;
        });
    }
}
