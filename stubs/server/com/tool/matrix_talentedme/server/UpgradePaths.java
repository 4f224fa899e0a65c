/*
 * Part of the stand-in for the app's game server (see GameServer): the app-upgrade check
 * (`/ezdist/upgrade/check`, UpgradeHttpClient), answered in its own shape ({code, upgrade_info}):
 * no upgrade is offered, checks every 8 hours. Counts the checks (`ServerState.upgradeChecks`).
 */
package com.tool.matrix_talentedme.server;

import com.google.gson.JsonObject;

class UpgradePaths {

    static void register(GameServer server) {
        server.register("/ezdist/upgrade/check", r -> {
            server.state().upgradeChecks++;
            JsonObject info = new JsonObject();
            info.addProperty("frequency", 8);
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.add("upgrade_info", info);
            return new GameServer.Raw(o);
        });
    }
}
