/*
 * Part of the stand-in for the app's game server (see GameServer): the no-coupon withdrawal
 * (NcService). `no_coupon/info` is the user's no-coupon withdrawal: its task (id, amount in coins,
 * 10000 a yuan, as WithdrawInfo carries it), this month's withdrawals (coins) and the month's cash limit without real-name verification (whole
 * yuan). `no_coupon/send_coupon` (UnconditionalWithdrawalService.getCoupon, `coupon_task_id` the
 * task) is its request: the task's amount is taken from the balance and added to the month's
 * withdrawals, unless that passes the limit or the balance. Paying out is not imitated.
 */
package com.tool.matrix_talentedme.server;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class NcPaths {

    static final String BASE = "/yellowpage_v3/matrix_general/no_coupon/";

    private static final Map<GameServer, NcPaths> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    public int taskId = 1;
    /** The no-coupon withdrawal, in coins (10000 a yuan). */
    public int amount = 3000;
    /** This month's withdrawals so far, in coins: 899.5元, close to the limit. */
    public int monthWithdrawn = 8995000;
    /** Whole yuan a month. */
    public int cashLimit = 900;

    public static NcPaths of(GameServer server) {
        return BY_SERVER.get(server);
    }

    static void register(GameServer server) {
        NcPaths paths = new NcPaths();
        BY_SERVER.put(server, paths);
        ServerState s = server.state();
        server.register(BASE + "info", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", paths.taskId);
            o.addProperty("amount", paths.amount);
            o.addProperty("month_withdraw", paths.monthWithdrawn);
            o.addProperty("cash_limit", paths.cashLimit);
            return o;
        });
        server.register(BASE + "send_coupon", server.loggedIn(r -> {
            if (!String.valueOf(paths.taskId).equals(r.query.get("coupon_task_id"))) {
                return new GameServer.Reply(4002, null, "提现任务不存在");
            }
            if (paths.monthWithdrawn + paths.amount > paths.cashLimit * 10000L) {
                return new GameServer.Reply(20051, null, "本月提现将超过" + paths.cashLimit + "元，需实名认证");
            }
            if (paths.amount > s.coins) return new GameServer.Reply(4003, null, "余额不足");
            s.coins -= paths.amount;
            paths.monthWithdrawn += paths.amount;
            JsonObject body = r.json();
            JsonObject o = new JsonObject();
            o.addProperty("withdraw_coupon_cnt", body.has("tag") ? body.get("tag").getAsInt() : 0);
            return o;
        }));
    }
}
