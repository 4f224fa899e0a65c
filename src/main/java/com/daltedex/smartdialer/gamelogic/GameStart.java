/*
 * Maps a home-grid cell's code to the activity that opens its game and records the start in
 * StatRecorder. The six-argument dispatch also shows the game float buttons, but only once a game
 * has actually opened. Both dispatch overloads always return null and start no request.
 */
package com.daltedex.smartdialer.gamelogic;

import android.app.Activity;

import com.daltedex.dialer.base.framework.thread.OnNext;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.puzzle.PuzzleActivity;
import com.daltedex.module_pixelpaint.util.ValueOf;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.thirdgame.GameFloatManager;
import com.game.idiomhero.util.LevelNavigator;
import com.tool.supertalent.home.view.SuperTalentActivity;

import rx.Subscription;

/**
 * Opens the game behind a cell of the home grid. Returns the subscription of any request it
 * starts, or null.
 */
public class GameStart {

    /**
     * Opens the game without the float buttons; the result of start is not used.
     */
    public static Subscription dispatch(Activity activity, GameBodyCell cell, String page, String where, OnNext onNext) {
        start(activity, cell, page, where);
        return null;
    }

    /** HomeActivity.clickGame's start: the game started gets the float buttons (GameFloatManager). */
    public static Subscription dispatch(Activity activity, GameBodyCell cell, String startMode, String page, String where, OnNext onNext) {
        if (start(activity, cell, page, where)) {
            GameFloatManager.showOnNextScreen(activity);
        }
        return null;
    }

    /** Opens the cell's game; false when there is none to open. */
    private static boolean start(Activity activity, GameBodyCell cell, String page, String where) {
        // A missing activity or cell opens nothing and records nothing.
        if (activity == null || cell == null) {
            return false;
        }
        // Recorded before the code is matched, so a code that no case knows is still counted.
        StatRecorder.record("path_game_center", "start_game", cell.code + "|" + page + "|" + where);
        // A null code would make the string switch throw, so it is read as the empty string and
        // lands in default.
        switch (cell.code == null ? "" : cell.code) {
            case "super_talent":
                SuperTalentActivity.start(activity);
                break;
            case "pixel_puzzle":
                PuzzleActivity.start(activity);
                break;
            case "idiom_hero":
                // The cell pays cash (coins, 10000 a yuan, as its text) when it shows some, else coins; a coupon cell opens coupon levels.
                long cash = ValueOf.toLong(cell.showCash);
                if (cell.isWithdrawCoupon) {
                    LevelNavigator.startCouponLevel(activity, LevelNavigator.getCurrentLevel(), cell.rewardNums, true);
                } else {
                    // For example, showCash "3000" passes 3000 with true, while showCash "0"
                    // passes nexCoins with false.
                    LevelNavigator.startLevel(activity, LevelNavigator.getCurrentLevel(), cash > 0 ? (int) cash : cell.nexCoins, cash > 0);
                }
                break;
            default:
                return false;
        }
        return true;
    }
}
