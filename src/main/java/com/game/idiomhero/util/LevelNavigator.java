/*
 * Every level start goes through start. It saves the level number in preferences before building
 * the Intent, so getCurrentLevel reports it even if the screen never opens. The Intent carries the
 * reward bean under EXTRA_DATA and the level number under EXTRA_LEVEL.
 */
package com.game.idiomhero.util;

import android.app.Activity;
import android.content.Intent;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.game.idiomhero.crosswords.GamePlayActivity;
import com.game.idiomhero.model.GameRewardBean;

/**
 * Opens a level of the idiom game. The game screen is single-top, so a level opened from it
 * arrives through its onNewIntent. The level opened last is kept: the game goes on from it.
 */
public class LevelNavigator {

    private static final String KEY_LEVEL = "idiom_current_level";

    /** A level that pays an amount (cash in coins, 10000 a yuan, when bonus; else coins). */
    public static void startLevel(Activity activity, int level, int amount, boolean bonus) {
        start(activity, level, new GameRewardBean(amount, bonus, 0, false));
    }

    /** A coupon-mode level that pays couponNum withdraw coupons. */
    public static void startCouponLevel(Activity activity, int level, int couponNum, boolean isCouponCenter) {
        // The amount is 0 and bonus is false. The coupon text shows only when isCouponCenter is
        // true, because RewardDetailView checks that flag first.
        start(activity, level, new GameRewardBean(0, false, couponNum, isCouponCenter));
    }

    /** The level to play next: the one opened last, 1 at first. */
    public static int getCurrentLevel() {
        return PrefUtil.getKeyInt(KEY_LEVEL, 1);
    }

    private static void start(Activity activity, int level, GameRewardBean reward) {
        PrefUtil.setKey(KEY_LEVEL, level);
        Intent intent = new Intent(activity, GamePlayActivity.class);
        intent.putExtra("EXTRA_DATA", reward);
        intent.putExtra("EXTRA_LEVEL", level);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
