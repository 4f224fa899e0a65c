/*
 * Part of the stand-in for the app's game server: the quiz's continuous-win challenge
 * (ChallengeService `super_talented/activity/info`, `attend`, `rank`, `winning_info`,
 * `history_info`, and `event_callback`, the effective-user event). Keeps the day's ranking, the
 * past winners, who entered and the events received. The user joins the ranking once the day's
 * longest run of right answers (QuizPaths) meets the rule, placed by their right answers; an
 * entrant ranked within the prize places has a prize to take (hit_status 1) and is listed among
 * the winners.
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

    /** The day's ranking of the others, best first: name, level, answers, rank change ("+3", "-2", "+0"). */
    public final List<Object[]> ranks = new ArrayList<>();
    public boolean entered = false;
    /** The rule: right answers in a row (in a day) to be ranked; the places that share the prize. */
    public int minContinuousWin = 5;
    public int prizePlaces = 50;
    /** An entrant's share of the prize, in fen. */
    public int prizeCash = 500;
    public int events = 0;
    private final GameServer server;

    ChallengePaths(GameServer server) {
        this.server = server;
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
        ChallengePaths paths = new ChallengePaths(server);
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
        o.addProperty("min_continuous_win", minContinuousWin);
        return o;
    }

    /** The day's ranking with the user's row once the rule is met: the rows by answers, most first. */
    private List<Object[]> ranking() {
        List<Object[]> all = new ArrayList<>(ranks);
        QuizPaths quiz = QuizPaths.of(server);
        if (quiz.bestToday() >= minContinuousWin) {
            int at = 0;
            while (at < all.size() && (Integer) all.get(at)[2] >= quiz.correctCount) at++;
            all.add(at, new Object[]{server.state().nickName, SuperTaskPaths.of(server).gradeLevel, quiz.correctCount, "+0", true});
        }
        return all;
    }

    /** The user's place in the ranking (0 first), or 100: not ranked. */
    private int userPlace() {
        List<Object[]> all = ranking();
        for (int i = 0; i < all.size(); i++) if (all.get(i).length > 4) return i;
        return 100;
    }

    /** A prize to take: entered and ranked within the prize places. */
    private boolean hit() {
        return entered && userPlace() < prizePlaces;
    }

    JsonObject rank() {
        JsonArray items = new JsonArray();
        for (Object[] r : ranking()) {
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
        o.addProperty("hit_status", hit() ? 1 : 0);
        o.addProperty("last_join_status", entered ? 1 : 0);
        o.addProperty("ranking_offset", userPlace());
        JsonObject win = new JsonObject();
        win.addProperty("cash", prizeCash);
        if (hit()) o.add("win_info", win);
        return o;
    }

    JsonObject history() {
        JsonArray items = new JsonArray();
        List<String[]> winners = new ArrayList<>();
        if (hit()) {
            winners.add(new String[]{new java.text.SimpleDateFormat("MM-dd", java.util.Locale.CHINA)
                    .format(new java.util.Date(server.state().nowSeconds() * 1000)), server.state().nickName, String.valueOf(prizeCash)});
        }
        winners.add(new String[]{"12-13", "答题王", "2000"});
        winners.add(new String[]{"12-12", "学霸", "1000"});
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
