// Stand-in for the Mob SecVerify server (outside code): answers the SDK's config, token, cache,
// init and event-log requests in-process, in the map shape ServerRequester and CoreService read.
package com.mob.stand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class MobVerifyServer {

    private static final List<HashMap<String, Object>> events = new ArrayList<HashMap<String, Object>>();

    public static synchronized HashMap<String, Object> request(String url, HashMap<String, Object> params) throws Throwable {
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("status", 200);
        if (url.endsWith("/config")) {
            res.put("useWocucc", false);
            res.put("cmccLogin", login("cmcc"));
            res.put("cuccLogin", login("cucc"));
            res.put("woCuccLogin", login("wocucc"));
            res.put("ctccLogin", login("ctcc"));
            HashMap<String, Object> client = new HashMap<String, Object>();
            client.put("preTimeOut", 4000);
            client.put("verifyTimeOut", 4000);
            client.put("openTimeOut", 4000);
            res.put("clientConfig", client);
        } else if (url.endsWith("/token")) {
            res.put("token", UUID.randomUUID().toString());
        } else if (url.endsWith("/cache")) {
            // a cached carrier auth exists for every non-empty key (phone or carrier token)
            String key = (String) params.get("key");
            boolean hasCache = key != null && key.length() > 0;
            res.put("hasCache", hasCache);
            if (hasCache) {
                res.put("authCode", "cache-" + Integer.toHexString(key.hashCode()));
                res.put("cacheKey", key);
            }
        } else if (url.endsWith("/log")) {
            events.add(params);
            if (events.size() > 200) {
                events.remove(0);
            }
        } else if (!url.endsWith("/init")) {
            throw new IllegalArgumentException("unknown path " + url);
        }
        return res;
    }

    private static HashMap<String, Object> login(String carrier) {
        HashMap<String, Object> login = new HashMap<String, Object>();
        login.put("clientId", "standin-" + carrier);
        login.put("clientSecret", "standin-" + carrier + "-secret");
        return login;
    }
}
