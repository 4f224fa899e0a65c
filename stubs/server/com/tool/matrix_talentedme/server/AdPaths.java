/*
 * Part of the stand-in for the app's game server (see GameServer): the embedded-ad paths (whether
 * taps on native ad cards count, and the report of a tap). Taps always count here.
 */
package com.tool.matrix_talentedme.server;

import com.google.gson.JsonObject;

class AdPaths {

    static void register(GameServer server) {
        GameServer.Handler clickable = r -> {
            JsonObject o = new JsonObject();
            o.addProperty("clickEnable", true);
            return o;
        };
        server.register(HomePaths.BASE + "embedded_clickable", clickable);
        server.register(HomePaths.BASE + "feeds_click", clickable);
    }
}
