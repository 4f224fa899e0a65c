/*
 * Wires the bottom benefit area of a fragment's layout: a sign-in entry, a box entry, a coupon
 * entrance, and feedback and settings buttons. The constructor builds every view and listener at
 * once, so the root view must already contain the looked-up ids. Sign and box dialog callbacks
 * dismiss through the shared DialogManager, may post calendar events on RxBus, and refetch entry
 * data using the caller's CompositeSubscription. A HomeFragment host is also asked to refetch user
 * info and the game list. Callers use fetchInfo to refresh both entries and onDestroy to stop the
 * coupon animation and clear both entries.
 */
package com.daltedex.smartdialer.gamecenter.view.delegate;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.RxBus;
import com.daltedex.smartdialer.framework.fragment.BasicFragment;
import com.daltedex.smartdialer.gamecenter.fragment.HomeFragment;
import com.daltedex.smartdialer.gamecenter.sign.SignEntryView;
import com.daltedex.smartdialer.gamecenter.sign.dialog.GameCenterSignDialogFragment;
import com.daltedex.smartdialer.gamecenter.sign.model.ShowCalendarEvent;
import com.daltedex.smartdialer.gamecenter.util.DialogManager;
import com.daltedex.smartdialer.gamecenter.view.HomeBoxEntryView;
import com.daltedex.smartdialer.login.LoginCheckOnClickListener;
import com.daltedex.smartdialer.login.LoginChecker;
import com.daltedex.smartdialer.personal.SettingsActivity;
import com.tool.feedback.FeedBackActivity;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.smartdialer.utils.EzalterUtil;
import com.game.baseutil.withdraw.CouponCenterActivity;
import com.game.idiomhero.util.LottieHelper;
import com.tool.matrix_talentedme.R;

import java.util.HashMap;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

public class BenefitBottomDelegateNew {

    private static final String TAG = "BenefitBottomDelegate";

    final View mRootView;
    private final BasicFragment mFragment;
    /**
     * Supplied by the caller and passed to every sign and box fetch started here.
     */
    private final CompositeSubscription mSubscriptions;

    private SignEntryView mSignEntryView;
    private HomeBoxEntryView mBoxEntryView;
    private LottieAnimationView mCouponEntryView;
    private ImageView ibFeedback;
    private ImageView ibSetting;

    /**
     * Runs init immediately, so all views are bound and their listeners set before the constructor
     * returns.
     */
    public BenefitBottomDelegateNew(View rootView, BasicFragment fragment, CompositeSubscription subscriptions) {
        mRootView = rootView;
        mFragment = fragment;
        mSubscriptions = subscriptions;
        init();
    }

    private void init() {
        mSignEntryView = new SignEntryView(mRootView, mFragment.getChildFragmentManager());
        mSignEntryView.setOnDialogClickListener(new GameCenterSignDialogFragment.OnDialogClickListener() {
            @Override
            public void onCloseClick(boolean closeAll) {
                if (closeAll && EzalterUtil.isTimeRewardTest()) {
                    mSignEntryView.fetchTimeRewardInfo();
                } else {
                    DialogManager.getInstance().dismiss();
                }
            }

            @Override
            public void onDismiss(int calendarType) {
                // A negative calendarType posts a calendar event with the fixed type 18800 and
                // dismisses, whatever the time-reward test says; zero and positive types take the
                // branch below.
                if (calendarType < 0) {
                    RxBus.getIns().post(ShowCalendarEvent.newInstance(18800));
                    DialogManager.getInstance().dismiss();
                } else {
                    // With the time-reward test on, no calendar event is posted and nothing is
                    // dismissed here.
                    if (EzalterUtil.isTimeRewardTest()) {
                        mSignEntryView.fetchTimeRewardInfo();
                    } else {
                        // Zero posts no event but still dismisses; a positive type is forwarded as
                        // given, so a calendarType of 3 posts a ShowCalendarEvent for 3.
                        if (calendarType > 0) {
                            RxBus.getIns().post(ShowCalendarEvent.newInstance(calendarType));
                        }
                        DialogManager.getInstance().dismiss();
                    }
                }
                // Runs for every dismiss type, so user info and the game list are refetched after
                // any sign dialog closes, but only when the host is a HomeFragment.
                if (mFragment instanceof HomeFragment) {
                    ((HomeFragment) mFragment).fetchData("user_info", "game_list");
                }
                // Sign info is refetched after every dismiss, after any host refresh above.
                mSignEntryView.fetchSignInfo(mSubscriptions);
            }
        });
        mBoxEntryView = new HomeBoxEntryView(mRootView, mFragment.getChildFragmentManager());
        mBoxEntryView.setOnDialogClickListener(() -> {
            // The box callback does nothing unless isNext() is true; only then does it dismiss,
            // refresh the host and refetch box info.
            if (LoginChecker.isNext()) {
                DialogManager.getInstance().dismiss();
                if (mFragment instanceof HomeFragment) {
                    ((HomeFragment) mFragment).fetchData("user_info", "game_list");
                }
                mBoxEntryView.fetchBoxInfo(mSubscriptions);
            }
        });
        mCouponEntryView = mRootView.findViewById(R.id.get_coupon_entrance);
        mCouponEntryView.setOnClickListener(new LoginCheckOnClickListener() {
            @Override
            public void doClick(@Nullable final View v) {
                // The isNext check gates opening the coupon center, the host flag and the click
                // statistic together.
                if (LoginChecker.isNext()) {
                    CouponCenterActivity.start(mRootView.getContext());
                    // Only a HomeFragment host gets setBackRefresh(true); other hosts get no flag.
                    if (mFragment instanceof HomeFragment) {
                        ((HomeFragment) mFragment).setBackRefresh(true);
                    }
                    StatRecorder.recordEvent("path_game_center", "my_coupon_center_click");
                }
            }
        });
        LottieHelper.loadAnimation(mCouponEntryView, "lottie_animations/get_coupon_entrance", true);
        // The animation is loaded even when the entrance is then hidden; INVISIBLE still keeps its
        // layout space, unlike GONE.
        if (!AdGateUtil.isAdOpen()) {
            mCouponEntryView.setVisibility(View.INVISIBLE);
        }
        ibFeedback = mRootView.findViewById(R.id.ib_feedback);
        ibFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginChecker.isNext()) {
                    StatRecorder.recordEvent("path_game_center", "feedback_click");
                    FeedBackActivity.start(mRootView.getContext(), null);
                }
            }
        });
        ibSetting = mRootView.findViewById(R.id.ib_settings);
        ibSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is recorded either way: state 1 when isNext() held and settings
                // opened, state 0 otherwise.
                Map<String, Object> volumeParams = new HashMap<>();
                volumeParams.put("event", "personal_click");
                if (LoginChecker.isNext()) {
                    SettingsActivity.start(mRootView.getContext());
                    volumeParams.put("state", "1");
                } else {
                    volumeParams.put("state", "0");
                }
                StatRecorder.record("path_game_center", volumeParams);
            }
        });
    }

    /**
     * Refreshes sign info and then box info with the shared subscription; each entry is skipped if
     * null.
     */
    public void fetchInfo() {
        if (mSignEntryView != null)
            mSignEntryView.fetchSignInfo(mSubscriptions);
        if (mBoxEntryView != null)
            mBoxEntryView.fetchBoxInfo(mSubscriptions);
    }

    /**
     * Unlike fetchInfo there are no null checks, so this relies on init having assigned all three
     * views.
     */
    public void onDestroy() {
        mCouponEntryView.cancelAnimation();
        mSignEntryView.clear();
        mBoxEntryView.clear();
    }
}
