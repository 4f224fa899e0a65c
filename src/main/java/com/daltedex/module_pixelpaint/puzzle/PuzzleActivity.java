/*
 * Runs one puzzle level at a time and moves the stored level on after each claimed reward.
 * onCreate builds the nine tiles and starts a level. startLevel resets the board, picture and
 * clock and puts the card over the board. Taps then go through onTileClick until the board is
 * solved, which stops the clock, asks the server for the reward and shows the red packet; claiming
 * it saves the next level and starts it. The clock runs on a main-thread Handler and stops under
 * any card or dialog, on pause and on destroy. All server answers go into one
 * CompositeSubscription.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daltedex.dialer.base.RxBus;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.project.R;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.game.GameCommon;
import com.daltedex.gamecenter.common.event.RefreshGameAsset;
import com.daltedex.module_pixelpaint.EzParamUtils;
import com.daltedex.module_pixelpaint.benefit.model.SendCoins;
import com.daltedex.module_pixelpaint.dialog.BubbleRewardDialog;
import com.daltedex.module_pixelpaint.dialog.DialogOnClickListener;
import com.daltedex.module_pixelpaint.dialog.FancyCardFragment;
import com.daltedex.module_pixelpaint.dialog.GamePassRedPacketDialog;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.net.retrofit.UserProfile;
import com.daltedex.module_pixelpaint.puzzle.bean.BeanInfo;
import com.daltedex.module_pixelpaint.puzzle.bean.CupBean;
import com.daltedex.module_pixelpaint.util.BeanUtil;
import com.daltedex.module_pixelpaint.util.DimentionUtil;
import com.game.baseutil.net.BenefitApi;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The puzzle: the level's picture cut into 3 x 3 tiles that the user swaps (tap one, then another)
 * until it is whole, against a running clock. A card with the whole picture opens each level; the
 * level's red packet ends it. The header has the coins, the withdraw button and the settings; the
 * surprise red packet and the drop bubble give extra coins.
 * Callbacks are lambdas or named classes: PuzzleActivity$2, $3, $7 and $8 are classes of their own.
 */
public class PuzzleActivity extends AppCompatActivity {

    public static final String GAME_CODE = "puzzle";
    static final String KEY_LEVEL = "puzzle_level";
    /**
     * The board's side length: 3 gives 9 tiles, and the tile array, the grid and the picture
     * slicing all use it.
     */
    static final int SIZE = 3;
    /** The surprise red packet: coins, and beans for the video. */
    static final int BUBBLE_REWARD = 20;
    static final int BUBBLE_BONUS = 10;
    /**
     * Passed as the level packet's tu; LEVEL_STREAM_TU is passed as its streamTu.
     */
    static final int LEVEL_TU = 128804;
    static final int LEVEL_STREAM_TU = 128806;

    /**
     * While this is true, onTileClick ignores taps; the card and the bubble both set it and stop
     * the clock.
     */
    boolean hadFragmentShow;
    /**
     * When true, the next onResume reloads the coins once and clears it.
     */
    boolean isGotoWithDraw;
    FancyCardFragment mFancyCardFragment;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = this::onTick;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private boolean mTimeRunning;
    /**
     * Remembers across onPause whether the clock was running. onResume then restarts only a clock
     * that was running, not one stopped by a card or a dialog.
     */
    private boolean mResumeTime;
    private int mSeconds;
    private int mLevel;
    /**
     * Index of the first tapped tile, or -1 when no tile is chosen.
     */
    private int mSelected = -1;
    private PuzzleBoard mBoard;
    private Bitmap mPicture;
    private final TextView[] mTiles = new TextView[SIZE * SIZE];
    private TextView mTvTime;
    private TextView mTvCoin;
    private TextView mTvLevel;
    private View mSurprise;

