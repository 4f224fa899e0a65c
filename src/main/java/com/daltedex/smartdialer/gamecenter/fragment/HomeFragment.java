/*
 * Builds and refreshes the home benefit screen: balance tiles for cash, coupons and beans, a
 * floating copy of them, a withdraw guide banner, a game play section, a recommended game list and
 * a task list. initWidget wires the views, click handlers and RxBus subscriptions. After that,
 * onResume, onHiddenChanged, refreshData and several bus events call fetchData, which loads
 * benefit data through ModelManager and the game list through GameListManager. A successful load
 * goes to renderData, which draws every part or only the parts named by the PART_* tags; a failed
 * load shows a retry overlay. Child views for games, tasks and brand content are created on first
 * render and reused, and refreshWithdrawGuide keeps the banner status as a view tag that onClick
 * reads back.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.RxBus;
import com.daltedex.dialer.base.baseutil.LazyLog;
import com.daltedex.dialer.base.pref.UserPref;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.gamecenter.gamerecord.GameRecord;
import com.daltedex.gamecenter.gamerecord.RecordBridge;
import com.daltedex.gamecenter.gamerecord.record.RecordGame;
import com.daltedex.gamecenter.gamerecord.scrollview.GameRecordScrollView;
import com.daltedex.module_pixelpaint.bean.ZhuitouRefreshEvent;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.gbean.GBean;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.DensityUtil;
import com.daltedex.smartdialer.backpageretain.BackPageRetainManager;
import com.daltedex.smartdialer.debug.DebugActivity;
import com.daltedex.smartdialer.framework.fragment.BasicFragment;
import com.daltedex.smartdialer.gamecenter.adapter.BenefitGamePlayAdapter;
import com.daltedex.smartdialer.gamecenter.model.BenefitTabNeedRefreshEvent;
import com.daltedex.smartdialer.gamecenter.model.BenefitTabRefreshEvent;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.gamecenter.presenter.ModelManager;
import com.daltedex.smartdialer.gamecenter.view.BenefitGamePlayView;
import com.daltedex.smartdialer.gamecenter.view.BenefitNewTaskListView;
import com.daltedex.smartdialer.gamecenter.view.BenefitTaskListView;
import com.daltedex.smartdialer.gamecenter.view.BenefitUserInfoFloatView;
import com.daltedex.smartdialer.gamecenter.view.BrandLaxinView;
import com.daltedex.smartdialer.gamecenter.view.RedPacketBubbleViewSplitTu;
import com.daltedex.smartdialer.gamecenter.view.delegate.BenefitBottomDelegateNew;
import com.daltedex.smartdialer.gamecenter.view.delegate.BenefitSignEvent;
import com.daltedex.smartdialer.gamecenter.view.delegate.CouponUpdateEvent;
import com.daltedex.smartdialer.gamelogic.GameStart;
import com.daltedex.smartdialer.home.HomeActivity;
import com.daltedex.smartdialer.home.mine.UserInfoHolder;
import com.daltedex.smartdialer.home.recommend.bean.RecommendTabConfig;
import com.daltedex.smartdialer.home.recommend.fragment.HomeGameListInterface;
import com.daltedex.smartdialer.home.recommend.fragment.HomeGameListView;
import com.daltedex.smartdialer.home.recommend.manager.GameListManager;
import com.daltedex.smartdialer.login.LoginChecker;
import com.daltedex.smartdialer.luckyPrize.view.activity.LuckyPrizeActivity;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.smartdialer.utils.DaltedexUtils;
import com.daltedex.smartdialer.utils.EzalterUtil;
import com.daltedex.smartdialer.widget.NetErrorWidget;
import com.game.baseutil.DimenResolver;
import com.game.baseutil.withdraw.CouponCenterActivity;
import com.game.baseutil.withdraw.WithdrawActivity;
import com.game.baseutil.withdraw.state.WithdrawState;
import com.game.baseutil.withdraw.model.BenefitCenterDataBean;
import com.game.baseutil.withdraw.model.BenefitCenterGameBean;
import com.game.baseutil.withdraw.model.BenefitCenterTasksBean;
import com.game.baseutil.withdraw.model.BenefitCenterUserInfoBean;
import com.game.baseutil.withdraw.model.WithdrawGuideHideEvent;
import com.game.idiomhero.util.CoinNumFormatter;
import com.tool.matrix_talentedme.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements the HomeActivity bridge so the host activity can call refreshData and
 * refreshWithdrawGuide. Its onClick handles the three balance tiles and the withdraw guide banner.
 */
