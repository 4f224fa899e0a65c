/*
 * Part of the stand-in for the app's game server (see GameServer): the app-upgrade check
 * (`/ezdist/upgrade/check`, UpgradeHttpClient), answered in its own shape ({code, upgrade_info}):
 * checks every 8 hours; an upgrade is offered (rule 1, a dialog shown once) when
 * `ServerState.upgradeOffer` names a version. Counts the checks (`ServerState.upgradeChecks`).
 */
package com.tool.matrix_talentedme.server;

import com.google.gson.JsonObject;

class UpgradePaths {

    static void register(GameServer server) {
        server.register("/ezdist/upgrade/check", r -> {
            server.state().upgradeChecks++;
            JsonObject info = new JsonObject();
            info.addProperty("frequency", 8);
            String version = server.state().upgradeOffer;
            if (version != null) {
                JsonObject data = new JsonObject();
                data.addProperty("rule_id", 1);
                data.addProperty("dialog_type", 1);
                data.addProperty("version_name", version);
                data.addProperty("content", "修复已知问题，提升稳定性");
                data.addProperty("download_url", server.url() + "ezdist/download/" + version + ".apk");
                info.add("data", data);
            }
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.add("upgrade_info", info);
            return new GameServer.Raw(o);
        });
    }
}
