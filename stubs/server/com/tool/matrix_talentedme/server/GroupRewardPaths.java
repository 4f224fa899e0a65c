/*
 * Part of the stand-in for the app's game server (see GameServer): the group red envelope
 * (NetApiManager.getGroupRedPacketInfo, `red_packet_group/info`): a logged-in user gets the envelopes
 * left today, the cash of one (coins, 10000 a yuan, as the balance) and the coupons that come with it. Opening one
 * is a send_coins claim of type `red_packet_group` (HomePaths), which pays the cash into the balance
 * and uses up an envelope; its coupons go through send_coupon (RewardPaths).
 */
package com.tool.matrix_talentedme.server;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class GroupRewardPaths {

    /** Coupons that come with an envelope (also the coupon center row's "N+"). */
    static final int COUPONS = 1;

    private static final Map<GameServer, GroupRewardPaths> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    /** Envelopes left today. */
    public int leftTimes = 3;
    /** Cash of one envelope, in coins (10000 a yuan). */
    public int coins = 10000;

    public static GroupRewardPaths of(GameServer server) {
        return BY_SERVER.get(server);
    }

    static void register(GameServer server) {
        GroupRewardPaths paths = new GroupRewardPaths();
        BY_SERVER.put(server, paths);
        server.register(HomePaths.BASE + "red_packet_group/info", server.loggedIn(r -> {
            JsonObject o = new JsonObject();
            o.addProperty("left_times", paths.leftTimes);
            o.addProperty("coins", paths.coins);
            o.addProperty("coupon_num", COUPONS);
            return o;
        }));
    }

    /** The cash a send_coins claim of an envelope pays: one envelope's, while any is left today. */
    static int claimCoins(GameServer server, JsonObject body) {
        GroupRewardPaths paths = of(server);
        boolean envelope = body.has("type") && "red_packet_group".equals(body.get("type").getAsString());
        if (!envelope || body.has("coins") || paths.leftTimes <= 0) return 0;
        paths.leftTimes--;
        return paths.coins;
    }
}
