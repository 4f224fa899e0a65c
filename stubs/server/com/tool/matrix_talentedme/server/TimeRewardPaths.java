/*
 * Part of the stand-in for the app's game server (see GameServer): the benefit tab's timed rewards
 * (`time_reward_info`, NetApiManager.timeRewardInfo). The day has four time frames, each paying
 * cash (coins, 10000 a yuan) once: the frame of the server's clock can be claimed (status 1), a claimed one is 2,
 * an earlier unclaimed one timed out (3), a later one pending (0). A send_coins claim of type
 * `time_reward` pays the current frame once. The claims are kept (`TimeRewardPaths.of(server)`).
 */
package com.tool.matrix_talentedme.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class TimeRewardPaths {

    /** The frames: from hour, to hour (exclusive), coins paid. */
    public static final int[][] FRAMES = {{0, 8, 2000}, {8, 12, 3000}, {12, 18, 5000}, {18, 24, 8000}};

    private static final Map<GameServer, TimeRewardPaths> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    /** The frames claimed, as "<day>:<from hour>". */
    public final Set<String> claimed = Collections.synchronizedSet(new HashSet<>());
    private final ServerState state;

    TimeRewardPaths(ServerState state) {
        this.state = state;
    }

    public static TimeRewardPaths of(GameServer server) {
        return BY_SERVER.get(server);
    }

    static void register(GameServer server) {
        TimeRewardPaths paths = new TimeRewardPaths(server.state());
        BY_SERVER.put(server, paths);
        server.register(BoxPaths.BASE + "time_reward_info", r -> paths.info());
    }

    JsonObject info() {
        LocalDateTime now = now();
        JsonArray data = new JsonArray();
        for (int[] f : FRAMES) {
            JsonObject row = new JsonObject();
            row.addProperty("timeFrame", String.format("%02d:00-%02d:00", f[0], f[1]));
            row.addProperty("rewardType", "coin");
            row.addProperty("num", f[2]);
            row.addProperty("status", status(f, now));
            data.add(row);
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    /** The coins of a send_coins claim: a "time_reward" claim gets the current frame's, once. */
    int claimCoins(JsonObject body) {
        if (!body.has("type") || !"time_reward".equals(body.get("type").getAsString())) return 0;
        LocalDateTime now = now();
        for (int[] f : FRAMES) {
            if (status(f, now) == 1) {
                claimed.add(key(f, now));
                return f[2];
            }
        }
        return 0;
    }

    private int status(int[] frame, LocalDateTime now) {
        if (claimed.contains(key(frame, now))) return 2;
        return now.getHour() < frame[0] ? 0 : now.getHour() < frame[1] ? 1 : 3;
    }

    private static String key(int[] frame, LocalDateTime now) {
        return now.toLocalDate() + ":" + frame[0];
    }

    private LocalDateTime now() {
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(state.nowSeconds()), ZoneId.systemDefault());
    }
}
