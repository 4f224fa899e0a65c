/*
 * Part of the stand-in for the app's game server: the withdraw page's and the coupon center's paths
 * (WithdrawService). The balance is the server state's coins (10000 a yuan, the benefit tab's cash
 * counter); a confirmed withdrawal lowers it and is kept as a request the history lists. Paying out to WeChat or Alipay
 * is the real server's business and is not imitated. The hundred-yuan card ("red_packet_withdraw")
 * follows the user's red packets (HundredYuanPaths): 1 collecting, 3 reached, pending once requested. A
 * lucky-prize request (lucky_win 1 with its phase) takes a drawn phase's win once (LuckyPrizePaths). The
 * Alipay account is the one bound through the Alipay form (SuperWithdrawPaths' set_withdraw_account).
 */
package com.tool.matrix_talentedme.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WithdrawPaths {

    public static final String STATUS = "/yellowpage_v3/matrix_general/withdraw/status";
    public static final String REQUEST = "/yellowpage_v3/matrix_general/withdraw/request";
    public static final String HISTORY = "/yellowpage_v3/matrix_general/withdraw/history";
    public static final String COUPON_CENTER = "/yellowpage_v3/matrix_general/withdraw/coupon_center";

    /** Videos a day that pay the coupon center's video task (ServerState.couponVideos counts them). */
    static final int VIDEO_DAILY_LIMIT = 20;

    /** The tiers in coins (10000 a yuan, as AlipayDialogFragment shows them), with their ids. */
    static final int[][] TIERS = {{10001, 3000}, {10002, 10000}, {10003, 50000}, {10004, 200000}};

    private final ServerState state;
    /** The server, whose Alipay account (SuperWithdrawPaths' set_withdraw_account) and lottery (LuckyPrizePaths) these paths read. */
    private GameServer server;
    /** The requests made, newest last. */
    public final List<JsonObject> withdrawals = new ArrayList<>();
    /** Tokens whose hundred-yuan withdrawal was requested. */
    final java.util.Set<String> hundredRequested = new java.util.HashSet<>();

    public WithdrawPaths(ServerState state) {
        this.state = state;
    }

    static void register(GameServer server) {
        WithdrawPaths paths = new WithdrawPaths(server.state());
        paths.server = server;
        server.register(STATUS, server.loggedIn(r -> paths.status(r.query.get("_token"))));
        server.register(REQUEST, server.loggedIn(r -> paths.request(r.query.get("_token"), r.json())));
        server.register(HISTORY, server.loggedIn(r -> paths.history()));
        server.register(COUPON_CENTER, server.loggedIn(r -> paths.couponCenter()));
    }

    JsonObject status(String token) {
        JsonObject o = new JsonObject();
        o.addProperty("withdraw_status", 0);
        o.addProperty("cash", state.coins);
        o.addProperty("coins", state.coins);
        o.addProperty("coupon_cnt", state.coupons);
        o.addProperty("weipay_account_name", state.nickName);
        JsonObject alipay = SuperWithdrawPaths.of(server).accounts.get("alipay");
        o.addProperty("alipay_account_name", alipay == null ? "" : alipay.get("account_name").getAsString());
        o.addProperty("activate_days", 10);
        o.addProperty("new_weipay_logic", true);
        JsonArray tiers = new JsonArray();
        for (int[] t : TIERS) {
            JsonObject tier = new JsonObject();
            tier.addProperty("id", t[0]);
            tier.addProperty("amount", t[1]);
            tier.addProperty("type", "small");
            tier.addProperty("need_coupon_cnt", 0);
            tier.addProperty("left_times", 1);
            tiers.add(tier);
        }
        o.add("small_exchange_list", tiers);
        JsonObject hundred = new JsonObject();
        synchronized (state) {
            boolean reached = state.hundredYuanCoins.getOrDefault(token, state.hundredYuanStartCoins) >= HundredYuanPaths.GOAL;
            hundred.addProperty("status", !state.hundredYuanShow ? 0 : reached ? 3 : 1);
            hundred.addProperty("pending", hundredRequested.contains(token));
        }
        o.add("red_packet_withdraw", hundred);
        return o;
    }

    Object request(String token, JsonObject body) {
        int id = body.has("id") ? body.get("id").getAsInt() : 0;
        int amount = 0;
        if (body.has("lucky_win") && body.get("lucky_win").getAsInt() == 1) { // a lucky-prize win, paid once
            int award = LuckyPrizePaths.of(server).withdrawWin(body.get("phase").getAsInt());
            if (award == 0) return new GameServer.Reply(4004, null, "该期奖金不可提现");
            withdrawals.add(record(award, body));
            return status(token);
        }
        if (body.has("withdraw_type") && "red_packet".equals(body.get("withdraw_type").getAsString())) {
            synchronized (state) {
                if (state.hundredYuanCoins.getOrDefault(token, state.hundredYuanStartCoins) < HundredYuanPaths.GOAL || !hundredRequested.add(token)) {
                    return new GameServer.Reply(4003, null, "还未集齐100元");
                }
            }
            withdrawals.add(record((int) HundredYuanPaths.GOAL, body));
            return status(token);
        }
        for (int[] t : TIERS) {
            if (t[0] == id) amount = t[1];
        }
        if (amount == 0) return new GameServer.Reply(4002, null, "提现档位不存在");
        if (amount > state.coins) return new GameServer.Reply(4003, null, "余额不足");
        state.coins -= amount;
        withdrawals.add(record(amount, body));
        return status(token);
    }

    private JsonObject record(int amount, JsonObject body) {
        JsonObject record = new JsonObject();
        record.addProperty("amount", amount);
        record.addProperty("account_type", body.has("account_type") ? body.get("account_type").getAsString() : "weipay");
        record.addProperty("status_desc", "审核中");
        record.addProperty("datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                .format(new Date(state.nowSeconds() * 1000)));
        return record;
    }

    JsonObject history() {
        JsonArray list = new JsonArray();
        for (int i = withdrawals.size() - 1; i >= 0; i--) list.add(withdrawals.get(i));
        JsonObject o = new JsonObject();
        o.add("history", list);
        return o;
    }

    /** The coupon center: the balance, two coupon tasks and a seven-day sign-in strip. */
    JsonObject couponCenter() {
        JsonObject user = new JsonObject();
        user.addProperty("coins", state.coins);
        JsonArray tasks = new JsonArray();
        tasks.add(task("无门槛提现", "无需提现券，立即提现", "no_coupon", 0, 0, 0));
        tasks.add(task("群红包领提现券", "每天抢群红包，现金和提现券都能领", "red_packet_group", GroupRewardPaths.COUPONS, 0, 0));
        tasks.add(task("看视频领提现券", "每日看视频轻松领券", "video", 2, VIDEO_DAILY_LIMIT, state.couponVideos));
        tasks.add(task("闯关领取提现券", "闯关领取提现券", "game", 1, 0, 0));
        JsonArray days = new JsonArray();
        for (int i = 0; i < 7; i++) days.add(new JsonObject());
        JsonObject sign = new JsonObject();
        sign.add("detail_list", days);
        JsonObject o = new JsonObject();
        o.addProperty("is_coupon_max", false);
        o.add("user_info", user);
        o.add("task_list", tasks);
        o.add("time_limited_reward_info", sign);
        return o;
    }

    /**
     * A coupon claimed for a watched video (`source` 154, the app's video-coupon source) counts toward
     * the video task; false once today's videos are all counted.
     */
    static boolean countVideo(ServerState s, JsonObject body) {
        if (!body.has("source") || body.get("source").getAsInt() != 154) return true;
        if (s.couponVideos >= VIDEO_DAILY_LIMIT) return false;
        s.couponVideos++;
        return true;
    }

    private static JsonObject task(String title, String subTitle, String name, int coupons, int dailyLimit, int done) {
        JsonObject t = new JsonObject();
        t.addProperty("title", title);
        t.addProperty("sub_title", subTitle);
        t.addProperty("task_name", name);
        t.addProperty("coupon_num", coupons);
        if (dailyLimit > 0) {
            JsonObject detail = new JsonObject();
            detail.addProperty("daily_limit", dailyLimit);
            detail.addProperty("already_num", done);
            t.add("detail", detail);
        }
        return t;
    }
}
