/*
 * Part of the stand-in for the app's game server: the quiz's continuous-win challenge
 * (ChallengeService `super_talented/activity/info`, `attend`, `rank`, `winning_info`,
 * `history_info`, and `event_callback`, the effective-user event). Keeps the day's ranking, the
 * past winners, who entered and the events received.
 */
package com.tool.matrix_talentedme.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ChallengePaths {

    static final String BASE = SuperTaskPaths.BASE + "activity/";

    private static final Map<GameServer, ChallengePaths> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    /** The day's ranking, best first: name, level, answers, rank change ("+3", "-2", "+0"). */
    public final List<Object[]> ranks = new ArrayList<>();
    public boolean entered = false;
    /** winning_info: the user's result (1 a prize to take, 2 taken), place in the ranking (0 first) and prize in fen. */
    public int hitStatus = 0;
    public int rankingOffset = 100;
    public int prizeCash = 0;
    public int events = 0;

    ChallengePaths() {
        String[] names = {"答题王", "小机灵", "学霸", "状元郎", "问不倒"};
        String[] changes = {"+0", "+3", "-2", "+12", "-1"};
        for (int i = 0; i < names.length; i++) {
            ranks.add(new Object[]{names[i], 30 - i * 4, 200 - i * 25, changes[i]});
        }
    }

    public static ChallengePaths of(GameServer server) {
        return BY_SERVER.get(server);
    }

    static void register(GameServer server) {
        ChallengePaths paths = new ChallengePaths();
        BY_SERVER.put(server, paths);
        server.register(BASE + "info", r -> paths.info());
        server.register(BASE + "attend", r -> {
            paths.entered = true;
            return new JsonObject();
        });
        server.register(BASE + "rank", r -> paths.rank());
        server.register(BASE + "winning_info", r -> paths.winningInfo());
        server.register(BASE + "history_info", r -> paths.history());
        server.register(SuperTaskPaths.BASE + "event_callback", r -> {
            paths.events++;
            JsonObject o = new JsonObject();
            o.addProperty("res", true);
            return o;
        });
    }

    JsonObject info() {
        JsonObject o = new JsonObject();
        o.addProperty("enabled", true);
        o.addProperty("min_continuous_win", 5);
        return o;
    }

    JsonObject rank() {
        JsonArray items = new JsonArray();
        for (Object[] r : ranks) {
            JsonObject item = new JsonObject();
            item.addProperty("iconUrl", "");
            item.addProperty("name", (String) r[0]);
            item.addProperty("level", (Integer) r[1]);
            item.addProperty("problemCount", (Integer) r[2]);
            item.addProperty("rankChanges", (String) r[3]);
            items.add(item);
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return o;
    }

    JsonObject winningInfo() {
        JsonObject o = new JsonObject();
        o.addProperty("activity_id", 1);
        o.addProperty("hit_status", hitStatus);
        o.addProperty("last_join_status", entered ? 1 : 0);
        o.addProperty("ranking_offset", rankingOffset);
        JsonObject win = new JsonObject();
        win.addProperty("cash", prizeCash);
        if (hitStatus > 0) o.add("win_info", win);
        return o;
    }

    JsonObject history() {
        JsonArray items = new JsonArray();
        String[][] winners = {{"12-13", "答题王", "2000"}, {"12-12", "学霸", "1000"}};
        for (String[] w : winners) {
            JsonObject item = new JsonObject();
            item.addProperty("iconUrl", "");
            item.addProperty("date", w[0]);
            item.addProperty("name", w[1]);
            item.addProperty("cash", Integer.parseInt(w[2]));
            items.add(item);
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return o;
    }
}
