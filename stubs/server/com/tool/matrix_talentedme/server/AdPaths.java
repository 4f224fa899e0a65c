/*
 * Part of the stand-in for the app's game server (see GameServer): the embedded-ad paths (whether
 * taps on native ad cards count, and the report of a tap: its point, down time and tu as the JSON
 * text "data"). Taps count until the day's reported taps reach clickLimit.
 */
package com.tool.matrix_talentedme.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class AdPaths {

    private static final Map<GameServer, AdPaths> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    /** Reported taps a day after which taps no longer count. */
    public int clickLimit = 10;
    /** The taps reported (their data), in order. */
    public final List<JsonObject> clicks = new ArrayList<>();
    private int clicksToday;
    private long day;

    public static AdPaths of(GameServer server) {
        return BY_SERVER.get(server);
    }

    static void register(GameServer server) {
        AdPaths paths = new AdPaths();
        BY_SERVER.put(server, paths);
        ServerState s = server.state();
        server.register(HomePaths.BASE + "embedded_clickable", r -> paths.answer(s));
        server.register(HomePaths.BASE + "feeds_click", r -> {
            JsonObject body = r.json();
            try {
                JsonObject data = JsonParser.parseString(body.get("data").getAsString()).getAsJsonObject();
                if (data.has("apt")) {
                    paths.today(s);
                    paths.clicksToday++;
                    paths.clicks.add(data);
                }
            } catch (RuntimeException notATap) {
                // no tap data: nothing is counted
            }
            return paths.answer(s);
        });
    }

    private void today(ServerState s) {
        long today = SignPaths.today(s);
        if (day != today) {
            day = today;
            clicksToday = 0;
        }
    }

    private JsonObject answer(ServerState s) {
        today(s);
        JsonObject o = new JsonObject();
        o.addProperty("clickEnable", clicksToday < clickLimit);
        return o;
    }
}
