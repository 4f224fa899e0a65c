/*
 * Part of the stand-in for the app's game server (see GameServer): the in-game rewards of the
 * small games (puzzle, idiom, quiz): the drop bubble (bubble_info, send_user_coins), the
 * floating coupon bubble's daily state (game_reward_info). Balances go to ServerState; the
 * level-pass claims are IdiomPaths'.
 */
package com.tool.matrix_talentedme.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class GamePaths {

    static final String BASE = RewardPaths.BASE;
    static final String FW = RewardPaths.FW;

    private static final Map<GameServer, GamePaths> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    private final ServerState state;
    /** The bubble bubble_info offers: "coins", "coupon", or null for none. */
    public String bubbleType = "coins";
    /** Coins of one drop-bubble red packet (10000 a yuan). */
    public int bubbleCoins = 5000;
    /** Today's cap of coupons from game bubbles ("wc") is reached. */
    public boolean couponCapReached;

    GamePaths(ServerState state) {
        this.state = state;
    }

    public static GamePaths of(GameServer server) {
        return BY_SERVER.get(server);
    }

    static void register(GameServer server) {
        GamePaths paths = new GamePaths(server.state());
        BY_SERVER.put(server, paths);
        server.register(FW + "bubble_info", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("red_packet_bubble_type", paths.bubbleType);
            o.addProperty("current_times", 0);
            return o;
        });
        // The drop bubble's red packet {"type":"player_red_packer_bubble","tag":n}.
        server.register(BASE + "send_user_coins", r -> {
            paths.state.coins += paths.bubbleCoins;
            JsonObject o = new JsonObject();
            o.addProperty("coins", paths.bubbleCoins);
            o.addProperty("show_cash", false);
            return o;
        });
        server.register(BASE + "game_reward_info", r -> {
            JsonObject wc = new JsonObject();
            wc.addProperty("unit", "wc");
            wc.addProperty("max_limit", paths.couponCapReached);
            JsonArray list = new JsonArray();
            list.add(wc);
            JsonObject o = new JsonObject();
            o.add("reward_list", list);
            return o;
        });
    }
}
