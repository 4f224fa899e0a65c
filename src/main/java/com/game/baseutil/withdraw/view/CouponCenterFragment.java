/*
 * Builds the coupon center screen from a CouponCenterDataBean: a balance line, a limited-time
 * sign-in strip, a child task-list fragment, a user info card and, when enabled, a floating video
 * prize entrance. Data arrives either through the arguments when the view is first created or
 * through setData later. Both paths end in refreshContent, which reuses the existing child
 * fragment, card and limited-time view instead of recreating them. Reload requests from the task
 * fragment go up to CouponCenterActivity. The entrance hides while the scroll view moves and
 * reappears when it stops.
 */
package com.game.baseutil.withdraw.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.ui.AnimateUtils;
import com.daltedex.gamecenter.gamerecord.scrollview.GameRecordScrollView;
import com.daltedex.smartdialer.framework.fragment.BasicFragment;
import com.daltedex.smartdialer.gamecenter.fragment.WithdrawTaskFragment;
import com.daltedex.smartdialer.gamecenter.util.CountDownTimerUtil;
import com.daltedex.smartdialer.gamecenter.view.BenefitCouponLimitTimeView;
import com.daltedex.smartdialer.luckyPrize.view.activity.LuckyPrizeActivity;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.DaltedexUtils;
import com.daltedex.smartdialer.utils.EzalterUtil;
import com.game.baseutil.pages.FragmentHelper;
import com.game.baseutil.withdraw.CouponCenterActivity;
import com.game.baseutil.withdraw.WithdrawActivity;
import com.game.baseutil.withdraw.WithdrawMoneyFormatter;
import com.game.baseutil.withdraw.model.CouponCenterDataBean;
import com.game.baseutil.withdraw.model.CouponCenterTaskInfoBean;
import com.game.baseutil.withdraw.model.CouponCenterUserInfoBean;
import com.game.baseutil.withdraw.model.SignLimitedTimeTaskInfo;
import com.game.idiomhero.util.LottieHelper;
import com.tool.matrix_talentedme.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponCenterFragment extends BasicFragment implements View.OnClickListener {

    /**
     * Root of the inflated layout, kept so UserInfoCard can find its own views when it is first
     * created.
     */
    private View rootView;
    private CouponCenterDataBean centerData;
    private TextView balanceText;
    private ImageView goWithdrawButton;
    private UserInfoCard userInfoCard;
    private WithdrawTaskFragment taskFragment;
    private CountDownTimerUtil countDownTimer;
    private GameRecordScrollView scrollView;
    private LottieAnimationView videoPrizeEntrance;
    /**
     * Both animators stay null when the video prize entrance is disabled, and every use checks for
     * null.
     */
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;

    private LinearLayout couponLimitContainer;
    private BenefitCouponLimitTimeView limitTimeView;

    public static CouponCenterFragment newInstance(CouponCenterDataBean data) {

        Bundle args = new Bundle();
        args.putSerializable("key_coupon_center_data", data);
        CouponCenterFragment fragment = new CouponCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cc_fragment_coupon_center, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing or wrongly typed argument leaves centerData null, so refreshContent draws
        // nothing until setData supplies data.
        if (getArguments() != null) {
            Serializable dataBean = getArguments().getSerializable("key_coupon_center_data");
            if (dataBean instanceof CouponCenterDataBean) {
                centerData = (CouponCenterDataBean) dataBean;
            }
        }
        // Views must be looked up before refreshContent, which writes into them.
        initViews(view);
        refreshContent();
    }

    /**
     * With no userInfo, the sign strip and task list are still shown, but the balance and user
     * card keep whatever they showed before.
     */
    private void refreshContent() {
        if (centerData == null) {
            return;
        }
        updateSignTask(centerData.signTaskInfo);
        showTaskList();

        CouponCenterUserInfoBean userInfo = centerData.userInfo;
        if (userInfo == null) {
            return;
        }
        showBalance(userInfo.coins);
        updateUserInfo(userInfo);
    }

    private void showBalance(int coins) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Coins are divided by 100 using integer division before formatting, so 12345 becomes 123
        // and the remainder is dropped.
        String originBalance = String.format(getString(R.string.cc_my_balance_title), WithdrawMoneyFormatter.formatMoney(coins / 100));
        // The span starts just after the full-width colon and ends before 元, so only the amount is
        // tinted. The formatted resource must contain 元 after the colon for this range to be
        // valid.
        int start = originBalance.indexOf("：") + 1;
        int end = originBalance.indexOf("元");
        SpannableString spannableString = new SpannableString(originBalance);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.withdraw_dialog_progress_highlight)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        balanceText.setText(spannableString);
    }

    private void showTaskList() {
        // The child fragment is created and attached once. Later refreshes pass it the new data
        // instead of adding a second copy.
        if (taskFragment == null) {
            taskFragment = WithdrawTaskFragment.newInstance(centerData);
            taskFragment.setOnActionListener(new WithdrawTaskFragment.OnActionListener() {
                @Override
                public void onLayoutReady() {

                }

                // Reload requests from the task list reach the host activity through
                // refreshBaseData.
                @Override
                public void onRefreshBaseData() {
                    refreshBaseData();
                }

            });
            FragmentHelper.addFragment(getChildFragmentManager(), R.id.fl_task_container, taskFragment);
        } else {
            taskFragment.refresh(centerData);
        }
    }

    private void updateUserInfo(CouponCenterUserInfoBean info) {
        // The card is built on first use with the root view and withdraw button, and only rebound
        // after that.
        if (this.userInfoCard == null) {
            this.userInfoCard = new UserInfoCard(rootView, goWithdrawButton, info);
        } else {
            this.userInfoCard.bind(info);
        }
    }

    private void initViews(View root) {
        rootView = root;
        scrollView = root.findViewById(com.daltedex.business.R.id.scroll_view);
        goWithdrawButton = root.findViewById(R.id.iv_go_withdraw);
        goWithdrawButton.setOnClickListener(this);
        balanceText = root.findViewById(R.id.tv_my_balance);
        couponLimitContainer = root.findViewById(R.id.llCouponLimitTimeContainer);
        initVideoPrize(root);
    }

    private void initVideoPrize(View root) {
        videoPrizeEntrance = root.findViewById(R.id.video_prize_entrance);
        // When this check fails, the entrance keeps its layout visibility, no animators are built
        // and no scroll listener is added.
        if (EzalterUtil.canShowVideoPrize()) {
            videoPrizeEntrance.setOnClickListener(CouponCenterFragment::onVideoPrizeClick);
            LottieHelper.playAnimation(videoPrizeEntrance, "lottie_animations/video_prize_entry", true);
            videoPrizeEntrance.setVisibility(View.VISIBLE);
            // The show event is recorded each time the views are initialised, with coupon_icon as
            // the source.
            Map<String, Object> stat = new HashMap<>();
            stat.put("event", "event_entrance_show");
            stat.put("source_from", "coupon_icon");
            StatRecorder.record("path_videoad_cash", stat);

            List<View> gameVideoPrizeViews = new ArrayList<>();
            gameVideoPrizeViews.add(videoPrizeEntrance);
            //设置视频领奖动画引导数组
            showAnimator = AnimateUtils.setShowAnimationForView(gameVideoPrizeViews, 52);
            hideAnimator = AnimateUtils.setHideAnimationForView(gameVideoPrizeViews, 52);

            setupScrollListener();
        }
    }

    /**
     * Static because it reads no fragment state. It records the click, then opens
     * LuckyPrizeActivity from the tapped view's context with coupon_icon as the source.
     */
    private static void onVideoPrizeClick(View view) {
        Map<String, Object> stat = new HashMap<>();
        stat.put("event", "event_entrance_click");
        stat.put("source_from", "coupon_icon");
        StatRecorder.record("path_videoad_cash", stat);
        LuckyPrizeActivity.start(view.getContext(), "coupon_icon");
    }

    /**
     * Hides the entrance once when scrolling starts and shows it again when scrolling stops. A tag
     * on the scroll view remembers the last state between callbacks.
     */
    private void setupScrollListener() {
        scrollView.addOnScrollListener(new GameRecordScrollView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull NestedScrollView nestedScrollView, int scrollState) {
                // 0: scrolling stopped
                if (scrollState == 0) {
                    if (hideAnimator != null) {
                        hideAnimator.cancel();
                    }
                    if (showAnimator != null) {
                        showAnimator.start();
                    }
                    nestedScrollView.setTag(R.id.home_scroll_view, "show");
                } else {
                    // Several non-idle states can arrive before scrolling stops, and the hide tag
                    // lets only the first of them start the hide animation.
                    String pos = (String) nestedScrollView.getTag(R.id.home_scroll_view);
                    if (pos != null && "hide".equals(pos)) {
                        return;
                    }
                    nestedScrollView.setTag(R.id.home_scroll_view, "hide");
                    // The opposite animator is cancelled first so the two never run on the same
                    // view at once.
                    if (showAnimator != null) {
                        showAnimator.cancel();
                    }
                    if (hideAnimator != null) {
                        hideAnimator.start();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_go_withdraw:
                // With no attached activity nothing opens, yet the click stat below is still
                // recorded.
                if (getActivity() != null) {
                    WithdrawActivity.start(getActivity());
                    notifyActivityWithdraw();
                }
                StatRecorder.recordEvent("path_coupon_center", "withdraw_click");
                break;
        }
    }

    private void notifyActivityWithdraw() {
        // Marks on CouponCenterActivity that the withdraw screen was opened. Other hosts are left
        // alone.
        if (getActivity() instanceof CouponCenterActivity) {
            ((CouponCenterActivity) getActivity()).setWithdrawOpened(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops what could outlive the fragment: the timer if any, the Lottie entrance, both
        // animators and the scroll listener.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // videoPrizeEntrance is assigned in initViews, so this call relies on onViewCreated having
        // run.
        videoPrizeEntrance.cancelAnimation();
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        scrollView.clearOnScrollListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The limited-time view exists only while sign task details are present, hence the null
        // check.
        if(limitTimeView!=null){
            limitTimeView.onResume();
        }
    }

    public void refreshBaseData() {
        // Asks CouponCenterActivity to reload. With any other host the request is dropped.
        if (getActivity() instanceof CouponCenterActivity) {
            ((CouponCenterActivity) getActivity()).reloadData();
        }
    }

    /**
     * Replaces the data and redraws. Call it only after onViewCreated, because refreshContent
     * writes into views found there.
     */
    public void setData(CouponCenterDataBean centerBeanList) {
        this.centerData = centerBeanList;
        refreshContent();
    }

    private void updateSignTask(SignLimitedTimeTaskInfo mTaskInfo) {
        // In dev builds, missing or empty sign data is replaced by seven default Detail entries so
        // the limited-time strip can be seen.
        if (DaltedexUtils.isDev() && (mTaskInfo == null || mTaskInfo.detailList == null || mTaskInfo.detailList.isEmpty())) {
            mTaskInfo = new SignLimitedTimeTaskInfo();
            List<SignLimitedTimeTaskInfo.Detail> list = new ArrayList<>();
            list.add(new SignLimitedTimeTaskInfo.Detail());
            list.add(new SignLimitedTimeTaskInfo.Detail());
            list.add(new SignLimitedTimeTaskInfo.Detail());
            list.add(new SignLimitedTimeTaskInfo.Detail());
            list.add(new SignLimitedTimeTaskInfo.Detail());
            list.add(new SignLimitedTimeTaskInfo.Detail());
            list.add(new SignLimitedTimeTaskInfo.Detail());
            mTaskInfo.detailList = list;
        }
        // With no details, the strip is removed and the view reference dropped. Otherwise the view
        // is created once and rebound on later updates.
        if (mTaskInfo == null || mTaskInfo.detailList == null || mTaskInfo.detailList.isEmpty()) {
            couponLimitContainer.removeAllViews();
            limitTimeView = null;
        } else {
            if (limitTimeView == null) {
                // The container is cleared first so it never holds more than one limited-time
                // view.
                couponLimitContainer.removeAllViews();
                limitTimeView = new BenefitCouponLimitTimeView(getContext());
                couponLimitContainer.addView(limitTimeView);
            }
            limitTimeView.bind(mTaskInfo);
        }
    }

    @Nullable
    public ArrayList<CouponCenterTaskInfoBean> getTaskList() {
        // Returns the list held by the current data, or null before any data has arrived.
        return centerData == null ? null : centerData.taskList;
    }

    @Nullable
    public ArrayList<View> getTaskContainers() {
        // Returns null until the child task fragment exists and is attached. After that it returns
        // a one-element list holding that fragment's task container.
        if (taskFragment == null || !taskFragment.isAdded()) {
            return null;
        }
        ArrayList<View> taskContainers = new ArrayList<>();
        taskContainers.add(taskFragment.getTaskContainer());
        return taskContainers;
    }

    public NestedScrollView getScrollView() {
        // Returns null before the views are created, because scrollView is only assigned in
        // initViews.
        if (scrollView != null && scrollView instanceof NestedScrollView) {
            return scrollView;
        }
        return null;
    }
}
