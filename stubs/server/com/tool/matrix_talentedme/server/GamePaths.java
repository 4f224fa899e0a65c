/*
 * Part of the stand-in for the app's game server (see GameServer): the in-game rewards of the
 * small games (puzzle, idiom, quiz): the drop bubble (bubble_info, send_user_coins), the
 * floating coupon bubble's daily state (game_reward_info) and the level-pass claims
 * (finish_fight, get_fight_reward, get_user_fight_reward). Balances go to ServerState.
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
    /** Coins of one drop-bubble red packet. */
    public int bubbleCoins = 50;
    /** Coins of a passed level; the video doubles them. */
    public int levelCoins = 100;
    /** Coupons of the level-pass coupon red packet. */
    public int levelCoupons = 1;
    /** Today's cap of coupons from game bubbles ("wc") is reached. */
    public boolean couponCapReached;
    /** Levels reported passed (finish_fight), by game_type. */
    public final Map<String, Integer> finished = new java.util.HashMap<>();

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
        server.register(BASE + "finish_fight", r -> {
            JsonObject body = r.json();
            String game = body.has("game_type") ? body.get("game_type").getAsString() : "";
            paths.finished.merge(game, 1, Integer::sum);
            JsonObject o = new JsonObject();
            o.addProperty("is_success", true);
            return o;
        });
        // The level reward {"mission":n, "times":2 when doubled by the video}.
        server.register(BASE + "get_fight_reward", r -> {
            JsonObject body = r.json();
            int times = body.has("times") ? body.get("times").getAsInt() : 1;
            int coins = paths.levelCoins * times;
            paths.state.coins += coins;
            JsonObject o = new JsonObject();
            o.addProperty("coins", coins);
            o.addProperty("total_coins", paths.state.coins);
            o.addProperty("show_cash", false);
            o.addProperty("is_double", times > 1);
            return o;
        });
        // The level-pass coupon red packet {"game_type", "mission", "tag"}.
        server.register(BASE + "get_user_fight_reward", r -> {
            paths.state.coupons += paths.levelCoupons;
            JsonObject o = new JsonObject();
            o.addProperty("is_withdraw_coupon", true);
            o.addProperty("withdraw_coupon_num", paths.levelCoupons);
            return o;
        });
    }
}
