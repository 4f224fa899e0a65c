/*
 * Part of the stand-in for the app's game server: the quiz's task tab and grade paths (SuperService
 * `task_list`, `finish_task`, `user_info`, `grade_detail`, `add_stamina_point`, `watch_task_ad`). Keeps the tasks'
 * states, the grade (level, stamina toward the next level) and pays claimed rewards (in fen, as the
 * quiz reads its cash) into the server state's coins (10000 a yuan).
 */
package com.tool.matrix_talentedme.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class SuperTaskPaths {

    public static final String BASE = "/yellowpage_v3/matrix_general/super_talented/";

    private static final Map<GameServer, SuperTaskPaths> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    /** One row of the task tab; status 0 running, 1 claimable, 2 claimed, 3 expired. */
    public static class Task {
        public final String id;
        public final String title;
        public final int max;
        public final int amount;
        public final boolean growth;
        public int progress;
        public int status;

        Task(String id, String title, int max, int progress, int amount, boolean growth) {
            this.id = id;
            this.title = title;
            this.max = max;
            this.progress = progress;
            this.amount = amount;
            this.growth = growth;
            this.status = progress >= max ? 1 : 0;
        }
    }

    private final ServerState state;
    public final List<Task> tasks = new ArrayList<>();
    public boolean luckRedPkg = true;
    public int redPacketAmount = 20;
    public int gradeLevel = 1;
    public int stamina = 1;
    /** Stamina points from one level to the next. */
    public int staminaPerLevel = 2;
    /** Task ids of the claimed rewards, in order. */
    public final List<String> claims = new ArrayList<>();

    SuperTaskPaths(ServerState state) {
        this.state = state;
        tasks.add(new Task("watch_ad_1", "看视频领红包", 1, 0, 30, false));
        tasks.add(new Task("watch_ad_3", "看视频3次", 3, 0, 50, false));
        tasks.add(new Task("continuous_answer_10", "连续答对10题", 10, 3, 50, true));
        tasks.add(new Task("answer_5", "答对5题", 5, 5, 30, true));
    }

    public static SuperTaskPaths of(GameServer server) {
        return BY_SERVER.get(server);
    }

    static void register(GameServer server) {
        SuperTaskPaths paths = new SuperTaskPaths(server.state());
        BY_SERVER.put(server, paths);
        server.register(BASE + "task_list", r -> paths.taskList());
        server.register(BASE + "finish_task", server.loggedIn(r -> paths.finish(r.json())));
        server.register(BASE + "user_info", r -> paths.userInfo());
        server.register(BASE + "grade_detail", r -> paths.gradeDetail());
        server.register(BASE + "add_stamina_point", r -> paths.addStamina());
        server.register(BASE + "watch_task_ad", r -> paths.watchAd(r.json()));
    }

    JsonObject taskList() {
        JsonObject o = new JsonObject();
        JsonArray reward = new JsonArray();
        JsonObject red = new JsonObject();
        red.addProperty("type", "random_red_pkg");
        red.addProperty("count", luckRedPkg ? 1 : 0);
        red.addProperty("amount", redPacketAmount);
        reward.add(red);
        o.add("tasks", reward);
        o.addProperty("luckRedPkg", luckRedPkg);
        JsonArray daily = new JsonArray();
        JsonArray growth = new JsonArray();
        for (Task t : tasks) {
            JsonObject row = new JsonObject();
            row.addProperty("task_id", t.id);
            row.addProperty("title", t.title);
            row.addProperty("total", t.max);
            row.addProperty("max", t.max);
            row.addProperty("progress", t.progress);
            row.addProperty("status", t.status);
            if (t.amount >= 50) row.addProperty("label", "double");
            (t.growth ? growth : daily).add(row);
        }
        o.add("dailyTasks", daily);
        o.add("growthTasks", growth);
        return o;
    }

    Object finish(JsonObject body) {
        String type = body.has("type") ? body.get("type").getAsString() : "";
        int amount;
        if ("random_red_pkg".equals(type)) {
            if (!luckRedPkg) return new GameServer.Reply(4004, null, "红包已领取");
            luckRedPkg = false;
            amount = redPacketAmount;
        } else {
            Task task = null;
            for (Task t : tasks) if (t.id.equals(type)) task = t;
            if (task == null) return new GameServer.Reply(4002, null, "任务不存在");
            if (task.status != 1) return new GameServer.Reply(4003, null, "任务未完成");
            task.status = 2;
            amount = task.amount;
        }
        claims.add(type);
        state.coins += amount * 100;
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("coins", state.coins / 100);
        o.addProperty("amount", amount);
        o.addProperty("success", true);
        return o;
    }

    /** A video of a video task was watched: one step of its progress. */
    Object watchAd(JsonObject body) {
        String id = body.has("task_id") ? body.get("task_id").getAsString() : "";
        for (Task t : tasks) {
            if (t.id.equals(id) && t.status == 0) {
                t.progress++;
                if (t.progress >= t.max) t.status = 1;
                JsonObject o = new JsonObject();
                o.addProperty("success", true);
                return o;
            }
        }
        return new GameServer.Reply(4002, null, "任务不存在");
    }

    JsonObject gradeInfo(boolean upgrade) {
        JsonObject g = new JsonObject();
        g.addProperty("gradeLevel", gradeLevel);
        g.addProperty("title", "Lv" + gradeLevel);
        g.addProperty("nextLevelProgress", stamina);
        g.addProperty("nextLevelTotal", staminaPerLevel);
        g.addProperty("upgrade", upgrade);
        return g;
    }

    JsonObject userInfo() {
        JsonObject o = new JsonObject();
        o.addProperty("userId", 10001);
        o.add("gradeInfo", gradeInfo(false));
        return o;
    }

    /** One stamina point; enough of them raise the level (the answer says so once). */
    JsonObject addStamina() {
        stamina++;
        boolean upgrade = false;
        if (stamina >= staminaPerLevel) {
            stamina = 0;
            gradeLevel++;
            upgrade = true;
            for (Task t : tasks) {
                if (t.id.startsWith("grade_") && t.status == 0) {
                    t.progress = Math.min(t.max, gradeLevel);
                    if (t.progress >= t.max) t.status = 1;
                }
            }
        }
        return gradeInfo(upgrade);
    }

    JsonObject gradeDetail() {
        JsonObject o = new JsonObject();
        o.addProperty("dream_cash_award", 2000);
        o.add("grade_info", gradeInfo(false));
        JsonArray list = new JsonArray();
        for (int level = 5; level <= 15; level += 5) {
            JsonObject t = new JsonObject();
            t.addProperty("grade_task_id", "grade_task_" + level);
            t.addProperty("grade_level", level);
            t.addProperty("unlock_withdrawal_progress", level * 2);
            t.addProperty("status", gradeLevel >= level ? 1 : 0);
            list.add(t);
        }
        o.add("grade_task_list", list);
        return o;
    }
}