    public static void start(Context context) {
        Intent intent = new Intent(context, PuzzleActivity.class);
        // Android requires a new task when the context is not an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The level the puzzle opens at (1 for a new player). */
    public static int currentLevel() {
        return PrefUtil.getKeyInt(KEY_LEVEL, 1);
    }

    public static int pictureSize(Context context) {
        // Screen width minus 32dp; the picture is drawn at this width and the grid is sized from
        // it.
        return DimentionUtil.getScreenWidth(context) - DimentionUtil.dp2px(32);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle);
        mTvTime = findViewById(R.id.tv_puzzle_time);
        mTvCoin = findViewById(R.id.tv_puzzle_coin);
        mTvLevel = findViewById(R.id.tv_puzzle_level);
        mSurprise = findViewById(R.id.tv_puzzle_surprise);
        findViewById(R.id.iv_puzzle_back).setOnClickListener(v -> finish());
        findViewById(R.id.iv_puzzle_setting).setOnClickListener(new PuzzleActivity$7(this));
        findViewById(R.id.tv_puzzle_withdraw).setOnClickListener(new PuzzleActivity$8(this));
        mSurprise.setOnClickListener(v -> showBubbleReward());
        GridLayout grid = findViewById(R.id.puzzle_grid);
        // Example: a 1080px screen at 3x density gives 1080 - 96 = 984px, so tiles are 328px;
        // integer division can leave up to 2px unused.
        int tileSize = pictureSize(this) / SIZE;
        for (int i = 0; i < mTiles.length; i++) {
            TextView tile = new TextView(this);
            // Looks up id resources named puzzle_tile_0 to puzzle_tile_8; getIdentifier returns 0
            // when a name is not defined.
            tile.setId(getResources().getIdentifier("puzzle_tile_" + i, "id", getPackageName()));
            tile.setGravity(android.view.Gravity.CENTER);
            tile.setTextColor(0xFFFFFFFF);
            // A copy of i made for the lambda, so each tile reports its own position.
            final int position = i;
            tile.setOnClickListener(v -> onTileClick(position));
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = tileSize;
            lp.height = tileSize;
            grid.addView(tile, lp);
            mTiles[i] = tile;
        }
        // Every RefreshGameAsset posted on the bus reloads the coin count; this subscription is
        // ended with the others on destroy.
        mSubscriptions.add(RxBus.getIns().toObservable(RefreshGameAsset.class).subscribe(e -> refreshCoins()));
        StatRecorder.recordEvent("path_puzzle", "puzzle_show");
        refreshCoins();
        // startLevel comes last because it needs the views and tiles set up above.
        startLevel();
    }

    private void startLevel() {
        // Read from prefs each time, so after onLevelRewarded saves level + 1, this picks up the
        // new level.
        mLevel = currentLevel();
        mBoard = new PuzzleBoard(SIZE, mLevel);
        mPicture = PuzzleImage.get(mLevel, pictureSize(this));
        mSeconds = 0;
        mSelected = -1;
        mTvLevel.setText(getString(R.string.puzzle_level, mLevel));
        // The surprise packet comes back each level; showBubbleReward hides it after one use.
        mSurprise.setVisibility(View.VISIBLE);
        showTime();
        bindTiles();
        showFancyCard();
    }

    private void showFancyCard() {
        hadFragmentShow = true;
        // The clock is stopped so time spent on the card is not counted.
        stopTime();
        mFancyCardFragment = FancyCardFragment.newInstance(mLevel, mPicture);
        mFancyCardFragment.setListener(new PuzzleActivity$3(this));
        // State loss is allowed so adding the card after the state was saved does not throw; in
        // that case the card may be gone after a restore.
        getSupportFragmentManager().beginTransaction().add(R.id.puzzle_card_container, mFancyCardFragment).commitAllowingStateLoss();
    }

    private void bindTiles() {
        for (int i = 0; i < mTiles.length; i++) {
            // pieceAt gives the picture slice that sits at position i, and the label is that
            // slice's number counted from 1: piece 4 at position 0 shows 5.
            int piece = mBoard.pieceAt(i);
            mTiles[i].setBackground(new BitmapDrawable(getResources(), PuzzleImage.piece(mPicture, SIZE, piece)));
            mTiles[i].setText(String.valueOf(piece + 1));
            // The selected tile is drawn at half opacity; an mSelected of -1 leaves every tile at
            // full opacity.
            mTiles[i].setAlpha(i == mSelected ? 0.5f : 1f);
        }
    }

