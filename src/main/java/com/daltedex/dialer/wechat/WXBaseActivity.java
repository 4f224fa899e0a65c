/*
 * Receives results coming back from the WeChat open SDK and turns them into in-app notifications.
 * onCreate and onNewIntent pass each incoming Intent to a WXApiHelpler, with this activity as the
 * handler, so the SDK calls onReq or onResp. onResp sorts each result into one of three paths.
 * Mini-program launch results become a local broadcast, and login (SendAuth) results go to the
 * WXShareCallbackManager singleton. Remaining results become an ACTION_WEIXIN_SHARE broadcast that
 * carries the transaction string.
 */
package com.daltedex.dialer.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.daltedex.base.tplog.TLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.Serializable;

public class WXBaseActivity extends Activity implements IWXAPIEventHandler {
    public static final String TAG = "WXEntryActivity";
    /**
     * Action and extras of the local broadcast sent after a mini-program launch returns; the error
     * message extra is added only on failure with a non-null errStr.
     */
    public static final String ACTION_WEIXIN_PROGRAM = "com.tool.matrix_talentedme.action_weixin_program";
    public static final String EXTRA_WEIXIN_PROGRAM_SUCCESS = "extra_weixin_program_success";
    public static final String EXTRA_WEIXIN_PROGRAM_ERRMSG = "extra_weixin_program_errmsg";

    private WXApiHelpler mWXhelpler;
    /**
     * Action and extras of the broadcast for the remaining results; the tag extra carries the
     * result's transaction string so a receiver can match it to its own request.
     */
    public static final String ACTION_WEIXIN_SHARE = "action_weixin_share";
    public static final String EXTRA_WEIXIN_SHARE_TAG = "extra_weixin_share_tag";
    public static final String EXTRA_WEIXIN_SHARE_SUCCESS = "extra_weixin_share_success";
    public static final String WEIXIN_SYNCING_NOTIFICATION_CLICK = "weixin_syncing_notification_click";

    /**
     * The launching intent goes to the helper before finish() is called, so the activity only
     * handles the result and then closes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "WXEntryActivity onCreate in");
        getIntent().getBooleanExtra(WEIXIN_SYNCING_NOTIFICATION_CLICK, false);

        mWXhelpler = new WXApiHelpler(this);
        mWXhelpler.handleIntent(getIntent(), this);
        finish();
    }

    /**
     * Reuses the helper built in onCreate, so an intent delivered to the existing instance goes
     * through the same dispatch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mWXhelpler.handleIntent(intent, this);
    }

    /**
     * Requests coming from WeChat are only logged.
     */
    @Override
    public void onReq(BaseReq arg0) {
        Log.i(TAG, String.format("onReq arg0=[%s]", arg0));
    }

    public class WXProgramRespone implements Serializable {
        int errorCode;
        String errMsg;

        /**
         * A null message is stored as an empty string, so errMsg is never null.
         */
        public WXProgramRespone(int code, String msg) {
            if (msg == null)
                msg = "";
            errorCode = code;
            errMsg = msg;
        }
    }

    @Override
    public void onResp(BaseResp arg0) {
        TLog.i(TAG, "onResp arg0=[%s]", arg0);
        // A null result is only logged: no broadcast is sent and no callback runs.
        if (arg0 == null) {
            return;
        }

        TLog.i(TAG, "onResp arg0.transaction=[%s]", arg0.transaction);
        Log.i(TAG, String.format("onResp arg0.transaction=[%s], arg0.errCode=[%s]", arg0.transaction, arg0.errCode));
        // Mini-program results go through LocalBroadcastManager, so only receivers registered in
        // this process get them, unlike the share results below, which use Context.sendBroadcast.
        if (arg0.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
            new WXProgramRespone(arg0.errCode, arg0.errStr);
            Intent intent = new Intent(ACTION_WEIXIN_PROGRAM);
            // Success means errCode 0; any nonzero code sends false.
            intent.putExtra(EXTRA_WEIXIN_PROGRAM_SUCCESS, arg0.errCode == 0 ? true : false);
            if ((arg0.errCode != 0) && (arg0.errStr != null)) {
                intent.putExtra(EXTRA_WEIXIN_PROGRAM_ERRMSG, arg0.errStr);
            }
            broadcastManager.sendBroadcast(intent);
            Log.e(TAG, "send broadcast6");
            return;
        } else if (!TextUtils.isEmpty(arg0.transaction) && arg0.transaction.contains("share_contact")) {
            return;
        }

        // An answer with an error code goes to WXShareCallbackManager as a failure, not as a code.
        if (arg0 instanceof SendAuth.Resp) {
            if (arg0.errCode != BaseResp.ErrCode.ERR_OK) {
                WXShareCallbackManager.getInst().onAuthFailed(arg0.errCode, arg0.errStr);
                return;
            }
            SendAuth.Resp newResp = (SendAuth.Resp) arg0;
            TLog.i(TAG, "onResp arg0.transaction=[%s] arg0.code=[%s]", arg0.transaction, newResp.code);
            Log.i(TAG, String.format("onResp arg0.transaction=[%s] arg0.code=[%s]", arg0.transaction, newResp.code));
            String code = newResp.code;
            WXShareCallbackManager.getInst().onAuthSucceed(code);
            return;
        }

        // A result reaching this point is not a mini-program launch, not a "share_contact"
        // transaction and not a SendAuth response.
        Intent intent = new Intent();
        
        TLog.i(TAG, "onResp arg0.errCode=[%s]", arg0.errCode);

        // Failures are broadcast even when the transaction is empty, so the tag extra may then be
        // null or empty.
        if (arg0.errCode != BaseResp.ErrCode.ERR_OK) {
            intent.setAction(ACTION_WEIXIN_SHARE);
            intent.putExtra(EXTRA_WEIXIN_SHARE_SUCCESS, false);
            intent.putExtra(EXTRA_WEIXIN_SHARE_TAG, arg0.transaction);
            sendBroadcast(intent);
        } else {
            // A success without a transaction string sends no broadcast and skips the final log,
            // because a receiver would have no tag to match it against.
            if (TextUtils.isEmpty(arg0.transaction)) {
                return;
            }

            intent.setAction(ACTION_WEIXIN_SHARE);
            intent.putExtra(EXTRA_WEIXIN_SHARE_SUCCESS, true);
            intent.putExtra(EXTRA_WEIXIN_SHARE_TAG, arg0.transaction);
            sendBroadcast(intent);
        }

        TLog.i(TAG, "WEIXIN response %s", String.valueOf(arg0.errCode));
    }
}
