/*
 * Stand-in for the game server's level paths (the idiom crossword and the other level games):
 * finish_fight records a passed level (in coupon mode it also books the level's withdraw coupon,
 * up to a daily limit that starts again each day), get_fight_reward pays a finished level's cash once (twice the amount when
 * "times" is 2), get_user_fight_reward pays the booked coupons. Each game (game_type) pays its own
 * first level, then LEVEL_CASH a level; nextLevelCash is what the game's next level pays
 * (the home cells, get_next_prize_info, get_reward_info). Balances are the ServerState's;
 * the levels passed per game are kept here (IdiomPaths.of).
 */
package com.tool.matrix_talentedme.server;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class IdiomPaths {

    /** Cash (coins, 10000 a yuan) for passing level 1 of each game, then each later level. */
    public static final Map<String, Integer> FIRST_LEVEL_CASH = Map.of("idiom_master", 200000, "puzzle", 150000, "talentedme", 300000);
    public static final int LEVEL_CASH = 5000;
    /** The game (game_type) behind each home cell's code. */
    static final Map<String, String> GAME_OF_CELL = Map.of("idiom_hero", "idiom_master", "pixel_puzzle", "puzzle", "super_talent", "talentedme");
    /** Withdraw coupons per coupon-mode level, and coupon-mode levels a day. */
    public static final int COUPONS_PER_LEVEL = 1;
    public int couponLevelLimit = 5;

    public final Map<String, Integer> levelsPassed = new HashMap<>();
    /** Coupon-mode levels passed on couponDay (an epoch day). */
    private int couponLevels;
    private long couponDay;
    private final Set<String> finished = new HashSet<>();
    private int bookedCoupons;

    private static final Map<GameServer, IdiomPaths> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    /** Coupon-mode levels passed today (the count starts again each day). */
    int couponLevelsToday(ServerState s) {
        long today = SignPaths.today(s);
        if (couponDay != today) {
            couponDay = today;
            couponLevels = 0;
        }
        return couponLevels;
    }

    public static IdiomPaths of(GameServer server) {
        return BY_SERVER.get(server);
    }

    static int levelCash(String game, int level) {
        return level == 1 ? FIRST_LEVEL_CASH.getOrDefault(game, LEVEL_CASH) : LEVEL_CASH;
    }

    /** What the game's next level (the one after those passed) pays. */
    public synchronized int nextLevelCash(String game) {
        return levelCash(game, levelsPassed.getOrDefault(game, 0) + 1);
    }

    static void register(GameServer server) {
        IdiomPaths p = new IdiomPaths();
        BY_SERVER.put(server, p);
        ServerState s = server.state();
        server.register(RewardPaths.BASE + "finish_fight", server.loggedIn(r -> {
            JsonObject body = r.json();
            String game = body.has("game_type") ? body.get("game_type").getAsString() : "";
            int mission = body.has("mission") ? body.get("mission").getAsInt() : 0;
            synchronized (p) {
                p.levelsPassed.merge(game, mission, Math::max);
                p.finished.add(game + ":" + mission);
                JsonObject o = new JsonObject();
                o.addProperty("is_success", true);
                if (body.has("is_withdraw_coupon") && body.get("is_withdraw_coupon").getAsBoolean()) {
                    boolean limit = p.couponLevelsToday(s) >= p.couponLevelLimit;
                    if (!limit) {
                        p.couponLevels++;
                        p.bookedCoupons += COUPONS_PER_LEVEL;
                    }
                    o.addProperty("reach_withdraw_coupon_limit", limit);
                }
                return o;
            }
        }));
        server.register(RewardPaths.BASE + "get_fight_reward", server.loggedIn(r -> {
            JsonObject body = r.json();
            String game = body.has("game_type") ? body.get("game_type").getAsString() : "";
            int mission = body.has("mission") ? body.get("mission").getAsInt() : 0;
            int times = body.has("times") ? body.get("times").getAsInt() : 1;
            synchronized (p) {
                if (!p.finished.remove(game + ":" + mission)) {
                    return new GameServer.Reply(4002, null, "关卡未完成");
                }
                int coins = levelCash(game, mission) * times;
                s.coins += coins;
                JsonObject o = new JsonObject();
                o.addProperty("coins", coins);
                o.addProperty("total_coins", s.coins);
                o.addProperty("show_cash", true);
                o.addProperty("next_coins", levelCash(game, mission + 1));
                o.addProperty("next_show_cash", true);
                o.addProperty("gameCode", game);
                o.addProperty("isDouble", times > 1);
                return o;
            }
        }));
        server.register(RewardPaths.BASE + "get_user_fight_reward", server.loggedIn(r -> {
            synchronized (p) {
                int coupons = p.bookedCoupons;
                p.bookedCoupons = 0;
                s.coupons += coupons;
                boolean limit = p.couponLevelsToday(s) >= p.couponLevelLimit;
                JsonObject o = new JsonObject();
                o.addProperty("is_withdraw_coupon", true);
                o.addProperty("withdraw_coupon_num", coupons);
                o.addProperty("next_withdraw_coupon_num", limit ? 0 : COUPONS_PER_LEVEL);
                o.addProperty("reach_withdraw_coupon_limit", limit);
                return o;
            }
        }));
    }
}
