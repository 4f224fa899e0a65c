/*
 * Builds one map per event, each with an event name, and sends it to the smartdialer StatRecorder
 * under path_game_record. show joins the package names of the shown games. The other events share
 * record, which adds a numeric value only when a key is given.
 */
package com.daltedex.gamecenter.gamerecord.record;

import com.daltedex.smartdialer.usage.StatRecorder;
import com.game.baseutil.withdraw.model.BenefitCenterGameBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The game-record stats: games shown on a page, a game's loading time, its start and play time. */
public class RecordGame {
    private static final String PATH = "path_game_record";

    public static void show(String page, String title, List<? extends BenefitCenterGameBean> games) {
        StringBuilder codes = new StringBuilder();
        for (BenefitCenterGameBean game : games) {
            // Null games and games without gameInfo are skipped; three games where the second
            // lacks gameInfo give "a,c".
            if (game == null || game.gameInfo == null) continue;
            if (codes.length() > 0) codes.append(',');
            codes.append(game.gameInfo.packageName);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("event", "game_show");
        map.put("page", page);
        map.put("title", title);
        map.put("games", codes.toString());
        StatRecorder.record(PATH, map);
    }

    public static void loadingTime(long millis, String game, String title, int position) {
        record("game_loading_time", game, title, position, "time", millis);
    }

    public static void playShow(String game, String title, int position) {
        // The null key leaves only event, game, title and position in the map.
        record("game_play_show", game, title, position, null, 0);
    }

    public static void playTime(long seconds, String game, String title, int position) {
        // Play time goes in seconds under the same time key that loading time fills with
        // milliseconds.
        record("game_play_time", game, title, position, "time", seconds);
    }

    private static void record(String event, String game, String title, int position, String key, long value) {
        Map<String, Object> map = new HashMap<>();
        map.put("event", event);
        map.put("game", game);
        map.put("title", title);
        map.put("position", position);
        if (key != null) map.put(key, value);
        StatRecorder.record(PATH, map);
    }
}
