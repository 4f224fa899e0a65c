/*
 * Logs a test in by registering a token in the server's state and storing it where the app reads
 * it: raw in UserPref, and as an auth_token cookie.
 */
package com.tool.matrix_talentedme;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.UserPref;
import com.tool.matrix_talentedme.server.GameServer;

/** Tests log in here: a token the server stand-in knows, kept where the app's login keeps it (AccountUtil). */
public final class Login {

    private Login() {
    }

    public static void as(GameServer server, String token) {
        server.state().tokens.add(token);
        UserPref.setKey("account_auth_token", token);
        PrefEssentialUtil.setKey("seattle_tp_cookie", "auth_token=" + token);
    }
}
