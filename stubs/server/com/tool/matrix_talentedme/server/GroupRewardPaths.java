/*
 * Part of the stand-in for the app's game server (see GameServer): the group red envelope's info
 * (NetApiManager.getGroupRedPacketInfo, `red_packet_group/info`); its claims go through send_coins
 * (HomePaths) and send_coupon (RewardPaths).
 */
package com.tool.matrix_talentedme.server;

import com.google.gson.JsonObject;

class GroupRewardPaths {

    static void register(GameServer server) {
        server.register(HomePaths.BASE + "red_packet_group/info", r -> {
            String token = r.query.get("_token");
            if (token == null || token.isEmpty()) return new GameServer.Reply(4001, null, "请先登录");
            return new JsonObject();
        });
    }
}
