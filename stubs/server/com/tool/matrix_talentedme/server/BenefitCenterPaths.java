/*
 * Part of the stand-in for the app's game server: the benefit tab's path. It keeps the user's
 * counters and answers with the parts asked for (BenefitCenterService).
 */
package com.tool.matrix_talentedme.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class BenefitCenterPaths {

    public static final String PATH = "/yellowpage_v3/matrix_general/crazy_vegas/benefit_center";

    /** The counters come from the server's state: coins (10000 a yuan), coupons, beans. */
    private final ServerState state;
    public int timeLimitValidCnt = 1;
    public int waitGetBean = 0;
    public int unlockBeanLeftDays = 0;

    public BenefitCenterPaths(ServerState state) {
        this.state = state;
    }

    static void register(GameServer server) {
        BenefitCenterPaths paths = new BenefitCenterPaths(server.state());
        server.register(PATH, r -> com.google.gson.JsonParser.parseString(paths.handle(r.path, r.query)));
    }

    /**
     * @param query the request's query; "parts" names the parts, comma-separated (none: all)
     * @return the JSON of the answer's result
     */
    public String handle(String path, Map<String, String> query) {
        String parts = query == null ? null : query.get("parts");
        List<String> asked = parts == null || parts.isEmpty() ? null : Arrays.asList(parts.split(","));
        JsonObject result = new JsonObject();
        if (asked == null || asked.contains("user_info")) result.add("userInfo", userInfo());
        if (asked == null || asked.contains("task_list")) result.add("taskList", new JsonArray());
        if (asked == null || asked.contains("game_list")) result.add("gameList", games());
        return result.toString();
    }

    /** The games to play for coupons: the idiom crossword. */
    private static JsonArray games() {
        JsonObject game = new JsonObject();
        game.addProperty("code", "idiom_hero");
        game.addProperty("packageName", "com.tool.matrix_talentedme");
        game.addProperty("apkTitle", "成语填字");
        game.addProperty("showCash", "2000");
        game.addProperty("nexCoins", 100);
        JsonObject bean = new JsonObject();
        bean.add("gameInfo", game);
        JsonArray games = new JsonArray();
        games.add(bean);
        return games;
    }

    private JsonObject userInfo() {
        JsonObject o = new JsonObject();
        o.addProperty("coins", state.coins);
        o.addProperty("withdrawCouponNum", state.coupons);
        o.addProperty("timeLimitValidCnt", timeLimitValidCnt);
        o.addProperty("beanNum", state.beans);
        o.addProperty("isUnlockBean", state.unlockBean);
        o.addProperty("waitGetBean", waitGetBean);
        o.addProperty("unlockBeanLeftDays", unlockBeanLeftDays);
        o.addProperty("userBenefitLeftTime", 0);
        o.addProperty("isNewer", false);
        return o;
    }
}
