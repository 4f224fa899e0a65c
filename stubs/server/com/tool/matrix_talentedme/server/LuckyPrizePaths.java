/*
 * Part of the stand-in for the app's game server: the cash lottery (LuckyPrizeService:
 * lucky_win_cash/info, my_record, watch_video) and the withdraw account (NcService.getAccountInfo).
 * It keeps the phases, the bets placed and the draws: a phase that fills up is drawn at once (the
 * user wins when userWins is set, else gets a consolation red packet), a new phase takes its place,
 * and the next info answer carries the result once (join_phase_dict); a won phase's award is withdrawn once
 * (WithdrawPaths' request with lucky_win). Amounts are in coins (10000 a yuan).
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

public class LuckyPrizePaths {

    static final String BASE = "/a/fw/yellowpage_v3/matrix_general/crazy_vegas/";
    public static final String INFO = BASE + "lucky_win_cash/info";
    public static final String MY_RECORD = BASE + "lucky_win_cash/my_record";
    public static final String WATCH_VIDEO = BASE + "lucky_win_cash/watch_video";
    public static final String ACCOUNT_INFO = BASE + "withdraw/account_info";

    /** activity_status values the page knows. */
    public static final int OPEN = 0, FULL = 1, DAILY_RUN_OUT = 2, MY_RUN_OUT = 3, SOON = 99;

    private static final Map<GameServer, LuckyPrizePaths> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    /** One phase of the lottery. */
    public static class Phase {
        public final int phase;
        public final int award;
        public final int totalLimit;
        public int totalCount;
        public int myCount;
        public boolean soon;
        /** Set when drawn: whether the user won. */
        public Boolean userWon;
        public String winner;
        public String drawnAt;
        /** Set once the user's win is withdrawn (WithdrawPaths' request with lucky_win). */
        public boolean withdrawn;

        Phase(int phase, int award, int totalLimit, int totalCount) {
            this.phase = phase;
            this.award = award;
            this.totalLimit = totalLimit;
            this.totalCount = totalCount;
        }
    }

    private final ServerState state;
    public long pollingSeconds = 10;
    public boolean noVideoJoin = false;
    public int myLimit = 5;
    public int dailyLimit = 30;
    /** Who wins the next drawn phase that the user bet on. */
    public boolean userWins = true;
    /** The consolation red packet of a lost phase. */
    public int consolation = 3000;
    /** Bets placed today. */
    public int todayBets;
    /** The phases on the page, in order; drawn ones move to {@link #drawn}. */
    public final List<Phase> phases = new ArrayList<>();
    public final List<Phase> drawn = new ArrayList<>();
    /** Each bet as received, with tu and ecpm read back from CrazyUtil's packing. */
    public final List<JsonObject> bets = new ArrayList<>();
    private Phase pendingResult;
    private int lastJoinPhase;
    private int nextPhase = 104;

    LuckyPrizePaths(ServerState state) {
        this.state = state;
        phases.add(new Phase(101, 1880000, 60, 45));
        phases.add(new Phase(102, 500000, 30, 27));
        Phase soon = new Phase(103, 1000000, 50, 0);
        soon.soon = true;
        phases.add(soon);
        Phase old = new Phase(100, 200000, 20, 20);
        old.winner = "幸运星";
        old.drawnAt = "2026-12-01 10:00:00";
        drawn.add(old);
    }

    public static LuckyPrizePaths of(GameServer server) {
        return BY_SERVER.get(server);
    }

    static void register(GameServer server) {
        LuckyPrizePaths paths = new LuckyPrizePaths(server.state());
        BY_SERVER.put(server, paths);
        server.register(INFO, r -> paths.info());
        server.register(MY_RECORD, r -> paths.myRecord());
        server.register(WATCH_VIDEO, server.loggedIn(r -> paths.bet(r.json())));
        server.register(ACCOUNT_INFO, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("accountType", "wechat");
            o.addProperty("nickName", paths.state.nickName);
            return o;
        });
    }

    private int status(Phase p) {
        if (p.soon) return SOON;
        if (p.totalCount >= p.totalLimit) return FULL;
        if (p.myCount >= myLimit) return MY_RUN_OUT;
        if (todayBets >= dailyLimit) return DAILY_RUN_OUT;
        return OPEN;
    }

    JsonObject info() {
        JsonObject o = new JsonObject();
        o.addProperty("polling_seconds", pollingSeconds);
        o.addProperty("no_video_join", noVideoJoin ? 1 : 0);
        JsonArray list = new JsonArray();
        for (Phase p : phases) {
            JsonObject a = new JsonObject();
            a.addProperty("phase", p.phase);
            a.addProperty("total_limit_count", p.totalLimit);
            a.addProperty("my_limit_count", myLimit);
            JsonArray users = new JsonArray();
            for (int i = 0; i < Math.min(3, p.totalCount); i++) {
                JsonObject u = new JsonObject();
                u.addProperty("avatar_url", i == 0 && p.myCount > 0 ? state.headImgUrl : "");
                users.add(u);
            }
            a.add("join_user_info", users);
            a.addProperty("award", p.award);
            a.addProperty("total_count", p.totalCount);
            a.addProperty("my_count", p.myCount);
            a.addProperty("activity_status", status(p));
            a.addProperty("show_dot", p.totalCount > 3 ? 1 : 0);
            list.add(a);
        }
        o.add("activity_list", list);
        if (pendingResult != null) {
            JsonObject d = new JsonObject();
            d.addProperty("phase", pendingResult.phase);
            d.addProperty("award", pendingResult.userWon ? pendingResult.award : consolation);
            d.addProperty("cash", pendingResult.award);
            d.addProperty("award_type", pendingResult.userWon ? "cash" : "coins");
            o.add("join_phase_dict", d);
            pendingResult = null;
        }
        o.addProperty("last_join_phase", lastJoinPhase);
        JsonArray wins = new JsonArray();
        for (Phase p : drawn) {
            JsonObject w = new JsonObject();
            w.addProperty("phase", p.phase);
            w.addProperty("award", p.award);
            w.addProperty("datetime", p.drawnAt);
            w.addProperty("nick_name", p.winner);
            w.addProperty("avatar_url", "");
            wins.add(w);
        }
        o.add("win_record", wins);
        return o;
    }

    Object bet(JsonObject body) {
        int number = body.has("phase") ? body.get("phase").getAsInt() : 0;
        Phase p = null;
        for (Phase each : phases) {
            if (each.phase == number) p = each;
        }
        if (p == null || status(p) == FULL) return new GameServer.Reply(20707, null, "本期奖池已投满");
        if (status(p) != OPEN) return new GameServer.Reply(20704, null, "投注次数已用完");
        JsonObject bet = body.deepCopy();
        bet.addProperty("tu", unpack(body, "tu"));
        bet.addProperty("ecpm", unpack(body, "en_params"));
        bets.add(bet);
        p.totalCount++;
        p.myCount++;
        todayBets++;
        lastJoinPhase = p.phase;
        JsonObject o = new JsonObject();
        o.addProperty("count", p.myCount);
        o.addProperty("limit_count", myLimit);
        o.addProperty("daily_limit", todayBets >= dailyLimit ? 1 : 0);
        if (p.totalCount >= p.totalLimit) draw(p);
        return o;
    }

    private void draw(Phase p) {
        p.userWon = userWins;
        p.winner = userWins ? state.nickName : "幸运星";
        p.drawnAt = now();
        phases.remove(p);
        drawn.add(p);
        pendingResult = p;
        phases.add(phases.size() - 1, new Phase(nextPhase++, p.award, p.totalLimit, 0));
    }

    JsonObject myRecord() {
        JsonArray mine = new JsonArray();
        JsonArray wins = new JsonArray();
        boolean canWithdraw = false;
        List<Phase> all = new ArrayList<>(drawn);
        all.addAll(phases);
        for (Phase p : all) {
            if (p.myCount > 0) {
                boolean won = Boolean.TRUE.equals(p.userWon);
                canWithdraw |= won && !p.withdrawn;
                // win_status: 0 lost or open, 1 can withdraw, 3 withdrawing (WithdrawStatus ordinals)
                mine.add(row(p, state.nickName, p.myCount, won ? (p.withdrawn ? 3 : 1) : 0, won ? 1 : 0));
            }
            if (p.winner != null) wins.add(row(p, p.winner, 0, 0, 1));
        }
        JsonObject o = new JsonObject();
        o.add("my_record", mine);
        o.add("win_record", wins);
        o.addProperty("can_withdraw", canWithdraw ? 1 : 0);
        return o;
    }

    /** The award of drawn phase {@code number} if the user won it and has not withdrawn it yet (now withdrawn), else 0. */
    int withdrawWin(int number) {
        for (Phase p : drawn) {
            if (p.phase == number && Boolean.TRUE.equals(p.userWon) && !p.withdrawn) {
                p.withdrawn = true;
                return p.award;
            }
        }
        return 0;
    }

    private JsonObject row(Phase p, String nick, int count, int winStatus, int isWin) {
        JsonObject r = new JsonObject();
        r.addProperty("phase", p.phase);
        r.addProperty("award", p.award);
        r.addProperty("datetime", p.drawnAt != null ? p.drawnAt : now());
        r.addProperty("nick_name", nick);
        r.addProperty("avatar_url", "");
        r.addProperty("count", count);
        r.addProperty("win_status", winStatus);
        r.addProperty("is_win", isWin);
        return r;
    }

    private String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(state.nowSeconds() * 1000));
    }

    /** The value of CrazyUtil's stand-in packing ("ts:value", URL-safe Base64), or -1. */
    static int unpack(JsonObject body, String key) {
        if (!body.has(key)) return -1;
        try {
            String text = new String(Base64.getUrlDecoder().decode(body.get(key).getAsString()), StandardCharsets.UTF_8);
            return Integer.parseInt(text.substring(text.indexOf(':') + 1));
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
