/*
 * Sends one claim through the ApiClient singleton to a local game server and checks both how the
 * reply is parsed and that the server applied it. The callback may run off the test thread, so the
 * answer or the error goes into an AtomicReference that waitFor polls.
 */
package com.game.idiomhero.net;

import static com.tool.matrix_talentedme.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tool.matrix_talentedme.Login;
import com.tool.matrix_talentedme.server.GameServer;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void claimReachesTheServerAndBothShapesReadTheAnswer() throws Exception {
        GameServer server = GameServer.start();
        try {
            Login.as(server, "token-1");
            // Starting at 100 coins, the 200-coin claim should bring the total to 300.
            server.state().coins = 100;
            HashMap<String, Object> params = new HashMap<>();
            params.put("type", "sign_in_red_packet");
            params.put("coins", 200);
            AtomicReference<Object> answer = new AtomicReference<>();
            ApiClient.getInstance().postParams(params, new ApiClient.ApiCallback<ApiResponse<JsonObject>>() {
                @Override
                public void onNext(ApiResponse<JsonObject> response) {
                    // Either callback fills the same reference, so the wait ends on success or
                    // failure alike.
                    answer.set(response);
                }

                @Override
                public void onError(Throwable e) {
                    answer.set(e);
                }
            });
            waitFor(() -> answer.get() != null);
            // The message is the stored value, so if onError ran the throwable shows in the
            // failure.
            assertTrue(String.valueOf(answer.get()), answer.get() instanceof ApiResponse);
            @SuppressWarnings("unchecked")
            ApiResponse<JsonObject> response = (ApiResponse<JsonObject>) answer.get();
            assertEquals(2000, response.resultCode);
            // The reply fills both resultCode and code, and both result and data, with the same
            // values.
            assertEquals(2000, response.code);
            assertEquals(300, response.result.get("totalCoins").getAsInt());
            assertEquals(response.result, response.data);
            assertEquals(300, server.state().coins);
        } finally {
            // No @After in this class, so the finally block stops the server even when an
            // assertion fails.
            server.stop();
        }
    }
}
