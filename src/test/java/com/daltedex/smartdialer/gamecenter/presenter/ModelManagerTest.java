/*
 * Runs ModelManager.fetchBenefitData against a JDK HttpServer on a free local port. Its handler
 * parses the query, lets BenefitCenterPaths build the result from a ServerState, and wraps that
 * result with a resultCode the test can change. The base URL reaches NetHandler through a system
 * property set in start and cleared in stop. fetch blocks until the listener has written the
 * outcome.
 */
package com.daltedex.smartdialer.gamecenter.presenter;

import static com.tool.matrix_talentedme.Waits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.game.baseutil.withdraw.model.BenefitCenterDataBean;
import com.sun.net.httpserver.HttpServer;
import com.tool.matrix_talentedme.server.BenefitCenterPaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * fetchBenefitData asks the server for the parts named by its tags and hands back the same tags;
 * a non-2000 answer is a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelManagerTest {

    private HttpServer http;
    private final com.tool.matrix_talentedme.server.ServerState state = new com.tool.matrix_talentedme.server.ServerState();
    private final BenefitCenterPaths paths = new BenefitCenterPaths(state);

    {
        // These values are what userInfoOnly expects back in the user_info part.
        state.coins = 1880;
        state.beans = 12000;
        state.unlockBean = true;
    }
    /**
     * Read by the handler on every request, so a test can change it before fetching.
     */
    private int resultCode = 2000;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext(BenefitCenterPaths.PATH, ex -> {
            Map<String, String> query = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            // Splits the raw query on & and each pair at its first =, decoding only the value;
            // "a=1&b" gives a→1 and b→"".
            if (raw != null) for (String kv : raw.split("&")) {
                String[] p = kv.split("=", 2);
                query.put(p[0], p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
            }
            // The body is the envelope {"resultCode":…,"result":…}, with the JSON from the path
            // handler placed as the result.
            byte[] body = ("{\"resultCode\":" + resultCode + ",\"result\":"
                    + paths.handle(ex.getRequestURI().getPath(), query) + "}").getBytes(StandardCharsets.UTF_8);
            // The body is fully built, so its exact length is sent up front.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        System.setProperty(NetHandler.SERVER_PROPERTY, "http://127.0.0.1:" + http.getAddress().getPort() + "/");
    }

    @After
    public void stop() {
        http.stop(0);
        System.clearProperty(NetHandler.SERVER_PROPERTY);
    }

    /**
     * Slot 0 holds "ok" or "failed", slot 1 the data and slot 2 the tags handed back; the listener
     * writes them and fetch polls slot 0.
     */
    private final Object[] outcome = new Object[3];

    private void fetch(String... tags) throws InterruptedException {
        ModelManager.fetchBenefitData(new ModelManager.IGameInfoFetchListener() {
            @Override
            public void onSuccess(BenefitCenterDataBean data, String... back) {
                outcome[0] = "ok";
                outcome[1] = data;
                outcome[2] = back;
            }

            @Override
            public void onFailed() {
                outcome[0] = "failed";
            }
        }, tags);
        waitFor(() -> outcome[0] != null);
    }

    @Test
    public void userInfoOnly() throws Exception {
        fetch("user_info");
        assertEquals("ok", outcome[0]);
        BenefitCenterDataBean data = (BenefitCenterDataBean) outcome[1];
        assertEquals(1880, data.userInfo.coins);
        assertEquals(12000, data.userInfo.beanNum);
        assertTrue(data.userInfo.isUnlockBean);
        // Only user_info was asked for, so gameList stays null.
        assertNull(data.gameList);
        assertArrayEquals(new String[]{"user_info"}, (String[]) outcome[2]);
    }

    @Test
    public void errorCodeFails() throws Exception {
        resultCode = 20707;
        // No tags are asked for, and any code other than 2000 makes onFailed the outcome.
        fetch();
        assertEquals("failed", outcome[0]);
    }
}
