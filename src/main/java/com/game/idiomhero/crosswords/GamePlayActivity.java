/*
 * Runs one level of the idiom crossword. onCreate, or onNewIntent when this instance receives a
 * new intent, reads a GameRewardBean and a level from the intent, wires views and click listeners
 * in initViews, and then startGame builds a WordGameController and shows a start dialog. The game
 * clock is shown by a main-looper Handler that receives message 1 carrying the elapsed time.
 * startTimer and stopTimer pause and restart it around every dialog, ad and window-focus change.
 * Controller callbacks report pass, fail, combo changes and ad open and close. A pass leads to a
 * reward dialog or a server finish-level request, and from there LevelNavigator opens the next
 * level. Network requests are collected in subscriptions, which is cleared on each level change
 * and in onDestroy.
 */
package com.game.idiomhero.crosswords;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.RxBus;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.AnimationUtil;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.gamecenter.common.event.RefreshGameAsset;
import com.daltedex.gamecenter.common.manager.DropBubbleManager;
import com.daltedex.gamecenter.gamerecord.record.RecordGame;
import com.daltedex.module_pixelpaint.EzParamUtils;
import com.daltedex.module_pixelpaint.benefit.model.FinishFightResult;
import com.daltedex.module_pixelpaint.benefit.model.SendCoins;
import com.daltedex.module_pixelpaint.commercial.FullAdControlManager;
import com.daltedex.module_pixelpaint.commercial.ads.listener.RewardPopListener;
import com.daltedex.module_pixelpaint.common.ZhuitouUtil;
import com.daltedex.module_pixelpaint.dialog.AdLoadingDialog;
import com.daltedex.module_pixelpaint.dialog.BaseDialog;
import com.daltedex.module_pixelpaint.dialog.DialogOnClickListener;
import com.daltedex.module_pixelpaint.dialog.GamePassCouponLimitDialog;
import com.daltedex.module_pixelpaint.dialog.GamePassNetWorkErrorDialog;
import com.daltedex.module_pixelpaint.dialog.GamePassRedPacketAdDialog;
import com.daltedex.module_pixelpaint.dialog.GamePassRedPacketDialog;
import com.daltedex.module_pixelpaint.dialog.LuckyCoinDialog;
import com.daltedex.module_pixelpaint.dialog.PropsDialog;
import com.daltedex.module_pixelpaint.dialog.PropsGotDialog;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.puzzle.bean.BeanInfo;
import com.daltedex.module_pixelpaint.puzzle.bean.CupBean;
import com.daltedex.module_pixelpaint.util.BeanUtil;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.LuckyCoinUtil;
import com.daltedex.module_pixelpaint.view.GameBottomZhuitouAdFragment;
import com.daltedex.smartdialer.fixbubble.FixCouponManager;
import com.daltedex.smartdialer.fixbubble.GameFixCouponView;
import com.game.baseutil.net.BenefitApi;
import com.game.baseutil.pages.FragmentHelper;
import com.game.baseutil.withdraw.WithdrawActivity;
import com.game.idiomhero.IdiomConstants;
import com.game.idiomhero.util.LevelNavigator;
import com.game.idiomhero.util.LevelStats;
import com.game.idiomhero.util.TimeFormatter;
import com.game.idiomhero.util.ViewAnimationHelper;
import com.game.idiomhero.crosswords.dialog.GameFailDialog;
import com.game.idiomhero.crosswords.dialog.GameStartDialog;
import com.game.idiomhero.crosswords.dialog.SettingsDialog;
import com.game.idiomhero.manager.GamePropsCountHelper;
import com.game.idiomhero.manager.GameManager;
import com.game.idiomhero.manager.GameStateListener;
import com.game.idiomhero.manager.GameViewListener;
import com.game.idiomhero.manager.WordGameController;
import com.game.idiomhero.model.CouponInfo2;
import com.game.idiomhero.model.GameRewardBean;
import com.game.idiomhero.net.ApiClient;
import com.game.idiomhero.net.ApiResponse;
import com.game.idiomhero.widget.GradientTextView;
import com.game.idiomhero.widget.RewardDetailView;
import com.game.idiomhero.widget.StrokeGradientColorFontTextView;
import com.game.idiomhero.widget.TimeProgressbar;
import com.game.idiomhero.widget.WordMapGridLayout;
import com.tool.matrix_talentedme.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class GamePlayActivity extends FullScreenBaseAppCompatActivity {

    /**
     * Read from EXTRA_LEVEL in initViews, defaulting to 1. It is package-visible because the click
     * listener classes read it for their logs.
     */
    int level;
    private WordMapGridLayout wordMapLayout;
    private GridView answerGrid;
    private StrokeGradientColorFontTextView levelName;
    /**
     * Package-visible so the hint click listener can disable it for 800 ms after each tap.
     */
    RelativeLayout hintProp;
    private ImageView hintPropImage;
    private GradientTextView hintCount;
    private ImageView comboCountIcon;
    private ImageView comboIdiomIcon;
    private TimeProgressbar comboProgress;
    private ConstraintLayout comboContainer;

    private Handler timerHandler;
    private ValueAnimator comboAnimator;
    private GameStartDialog propsDialog;
    private TextView guideMessage;
    private GameBottomZhuitouAdFragment bottomAdFragment;

    /**
     * Holds reward and network requests. It is cleared whenever a level is left through a dialog
     * and in onDestroy, so callbacks for the old level stop arriving.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Holds only the RxBus asset-refresh subscription. It is cleared just in onDestroy, so the
     * subscription survives clearing subscriptions on a level change.
     */
    private CompositeSubscription pageSubscriptions = new CompositeSubscription();

    GameRewardBean rewardBean;
    /**
     * Six combo banners chosen by updateComboView: counts 1–2 use index 0, 3–4 use index 1, 5–7
     * use index 2, 8–10 use index 3, 11–12 use index 4 and 13–16 use index 5.
     */
    private int[] comboIdiomIds = new int[]{
            R.drawable.idiom_combo_lj,
            R.drawable.idiom_combo_ygzq,
            R.drawable.idiom_combo_srpz,
            R.drawable.idiom_combo_mylz,
            R.drawable.idiom_combo_xyls,
            R.drawable.idiom_combo_hcll
    };

    /**
     * One image per combo count, read at index count − 1 for counts 1 to 16.
     */
    private int[] comboCountIds = new int[]{
            R.drawable.idiom_combo_1,
            R.drawable.idiom_combo_2,
            R.drawable.idiom_combo_3,
            R.drawable.idiom_combo_4,
            R.drawable.idiom_combo_5,
            R.drawable.idiom_combo_6,
            R.drawable.idiom_combo_7,
            R.drawable.idiom_combo_8,
            R.drawable.idiom_combo_9,
            R.drawable.idiom_combo_10,
            R.drawable.idiom_combo_11,
            R.drawable.idiom_combo_12,
            R.drawable.idiom_combo_13,
            R.drawable.idiom_combo_14,
            R.drawable.idiom_combo_15,
            R.drawable.idiom_combo_16};

    /**
     * True while the timer is meant to run: startTimer sets it and stopTimer clears it. resumeGame
     * restarts the clock on focus gain only when it is set, so focus returning after a pass or
     * fail dialog called stopTimer does not start the clock again.
     */
    private boolean resumed = false;
    /**
     * Given to the start dialog as its extra click listener, so that dialog's extra button leads
     * to the coupon center or to withdrawal.
     */
    private View.OnClickListener backClickListener = view -> onWithdrawClick(view);
    /**
     * Passed to every WordGameController created in startGame; receives the level's pass and fail
     * outcomes.
     */
    private GameStateListener gameStateListener = new GameStateListener() {

        @Override
        public void onGamePassed() {
            // Dialog and timer work is done only while the activity is alive; the counter reset
            // and the stat record below run either way.
            if (ContextUtil.activityIsAlive(GamePlayActivity.this)) {
                showPassReward();
                // 当成功挑战到游戏成功界面，需要暂停计时器
                stopTimer();
            }
            // A pass resets the consecutive-failure counter that startGame reports as "times".
            PrefUtil.setKey("idiom_game_pass_failed_count", 0);
            Map<String, Object> values = new HashMap<>();

            values.put("event", "finish_dialog_show");
            values.put("level", level);
            if (gameController != null) {
                values.put("time", gameController.getTime());
                values.put("process", gameController.getProgress());
            } else {
                // −1 marks time and progress as unknown when no controller exists.
                values.put("time", -1);
                values.put("process", -1);
            }
            values.put("isSuccess", 1);
            values.put("source", rewardBean.isCouponCenter() ? "coupon_center" : "homepage");
            StatRecorder.record("path_idiomhero_game", values);

            TLog.i("GamePlay", "onGamePassed called." + level);

        }

        @Override
        public void onGameFailed() {
            TLog.i("GamePlay", "onGameFailed called." + level);
            // Persisted failure counter: after two failures in a row it holds 2, and the next
            // start dialog logs times = 3.
            int count = PrefUtil.getKeyInt("idiom_game_pass_failed_count", 0);
            PrefUtil.setKey("idiom_game_pass_failed_count", count + 1);
            GameFailDialog gameFailDialog = new GameFailDialog(GamePlayActivity.this, rewardBean.isCouponCenter());
            gameFailDialog.setFailDialogListener(new GameFailDialog.FailDialogListener() {
                @Override
                public void onNextLevelClick() {
                    Map<String, Object> values = new HashMap<>();
                    values.put("event", "finish_dialog_btn_click");
                    values.put("isSuccess", 0);
                    values.put("level", level);
                    values.put("source", rewardBean.isCouponCenter() ? "coupon_center" : "homepage");
                    StatRecorder.record("path_idiomhero_game", values);
                    if (rewardBean == null) {
                        finish();
                        return;
                    }
                    if (wordMapLayout != null) {
                        wordMapLayout.removeAllViews();
                    }
                    // commitAllowingStateLoss lets the removal go through even if the activity's
                    // state has already been saved, where a plain commit would throw.
                    if (bottomAdFragment != null) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.remove(bottomAdFragment);
                        transaction.commitAllowingStateLoss();
                    }
                    if (gameController != null) {
                        gameController.release();
                    }
                    if (subscriptions != null) {
                        subscriptions.clear();
                    }
                    if (rewardBean.isCouponCenter()) {
                        LevelNavigator.startCouponLevel(GamePlayActivity.this, level, rewardBean.getCouponNum(), rewardBean.isCouponCenter());
                    } else {
                        LevelNavigator.startLevel(GamePlayActivity.this, level, rewardBean.getAmount(), rewardBean.isBonus());
                    }
                }

                @Override
                public void onLossExitClick() {
                    // Coupon-center players leave by closing the screen. Others open
                    // WithdrawActivity while this activity stays in place underneath.
                    if (rewardBean != null && rewardBean.isCouponCenter()) {
                        Map<String, Object> values = new HashMap<>();
                        values.put("event", "go_coupon_center_loss");
                        values.put("level", level);
                        StatRecorder.record("path_idiomhero_game", values);
                        finish();
                    } else {
                        Map<String, Object> values = new HashMap<>();
                        values.put("event", "go_withdraw_click_loss");
                        values.put("level", level);
                        StatRecorder.record("path_idiomhero_game", values);
                        WithdrawActivity.start(GamePlayActivity.this);
                    }
                }
            });

            // The dialog is built and its listener set whatever the state, but it is shown and the
            // timer stopped only while the activity is alive.
            if (ContextUtil.activityIsAlive(GamePlayActivity.this)) {
                gameFailDialog.show();
                // 当挑战到游戏失败界面，需要暂停计时器
                stopTimer();
            }

            Map<String, Object> values = new HashMap<>();
            values.put("event", "finish_dialog_show");
            values.put("level", level);
            if (gameController != null) {
                values.put("time", gameController.getTime());
                values.put("process", gameController.getProgress());
            } else {
                values.put("time", -1);
                values.put("process", -1);
            }
            values.put("isSuccess", 0);
            values.put("source", rewardBean.isCouponCenter() ? "coupon_center" : "homepage");
            StatRecorder.record("path_idiomhero_game", values);
        }
    };

    WordGameController gameController;
    private ImageView leDouTag;
    private GameFixCouponView fixCouponView;

    public GamePlayActivity() {
    }

    /**
     * In coupon-center mode the screen closes. finish() only schedules the close, so the event
     * after it is still recorded. Otherwise WithdrawActivity is started from the view's context
     * and the game stays open beneath it.
     */
    private void onWithdrawClick(View view) {
        GameRewardBean bean = this.rewardBean;
        if (bean != null && bean.isCouponCenter()) {
            finish();
            Map<String, Object> values = new HashMap<>();
            values.put("event", "go_coupon_center_click");
            values.put("level", level);
            StatRecorder.record("path_idiomhero_game", values);
            return;
        }
        Map<String, Object> values = new HashMap<>();
        values.put("event", "go_withdraw_click");
        values.put("level", level);
        StatRecorder.record("path_idiomhero_game", values);
        WithdrawActivity.start(view.getContext());
    }

    /**
     * startTime is taken before super.onCreate, so the loading time reported below covers
     * inflation, view setup and startGame. For example, start 1000 and shown 1350 report 350 ms.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_play);

        // Without reward data the screen cannot set up its rewards, so it toasts and closes. The
        // return matters because every later step dereferences rewardBean.
        rewardBean = getIntent().getParcelableExtra("EXTRA_DATA");
        if (rewardBean == null) {
            ToastUtil.showMessageInCenter(BaseUtil.getAppContext(), "页面配置有误，请重新进入");
            finish();
            return;
        }

        StatusBarUtil.setTransparentBarWithMarginTop(this, findViewById(com.daltedex.business.R.id.title_bar));
        initViews();
        // Created before startGame, because the start dialog's stopTimer and startTimer only reach
        // the controller when timerHandler is non-null. Message 1 carries the elapsed time as a
        // boxed long in obj, and the text is set only while the activity is alive.
        timerHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    long time = (long) msg.obj;
                    if (ContextUtil.activityIsAlive(GamePlayActivity.this) && levelName != null) {
                        // 刷新显示时间
                        levelName.setText(TimeFormatter.formatTime(time));
                    }
                }
                super.handleMessage(msg);
            }
        };
        startGame();
        shownTime = System.currentTimeMillis();
        RecordGame.loadingTime(shownTime - startTime,
                "idiom_master",
                "成语大侠",
                0);
        RecordGame.playShow("idiom_master",
                "成语大侠",
                0);
        // Asset refresh events from RxBus redraw the reward view for as long as the activity
        // lives.
        pageSubscriptions.add(RxBus.getIns().toObservable(RefreshGameAsset.class).subscribe(this::onAssetRefreshed));
    }

    private void onAssetRefreshed(RefreshGameAsset event) {
        rewardDetail.refresh();
    }

    /**
     * Reset on every window-focus gain in resumeGame; pauseGame uses it to report the seconds
     * played since then.
     */
    private long shownTime;

    /**
     * Requires a non-null gameController. The controller is read first, and the label is set only
     * while the activity is alive.
     */
    private void refreshTimeText() {
        long elapsedTime = gameController.getElapsedTime();
        if (!ContextUtil.activityIsAlive(GamePlayActivity.this) || levelName == null) {
            return;
        }

        levelName.setText(TimeFormatter.formatTime(elapsedTime));
    }

    /**
     * Runs on each window-focus gain. The controller's timer restarts only if resumed is set and
     * the controller is not paused. GameManager is resumed, the reward view refreshes only when it
     * reports it needs to, and the fixed coupon ad view is updated.
     */
    private void resumeGame() {
        shownTime = System.currentTimeMillis();
        if (resumed && timerHandler != null && gameController != null && !gameController.isPaused()) {
            gameController.startTimer(timerHandler);
        }

        GameManager gameManager = GameManager.getInstance();
        gameManager.resume();

        if (rewardDetail.needsRefresh()) {
            rewardDetail.refresh();
        }

        if (fixCouponView != null) {
            fixCouponView.updateAdView();
        }
    }

    /**
     * Runs on each window-focus loss. Pending message 1 is removed after the pause so a queued
     * tick cannot overwrite the label. Play time is reported in whole seconds by integer division:
     * 2500 ms gives 2.
     */
    private void pauseGame() {
        if (resumed && timerHandler != null && gameController != null) {
            // pause the game
            gameController.pauseTimer();
            timerHandler.removeMessages(1);
        }

        if (fixCouponView != null) {
            fixCouponView.cancelTimer();
        }

        RecordGame.playTime((System.currentTimeMillis() - shownTime) / 1000,
                "idiom_master",
                "成语大侠",
                0);
    }

    /**
     * resumed is set before the null checks, so a later focus gain can still restart the clock
     * even if the handler or controller was not ready yet.
     */
    private void startTimer() {
        resumed = true;
        if (timerHandler != null && gameController != null && !gameController.isPaused()) {
            gameController.startTimer(timerHandler);
        }
    }

    /**
     * Clears resumed so focus gains do not restart the clock until startTimer runs again; removing
     * message 1 drops any tick already queued.
     */
    private void stopTimer() {
        resumed = false;
        if (timerHandler != null && gameController != null) {
            gameController.pauseTimer();
            timerHandler.removeMessages(1);
        }
    }

    /**
     * setIntent makes initViews read the new EXTRA_LEVEL. The screen is rebuilt and a new
     * controller started on the same instance, and the reward view is refreshed at the end.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        rewardBean = getIntent().getParcelableExtra("EXTRA_DATA");
        if (rewardBean == null) {
            ToastUtil.showMessageInCenter(BaseUtil.getAppContext(), "页面配置有误，请重新进入");
            finish();
            return;
        }
        initViews();
        startGame();
        rewardDetail.refresh();
    }

    /**
     * The level is read here, so both onCreate and onNewIntent take it from the current intent.
     * Levels above 5 store the skin-unlock flag; nothing here clears it.
     */
    private void initViews() {
        level = getIntent().getIntExtra("EXTRA_LEVEL", 1);
        if (level > 5) {
            PrefUtil.setKey("key_skin_unlock", true);
        }
        leDouTag = findViewById(com.tool.supertalent.R.id.ivLeDouTag);
        updateLeDouTag();
        wordMapLayout = findViewById(R.id.game_land);
        answerGrid = findViewById(R.id.answer_grid);
        ImageView backButton = findViewById(R.id.back_btn);
        levelName = findViewById(R.id.level_name);
        hintProp = findViewById(R.id.hint_prop);
        hintPropImage = findViewById(R.id.tips_icon_iv);
        hintCount = findViewById(R.id.hint_count);
        // The label shows formatted zero until the handler's first tick replaces it.
        levelName.setText(TimeFormatter.formatTime(0L));
        levelName.setFontTextColor(getResources().getColor(R.color.idiom_level_name_start), getResources().getColor(R.color.idiom_level_name_end));
        levelName.setBorderColor(R.color.idiom_level_name_border);
        levelName.setVisibility(View.VISIBLE);

        fixCouponView = findViewById(R.id.game_fix_coupon);

        backButton.setOnClickListener(new GamePlayActivity$15(this));

        guideMessage = findViewById(R.id.guide_message);
        // The span covers index 3 only, which colours just the character between the quotes.
        SpannableString spannableString = new SpannableString("点击\"消\"字，补充成语");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#507DAF")), 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        guideMessage.setText(spannableString);
        // updateHintCount calls updateGuide again after refreshing the badge, so the guide and tag
        // end up matching the current hint count.
        updateGuide();
        updateHintCount();
        hintProp.setOnClickListener(new GamePlayActivity$16(this));
        comboContainer = findViewById(R.id.combo_container);
        comboIdiomIcon = findViewById(R.id.combo_idiom);
        comboCountIcon = findViewById(R.id.combo_count);
        comboProgress = findViewById(R.id.combo_progress);
        comboContainer.setVisibility(View.GONE);
        comboCountIcon.setVisibility(View.GONE);

        ImageView tips_icon = findViewById(R.id.tips_icon);
        ImageView settingIcon = (ImageView) findViewById(R.id.skin_icon);
        LottieAnimationView skinLock = (LottieAnimationView) findViewById(R.id.skin_lock);
        LottieAnimationView skinIcon = (LottieAnimationView) findViewById(R.id.skin_icon_lottie);

        // The skin entry points are hidden; the settings button wired below is a different view.
        settingIcon.setVisibility(View.GONE);
        skinIcon.setVisibility(View.GONE);
        skinLock.setVisibility(View.GONE);
        tips_icon.setImageResource(R.drawable.idiom_tips_2);

        hintPropImage.setVisibility(View.VISIBLE);
        // Does nothing when there are no hints, so the icon only wiggles while hints are in stock.
        startHintAnimation();

        ImageView settingButton = (ImageView) findViewById(com.daltedex.permission.R.id.setting_icon);
        settingButton.setOnClickListener(new GamePlayActivity$17(this));

        rewardDetail = findViewById(R.id.v_reward);
        rewardDetail.setLevel(level, rewardBean);

        // A bottom ad fragment is added only when one of the two ZhuitouUtil checks passes. Its
        // timer listener stops and restarts the game clock; otherwise the container is hidden.
        if (ZhuitouUtil.canShowZhuiTouAd() || ZhuitouUtil.canShowIdiomBottomStreamAd()) {
            bottomAdFragment = new GameBottomZhuitouAdFragment();
            if (rewardBean != null) {
                bottomAdFragment.setMode(false, rewardBean.isCouponCenter(), 128802);
            }
            bottomAdFragment.bindTimerListener(timerListener);
            FragmentHelper.addFragment(getSupportFragmentManager(), R.id.frame_bottom_ad, bottomAdFragment);
        } else {
            findViewById(R.id.frame_bottom_ad).setVisibility(View.GONE);
        }

        StatRecorder.recordEvent("path_idiomhero_game", "idiomhero_game_show_pv");
        LevelStats.recordLevelShow(level);
    }

    /**
     * A new controller is created on every call. The board and answer grid are bound only when the
     * controller supports the level, but GameManager refresh, the stat record and the start dialog
     * happen regardless.
     */
    private void startGame() {
        gameController = new WordGameController(GamePlayActivity.this, gameStateListener);
        if (gameController.isLevelSupported(level)) {
            gameController.bindWordMapLayout(wordMapLayout);
            gameController.bindAnswerGrid(answerGrid);
            gameController.init(getSupportFragmentManager(), rewardBean.isCouponCenter(), adListener);
            gameController.setGameViewListener(gameViewListener);
        }

        //游戏开始的时候主动檢测一下
        GameManager manager = GameManager.getInstance();
        if (manager != null) {
            manager.refresh();
        }
        StatRecorder.record(IdiomConstants.STAT_PATH, "key_show_game_page", 1);

        if (gameController != null) {
            // A start dialog left over from a previous startGame call, as through onNewIntent, is
            // closed before its replacement is created.
            if (propsDialog != null) {
                propsDialog.dismiss();
            }
            propsDialog = new GameStartDialog(GamePlayActivity.this, gameController.getLevelConfig(), level, rewardBean);
            propsDialog.setExtraClickListener(backClickListener);
            GameStartDialog dialog = propsDialog;
            if (ContextUtil.activityIsAlive(GamePlayActivity.this) && dialog != null) {
                Map<String, Object> values = new HashMap<>();
                values.put("event", "start_dialog_show");
                values.put("game", "idiomhero");
                values.put("misson", gameController.getMission());
                // "resource" is the level's time limit converted to milliseconds, for example 90 s
                // → 90000. It is 0 when the level has no config.
                values.put("resource", gameController.getLevelConfig() != null ? gameController.getLevelConfig().timeLimitSec1 * 1000 : 0);
                values.put("level", level);
                values.put("source", rewardBean.isCouponCenter() ? "coupon_center" : "homepage");
                int times = PrefUtil.getKeyInt("idiom_game_pass_failed_count", 0);
                // The failure counter plus one, so a first attempt logs 1 and a third attempt
                // after two failures logs 3.
                values.put("times", times > 0 ? times + 1 : 1);
                StatRecorder.record("path_game_page", values);

                // The clock is stopped while the start dialog is up. The dismiss listener starts
                // it and adds the drop bubble view, so play time counts only after the dialog
                // closes.
                dialog.show();
                // 对话框弹出后，暂停计时器
                stopTimer();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // 对话框关闭后，开始计时
                        startTimer();
                        DropBubbleManager.INSTANCE.addDropView(GamePlayActivity.this);
                    }
                });
            }

            // Puts the controller's current elapsed time on the label once the new controller is
            // in place.
            refreshTimeText();
        }
    }

    /**
     * The previous animator's listeners are removed before cancel(), because cancelling a
     * ValueAnimator also fires onAnimationEnd, which would call onTimeout for a combo that is
     * being replaced.
     */
    private void updateComboView(int comboCount) {
        if (comboAnimator != null) {
            comboAnimator.removeAllUpdateListeners();
            comboAnimator.removeAllListeners();
            comboAnimator.cancel();
        }
        // A count of 0 hides the combo display; any other count shows it with a pulse and progress
        // reset to 0.
        if (comboCount != 0) {
            comboContainer.setVisibility(View.VISIBLE);
            comboCountIcon.setVisibility(View.VISIBLE);
            comboProgress.setProgress(0);
            ViewAnimationHelper.startPulse(comboCountIcon);
            // Above level 10 a combo gets a 5-second bar filling from 0 to 100. If no new combo
            // cancels it first, its end calls onTimeout on the controller; levels up to 10 have no
            // bar.
            if (level > 10) {
                comboProgress.setVisibility(View.VISIBLE);
                comboAnimator = ValueAnimator.ofInt(0, 100);
                comboAnimator.setDuration(5000);
                comboAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int child = (int) (animation.getAnimatedValue());
                        if (comboProgress != null) {
                            comboProgress.setProgress(child);
                        }
                    }
                });
                comboAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (gameController != null) {
                            gameController.onTimeout();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                comboAnimator.start();
            } else {
                comboProgress.setVisibility(View.GONE);
            }
            // For example, count 9 shows banner index 3 and count image index 8. Counts above 16
            // match no case and keep the previous images.
            switch (comboCount) {
                case 1:
                    comboIdiomIcon.setImageResource(comboIdiomIds[0]);
                    comboCountIcon.setImageResource(comboCountIds[0]);
                    break;
                case 2:
                    comboIdiomIcon.setImageResource(comboIdiomIds[0]);
                    comboCountIcon.setImageResource(comboCountIds[1]);
                    break;
                case 3:
                    comboIdiomIcon.setImageResource(comboIdiomIds[1]);
                    comboCountIcon.setImageResource(comboCountIds[2]);
                    break;
                case 4:
                    comboIdiomIcon.setImageResource(comboIdiomIds[1]);
                    comboCountIcon.setImageResource(comboCountIds[3]);
                    break;
                case 5:
                    comboIdiomIcon.setImageResource(comboIdiomIds[2]);
                    comboCountIcon.setImageResource(comboCountIds[4]);
                    break;
                case 6:
                    comboIdiomIcon.setImageResource(comboIdiomIds[2]);
                    comboCountIcon.setImageResource(comboCountIds[5]);
                    break;
                case 7:
                    comboIdiomIcon.setImageResource(comboIdiomIds[2]);
                    comboCountIcon.setImageResource(comboCountIds[6]);
                    break;
                case 8:
                    comboIdiomIcon.setImageResource(comboIdiomIds[3]);
                    comboCountIcon.setImageResource(comboCountIds[7]);
                    break;
                case 9:
                    comboIdiomIcon.setImageResource(comboIdiomIds[3]);
                    comboCountIcon.setImageResource(comboCountIds[8]);
                    break;
                case 10:
                    comboIdiomIcon.setImageResource(comboIdiomIds[3]);
                    comboCountIcon.setImageResource(comboCountIds[9]);
                    break;
                case 11:
                    comboIdiomIcon.setImageResource(comboIdiomIds[4]);
                    comboCountIcon.setImageResource(comboCountIds[10]);
                    break;
                case 12:
                    comboIdiomIcon.setImageResource(comboIdiomIds[4]);
                    comboCountIcon.setImageResource(comboCountIds[11]);
                    break;
                case 13:
                    comboIdiomIcon.setImageResource(comboIdiomIds[5]);
                    comboCountIcon.setImageResource(comboCountIds[12]);
                    break;
                case 14:
                    comboIdiomIcon.setImageResource(comboIdiomIds[5]);
                    comboCountIcon.setImageResource(comboCountIds[13]);
                    break;
                case 15:
                    comboIdiomIcon.setImageResource(comboIdiomIds[5]);
                    comboCountIcon.setImageResource(comboCountIds[14]);
                    break;
                case 16:
                    comboIdiomIcon.setImageResource(comboIdiomIds[5]);
                    comboCountIcon.setImageResource(comboCountIds[15]);
                    break;
                default:
                    break;
            }
        } else {
            comboContainer.setVisibility(View.GONE);
            comboCountIcon.setVisibility(View.GONE);
        }
    }

    /**
     * On level 1, while KEY_SHOW_GUIDE_MSG is true (true when unset), the guide replaces the hint
     * prop. The tag becomes INVISIBLE, keeping its layout space. This method never writes the
     * preference.
     */
    private void updateGuide() {
        if (level == 1) {
            if (PrefUtil.getKeyBoolean("KEY_SHOW_GUIDE_MSG", true)) {
                guideMessage.setVisibility(View.VISIBLE);
                hintProp.setVisibility(View.GONE);
                leDouTag.setVisibility(View.INVISIBLE);
            } else {
                guideMessage.setVisibility(View.GONE);
                hintProp.setVisibility(View.VISIBLE);
                updateLeDouTag();
            }
        } else {
            guideMessage.setVisibility(View.GONE);
            hintProp.setVisibility(View.VISIBLE);
            updateLeDouTag();
        }
    }

    /**
     * The tag shows only when EzParamUtils allows it and no type-1 hints remain.
     */
    private void updateLeDouTag() {
        if (EzParamUtils.canShowLeDou()) {
            boolean shown = GamePropsCountHelper.getInstance().getCount(1) <= 0;
            if (shown) {
                leDouTag.setVisibility(View.VISIBLE);
            } else {
                leDouTag.setVisibility(View.INVISIBLE);
            }
        } else {
            leDouTag.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Zero or fewer hints shows "+" and stops the wiggle. Otherwise the count is capped at 99, so
     * 150 displays "99". updateGuide then refreshes guide and tag visibility.
     */
    final void updateHintCount() {
        int count = GamePropsCountHelper.getInstance().getCount(1);
        if (hintCount != null) {
            if (count <= 0) {
                hintCount.setText("+");
                stopHintAnimation();
            } else {
                startHintAnimation();
                hintCount.setText(String.valueOf(Math.min(count, 99)));
            }
        }
        updateGuide();
    }

    /**
     * Rotates between 6° and −11° around the icon's bottom centre. Each pass lasts 100 ms, and
     * five reversing repeats make six passes, about 600 ms. After each run the animation is
     * cleared, and another run is posted 2 s later while the activity is alive. The getAnimation
     * check stops a second call from restarting a run in progress.
     */
    private void startHintAnimation() {
        if (GamePropsCountHelper.getInstance().getCount(1) <= 0) {
            return;
        }
        if (hintPropImage.getAnimation() != null) {
            return;
        }
        RotateAnimation animation = new RotateAnimation(6f, -11f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setRepeatCount(5);
        animation.setDuration(100);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setAnimationListener(new AnimationUtil.SimpleAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                hintPropImage.clearAnimation();
                hintPropImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ContextUtil.activityIsAlive(GamePlayActivity.this)) {
                            startHintAnimation();
                        }
                    }
                }, 2000);
            }
        });
        hintPropImage.startAnimation(animation);
    }

    /**
     * A restart already posted can still fire later, but startHintAnimation returns at once when
     * no hints remain.
     */
    private void stopHintAnimation() {
        hintPropImage.clearAnimation();
    }

    /**
     * The clock stops while settings are open and starts again when the dialog is dismissed.
     */
    final void showSettingDialog() {
        SettingsDialog dialog = new SettingsDialog(this);
        dialog.show();
        // 对话框弹出后，暂停计时器
        stopTimer();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 对话框关闭后，开始计时
                startTimer();
            }
        });
    }

    /**
     * super is not called, so the back key never leaves the screen; it only shows a toast pointing
     * to the top-left button.
     */
    @Override
    public void onBackPressed() {
        ToastUtil.showMessage(this, "点击左上角返回游戏大厅，放弃本次挑战。");
    }

    /**
     * Timer pause and resume are driven by onWindowFocusChanged, not by these lifecycle callbacks.
     */
    @Override
    public void onResume() {
        super.onResume();
        FixCouponManager.checkShowFixCouponAdStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
        FixCouponManager.saveDetachedTimestamp();
    }

    /**
     * The controller is released and cleared so late callbacks see null, the full-screen ad
     * manager is destroyed, and both subscription sets are cleared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gameController != null) {
            gameController.release();
            gameController = null;
        }
        if (fullAdManager != null) {
            fullAdManager.destroy();
        }
        if (subscriptions != null) {
            subscriptions.clear();
        }
        if (pageSubscriptions != null) {
            pageSubscriptions.clear();
        }
    }

    // 弹出道具对话框
    final void showPropsDialog() {
        // The clock is stopped once the dialog is shown. onClose restarts it directly; after
        // either ad, the prop-got dialog's close restarts it instead.
        PropsDialog dialog = PropsDialog.newInstance(1,
                128808,
                128804);
        dialog.setOnActionCallback(new PropsDialog.OnActionCallback() {
            @Override
            public void onClose() {
                startTimer();
            }

            @Override
            public void onLeftAdClose() {
                // 一看提示，只给予一个提示
                GamePropsCountHelper.getInstance().addProp(1, 101, 1);
                showPropGotDialog(1);
            }

            @Override
            public void onRightAdClose(int beans, int videos) {
                // 给予三个提示，领取金豆
                requestBeanReward(2013, beans, videos, 128804, "daoju");
                GamePropsCountHelper.getInstance().addProp(1, 101, 3);
                showPropGotDialog(3);
            }

        });
        dialog.show(getSupportFragmentManager(), "propsDialog");
        stopTimer();
    }

    /**
     * The bean response and the prop-got dialog close can arrive in either order. withdrawState 0
     * means neither has happened, 1 means the response came first and 2 means the dialog closed
     * first. Whichever comes second shows the bean toast.
     */
    private int rewardAmount;
    private int withdrawState;

    /**
     * Both values are reset before every request. When LeDou is hidden no request is made, and
     * applyPendingBeans does nothing either because it checks the same flag.
     */
    private void requestBeanReward(int eventId, int beans, int videos, int adId, String clickType) {
        rewardAmount = 0;
        withdrawState = 0;
        if (!EzParamUtils.canShowLeDou()) {
            return;
        }
        Subscription subscription = BenefitApi.getInstance().receiveBeansAt(eventId,
                adId,
                beans,
                videos,
                "idiom_master",
                clickType,
                new BenefitApi.ResultCallback<BaseResponse<BeanInfo>>() {
                    @Override
                    public void onNext(BaseResponse<BeanInfo> data) {
                        // An amount is stored only for resultCode 2000 with a non-null result. For
                        // example, 50 arriving at state 2 toasts "50金豆" and resets it. At state 0
                        // it waits for the dialog's close.
                        if (data != null && data.resultCode == 2000 &&
                                data.result != null) {
                            rewardAmount = data.result.amount;
                            if (GamePlayActivity.this.withdrawState == 0) {
                                GamePlayActivity.this.withdrawState = 1;
                            } else if (GamePlayActivity.this.withdrawState == 2) {
                                if (rewardAmount > 0) {
                                    BeanUtil.toast(GamePlayActivity.this,
                                            String.format("%d金豆", rewardAmount));
                                    rewardAmount = 0;

                                }
                            }
                        } else {
                            ToastUtil.showMessage(GamePlayActivity.this, "网络异常，请稍后重试");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        ToastUtil.showMessage(GamePlayActivity.this, "网络异常，请稍后重试");
                    }
                });
        // Added so it is unsubscribed when the level changes or the activity is destroyed.
        subscriptions.add(subscription);
    }

    /**
     * On close the hint badge is redrawn, the clock restarts and any pending bean amount is
     * settled.
     */
    private void showPropGotDialog(int getNum) {
        StatRecorder.recordEvent("path_idiomhero_game", "prop_get_dialog_show");
        PropsGotDialog dialog = PropsGotDialog.newInstance(1, getNum);
        dialog.setOnActionCallback(new PropsGotDialog.OnActionCallback() {
            @Override
            public void onClose() {
                updateHintCount();
                startTimer();
                applyPendingBeans(getNum);
            }
        });
        dialog.show(getSupportFragmentManager(), "propGetDialog");
    }

    /**
     * Only the three-prop grant takes part. At state 0 the state becomes 2 and the response will
     * toast. At state 1 a stored positive amount is toasted now and reset.
     */
    private void applyPendingBeans(int getPropNum) {
        if (EzParamUtils.canShowLeDou()) {
            switch (getPropNum) {
                case 3:
                    if (withdrawState == 0) {
                        withdrawState = 2;
                    } else if (withdrawState == 1) {
                        if (rewardAmount > 0) {
                            BeanUtil.toast(this, rewardAmount);
                            rewardAmount = 0;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Coupon-center play is settled by the server request. Otherwise a positive coupon count gives
     * type 2 with num = couponNum. With none, num = amount and type is 1 for bonus or 0 otherwise;
     * couponNum 0, amount 30 and bonus true give num 30, type 1.
     */
    private void showPassReward() {
        if (rewardBean == null) {
            finish();
            return;
        }

        if (rewardBean.isCouponCenter()) {
            requestFinishReward(level);
            return;
        }
        CupBean bean = new CupBean();
        if (rewardBean.getCouponNum() > 0) {
            bean.num = rewardBean.getCouponNum();
            bean.type = 2;
        } else {
            bean.num = rewardBean.getAmount();
            bean.type = rewardBean.isBonus() ? 1 : 0;
        }
        bean.level = level;
        bean.gameCode = "idiom_master";
        bean.tu = 128804;
        bean.streamTu = 128806;

        BaseDialog dialog = new GamePassRedPacketDialog(this, bean);
        showFinishDialog(dialog);
    }

    /**
     * Any failure, whether an error, a null body or a non-2000 code, falls back to the default
     * dialog without coupon. Both dialog outcomes start level + 1 with the result's next_coins and
     * nextShowCash.
     */
    private void requestLuckyCoins(FinishFightResult result) {
        showLoading();

        Subscription subscription = BenefitApi.getInstance().getRewardInfo2("lucky_coins", new BenefitApi.ResultCallback<BaseResponse<SendCoins>>() {

            private void onRequestError() {
                hideLoading();//请求异常时，显示默认的1800锦鲤币
                showLuckyCoinDialog(1800, result, false);
            }

            @Override
            public void onNext(BaseResponse<SendCoins> data) {
                hideLoading();
                if (data != null && data.resultCode == 2000 && data.result != null) {
                    showLuckyCoinDialog(data.result.coins, result, data.result.hasCoupon);
                } else {
                    onRequestError();
                }
            }

            @Override
            public void onError(Throwable t) {
                onRequestError();
            }
        });
        if (subscriptions != null) {
            subscriptions.add(subscription);
        }
    }

    private void showLuckyCoinDialog(int cointCount, FinishFightResult result, boolean canWithdraw) {
        LuckyCoinDialog.show(cointCount, "idiomhero", 128808, 128804, true, canWithdraw, getSupportFragmentManager(), new LuckyCoinDialog.OnActionListener() {
            @Override
            public void onClosed() {
                LevelNavigator.startLevel(GamePlayActivity.this, level + 1, result.next_coins, result.nextShowCash);
            }

            @Override
            public void onGetSendCoins() {
                LevelNavigator.startLevel(GamePlayActivity.this, level + 1, result.next_coins, result.nextShowCash);
            }
        });
    }

    private AdLoadingDialog loadingDialog;
    private FullAdControlManager fullAdManager;
    private FinishFightResult popupAdFinish;

    /**
     * The loading dialog is created on first use and reused afterwards.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new AdLoadingDialog(this);
        }
        loadingDialog.showLoading();
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
    }

    /**
     * Success needs resultCode 2000, a non-null result and its success flag. Below the limit, a
     * red-packet ad dialog goes through showFinishDialog. At the limit, a coupon-limit dialog
     * closes the screen on its next button. Anything else, including an error, shows the network
     * error dialog.
     */
    private void requestFinishReward(int level) {
        showLoading();
        Subscription subscription = ApiClient.getInstance().finishLevel(level,
                new ApiClient.ApiCallback<ApiResponse<CouponInfo2>>() {
                    @Override
                    public void onNext(ApiResponse<CouponInfo2> data) {
                        if (!ContextUtil.activityIsAlive(GamePlayActivity.this)) {
                            return;
                        }
                        hideLoading();
                        if (data.resultCode == 2000
                                && data.result != null
                                && data.result.success) {
                            FinishFightResult bean = new FinishFightResult();
                            bean.couponNum = rewardBean.getCouponNum();
                            bean.nextWithdrawCouponNum = rewardBean.getCouponNum();
                            bean.isWithdrawCoupon = rewardBean.isCouponCenter();
                            FinishFightResult redBean = new FinishFightResult();
                            redBean.couponNum = rewardBean.getCouponNum();
                            redBean.nextWithdrawCouponNum = rewardBean.getCouponNum();
                            redBean.isWithdrawCoupon = rewardBean.isCouponCenter();
                            //红包
                            if (!data.result.limitReached) {
                                Map<String, Object> values = new HashMap<>();
                                values.put("event", "red_pocket_show");
                                values.put("from", "coupon_center");
                                values.put("source", "idiomhero");
                                StatRecorder.record("path_red_pocket", values);

                                GamePassRedPacketAdDialog dialog = new GamePassRedPacketAdDialog(GamePlayActivity.this, GamePlayActivity.this.level, redBean);
                                showFinishDialog(dialog);
                            } else {
                                Map<String, Object> values = new HashMap<>();
                                values.put("event", "withdraw_coupon_limit_show");
                                values.put("game", "idiomhero");
                                StatRecorder.record("path_withdraw_coupon_limit", values);

                                BaseDialog dialog1 = new GamePassCouponLimitDialog(GamePlayActivity.this);
                                dialog1.setOnClickListener(new DialogOnClickListener() {
                                    @Override
                                    public void onNext(Object o) {
                                        CouponInfo2 i = (CouponInfo2) o;

                                        Map<String, Object> values = new HashMap<>();
                                        values.put("event", "back_coupon_center_click");
                                        values.put("game", "idiomhero");
                                        StatRecorder.record("path_withdraw_coupon_limit", values);

                                        finish();
                                    }

                                    @Override
                                    public void onBack() {

                                    }
                                });
                                dialog1.show();
                            }
                            return;
                        }
                        showNetworkError(level);
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        hideLoading();
                        showNetworkError(level);
                    }
                });

        if (subscriptions != null) {
            subscriptions.add(subscription);
        }

    }

    /**
     * On next, a null result closes the screen. Otherwise the board, ad fragment, controller and
     * requests are torn down. Coupon mode with coupons left starts the next coupon level, and with
     * none shows the limit dialog. Normal mode shows a popup ad, then lucky coins when
     * LuckyCoinUtil allows level + 1, else the next level. onBack closes the screen.
     */
    public void showFinishDialog(BaseDialog finishDialog) {
        finishDialog.setOnClickListener(new DialogOnClickListener() {
            @Override
            public void onNext(Object obj) {
                FinishFightResult finish = (FinishFightResult) obj;
                StatRecorder.recordEvent("path_idiomhero_game", "receive_click");
                if (finish == null) {
                    finish();
                    return;
                }

                if (wordMapLayout != null) {
                    wordMapLayout.removeAllViews();
                }

                if (bottomAdFragment != null) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.remove(bottomAdFragment);
                    transaction.commitAllowingStateLoss();
                }
                if (gameController != null) {
                    gameController.release();
                }
                if (subscriptions != null) {
                    subscriptions.clear();
                }

                if (finish.isWithdrawCoupon) {
                    if (finish.nextWithdrawCouponNum > 0) {
                        LevelNavigator.startCouponLevel(GamePlayActivity.this, level + 1, finish.nextWithdrawCouponNum, finish.isWithdrawCoupon);
                    } else {
                        Map<String, Object> values = new HashMap<>();
                        values.put("event", "withdraw_coupon_limit_show");
                        values.put("game", "idiomhero");
                        StatRecorder.record("path_withdraw_coupon_limit", values);

                        BaseDialog dialog = new GamePassCouponLimitDialog(GamePlayActivity.this);
                        dialog.setOnClickListener(new DialogOnClickListener() {
                            @Override
                            public void onNext(Object o) {
                                FinishFightResult l = (FinishFightResult) o;

                                Map<String, Object> values = new HashMap<>();
                                values.put("event", "back_coupon_center_click");
                                values.put("game", "idiomhero");
                                StatRecorder.record("path_withdraw_coupon_limit", values);

                                finish();
                            }

                            @Override
                            public void onBack() {

                            }
                        });
                        dialog.show();
                    }
                } else {
                    Map<String, Object> values = new HashMap<>();
                    values.put("event", "finish_dialog_btn_click");
                    values.put("isSuccess", 1);
                    values.put("level", level);
                    StatRecorder.record("path_idiomhero_game", values);
                    TLog.i("GamePlay", "level = " + level);

                    if (FullAdControlManager.isShowPopupAd(level, finish.hasShowZhuiTouAd)) {
                        // The listener below is created only once and then reused, so it reads the
                        // latest result from this field rather than a captured one. Closing or
                        // failing to fetch the ad both lead to level + 1.
                        popupAdFinish = finish;
                        if (fullAdManager == null) {
                            fullAdManager = new FullAdControlManager(GamePlayActivity.this, new RewardPopListener() {
                                @Override
                                public void onAdClose(List<Object> rewardsList) {
                                    LevelNavigator.startLevel(GamePlayActivity.this, level + 1, popupAdFinish.next_coins, popupAdFinish.nextShowCash);
                                }

                                @Override
                                public void onFetchAdFailed() {
                                    LevelNavigator.startLevel(GamePlayActivity.this, level + 1, popupAdFinish.next_coins, popupAdFinish.nextShowCash);
                                }
                            }, 128808);
                        }
                        fullAdManager.showPopupAd();
                    } else if (LuckyCoinUtil.isIntervalShow(level + 1)) {
                        requestLuckyCoins(finish);
                    } else {
                        LevelNavigator.startLevel(GamePlayActivity.this, level + 1, finish.next_coins, finish.nextShowCash);
                    }
                }
            }

            @Override
            public void onBack() {
                finish();
            }
        });

        // The listener is set either way, but the dialog is shown only while the activity is
        // alive.
        if (ContextUtil.activityIsAlive(GamePlayActivity.this)) {
            finishDialog.show();
        }
    }

    /**
     * Retry repeats the finish request for the same level, which shows the loading dialog again;
     * dismissing closes the screen.
     */
    private void showNetworkError(int level) {
        new GamePassNetWorkErrorDialog(this, new GamePassNetWorkErrorDialog.NetWorkListener() {
            @Override
            public void retry() {
                requestFinishReward(level);
            }

            @Override
            public void dismiss() {
                finish();
            }
        }).show();
    }

    private long startTime = 0;
    /**
     * Lets the bottom ad fragment stop and restart the game clock around its own timing.
     */
    private GameBottomZhuitouAdFragment.TimerListener timerListener = new GameBottomZhuitouAdFragment.TimerListener() {
        @Override
        public void onResume() {
            startTimer();
        }

        @Override
        public void onPause() {
            stopTimer();
        }
    };
    /**
     * onComboChanged feeds every combo count into updateComboView, including 0, which hides the
     * display.
     */
    private GameViewListener gameViewListener = new GameViewListener() {
        @Override
        public void onGuideHidden() {
            if (guideMessage != null) {
                guideMessage.setVisibility(View.GONE);
            }
        }

        @Override
        public void onComboChanged(int comboCount) {
            updateComboView(comboCount);
        }
    };

    /**
     * The clock is stopped while an ad is open and restarted when it closes. The reward view
     * refreshes only if the ad was viewed.
     */
    private WordGameController.GameAdCallback adListener = new WordGameController.GameAdCallback() {
        @Override
        public void onAdClosed(boolean viewed) {
            startTimer();
            if (viewed) {
                rewardDetail.refresh();
            }
        }

        @Override
        public void onAdOpened() {
            stopTimer();
        }
    };

    private RewardDetailView rewardDetail;

    /**
     * Focus changes, not onResume and onPause, drive resumeGame and pauseGame. Any window that
     * takes focus, such as a dialog or an ad, pauses the clock and ends the current play-time
     * record.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        TLog.d("game_play_life", "onWindowFocusChanged hasFocus = " + hasFocus);
        if (hasFocus) {
            resumeGame();
        } else {
            pauseGame();
        }
    }
}
