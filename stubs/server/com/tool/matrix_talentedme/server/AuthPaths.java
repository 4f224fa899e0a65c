/*
 * Part of the stand-in for the app's game server: the real-name upload of the one-tap pre-verify
 * (PUT /auth/info). It keeps what it received and answers {"error_code":0}.
 */
package com.tool.matrix_talentedme.server;

import com.google.gson.JsonObject;

class AuthPaths {

    static void register(GameServer server) {
        ServerState s = server.state();
        server.register("/auth/info", r -> {
            JsonObject body = r.json();
            s.authPhone = body.has("security_phone") ? body.get("security_phone").getAsString() : null;
            s.authOaid = body.has("oaid") && !body.get("oaid").isJsonNull() ? body.get("oaid").getAsString() : null;
            JsonObject answer = new JsonObject();
            answer.addProperty("error_code", 0);
            return new GameServer.Raw(answer);
        });
    }
}
