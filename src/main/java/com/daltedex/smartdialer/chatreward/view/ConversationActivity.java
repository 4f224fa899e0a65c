/*
 * Runs the claim of one envelope as a chain of presenter calls. getRedPacketGroupInfo fills info
 * and enables the envelope, and a tap calls sendCoins. onRewardSuccess answers that call, asks
 * getCoupon next when the envelope carries coupons, and reloads the info after the last step.
 * claimingCoupons tells onRewardSuccess which of the two claims an answer belongs to. The
 * envelope's enabled state doubles as a busy flag: it is off while a load or claim runs, and every
 * path that ends one recomputes it from info.leftTimes.
 */
package com.daltedex.smartdialer.chatreward.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.chatreward.ChatPrefsManager;
import com.daltedex.smartdialer.chatreward.contract.IGroupRedEnvelopeContract;
import com.daltedex.smartdialer.chatreward.model.GroupRewardBean;
import com.daltedex.smartdialer.chatreward.presenter.GroupRedEnvelopePresenter;
import com.game.idiomhero.util.CoinNumFormatter;
import com.tool.matrix_talentedme.R;

/**
 * The group red envelope: the group's chat with today's envelope. Opening it claims its cash into
 * the balance (send_coins), then its withdraw coupons (send_coupon); each claim shows in the chat.
 */
public class ConversationActivity extends AppCompatActivity implements IGroupRedEnvelopeContract.IView {

    /** The coupon source the envelope's coupon claims carry. */
    private static final int COUPON_SOURCE = 10002;

    private GroupRedEnvelopePresenter presenter;
    private GroupRewardBean info;
    /**
     * True between asking for the coupons and their answer. It routes the next onRewardSuccess to
     * the coupon branch and keeps openEnvelope from starting another claim meanwhile.
     */
    private boolean claimingCoupons;
    private TextView leftTimesText;
    private View envelope;
    private TextView envelopeReward;
    private LinearLayout messages;

    public static void start(Context context, String from) {
        Intent intent = new Intent(context, ConversationActivity.class).putExtra("from", from);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        ((TextView) findViewById(R.id.func_bar_title)).setText("红包福利群");
        findViewById(R.id.func_bar_back).setOnClickListener(v -> finish());
        leftTimesText = findViewById(R.id.conversation_left_times);
        envelope = findViewById(R.id.conversation_envelope);
        envelopeReward = findViewById(R.id.conversation_envelope_reward);
        messages = findViewById(R.id.conversation_messages);
        // Stays off until the first group info arrives, so a tap before that cannot claim.
        envelope.setEnabled(false);
        envelope.setOnClickListener(v -> openEnvelope());
        presenter = new GroupRedEnvelopePresenter();
        presenter.attachView(this);
        presenter.getRedPacketGroupInfo();
    }

    @Override
    protected void onDestroy() {
        // The presenter lets go of this screen before the activity is torn down.
        presenter.detachView();
        super.onDestroy();
    }

    private void openEnvelope() {
        // No claim is made without info, with no envelopes left, while coupons are pending, or
        // while the envelope is off because a load or claim is still running.
        if (info == null || info.leftTimes <= 0 || claimingCoupons || !envelope.isEnabled()) return;
        // Turned off at once, so a second tap before the answer cannot claim the same envelope
        // twice.
        envelope.setEnabled(false);
        presenter.sendCoins(0, 0);
    }

    @Override
    public void onRedPacketGroupInfo(GroupRewardBean bean) {
        info = bean;
        boolean left = bean.leftTimes > 0;
        // With leftTimes 3 the text shows the count 3 and the envelope is enabled. With 0 the
        // all-claimed text shows and the envelope stays off.
        leftTimesText.setText(left ? "今日还可领" + bean.leftTimes + "个红包" : "今日红包已领完，明天再来");
        // With couponNum 2 the reward reads as the formatted coins in yuan plus 2 coupons. With
        // couponNum 0 the coupon part is left out entirely.
        envelopeReward.setText(left ? CoinNumFormatter.format(bean.coins) + "元"
                + (bean.couponNum > 0 ? " + " + bean.couponNum + "张提现券" : "") : "已领完");
        envelope.setEnabled(left);
    }

    @Override
    public void onRewardSuccess(int count) {
        // An answer that arrives while claimingCoupons is set belongs to the coupon claim, so
        // count is the number of coupons granted.
        if (claimingCoupons) {
            claimingCoupons = false;
            addMessage("获得" + count + "张提现券");
        } else {
            // Otherwise this is the cash claim, and count goes through CoinNumFormatter before the
            // yuan sign.
            addMessage(ChatPrefsManager.getSelfNickName() + "领取了红包，获得" + CoinNumFormatter.format(count) + "元");
            // info is set here, since openEnvelope only claims once the info exists.
            if (info.couponNum > 0) {
                claimingCoupons = true;
                presenter.getCoupon(COUPON_SOURCE, info.couponNum, 0, "");
                // Returning skips the reload for now. It runs after the coupon answer instead, so
                // the count drops once per envelope, not twice.
                return;
            }
        }
        // one envelope fewer
        presenter.getRedPacketGroupInfo();
    }

    private void addMessage(String text) {
        // Inflated with the list as parent but not attached, so it gets LinearLayout params;
        // addView then appends it at the bottom of the chat.
        TextView message = (TextView) getLayoutInflater().inflate(R.layout.conversation_message, messages, false);
        message.setText(text);
        messages.addView(message);
    }

    @Override
    public void showError(String msg) {
        ToastUtil.showMessageInCenter(this, msg);
        // An error at either step clears the coupon state. The envelope comes back on only if
        // envelopes are left. No reload follows, so the left count stays as last loaded.
        claimingCoupons = false;
        envelope.setEnabled(info != null && info.leftTimes > 0);
    }

    @Override
    public void showLoading() {
        // The envelope is off while the presenter is busy.
        envelope.setEnabled(false);
    }

    @Override
    public void dismissLoading() {
        // The same rule as showError. It may re-enable the envelope while coupons are pending, but
        // openEnvelope's claimingCoupons check still blocks a new claim then.
        envelope.setEnabled(info != null && info.leftTimes > 0);
    }
}
