/*
 * Part of the stand-in for the app's game server (see GameServer): the in-game rewards of the
 * small games (puzzle, idiom, quiz): the drop bubble (bubble_info counts the day's red packets,
 * send_user_coins pays one up to the day's cap, or the quiz's win strip), the floating coupon
 * bubble's daily state (game_reward_info). Balances go to ServerState; the level-pass claims are
 * IdiomPaths'.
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
    /** The drop bubble's send_user_coins type. */
    static final String BUBBLE = "player_red_packer_bubble";

    private static final Map<GameServer, GamePaths> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    private final ServerState state;
    /** The bubble bubble_info offers: "coins", "coupon", or null for none. */
    public String bubbleType = "coins";
    /** Coins of one drop-bubble red packet (10000 a yuan). */
    public int bubbleCoins = 5000;
    /** Drop-bubble red packets paid a day, and those paid on bubbleDay (an epoch day). */
    public int bubbleCap = 3;
    private int bubbles;
    private long bubbleDay;
    /** Today's cap of withdraw coupons ("wc") is reached: send_coupon refuses them (RewardPaths). */
    public boolean couponCapReached;

    GamePaths(ServerState state) {
        this.state = state;
    }

    /** The drop bubble's red packets paid today (the count starts again each day). */
    int bubblesToday() {
        long today = SignPaths.today(state);
        if (bubbleDay != today) {
            bubbleDay = today;
            bubbles = 0;
        }
        return bubbles;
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
            o.addProperty("current_times", paths.bubblesToday());
            return o;
        });
        // A reward by its type {"type":..., "tag":n}: the drop bubble's red packet up to the day's
        // cap, the quiz's win-strip task once its answers in a row are reached.
        server.register(BASE + "send_user_coins", server.loggedIn(r -> {
            JsonObject body = r.json();
            String type = body.has("type") ? body.get("type").getAsString() : "";
            int coins;
            if (BUBBLE.equals(type)) {
                if (paths.bubblesToday() >= paths.bubbleCap) return new GameServer.Reply(20001, null, "今日发放奖励次数已达上限");
                paths.bubbles++;
                coins = paths.bubbleCoins;
            } else {
                coins = QuizPaths.of(server).claimWinStrip(type);
                if (coins < 0) return new GameServer.Reply(4002, null, "没有可领取的奖励");
            }
            paths.state.coins += coins;
            JsonObject o = new JsonObject();
            o.addProperty("coins", coins);
            o.addProperty("show_cash", false);
            return o;
        }));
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
