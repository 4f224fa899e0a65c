/*
 * Part of the stand-in for the app's game server (see GameServer): the paths of app start and of
 * the home screen.
 */
package com.tool.matrix_talentedme.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;

class HomePaths {

    static final String BASE = "/yellowpage_v3/matrix_general/crazy_vegas/";

    /**
     * The app's ad spaces (tus) app_init hands out, whose sources the app creates: the reward videos
     * (sign-in, box, offline reward, coupon-level packet, cached videos, beans, drop bubbles, puzzle
     * coupon, lucky prize, coupon video, hundred yuan, bubble reward, props and lucky coins, level
     * packets, quiz), the popups and the embedded cards (reward dialogs' streams, level start,
     * lottery, offline reward, game bottoms, brand block). The ad stand-in (Carrack) serves no other tu.
     */
    static final java.util.List<Integer> REWARD_TUS = Arrays.asList(128027, 128029, 128032, 128048, 128115, 128124,
            128125, 128143, 128144, 128170, 128171, 128225, 128264, 128265, 128266, 128267, 128269, 128409, 128803,
            128804, 128806, 128808, 128809, 128810);
    static final java.util.List<Integer> FULLSCREEN_TUS = Arrays.asList(128025, 128261);
    static final java.util.List<Integer> EMBEDDED_TUS = Arrays.asList(128133, 128205, 128226, 128263, 128268, 128332, 128802,
            128805, 128812, 128813, 128814);

    static void register(GameServer server) {
        ServerState s = server.state();
        server.register(BASE + "app_init", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("initBeanAmount", s.initBeanAmount);
            o.addProperty("tabDefault", s.tabDefault);
            o.add("ezDivs", new JsonArray());
            o.add("rewardTus", GameServer.GSON.toJsonTree(REWARD_TUS));
            o.add("fullscreenTus", GameServer.GSON.toJsonTree(FULLSCREEN_TUS));
            o.add("embeddedTus", GameServer.GSON.toJsonTree(EMBEDDED_TUS));
            return o;
        });
        server.register(BASE + "server_time", r -> null);
        server.register(BASE + "recommend_tab", r -> {
            JsonObject o = JsonParser.parseString(GameServer.data("recommend_tab.json")).getAsJsonObject();
            o.addProperty("unlockBean", s.unlockBean);
            // Each game cell's red packet: what its game's next level pays (coins, 10000 a yuan).
            for (JsonElement config : o.getAsJsonArray("configs")) {
                for (JsonElement cell : config.getAsJsonObject().getAsJsonObject("detail").getAsJsonArray("list")) {
                    String game = IdiomPaths.GAME_OF_CELL.get(cell.getAsJsonObject().get("code").getAsString());
                    if (game != null) cell.getAsJsonObject().addProperty("showCash", String.valueOf(IdiomPaths.of(server).nextLevelCash(game)));
                }
            }
            return o;
        });
        server.register(BASE + "hundred_yuan/is_show", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("is_show", s.hundredYuanShow);
            return o;
        });
        server.register(BASE + "withdraw_guide", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("status", s.withdrawGuideStatus);
            return o;
        });
        server.register(BASE + "user_profile", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("nickName", s.nickName);
            o.addProperty("headImgUrl", s.headImgUrl);
            o.addProperty("gender", s.gender);
            o.addProperty("coins", s.coins);
            o.addProperty("cash", s.cash);
            o.addProperty("beans", s.beans);
            o.addProperty("coupons", s.coupons);
            o.addProperty("activateTime", s.activateTime);
            return o;
        });
        // A reward claim {"type":..., "coins":n, ...}: the coins are added.
        server.register(BASE + "send_coins", server.loggedIn(r -> {
            JsonObject body = r.json();
            int add = SignPaths.claimCoins(s, body);
            add += BoxPaths.claimCoins(s, body);
            add += GroupRewardPaths.claimCoins(server, body);
            add += TimeRewardPaths.of(server).claimCoins(body);
            s.coins += add;
            JsonObject o = new JsonObject();
            o.addProperty("coins", add);
            o.addProperty("totalCoins", s.coins);
            BoxPaths.addCoupon(s, body, o);
            return o;
        }));
    }
}
