/*
 * Part of the stand-in for the app's game server (see GameServer): the mine tab's task grid
 * (`my_tab`): an invite page, the group-chat reward, the no-coupon withdraw and the step count.
 */
package com.tool.matrix_talentedme.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class MinePaths {

    static void register(GameServer server) {
        server.register(HomePaths.BASE + "my_tab", r -> {
            JsonArray list = new JsonArray();
            list.add(task("邀请好友", "h5", 1, "https://example.com/invite"));
            list.add(task("聊天赚钱", "native", 4, ""));
            list.add(task("无门槛提现", "native", 3, ""));
            list.add(task("走路赚钱", "native", 6, ""));
            JsonObject o = new JsonObject();
            o.add("mineTaskList", list);
            return o;
        });
    }

    private static JsonObject task(String title, String cate, int type, String url) {
        JsonObject t = new JsonObject();
        t.addProperty("title", title);
        t.addProperty("cate", cate);
        t.addProperty("type", type);
        t.addProperty("url", url);
        t.addProperty("icon", "");
        return t;
    }
}
