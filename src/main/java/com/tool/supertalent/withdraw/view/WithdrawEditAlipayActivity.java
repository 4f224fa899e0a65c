/*
 * One form serves two modes, chosen by the extra_weixin_openid extra: without it the user types an
 * Alipay account, and with it the account field is hidden. save() checks the input through
 * AliPayInfo and sends it with WithdrawModelImpl. Only after the server reports success does it
 * store the info under KEY_ACCOUNT_INFO and finish with RESULT_OK. Clicks go through onClick to
 * AspectTracer, while handleClick routes back and save.
 */
package com.tool.supertalent.withdraw.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cloud.autotrack.tracer.aspect.AspectTracer;
import com.daltedex.dialer.base.baseutil.net.IResponse;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.tool.supertalent.R;
import com.tool.supertalent.withdraw.model.AliPayInfo;
import com.tool.supertalent.withdraw.model.SetAccountResult;
import com.tool.supertalent.withdraw.model.WithdrawModelImpl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Binds the withdraw account: the Alipay account with the owner's name, ID number and phone, or,
 * with extra_weixin_openid, the WeChat account (the openid) with the same identity. The account is
 * sent to set_withdraw_account and kept locally; the result extra extra_zhifubao_info carries it.
 */
public class WithdrawEditAlipayActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Preference key of the last bound account; onCreate reads it to prefill the form, and save()
     * rewrites it after each successful bind.
     */
    public static final String KEY_ACCOUNT_INFO = "key_withdraw_account_info";
    private static JoinPoint.StaticPart joinPointcut = null;

    static {
        // Built once per class: the static part describing onClick, from which each click's join
        // point is made.
        Factory factory = new Factory("WithdrawEditAlipayActivity.java", WithdrawEditAlipayActivity.class);
        joinPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.tool.supertalent.withdraw.view.WithdrawEditAlipayActivity", "android.view.View", "v", "", "void"), 0);
    }

    private final WithdrawModelImpl model = new WithdrawModelImpl();
    private EditText accountEdit;
    private EditText nameEdit;
    private EditText idEdit;
    private EditText phoneEdit;
    private String weixinOpenId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_activity_withdraw_edit_alipay);
        accountEdit = findViewById(R.id.edit_account);
        nameEdit = findViewById(R.id.edit_name);
        idEdit = findViewById(R.id.edit_id_number);
        phoneEdit = findViewById(R.id.edit_phone);
        weixinOpenId = getIntent().getStringExtra("extra_weixin_openid");
        // The hint is shown only when this extra is present and non-empty; otherwise the hint view
        // keeps its layout visibility.
        String hint = getIntent().getStringExtra("xtra_hint_content");
        if (!TextUtils.isEmpty(hint)) {
            TextView hintView = findViewById(R.id.edit_hint);
            hintView.setText(hint);
            hintView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(weixinOpenId)) {
            ((TextView) findViewById(R.id.edit_title)).setText("绑定微信实名信息");
            accountEdit.setVisibility(View.GONE);
        }
        // Only the name, ID number and phone are prefilled, never the account; a null result from
        // parseLocalStorage leaves the form empty.
        AliPayInfo stored = AliPayInfo.parseLocalStorage(PrefUtil.getKeyString(KEY_ACCOUNT_INFO, ""));
        if (stored != null) {
            nameEdit.setText(stored.name);
            idEdit.setText(stored.shenfenzheng);
            phoneEdit.setText(stored.phone);
        }
        findViewById(R.id.edit_back).setOnClickListener(this);
        findViewById(R.id.edit_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Wraps the click, with this activity and the view, into a join point and passes a closure
        // carrying them to AspectTracer.
        JoinPoint joinPoint = Factory.makeJP(joinPointcut, this, this, v);
        AspectTracer.getInstance().trace(new WithdrawEditAlipayClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Back finishes the page and save runs save(); other ids are ignored.
     */
    static final void handleClick(WithdrawEditAlipayActivity activity, View v, JoinPoint joinPoint) {
        if (v.getId() == R.id.edit_back) {
            activity.finish();
        } else if (v.getId() == R.id.edit_save) {
            activity.save();
        }
    }

    private void save() {
        boolean weixin = !TextUtils.isEmpty(weixinOpenId);
        String phone = phoneEdit.getText().toString();
        // For WeChat the account is the openid; the identity is checked with the phone standing in
        // for the account.
        AliPayInfo info = AliPayInfo.generate(weixin ? phone : accountEdit.getText().toString(),
                nameEdit.getText().toString(), idEdit.getText().toString(), phone);
        // A non-empty error message is shown as a centred toast, and nothing is sent.
        String error = info.getErrorInputMsg();
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.showMessageInCenter(this, error);
            return;
        }
        if (weixin) {
            // The openid is placed after the check, so validation saw the phone while the server
            // receives the openid as the account.
            info.alipayName = weixinOpenId;
        }
        info.payType = weixin ? "weipay" : "alipay";
        final AliPayInfo bound = info;
        // The upload sends info.encrypt(1), while storage and the result extra use bound.
        model.uploadAliPayInfo2(info.encrypt(1), new IResponse<SetAccountResult>() {
            @Override
            public void onSuccess(SetAccountResult response) {
                // A null response or success false keeps the page open, showing the server's
                // message or a fixed retry text when there is none.
                if (response == null || !response.success) {
                    ToastUtil.showMessageInCenter(WithdrawEditAlipayActivity.this,
                            response == null || TextUtils.isEmpty(response.message) ? "绑定失败，请稍后重试" : response.message);
                    return;
                }
                // Stored and returned only on success, so a failed bind leaves the previous
                // account in preferences.
                PrefUtil.setKey(KEY_ACCOUNT_INFO, bound.generateLocalStorageContent());
                Intent data = new Intent();
                data.putExtra("extra_zhifubao_info", bound);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                // Every failure code shows the same network-error toast, and the page stays open.
                ToastUtil.showMessageInCenter(WithdrawEditAlipayActivity.this, "网络异常，请稍后重试");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        model.unSubscribe();
    }
}
