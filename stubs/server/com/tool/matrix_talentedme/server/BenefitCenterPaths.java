/*
 * Part of the stand-in for the app's game server: the benefit tab's path. It keeps the user's
 * counters and answers with the parts asked for (BenefitCenterService): the counters, the tasks
 * and the games to play for coupons (the idiom crossword, and the same game in coupon mode).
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
    private GameServer server;

    public BenefitCenterPaths(ServerState state) {
        this.state = state;
    }

    static void register(GameServer server) {
        BenefitCenterPaths paths = new BenefitCenterPaths(server.state());
        paths.server = server;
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
        if (asked == null || asked.contains("task_list")) result.add("taskList", tasks());
        if (asked == null || asked.contains("game_list")) result.add("gameList", games());
        return result.toString();
    }

    /** The games to play for coupons: the idiom crossword (its next level's cash) and its coupon mode. */
    private JsonArray games() {
        JsonArray games = new JsonArray();
        games.add(game("成语填字", false));
        games.add(game("成语闯关领券", true));
        return games;
    }

    private JsonObject game(String title, boolean couponMode) {
        JsonObject game = new JsonObject();
        game.addProperty("code", "idiom_hero");
        game.addProperty("packageName", "com.tool.matrix_talentedme");
        game.addProperty("apkTitle", title);
        game.addProperty("showCash", couponMode ? "0" : String.valueOf(IdiomPaths.of(server).nextLevelCash("idiom_master")));
        game.addProperty("nexCoins", 100);
        game.addProperty("isWithdrawCoupon", couponMode);
        game.addProperty("rewardNums", couponMode ? IdiomPaths.COUPONS_PER_LEVEL : 0);
        JsonObject bean = new JsonObject();
        bean.add("gameInfo", game);
        return bean;
    }

    /** The benefit tab's tasks (WithdrawTaskConstants names), as the coupon center lists them. */
    private static JsonArray tasks() {
        String[][] rows = {{"no_coupon", "无门槛提现"}, {"red_packet_group", "群红包领提现券"}, {"video", "看视频领提现券"}, {"game", "闯关领取提现券"}};
        JsonArray tasks = new JsonArray();
        for (String[] row : rows) {
            JsonObject task = new JsonObject();
            task.addProperty("name", row[0]);
            task.addProperty("title", row[1]);
            tasks.add(task);
        }
        return tasks;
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
