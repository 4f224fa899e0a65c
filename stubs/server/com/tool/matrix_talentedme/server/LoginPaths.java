/*
 * Part of the stand-in for the app's game server (see GameServer): the login. The app posts it to
 * the absolute https://api.example/auth/login, which NetHandler points at the server of the
 * base-URL setting. A WeChat code {"type":"weixin","code":...} gets the account's token, which the
 * server then knows (ServerState.tokens).
 */
package com.tool.matrix_talentedme.server;

import com.google.gson.JsonObject;

class LoginPaths {

    static void register(GameServer server) {
        server.register("/auth/login", r -> {
            JsonObject body = r.json();
            String code = body.has("code") ? body.get("code").getAsString() : "";
            if (!"POST".equals(r.method) || code.isEmpty()) {
                return new GameServer.Reply(4001, null, "no login code");
            }
            String token = "tk-" + Integer.toHexString(code.hashCode());
            server.state().tokens.add(token);
            JsonObject o = new JsonObject();
            o.addProperty("token", token);
            return o;
        });
    }
}
