/*
 * Part of the stand-in for the app's game server (see GameServer): the hundred-yuan red packets
 * (NetApiManager.getHundredYuanUserList, hundredYuanReward; is_show is in HomePaths). Each user
 * (token) keeps the cash collected, in coins (1000000 = 100元); every reward video opens one red
 * packet, the first a big one, the next ones half of what is still missing (at least 1元, at most
 * the rest), so that a user reaches 100元 after a few. Status: 0 more packets, 1 none left today,
 * 2 reached 100元 (withdraw), 4 the event is over (ServerState.hundredYuanOver).
 */
package com.tool.matrix_talentedme.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class HundredYuanPaths {

    static final String BASE = HomePaths.BASE + "hundred_yuan/";
    static final long GOAL = 1_000_000L;
    static final long FIRST = 900_000L;

    static void register(GameServer server) {
        ServerState s = server.state();
        server.register(BASE + "user_list", server.loggedIn(r -> {
            String token = r.query.get("_token");
            synchronized (s) {
                JsonObject o = new JsonObject();
                if ("finish_rank".equals(r.query.get("type"))) {
                    o.add("finish_activity_users", winners(s));
                    return o;
                }
                long coins = coins(s, token);
                o.addProperty("coin", coins);
                o.addProperty("left_day", s.hundredYuanLeftDays);
                o.addProperty("reward_status", status(s, token));
                o.add("activity_users", winners(s));
                // The user's own row first (rank 10+: outside the top ten), then the top ten.
                JsonArray rank = new JsonArray();
                rank.add(user(12, s.nickName, s.headImgUrl, coins, true));
                for (int i = 0; i < Math.min(10, s.hundredYuanWinners.size()); i++) {
                    rank.add(user(i, s.hundredYuanWinners.get(i), "", GOAL, false));
                }
                o.add("rank_info", rank);
                return o;
            }
        }));
        server.register(BASE + "reward", server.loggedIn(r -> {
            String token = r.query.get("_token");
            synchronized (s) {
                int status = status(s, token);
                if (status == 1) return new GameServer.Reply(20402, null, "今天的红包领完了，明天再来吧");
                if (status == 2) return new GameServer.Reply(20402, null, "已集齐100元，快去提现吧");
                if (status == 4) return new GameServer.Reply(20402, null, "活动已过期，下次再来吧~");
                long coins = coins(s, token);
                boolean first = coins == 0;
                long missing = GOAL - coins;
                long reward = first ? FIRST : Math.min(missing, Math.max(10_000L, missing / 2));
                s.hundredYuanCoins.put(token, coins + reward);
                s.hundredYuanOpenedToday.merge(token, 1, Integer::sum);
                JsonObject o = new JsonObject();
                o.addProperty("current_reward", reward);
                o.addProperty("reward_status", status(s, token));
                o.addProperty("current_left_count", left(s, token));
                o.addProperty("coin", coins + reward);
                o.addProperty("first_reward", first);
                return o;
            }
        }));
    }

    private static long coins(ServerState s, String token) {
        return s.hundredYuanCoins.computeIfAbsent(token, t -> s.hundredYuanStartCoins);
    }

    private static int left(ServerState s, String token) {
        return Math.max(0, s.hundredYuanPacketsPerDay - s.hundredYuanOpenedToday.getOrDefault(token, 0));
    }

    private static int status(ServerState s, String token) {
        if (s.hundredYuanOver) return 4;
        if (coins(s, token) >= GOAL) return 2;
        return left(s, token) == 0 ? 1 : 0;
    }

    private static JsonArray winners(ServerState s) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < s.hundredYuanWinners.size(); i++) {
            a.add(user(i, s.hundredYuanWinners.get(i), "", GOAL, false));
        }
        return a;
    }

    private static JsonObject user(int rank, String name, String avatar, long coins, boolean self) {
        JsonObject u = new JsonObject();
        u.addProperty("rank", rank);
        u.addProperty("nick_name", name);
        u.addProperty("avatar_url", avatar);
        u.addProperty("coin", coins);
        u.addProperty("is_self", self);
        return u;
    }
}
