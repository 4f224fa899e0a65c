/*
 * Keeps the last level and reward given to setLevel and rebuilds the text in refresh. With no
 * reward set, the text is left as it is.
 */
package com.game.idiomhero.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.game.idiomhero.model.GameRewardBean;
import com.game.idiomhero.util.CoinNumFormatter;

/** The level and what passing it pays, above the board. */
public class RewardDetailView extends AppCompatTextView {

    private int level;
    private GameRewardBean reward;

    public RewardDetailView(Context context) {
        super(context);
    }

    public RewardDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLevel(int level, GameRewardBean reward) {
        this.level = level;
        this.reward = reward;
        refresh();
    }

    public void refresh() {
        if (reward == null) {
            return;
        }
        String pay;
        // Coupon mode wins over the bonus flag, and bonus wins over plain coins. Level 5 with a
        // bonus amount of 15000 shows "第5关 过关奖励 1.5元"; without bonus it shows "15000金币".
        if (reward.isCouponReward()) {
            pay = String.format("提现券+%s", reward.getCouponCount());
        } else if (reward.isRedPacketReward()) {
            // The amount is in coins, so it goes through CoinNumFormatter to read as yuan.
            pay = String.format("%s元", CoinNumFormatter.format((double) reward.getRewardAmount()));
        } else {
            pay = String.format("%s金币", reward.getRewardAmount());
        }
        setText(String.format("第%s关 过关奖励 %s", level, pay));
    }

    /** The text is built from the level's own data, which does not change while it is shown. */
    public boolean needsRefresh() {
        return false;
    }
}