    void onTileClick(int position) {
        // No taps are taken while a card or dialog is up, or once the picture is whole.
        if (hadFragmentShow || mBoard.isSolved()) {
            return;
        }
        // The first tap only selects a tile; the second swaps it with the selected one and clears
        // the choice.
        if (mSelected < 0) {
            mSelected = position;
        } else {
            mBoard.swap(mSelected, position);
            mSelected = -1;
        }
        // The tiles are redrawn before the solved check, so the whole picture is on screen when
        // the packet opens.
        bindTiles();
        if (mBoard.isSolved()) {
            onLevelSolved();
        }
    }

    private void onLevelSolved() {
        // Stopping the clock first freezes mSeconds, so the recorded time is the final one.
        stopTime();
        Map<String, Object> params = new HashMap<>();
        params.put("event", "puzzle_finish");
        params.put("level", mLevel);
        params.put("seconds", mSeconds);
        StatRecorder.record("path_puzzle", params);
        // What the level's claim (of this game) pays, as the server tells it: the packet shows it.
        mSubscriptions.add(BenefitApi.getInstance().getRewardInfo2(GAME_CODE, new Answer<BaseResponse<SendCoins>>(
                r -> showLevelReward(r != null && r.result != null ? r.result : new SendCoins()), this::networkError)));
    }

    /**
     * Gets an empty SendCoins when the server sends no result. A failed request never reaches
     * here: the level stays solved, the clock stays stopped and no packet appears.
     */
    private void showLevelReward(SendCoins reward) {
        // The server answer arrives later, so the activity may already be closing.
        if (isFinishing()) {
            return;
        }
        CupBean bean = new CupBean();
        bean.level = mLevel;
        bean.num = reward.coins;
        bean.type = reward.showCash ? 1 : 0;
        bean.gameCode = GAME_CODE;
        bean.tu = LEVEL_TU;
        bean.streamTu = LEVEL_STREAM_TU;
        GamePassRedPacketDialog dialog = new GamePassRedPacketDialog(this, bean);
        // LevelPassed holds the activity, and its onNext starts the next level.
        dialog.setOnClickListener(new LevelPassed(this));
        dialog.show();
    }

    /** The level's reward was claimed: the next level starts. */
    void onLevelRewarded() {
        // Saved before startLevel, which reads the level back from prefs: finishing level 4 stores
        // 5.
        PrefUtil.setKey(KEY_LEVEL, mLevel + 1);
        refreshCoins();
        startLevel();
    }

    private void showBubbleReward() {
        // Hidden so the surprise can be taken only once per level; startLevel shows it again.
        mSurprise.setVisibility(View.GONE);
        // Blocks tile taps and stops the clock while the bubble dialog is open.
        hadFragmentShow = true;
        stopTime();
        StatRecorder.recordEvent("path_puzzle", "jingxi_show");
        new BubbleRewardDialog(this, BUBBLE_REWARD, BUBBLE_BONUS, new PuzzleActivity$2(this)).show();
    }

    void startTime() {
        // Refusing when the clock already runs keeps a single pending tick; a second post would
        // make the clock count two seconds each second.
        if (mTimeRunning || isFinishing() || mBoard == null || mBoard.isSolved()) {
            return;
        }
        mTimeRunning = true;
        // The first tick comes after one second, not at once.
        mHandler.postDelayed(mTick, 1000);
    }

    void stopTime() {
        mTimeRunning = false;
        // Drops any pending tick, so no later tick runs until startTime posts one again.
        mHandler.removeCallbacks(mTick);
    }

    boolean isTimeRunning() {
        return mTimeRunning;
    }

    private void onTick() {
        // A tick that runs after stopTime does nothing and posts no further tick.
        if (!mTimeRunning) {
            return;
        }
        mSeconds++;
        showTime();
        // Each tick posts the next one, so the clock keeps going until stopTime clears the flag.
        mHandler.postDelayed(mTick, 1000);
    }

    private void showTime() {
        // Minutes and seconds with two digits each: 125 seconds show as 02:05. Minutes are not
        // capped, so 6000 seconds show as 100:00.
        mTvTime.setText(String.format(java.util.Locale.CHINA, "%02d:%02d", mSeconds / 60, mSeconds % 60));
    }

