/*
 * Part of the stand-in for the app's game server: the quiz's own withdraw page (the quiz's
 * WithdrawService: `verify_weixin`, `super_talented/withdraw_info_list`, `get_withdraw_info`,
 * `withdraw_finish_task`, `request_withdraw`, `set_withdraw_account`, `get_withdraw_history`).
 * The balance is the server state's coins, here in fen as the quiz reads its cash (the profile's
 * cash, AnswerFragment); a request lowers it, waits in review and
 * is listed by the history. The bound accounts are kept as sent (Base64 fields, decoded here).
 */
package com.tool.matrix_talentedme.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class SuperWithdrawPaths {

    static final String ROOT = "/yellowpage_v3/matrix_general/";
    static final String BASE = ROOT + "super_talented/";

    private static final Map<GameServer, SuperWithdrawPaths> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    /** The tiers, the largest first: task id and cash in fen. */
    static final Object[][] TIERS = {{"st_withdraw_4", 2000}, {"st_withdraw_3", 500}, {"st_withdraw_2", 100}, {"st_withdraw_1", 30}};

    private final ServerState state;
    /** 0 none, 2 in review, 3 sold out today, 4 rejected (remarkText). */
    public int status = 0;
    public String remark = "";
    /** The bound accounts as decoded from set_withdraw_account ("alipay" / "weipay"). */
    public final Map<String, JsonObject> accounts = new java.util.HashMap<>();
    /** The requests, newest last: account_type, amount, withdraw_type, time, status (0 in review). */
    public final List<JsonObject> withdrawals = new ArrayList<>();
    /** Withdraw tasks reported finished (withdraw_finish_task). */
    public final List<String> finishedTasks = new ArrayList<>();

    SuperWithdrawPaths(ServerState state) {
        this.state = state;
    }

    public static SuperWithdrawPaths of(GameServer server) {
        return BY_SERVER.get(server);
    }

    static void register(GameServer server) {
        SuperWithdrawPaths paths = new SuperWithdrawPaths(server.state());
        BY_SERVER.put(server, paths);
        server.register(ROOT + "verify_weixin", r -> paths.verifyWeixin(r.json()));
        server.register(BASE + "withdraw_info_list", r -> paths.list());
        server.register(BASE + "get_withdraw_info", r -> paths.info());
        server.register(BASE + "withdraw_finish_task", r -> paths.finishTask(r.json()));
        server.register(BASE + "request_withdraw", r -> paths.request(r.json()));
        server.register(BASE + "set_withdraw_account", r -> paths.setAccount(r.json()));
        server.register(BASE + "get_withdraw_history", r -> paths.history());
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String decode(String base64) {
        try {
            return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    JsonObject verifyWeixin(JsonObject body) {
        JsonObject o = new JsonObject();
        o.addProperty("openid", "openid-" + text(body, "code"));
        o.addProperty("nickname", state.nickName);
        return o;
    }

    private int withdrawnToday() {
        return withdrawals.size();
    }

    private boolean withdrawn(String taskId) {
        for (JsonObject w : withdrawals) if (taskId.equals(text(w, "task_id"))) return true;
        return false;
    }

    JsonObject list() {
        JsonObject o = new JsonObject();
        o.addProperty("total", state.coins / 100);
        o.addProperty("currentIndex", withdrawnToday());
        o.addProperty("hasMore", false);
        JsonArray items = new JsonArray();
        boolean current = false;
        for (int i = 0; i < TIERS.length; i++) {
            String id = (String) TIERS[i][0];
            int cash = (Integer) TIERS[i][1];
            JsonObject item = new JsonObject();
            item.addProperty("taskId", id);
            item.addProperty("index", i);
            item.addProperty("cash", cash);
            float progress = Math.min(100f, state.coins / 100 * 100f / cash);
            int st = withdrawn(id) ? 2 : progress >= 100f ? 1 : 0;
            item.addProperty("withdrawStatus", st);
            item.addProperty("progress", st == 2 ? 100f : progress);
            item.addProperty("isCurrent", !current && st != 2 ? 1 : 0);
            if (st != 2) current = true;
            item.addProperty("limitStatus", i == 0 ? 4 : 0);
            items.add(item);
        }
        o.add("items", items);
        return o;
    }

    JsonObject info() {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("remark", remark);
        JsonObject wx = accounts.get("weipay");
        JsonObject ali = accounts.get("alipay");
        o.addProperty("weipay_name", wx == null ? "" : text(wx, "account_name"));
        o.addProperty("alipay_name", ali == null ? "" : text(ali, "account_name"));
        return o;
    }

    JsonObject finishTask(JsonObject body) {
        String taskId = text(body, "taskId");
        finishedTasks.add(taskId);
        JsonObject o = new JsonObject();
        o.addProperty("enabled", true);
        o.addProperty("count", finishedTasks.size());
        o.addProperty("rate", 10f);
        o.addProperty("limit", (Integer) TIERS[0][1]);
        return o;
    }

    JsonObject request(JsonObject body) {
        JsonObject o = new JsonObject();
        int amount = body.has("amount") ? body.get("amount").getAsInt() : 0;
        String type = text(body, "account_type");
        String account = "direct_weipay".equals(type) ? "weipay" : type;
        if (status == 2) {
            o.addProperty("res", false);
            o.addProperty("err_code", 4401);
            o.addProperty("reason", "上笔提现还在审核中");
        } else if (!accounts.containsKey(account)) {
            o.addProperty("res", false);
            o.addProperty("err_code", 4402);
            o.addProperty("reason", "未绑定提现账户");
        } else if (amount <= 0 || amount > state.coins / 100) {
            o.addProperty("res", false);
            o.addProperty("err_code", 4401);
            o.addProperty("reason", "零钱不足");
        } else {
            state.coins -= amount * 100;
            status = 2;
            JsonObject record = new JsonObject();
            record.addProperty("withdraw_type", account);
            record.addProperty("task_id", text(body, "withdraw_type"));
            record.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                    .format(new Date(state.nowSeconds() * 1000)));
            record.addProperty("amount", amount);
            record.addProperty("status", 0);
            withdrawals.add(record);
            o.addProperty("res", true);
        }
        return o;
    }

    JsonObject setAccount(JsonObject body) {
        JsonObject account = new JsonObject();
        for (String key : new String[]{"account_name", "user_name", "id_number", "phone"}) {
            account.addProperty(key, decode(text(body, key)));
        }
        String type = text(body, "account_type");
        accounts.put(type.isEmpty() ? "alipay" : type, account);
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", "");
        return o;
    }

    JsonObject history() {
        JsonArray list = new JsonArray();
        for (int i = withdrawals.size() - 1; i >= 0; i--) {
            JsonObject w = withdrawals.get(i).deepCopy();
            w.remove("task_id");
            list.add(w);
        }
        JsonObject o = new JsonObject();
        o.add("history", list);
        return o;
    }
}
