package com.daltedex.dialer.base.account;

import static com.tool.matrix_talentedme.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.daltedex.dialer.base.RxBus;
import com.daltedex.dialer.base.pref.UserPref;
import com.daltedex.dialer.wechat.WXApiHelpler;
import com.daltedex.smartdialer.gamecenter.net.NetApiManager;
import com.daltedex.smartdialer.login.LoginChecker;
import com.daltedex.smartdialer.login.UserLogined;
import com.tencent.mm.stand.WeChatStandIn;
import com.tool.matrix_talentedme.R;
import com.tool.matrix_talentedme.server.GameServer;
import com.tool.matrix_talentedme.wxapi.WXEntryActivity;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private GameServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // A fresh server for each test, so requests and state from one test do not carry into the
        // next.
        server = GameServer.start();
        System.setProperty(WXApiHelpler.WECHAT_PROPERTY, WXApiHelpler.STAND_IN);
    }

    @After
    public void tearDown() {
        // Both properties are cleared, because the error test sets ANSWER_PROPERTY and a leftover
        // value would change the answer in later tests.
        System.clearProperty(WXApiHelpler.WECHAT_PROPERTY);
        System.clearProperty(WeChatStandIn.ANSWER_PROPERTY);
        server.stop();
    }

    /** Logged out: LoginChecker.next opens the login, whose WeChat button is tapped; WeChat answers. */
    private Activity tapWeixinLogin(AtomicInteger waited) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        LoginChecker.next(home, objects -> waited.incrementAndGet());
        // getNextStartedActivity removes the intent it returns, so the next call sees only what
        // the login button started.
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Activity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        loginScreen.findViewById(R.id.login_weixin).performClick();
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
        return loginScreen;
    }

    @Test
    public void weixinLoginStoresTheTokenAndRunsTheWaitingStep() throws Exception {
        AtomicInteger posted = new AtomicInteger();
        // Subscribed before the login so the single UserLogined post is counted, and unsubscribed
        // once the step has run so later posts are not.
        Subscription sub = RxBus.getIns().toObservable(UserLogined.class).subscribe(e -> posted.incrementAndGet());
        AtomicInteger waited = new AtomicInteger();
        assertFalse(LoginChecker.isLogined());

        Activity loginScreen = tapWeixinLogin(waited);
        // The login completes asynchronously through the server, so the test waits until the step
        // has run rather than asserting at once.
        waitFor(() -> waited.get() > 0);
        sub.unsubscribe();

        assertEquals(1, waited.get());
        assertEquals(1, posted.get());
        assertTrue(loginScreen.isFinishing());
        assertTrue(server.state().requests.contains("/auth/login"));
        // Read straight from the user_pref file to show the token was persisted, then compared
        // with what AccountUtil and GameCommon return.
        String token = app.getSharedPreferences("user_pref", Context.MODE_PRIVATE).getString("account_auth_token", "");
        assertTrue(token, token.startsWith("tk-"));
        assertEquals(token, AccountUtil.getAuthToken());
        assertEquals(token, com.daltedex.game.GameCommon.getAuthToken()); // the game claims' cookie
        assertTrue(AccountUtil.isLogged());

        // a later call carries the token
        AtomicReference<String> carried = new AtomicReference<>();
        // The handler only records the _token query parameter the client attached; the callback's
        // outcome is not checked.
        server.register("/yellowpage_v3/matrix_general/crazy_vegas/recommend_tab", r -> {
            carried.set(r.query.get("_token"));
            return null;
        });
        NetApiManager.getInstance().recommendTab(new NetApiManager.ObserverCallBack<com.daltedex.smartdialer.retrofit.model.BaseResponse<com.google.gson.JsonObject>>() {
            @Override public void onNext(com.daltedex.smartdialer.retrofit.model.BaseResponse<com.google.gson.JsonObject> r) { }
            @Override public void onError(Throwable e) { }
        });
        waitFor(() -> carried.get() != null);
        assertEquals(token, carried.get());

        // logged in: the next step runs at once
        LoginChecker.next(loginScreen, objects -> waited.incrementAndGet());
        assertEquals(2, waited.get());
    }

    @Test
    public void weixinErrorAnswerLeavesTheUserLoggedOutWithItsMessage() throws Exception {
        System.setProperty(WeChatStandIn.ANSWER_PROPERTY, "-4");
        AtomicInteger waited = new AtomicInteger();
        Activity loginScreen = tapWeixinLogin(waited);
        // Nothing here waits on the network, so idling the main looper is enough to run the posted
        // handling of the answer.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AccountUtil.isLogged());
        assertEquals(0, waited.get());
        assertFalse(loginScreen.isFinishing());
        assertEquals("微信拒绝了授权", ((TextView) loginScreen.findViewById(R.id.login_message)).getText().toString());
        assertFalse(server.state().requests.contains("/auth/login"));
    }

    @Test
    public void anInvalidAccountIsLoggedOut() {
        // A token with surrounding spaces and an empty one both count as logged out; only the bare
        // tk-1 counts as logged in.
        UserPref.setKey(AccountUtil.KEY_AUTH_TOKEN, " tk-1 ");
        assertFalse(AccountUtil.isLogged());
        UserPref.setKey(AccountUtil.KEY_AUTH_TOKEN, "");
        assertFalse(AccountUtil.isLogged());
        UserPref.setKey(AccountUtil.KEY_AUTH_TOKEN, "tk-1");
        assertTrue(AccountUtil.isLogged());
    }
}