public class HomeFragment extends BasicFragment implements View.OnClickListener, HomeActivity.HomeActivityBridge {

    /**
     * Tags for fetchData and renderData; passing none renders every part. renderData matches only
     * the user info, task list and game list tags, and skips any tag it does not match.
     */
    public static final String PART_USER_INFO = "user_info";
    public static final String PART_TASK_LIST = "task_list";
    public static final String PART_GAME_LIST = "game_list";
    public static final String PART_ACTIVITY_LIST = "activity_list";
    public static final String PART_SIGN_TASK = "sign_task";

    /**
     * Header bar and its background image. The scroll listener set up in initWidget moves the
     * image with the content and colours the bar once the content is scrolled.
     */
    RelativeLayout rlHead;
    ImageView ivHeadBg;

    private static final String TAG = "BenefitCenterFragment";
    /**
     * Holds either a BenefitTaskListView or a BenefitNewTaskListView, chosen on each render by
     * renderTasks. It stays null until the first non-empty task list arrives, which is why
     * lifecycle methods check it.
     */
    private BenefitTaskListView mTaskListView;
    private BenefitGamePlayView mBenefitGamePlayView;
    private HomeGameListView mGameListView;
    private ViewGroup mWithdrawGuideLayout;
    private TextView mRedeemAmountTv, mGuideActionBtn;
    private FrameLayout mFlErrorContainer;

    private NetErrorWidget mNetErrorWidget;

    /**
     * Hidden until the content is scrolled past a threshold. It mirrors the balance tiles and
     * reports taps as action codes 1 to 3.
     */
    BenefitUserInfoFloatView mUserInfoFloatView;

    /**
     * Created in initWidget, asked for info on resume, on show and in refreshData, and released in
     * onDestroyView.
     */
    private BenefitBottomDelegateNew mBottomDelegate;
    private TextView mTvCash, mTvCoupon, tvBean;
    private LinearLayout llBrandLaxinContainer, llGameListContainer;

    /**
     * Built on the first render only when both the laxin switch and ads are on; otherwise it stays
     * null, so every lifecycle call checks it first.
     */
    private BrandLaxinView mBrandLaxinView;
    private GameRecordScrollView rootContainer;

    /**
     * Starts true and is set to true whenever the user leaves for another page or a
     * BenefitTabNeedRefreshEvent arrives.
     */
    private boolean backRefresh = true;

