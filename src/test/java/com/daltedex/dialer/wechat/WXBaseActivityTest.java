/*
 * Tests how WXEntryActivity's onResp routes each response type from the WeChat SDK. Mini-program
 * results go out as a local broadcast, and share results as an app-wide broadcast carrying the
 * request's transaction as the tag. Auth results go to the callback held by
 * WXShareCallbackManager. onResp is called directly, with no WeChat client involved.
 */
package com.daltedex.dialer.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tool.matrix_talentedme.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXBaseActivityTest {

    /**
     * Robolectric makes a new test instance for each test, so each test gets its own entry
     * activity.
     */
    private final WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();

    @Test
    public void miniProgramResultGoesOutAsALocalBroadcast() {
        List<Intent> got = new ArrayList<>();
        // Registered on LocalBroadcastManager, so only a local broadcast with this action reaches
        // it.
        LocalBroadcastManager.getInstance(entry).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter(WXBaseActivity.ACTION_WEIXIN_PROGRAM));
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.errCode = -1;
        resp.errStr = "no program";
        entry.onResp(resp);
        // LocalBroadcastManager delivers through a main-thread handler, so the looper is idled
        // before the count.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, got.size());
        // The default of true would make this fail if the extra were missing, so it proves a false
        // value was put.
        assertFalse(got.get(0).getBooleanExtra(WXBaseActivity.EXTRA_WEIXIN_PROGRAM_SUCCESS, true));
        assertEquals("no program", got.get(0).getStringExtra(WXBaseActivity.EXTRA_WEIXIN_PROGRAM_ERRMSG));
    }

    @Test
    public void shareResultGoesOutWithItsTag() {
        SendMessageToWX.Resp ok = new SendMessageToWX.Resp();
        ok.transaction = "share_1";
        entry.onResp(ok);
        SendMessageToWX.Resp failed = new SendMessageToWX.Resp();
        failed.transaction = "share_2";
        failed.errCode = SendMessageToWX.Resp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(failed);
        // A default Resp has errCode 0 and a null transaction; success without a tag sends
        // nothing, which is why only two broadcasts are counted.
        entry.onResp(new SendMessageToWX.Resp()); // success without a tag: nothing

        // The app-wide broadcasts, listed in send order.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(2, sent.size());
        assertEquals(WXBaseActivity.ACTION_WEIXIN_SHARE, sent.get(0).getAction());
        assertEquals("share_1", sent.get(0).getStringExtra(WXBaseActivity.EXTRA_WEIXIN_SHARE_TAG));
        // The default of false proves the success extra was really put as true.
        assertTrue(sent.get(0).getBooleanExtra(WXBaseActivity.EXTRA_WEIXIN_SHARE_SUCCESS, false));
        assertEquals("share_2", sent.get(1).getStringExtra(WXBaseActivity.EXTRA_WEIXIN_SHARE_TAG));
        assertFalse(sent.get(1).getBooleanExtra(WXBaseActivity.EXTRA_WEIXIN_SHARE_SUCCESS, true));
    }

    @Test
    public void authAnswerReachesTheWaitingRequest() {
        List<String> got = new ArrayList<>();
        WXAuthCallback callback = new WXAuthCallback() {
            @Override
            public void onAuth(String authCode) {
                got.add("code " + authCode);
            }

            @Override
            public void onAuthFailed(int errCode, String message) {
                got.add(errCode + " " + message);
            }
        };
        // The callback serves one answer only: the repeated ok is not delivered, so the callback
        // must be set again before the cancel.
        WXShareCallbackManager.getInst().setAuthCallback(callback);
        SendAuth.Resp ok = new SendAuth.Resp();
        ok.code = "c1";
        entry.onResp(ok);
        entry.onResp(ok); // nobody waits any more

        WXShareCallbackManager.getInst().setAuthCallback(callback);
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = SendAuth.Resp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(cancelled);

        assertEquals(2, got.size());
        assertEquals("code c1", got.get(0));
        // The cancel reaches onAuthFailed with ERR_USER_CANCEL's value -2 and the message the
        // activity supplies.
        assertEquals("-2 已取消微信登录", got.get(1));
        // Auth answers neither broadcast nor start an activity.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