    /** Beans for a watched video, when beans are on; the toast tells how many. */
    void getBeans(int source, int rewardAmount, int bonusAmount, int tu, String gameCode, String position) {
        // Nothing is requested when beans are switched off.
        if (!EzParamUtils.canShowLeDou()) {
            return;
        }
        mSubscriptions.add(GameCommon.getInstance().receiveBeans(source, tu, 0, 0, gameCode, position,
                new Answer<BaseResponse<BeanInfo>>(r -> {
                    // Only a 2000 answer with a positive amount shows the toast; other answers and
                    // errors pass without a message.
                    if (r != null && r.resultCode == 2000 && r.result != null && r.result.amount > 0) {
                        BeanUtil.toast(this, r.result.amount);
                    }
                }, null)));
    }

    /**
     * Claims the surprise red packet's coins: {@code amount}, or the packet's own amount when it is
     * negative (the left, popup-ad button, {@code normal}).
     */
    void requestCoins(boolean normal, int amount) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "puzzle_bubble_red_packet");
        params.put("game_type", GAME_CODE);
        // A negative amount falls back to BUBBLE_REWARD: requestCoins(true, -1) claims 20 coins
        // with is_double set to 0.
        params.put("coins", amount < 0 ? BUBBLE_REWARD : amount);
        // is_double is 1 whenever normal is false, whatever the amount.
        params.put("is_double", normal ? 0 : 1);
        mSubscriptions.add(GameCommon.getInstance().sendCoins(params, new Answer<BaseResponse<SendCoins>>(r -> {
            if (r != null && r.resultCode == 2000 && r.result != null) {
                // Shows the coins the server actually paid, then reloads the total.
                ToastUtil.showMessageInCenter(this, getString(R.string.puzzle_coins_got, r.result.coins));
                refreshCoins();
            } else {
                networkError();
            }
        }, this::networkError)));
    }

    private void refreshCoins() {
        mSubscriptions.add(BenefitApi.getInstance().refreshCoinInfo2(new Answer<BaseResponse<UserProfile>>(r -> {
            if (r != null && r.resultCode == 2000 && r.result != null) {
                // Shows getCash, which is the coins divided by 100; a failed answer leaves the old
                // text in place.
                mTvCoin.setText(String.valueOf(r.result.getCash()));
            }
        }, null)));
    }

    private void networkError() {
        // No toast once the activity is finishing, because answers can arrive after the user has
        // left.
        if (!isFinishing()) {
            ToastUtil.showMessage(this, "网络异常，请稍后重试");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back after isGotoWithDraw was set reloads the coins, once.
        if (isGotoWithDraw) {
            isGotoWithDraw = false;
            refreshCoins();
        }
        // Only a clock that was running at onPause restarts, and startTime still refuses if the
        // board is solved.
        if (mResumeTime) {
            mResumeTime = false;
            startTime();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved before stopTime, because stopTime clears mTimeRunning.
        mResumeTime = mTimeRunning;
        stopTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick keeps the Handler from holding on to the activity after it is
        // gone.
        stopTime();
        // Ends every server and bus subscription held here, so their answers no longer reach this
        // activity.
        mSubscriptions.clear();
    }

    /** The level's red packet was claimed (its result dialog closed). */
    private static final class LevelPassed extends DialogOnClickListener {
        /**
         * A static class with an explicit reference, so it holds only the activity it was given.
         */
        private final PuzzleActivity mActivity;

        LevelPassed(PuzzleActivity activity) {
            mActivity = activity;
        }

        @Override
        public void onNext(Object result) {
            // The packet can close while the activity is finishing; in that case no new level
            // starts.
            if (!mActivity.isFinishing()) {
                mActivity.onLevelRewarded();
            }
        }
    }

    /** An answer of the game server, on the main thread. */
    private static final class Answer<T> implements BenefitApi.ResultCallback<T>, GameCommon.ObserverCallBack<T> {
        /**
         * Called with every answer, even a null one, so each lambda passed in checks for null
         * itself.
         */
        private final Action1<T> mOnNext;
        private final Runnable mOnError;

        Answer(Action1<T> onNext, Runnable onError) {
            mOnNext = onNext;
            mOnError = onError;
        }

        @Override
        public void onNext(T t) {
            mOnNext.call(t);
        }

        @Override
        public void onError(Throwable e) {
            // A null error action makes failures silent, which is what getBeans and refreshCoins
            // pass.
            if (mOnError != null) {
                mOnError.run();
            }
        }
    }
}
