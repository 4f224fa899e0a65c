/*
 * Shows one WeChat login button and drives the login. It checks that WeChat is installed, gets its
 * auth code, trades the code through AccountUtil.loginWithWeixinCode, then finishes or shows the
 * error. Every message goes both to the on-screen text and to a toast.
 */
package com.daltedex.dialer.base.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.dialer.wechat.WXApiHelpler;
import com.daltedex.dialer.wechat.WXAuthCallback;
import com.tool.matrix_talentedme.R;

/**
 * The login that {@link AccountUtil#login} opens: one WeChat button. WeChat's code is traded for
 * the account's token; then the screen closes and the step that waited for the login runs.
 */
public class LoginActivity extends Activity {

    static final String EXTRA_SOURCE = "source";

    private TextView mMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mMessage = findViewById(R.id.login_message);
        // Closing neither runs nor clears the step that AccountUtil holds for after the login.
        findViewById(R.id.login_close).setOnClickListener(v -> finish());
        findViewById(R.id.login_weixin).setOnClickListener(v -> loginWeixin());
    }

    private void loginWeixin() {
        WXApiHelpler helper = new WXApiHelpler(this);
        if (!helper.isWXAppInstalled()) {
            show(getString(R.string.login_weixin_missing));
            return;
        }
        // Shown until WeChat answers or the trade ends.
        mMessage.setText(R.string.login_waiting);
        helper.login(new WXAuthCallback() {
            @Override
            public void onAuth(String authCode) {
                // An empty code is shown as a refusal, and no request is made.
                if (TextUtils.isEmpty(authCode)) {
                    show(getString(R.string.login_weixin_refused));
                    return;
                }
                AccountUtil.loginWithWeixinCode(authCode, objects -> {
                    // AccountUtil posts this callback to the main thread. A null first argument
                    // means the token is already saved.
                    if (objects[0] == null) {
                        finish();
                    } else {
                        show((String) objects[0]);
                    }
                });
            }

            @Override
            public void onAuthFailed(int errCode, String message) {
                // The failure's message is shown as given.
                show(message);
            }
        });
    }

    private void show(String message) {
        mMessage.setText(message);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