    /**
     * Creates the fragment with an empty argument Bundle; this class reads no arguments from it.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.home_fragment;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus, int bound0) {

    }

    /**
     * Runs once per view creation. It finds views, builds the recommended list and the bubble,
     * wires listeners and registers RxBus subscriptions. Those subscriptions handle events on the
     * main thread and are collected in getSubscription().
     */
    @Override
    protected void initWidget() {
        // In dev builds the first-show flag for the bean tip is reset to false on every view
        // creation.
        if (DaltedexUtils.isDev()) {
            UserPref.setKey("benefit_center_bean_tips_first_show", false);
        }

        // In QA and dev builds, a long press on the toolbar opens the debug page.
        if (DaltedexUtils.isQaOrDev()) {
            getView(R.id.toolbar_layout).setOnLongClickListener(v -> {
                DebugActivity.start(requireActivity());
                return true;
            });
        }

        View rootView = getRootView();
        ViewGroup llContainer = rootView.findViewById(R.id.llContainer);
        ivHeadBg = rootView.findViewById(R.id.iv_head_bg);
        rlHead = rootView.findViewById(R.id.rl_head);
        llBrandLaxinContainer = rootView.findViewById(R.id.llBrandLaxinContainer);
        llGameListContainer = rootView.findViewById(R.id.llGameListContainer);
        View itemUserInfoView = rootView.findViewById(R.id.item_user_info);
        rootContainer = rootView.findViewById(R.id.root_container);
        mFlErrorContainer = rootView.findViewById(R.id.fl_error_container);

        mWithdrawGuideLayout = rootView.findViewById(R.id.ll_withdraw_guide_layout);
        mRedeemAmountTv = rootView.findViewById(R.id.tv_redeem_amount);
        mGuideActionBtn = rootView.findViewById(R.id.tv_action_btn);

        // Built only while mGameListView is null; getGameList later binds data into it.
        if (mGameListView == null) {
            mGameListView = new HomeGameListView(getContext());
            llGameListContainer.addView(mGameListView);
            mGameListView.setmListener(new HomeGameListInterface() {
                @Override
                public void homeGameListItemClick(GameBodyCell gameBodyCell) {
                    // The game starts only when LoginChecker.isNext() passes. The stat includes
                    // the package name only when it is non-empty.
                    if (LoginChecker.isNext()) {
                        GameStart.dispatch(getActivity(), gameBodyCell, "tm_home_page", "tm_home_page", null);
                        Map<String, Object> map = new HashMap<>();
                        map.put("event", "entry_click");
                        if (!TextUtils.isEmpty(gameBodyCell.packageName))
                            map.put("entry_click", gameBodyCell.packageName);
                        StatRecorder.record("path_game_center", map);
                    }
                }
            });
        }

        mUserInfoFloatView = rootView.findViewById(R.id.userInfoFloatView);
        // Action 1 opens withdraw, 2 opens coupons and 3 opens beans; any other code does nothing.
        // These paths call the page starters directly, so the fast-click and login checks in
        // onClick are not applied here.
        mUserInfoFloatView.setOnActionListener(action -> {
            switch (action) {
                case 1:
                    onStartWithdrawPage();
                    break;
                case 2:
                    onStartCouponPage();
                    break;
                case 3:
                    onStartBeanPage();
            }
        });

        mTvCash = itemUserInfoView.findViewById(R.id.tvCash);
        mTvCoupon = itemUserInfoView.findViewById(R.id.tvCoupon);
        tvBean = itemUserInfoView.findViewById(R.id.tvBean);

        // The three tiles go through onClick, which applies the fast-click and login checks first.
        itemUserInfoView.findViewById(R.id.bgCash).setOnClickListener(this);
        itemUserInfoView.findViewById(R.id.bgCoupon).setOnClickListener(this);
        itemUserInfoView.findViewById(R.id.bgBean).setOnClickListener(this);

        mWithdrawGuideLayout.setOnClickListener(this);

        // The bubble is full width (-1 is MATCH_PARENT) and 73dp tall, placed below the user info
        // item and above the brand container.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(-1, DensityUtil.dp2px(73.0F));
        params.topToBottom = R.id.item_user_info;
        params.bottomToTop = R.id.llBrandLaxinContainer;
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;

        RedPacketBubbleViewSplitTu benefitBubbleView = new RedPacketBubbleViewSplitTu(rootView.getContext());
        benefitBubbleView.setId(R.id.benefit_center_bubble);
        llContainer.addView(benefitBubbleView, params);
        // Anchoring the brand container to the bubble's id gives the vertical order user info,
        // bubble, brand container. The change applies only when the container's params are
        // ConstraintLayout params.
        ViewGroup.LayoutParams layoutParams = llBrandLaxinContainer.getLayoutParams();
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) layoutParams).topToBottom = R.id.benefit_center_bubble;
        }
        // With ads off, the bubble and every coupon widget are set to INVISIBLE rather than GONE.
        // They keep their layout space, so the tiles beside them do not shift.
        if (!AdGateUtil.isAdOpen()) {
            benefitBubbleView.setVisibility(View.INVISIBLE);
            itemUserInfoView.findViewById(R.id.bgCoupon).setVisibility(View.INVISIBLE);
            itemUserInfoView.findViewById(R.id.ivCouponIcon).setVisibility(View.INVISIBLE);
            itemUserInfoView.findViewById(R.id.tvCoupon).setVisibility(View.INVISIBLE);
            itemUserInfoView.findViewById(R.id.tvCouponLabel).setVisibility(View.INVISIBLE);
            itemUserInfoView.findViewById(R.id.tvCouponBtn).setVisibility(View.INVISIBLE);
        }

        // Posted so it runs later on the main thread's queue. It shows the header image, clears
        // the bar background and resets the image scroll to zero before the listener starts
        // applying scroll deltas.
        rlHead.post(() -> {
            ivHeadBg.setVisibility(View.VISIBLE);
            rlHead.setBackground(null);
            ivHeadBg.scrollTo(0, 0);
            if (rootContainer != null) {
                rootContainer.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        // Moves the header image by the same delta as the content. Scrolling from
                        // 40 to 100 scrolls the image by 60, and scrolling back from 100 to 40
                        // scrolls it by -60, so the image stays in step.
                        ivHeadBg.scrollBy(0, scrollY - oldScrollY);
                        // The bar is transparent only at offset 0; any other offset paints it a
                        // fixed colour.
                        if (scrollY == 0) {
                            rlHead.setBackgroundColor(0);
                        } else {
                            rlHead.setBackgroundColor(Color.parseColor("#6273FF"));
                        }
                        // The float view with the balances appears once the offset reaches
                        // DimenResolver.dpToPx(70) and is hidden again below it.
                        if (scrollY < DimenResolver.dpToPx(70)) {
                            mUserInfoFloatView.setVisibility(View.GONE);
                        } else {
                            mUserInfoFloatView.setVisibility(View.VISIBLE);
                        }

                    }
                });
            }
        });

        // Takes the root view, this fragment and the subscription container.
        mBottomDelegate = new BenefitBottomDelegateNew(rootView, this, getSubscription());

        StatusBarUtil.setStatusBarView(this, rootView.findViewById(com.tool.supertalent.R.id.status_bar_translucent_view));

        // A tab refresh event carries the tags to refresh, so only those parts are redrawn. An
        // error is logged, and under RxJava it ends this subscription.
        getSubscription().add(RxBus.getIns().toObservable(BenefitTabRefreshEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    fetchData(event.getParams());
                }, e -> {
                    TLog.i(TAG, "首页页面刷新失败！");
                    LazyLog.print(e);
                }));

        // A sign event triggers a full refresh with no tags.
        getSubscription().add(RxBus.getIns().toObservable(BenefitSignEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            fetchData();
        }, LazyLog::print));

        // Only marks that a refresh is wanted; nothing is fetched here.
        getSubscription().add(RxBus.getIns().toObservable(BenefitTabNeedRefreshEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            backRefresh = true;
        }, LazyLog::print));

        // Coupon updates, and the refresh event below, redraw only the user info and the game
        // section and leave the task list as it is.
        getSubscription().add(RxBus.getIns().toObservable(CouponUpdateEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            fetchData(PART_USER_INFO, PART_GAME_LIST);
        }, e -> {
            TLog.i(TAG, "首页页面刷新失败！");
            LazyLog.print(e);
        }));

        getSubscription().add(RxBus.getIns().toObservable(ZhuitouRefreshEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            fetchData(PART_USER_INFO, PART_GAME_LIST);
        }, e -> {
            TLog.i(TAG, "首页页面刷新失败！");
            LazyLog.print(e);
        }));

        // onClick posts this event when the video prize is unavailable. It hides the banner but
        // leaves the stored status tag unchanged.
        getSubscription().add(RxBus.getIns().toObservable(WithdrawGuideHideEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(w -> {
            mWithdrawGuideLayout.setVisibility(View.GONE);
        }, LazyLog::print));

        getSubscription().add(RxBus.getIns().toObservable(BenefitSignEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe((event) -> {
            fetchData();
        }, e -> {
            TLog.i(TAG, "首页页面刷新失败！");
            LazyLog.print(e);
        }));
    }

    /**
     * Exposes the scroll view that also carries the header scroll listener.
     */
    public GameRecordScrollView getRoot() {
        return rootContainer;
    }

    public void setBackRefresh(boolean b) {
        backRefresh = b;
    }

    /**
     * When the fragment is shown again, this does a full refresh like onResume and also refreshes
     * ads on the task list and brand view. Hiding the fragment does nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            fetchData();
            mBottomDelegate.fetchInfo();
            if (mTaskListView != null) {
                mTaskListView.updateAd();
            }
            if (mTaskListView != null) {
                mTaskListView.onResume();
            }
            if (mBrandLaxinView != null) {
                mBrandLaxinView.updateAd();
            }
        }
    }

    /**
     * Does a full refresh and a bottom-delegate fetch on every resume, and records a homepage_show
     * stat.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mTaskListView != null) {
            mTaskListView.onResume();
        }

        fetchData();
        mBottomDelegate.fetchInfo();
        if (mBrandLaxinView != null) {
            mBrandLaxinView.onResume();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("event", "homepage_show");
        StatRecorder.record("path_game_center", map);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Mirrors the onResume calls on the task list and the brand view.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (mTaskListView != null) {
            mTaskListView.onStop();
        }
        if (mBrandLaxinView != null) {
            mBrandLaxinView.onStop();
        }
    }

    /**
     * Latest user info passed to renderGames. The game callbacks read it when they fire, so the
     * title they report follows the newest render.
     */
    BenefitCenterUserInfoBean theUserInfo;

    /**
     * Ignores fast repeated taps first. It then stops any user who is not logged in, recording a
     * stat for that case.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) return;
        if (!LoginChecker.isNext(this.getActivity())) {
            StatRec.record("path_welfare_page", "home_benefit_click_no_login");
            return;
        }

        int i = v.getId();
        if (i == R.id.bgCash) {
            onStartWithdrawPage();
        } else if (i == R.id.bgCoupon) {
            onStartCouponPage();
        } else if (i == R.id.bgBean) {
            onStartBeanPage();
        } else if (i == R.id.ll_withdraw_guide_layout) {
            // Reads the status stored by refreshWithdrawGuide. Status 0 or 3, with the video prize
            // available, opens the lucky prize page instead of withdraw.
            int status = (int) mWithdrawGuideLayout.getTag(R.id.home_page_bottom_guide);
            if (EzalterUtil.canShowVideoPrize() && (status == 0 || status==3)) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("event", "event_entrance_click");
                map.put("source_from", "home_banner");
                StatRecorder.record("path_videoad_cash", map);
                LuckyPrizeActivity.start(v.getContext(), "home_banner");
                return;
            }
            // Otherwise opens withdraw and flags the withdraw state for a refresh. The banner is
            // then either reset to status 0, which shows the lottery banner when the video prize
            // is on, or hidden through the bus event.
            WithdrawActivity.start(getContext());
            WithdrawState.setShouldRefresh(true);
            if (EzalterUtil.canShowVideoPrize()) {
                //用户点击提现后,显示正常状态的引导banner
                refreshWithdrawGuide(0);
            } else {
                //用户点击提现后,隐藏引导banner
                RxBus.getIns().post(new WithdrawGuideHideEvent());
            }
            // The stat amount follows the withdraw type: type 1 records 30, and any other type
            // records 500.
            StatRec.record("Path_withdraw_cash", "withdraw_guide_banner_click", new Pair("amount", WithdrawState.getWithdrawType() == 1 ? "30" : "500"), new Pair("page", "benefit_center"));
        }
    }

    /**
     * Opens the bean page only after user info has been rendered, passing its unlock flag and days
     * left. The tip is hidden, the stat recorded and the refresh flag set in either case.
     */
    private void onStartBeanPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("event", "personal_bonus_click");
        map.put("type", "jindou");
        StatRecorder.record("path_game_center", map);
        if (infoBean != null) {
            GBean.dispatch(getActivity(), infoBean == null ? false : infoBean.isUnlockBean, infoBean == null ? 0 : infoBean.unlockBeanLeftDays);
        }
        getView(R.id.tvBeanTips).setVisibility(View.GONE);
        backRefresh = true;
    }

    /**
     * Opens the coupon center, sets the refresh flag and records the coupon tile click.
     */
    private void onStartCouponPage() {
        CouponCenterActivity.start(getActivity());
        backRefresh = true;

        Map<String, Object> map = new HashMap<>();
        map.put("event", "personal_bonus_click");
        map.put("type", "coupon");
        StatRecorder.record("path_game_center", map);
    }

    /**
     * Opens withdraw, sets the refresh flag and records the cash tile click.
     */
    private void onStartWithdrawPage() {
        WithdrawActivity.start(getActivity());
        backRefresh = true;

        Map<String, Object> map = new HashMap<>();
        map.put("event", "personal_bonus_click");
        map.put("type", "hongbao");
        StatRecorder.record("path_game_center", map);
    }

    /**
     * Starts one benefit data request per call and also reloads the recommended game list,
     * whatever tags are given. With no tags every part renders. For example,
     * fetchData(PART_USER_INFO, PART_GAME_LIST) redraws the balances and the game section only.
     */
    public void fetchData(String... tags) {
        getSubscription().add(ModelManager.fetchBenefitData(new ModelManager.IGameInfoFetchListener() {
            @Override
            public void onSuccess(BenefitCenterDataBean data, String... tags) {
                // Results that arrive after the activity is gone are dropped, so no view is
                // touched then.
                if (!ContextUtil.activityIsAlive(getContext())) {
                    return;
                }
                renderData(data, tags);
                //更新解锁金豆的状态到本地
                boolean isUnlockBean = data != null && data.userInfo != null ? data.userInfo.isUnlockBean : false;
                // The flag falls back to false when the data or its user info is null.
                UserInfoHolder.refreshUnlockBean(isUnlockBean);

                // The exit dialog's user info is fetched only when the user is logged in and the
                // manager wants the dialog. It also requires a full refresh or tags that include
                // PART_USER_INFO.
                if (LoginChecker.isLogined() && BackPageRetainManager.INSTANCE.needShowExitDialog()) {
                    if (tags == null || tags.length == 0) {
                        BackPageRetainManager.INSTANCE.fetchUserInfo(getContext(), getSubscription(), false, "homepage", null);
                    } else {
                        for (String tag : tags) {
                            if (PART_USER_INFO.equals(tag)) {
                                BackPageRetainManager.INSTANCE.fetchUserInfo(getContext(), getSubscription(), false, "homepage", null);
                            }
                        }
                    }
                }

            }

            @Override
            public void onFailed() {
                // A failure shows the retry overlay over any content already rendered.
                if (!ContextUtil.activityIsAlive(getContext())) {
                    return;
                }
                showErrorPage();
            }
        }, tags));

        getGameList();
    }

    /**
     * Binds only the first config of the recommended tab. An empty config list or a failure leaves
     * the list view as it was.
     */
    private void getGameList() {
        GameListManager.recommendTab(new GameListManager.IGameInfoFetchListener() {
            @Nullable
            @Override
            public Context ctx() {
                return getContext();
            }

            @Override
            public void onSuccessful(@NonNull RecommendTabConfig data) {
                if (data.getConfigs().size() > 0) {
                    mGameListView.bind(data.getConfigs().get(0));
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }


    /**
     * Clears the error overlay first, so a success after a failure shows content again, and tries
     * to create the brand view on every render. Tags are matched one by one: a repeated tag
     * renders that part again, and an unknown tag is skipped.
     */
    private void renderData(BenefitCenterDataBean data, String... tags) {
        hideErrorPage();
        renderBrandLaxinView();

        if (tags == null || tags.length == 0) {
            renderUserInfo(data.userInfo);
            renderTasks(data.taskList, data.userInfo);
            renderGames(data.userInfo, data.gameList);
        } else {
            for (String tag : tags) {
                if (TextUtils.equals(tag, PART_USER_INFO)) {
                    renderUserInfo(data.userInfo);
                } else if (TextUtils.equals(tag, PART_TASK_LIST)) {
                    renderTasks(data.taskList, data.userInfo);
                } else if (TextUtils.equals(tag, PART_GAME_LIST)) {
                    renderGames(data.userInfo, data.gameList);
                }
            }
        }
    }

    /**
     * User info from the last renderUserInfo call; null before the first call or when that call
     * received null. The bean tile and tip logic read it.
     */
    BenefitCenterUserInfoBean infoBean;

    private void renderUserInfo(BenefitCenterUserInfoBean userInfo) {
        // Assigned before the null check, so missing user info clears the stored bean and later
        // bean taps open nothing.
        this.infoBean = userInfo;
        if (userInfo == null) return;
        // 赚钱页优惠券总数=提现送的+限时限量
        userInfo.withdrawCouponNum += userInfo.timeLimitValidCnt;

        // The shared coin count is updated only for logged-in users, but the tiles below show the
        // values either way.
        if (LoginChecker.isLogined()) {
            UserInfoHolder.refreshCoins(userInfo.coins);
        }

        mTvCash.setText(CoinNumFormatter.format(userInfo.coins));
        // Shows the combined count; for example, 3 coupons from withdrawals plus 2 time-limited
        // ones shows 5.
        mTvCoupon.setText(String.format("%d", userInfo.withdrawCouponNum));
        tvBean.setText(CoinNumFormatter.format(userInfo.beanNum));

        // With ads off the bean is treated as locked. That hides the bean tile and, through
        // showBeanTips, the tip.
        if (!AdGateUtil.isAdOpen()) {
            userInfo.isUnlockBean = false;
            infoBean.isUnlockBean = false;
        }
        getView(R.id.bgBean).setVisibility(userInfo.isUnlockBean ? View.VISIBLE : View.GONE);

        mUserInfoFloatView.bind(userInfo);

        showBeanTips();

        StatRec.record("path_shop", "shop_entry_show",
                new Pair<>("source", "welfare_page"),
                new Pair<>("timing", userInfo.isUnlockBean ? "open" : "lock"));
    }

    /**
     * Shows the tip only to a logged-in user whose bean is unlocked and who has waitGetBean above
     * 0; every other case hides it. Each time the tip is shown, an impression stat is recorded.
     */
    private void showBeanTips() {
        if (infoBean == null || !LoginChecker.isLogined()) {
            getView(R.id.tvBeanTips).setVisibility(View.GONE);
        } else if (!infoBean.isUnlockBean) {
            getView(R.id.tvBeanTips).setVisibility(View.GONE);
        } else if (infoBean.waitGetBean > 0) {
            getView(R.id.tvBeanTips).setVisibility(View.VISIBLE);
            ((TextView) getView(R.id.tvBeanTips)).setText(R.string.le_dou_wait_got);

            StatRec.record("path_shop", "entry_available_happy_bean_impression", new Pair<>("source", "welfare_page"));
        } else {
            getView(R.id.tvBeanTips).setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every render but builds the view only once, and only when both switches are on.
     * Clearing the container first leaves the new view as its only child.
     */
    private void renderBrandLaxinView() {
        if (!EzalterUtil.isOperationLaxin()) return;
        if (!AdGateUtil.isAdOpen()) return;
        if (mBrandLaxinView == null) {
            llBrandLaxinContainer.removeAllViews();
            mBrandLaxinView = new BrandLaxinView(getContext());
            llBrandLaxinContainer.addView(mBrandLaxinView);
        }
    }

    /**
     * A null or empty task list returns early and keeps the current list on screen. Otherwise
     * showNewerTask picks the view kind: BenefitNewTaskListView when true, a plain
     * BenefitTaskListView when false or when user info is null. An existing view of the wrong kind
     * is replaced. For example, a first render with the newcomer flag builds the new view, and a
     * later render without it builds a plain one.
     */
    private void renderTasks(ArrayList<BenefitCenterTasksBean> taskBeans, BenefitCenterUserInfoBean userInfo) {
        if (taskBeans == null || taskBeans.isEmpty()) return;

        BenefitTaskListView shown = mTaskListView;
        if (mTaskListView == null) {
            if (userInfo != null && userInfo.showNewerTask()) {
                mTaskListView = new BenefitNewTaskListView(getContext());
            } else {
                mTaskListView = new BenefitTaskListView(getContext());
            }
        } else {
            if (userInfo != null && userInfo.showNewerTask()) {
                if (!(mTaskListView instanceof BenefitNewTaskListView)) {
                    mTaskListView = null;

                    mTaskListView = new BenefitNewTaskListView(getContext());
                }
            } else {
                if (mTaskListView instanceof BenefitNewTaskListView) {
                    mTaskListView = null;

                    mTaskListView = new BenefitTaskListView(getContext());
                }
            }
        }

        // The entry_show stat is recorded at most once per render, on the first task named
        // no_coupon.
        for (BenefitCenterTasksBean bean : taskBeans) {
            if ("no_coupon".equals(bean.name)) {
                StatRecorder.recordEvent("path_welfare_page", "entry_show");
                break;
            }
        }

        // The list made here takes the place of the one shown, below the games.
        if (mTaskListView != shown) {
            llGameListContainer.removeView(shown);
            llGameListContainer.addView(mTaskListView);
        }
        // Binds on every render, passing 0 as the left time when user info is null.
        mTaskListView.bind(taskBeans, userInfo == null ? 0 : userInfo.userBenefitLeftTime);
    }

    /**
     * Builds and wires the play view once, inserting it at index 0 so it sits above the
     * recommended list and any task list in the same container. Later calls only bind new data.
     */
    private void renderGames(@Nullable BenefitCenterUserInfoBean userInfo, List<BenefitCenterGameBean> gameBeans) {
        this.theUserInfo = userInfo;
        if (mBenefitGamePlayView == null) {
            mBenefitGamePlayView = new BenefitGamePlayView(getActivity());
            llGameListContainer.addView(mBenefitGamePlayView, 0);
            mBenefitGamePlayView.setOnActionListener(new BenefitGamePlayView.OnActionListener() {
                @Override
                public void onStartGame(@Nullable BenefitCenterGameBean bean) {
                    // Starting a game goes through LoginChecker.next. A null bean or missing game
                    // info stops it, and the click is forwarded only when the host is a
                    // HomeActivity.
                    LoginChecker.next(getActivity(), (c) -> {
                        GameBodyCell cell = bean != null ? bean.gameInfo : null;
                        if (cell == null) return;

                        HomeActivity home = homeActivity();
                        if (home != null) {
                            home.clickGame(
                                    cell,
                                    cell.isWithdrawCoupon ? "1" : "0",
                                    "welfare",
                                    BenefitGamePlayView.title(theUserInfo)
                            );
                        }
                        backRefresh = true;
                    });
                }

                @Override
                public void onGetMore() {
                    LoginChecker.next(getContext(), (c) -> {
                        CouponCenterActivity.start(getContext());
                        backRefresh = true;
                    });
                }
            });

            // Exposure recording is attached only when its switch is on. It reads the adapter's
            // list and reports games under the welfare source with the current title.
            if (GameRecord.isEnable("game_record_BenefitGamePlay")) {
                GameRecord.attach(this, mBenefitGamePlayView.getRecycleView(), new RecordBridge<BenefitCenterGameBean>() {
                    @Nullable
                    @Override
                    public List<BenefitCenterGameBean> data() {
                        // Returns null when the adapter is not a BenefitGamePlayAdapter, for
                        // example before one is set.
                        RecyclerView.Adapter adapter = mBenefitGamePlayView.getRecycleView().getAdapter();
                        if (adapter instanceof BenefitGamePlayAdapter) {
                            return ((BenefitGamePlayAdapter) adapter).data();
                        }
                        return null;
                    }

                    @Override
                    public void record(@NonNull List<? extends BenefitCenterGameBean> games) {
                        RecordGame.show("welfare", BenefitGamePlayView.title(theUserInfo), games);
                    }
                }, null, null);
            }
        }

        mBenefitGamePlayView.bind(userInfo, gameBeans);
    }

    /**
     * Skipped when the fragment has no context or the container was not found. The retry widget is
     * created once, and tapping it runs a full fetchData.
     */
    private void showErrorPage() {
        if (getContext() != null && mFlErrorContainer != null) {
            mFlErrorContainer.setVisibility(View.VISIBLE);
            if (mNetErrorWidget == null) {
                mNetErrorWidget = new NetErrorWidget(getContext(), (v) -> fetchData());
                mFlErrorContainer.addView(mNetErrorWidget);
            }
        }
    }

    private void hideErrorPage() {
        if (mFlErrorContainer != null) {
            mFlErrorContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Releases the bottom delegate created in initWidget.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mBottomDelegate.onDestroy();
    }

    /**
     * Entry point for the host activity: a full refresh, plus the delegate fetch when the delegate
     * exists.
     */
    @Override
    public void refreshData() {
        fetchData();
        if (mBottomDelegate != null)
            mBottomDelegate.fetchInfo();
    }

    /**
     * Returns null when the host is another activity or the fragment is detached.
     */
    @Override
    @Nullable
    public HomeActivity homeActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof HomeActivity) {
            return (HomeActivity) activity;
        }
        return null;
    }


    /**
     * Does nothing until initWidget has found the banner. Status 1 shows 0.3 and status 2 shows 5,
     * each getting the withdraw button only when the video prize is on. Any other status shows the
     * lottery banner with 100 when the video prize is on, and hides the banner otherwise.
     */
    @Override
    public void refreshWithdrawGuide(int status) {
        if (mWithdrawGuideLayout == null) {
            return;
        }
        TLog.d("refreshWithdrawGuide", "status = " + status);
        switch (status) {
            case 1:
                mWithdrawGuideLayout.setVisibility(View.VISIBLE);
                mRedeemAmountTv.setText("0.3");
                if (EzalterUtil.canShowVideoPrize()) {
                    mGuideActionBtn.setText("去提现");
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_weixin_guide);
                    // setCompoundDrawables draws the drawable within its own bounds, so the icon
                    // is bounded to 20 by 21 dp first.
                    drawable.setBounds(0, 0, DimenResolver.dpToPx(20), DimenResolver.dpToPx(21));
                    mGuideActionBtn.setCompoundDrawables(drawable, null, null, null);
                }
                // Each visible state records a banner impression stat; status 1 records amount 30
                // here, and status 2 below records 500.
                StatRec.record("Path_withdraw_cash", "withdraw_guide_banner_show", new Pair("amount", "30"), new Pair("page", "benefit_center"));
                break;
            case 2:
                mWithdrawGuideLayout.setVisibility(View.VISIBLE);
                mRedeemAmountTv.setText("5");
                if (EzalterUtil.canShowVideoPrize()) {
                    mGuideActionBtn.setText("去提现");
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_weixin_guide);
                    drawable.setBounds(0, 0, DimenResolver.dpToPx(20), DimenResolver.dpToPx(21));
                    mGuideActionBtn.setCompoundDrawables(drawable, null, null, null);
                }
                StatRec.record("Path_withdraw_cash", "withdraw_guide_banner_show", new Pair("amount", "500"), new Pair("page", "benefit_center"));
                break;
            default:
                if (EzalterUtil.canShowVideoPrize()) {
                    mRedeemAmountTv.setText("100");
                    mGuideActionBtn.setText("去抽奖");
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_video_prize_guide);
                    drawable.setBounds(0, 0, DimenResolver.dpToPx(20), DimenResolver.dpToPx(21));
                    mGuideActionBtn.setCompoundDrawables(drawable, null, null, null);
                    mWithdrawGuideLayout.setVisibility(View.VISIBLE);

                    HashMap<String,Object> map = new HashMap<>();
                    map.put("event", "event_entrance_show");
                    map.put("source_from", "home_banner");
                    StatRecorder.record("path_videoad_cash", map);
                } else {
                    mWithdrawGuideLayout.setVisibility(View.GONE);
                }
                break;
        }
        // Stored after every branch, so the tag matches the latest status even when the banner is
        // hidden; onClick casts this tag back to an int.
        mWithdrawGuideLayout.setTag(R.id.home_page_bottom_guide, status);

    }
}
