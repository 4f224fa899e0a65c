/*
 * Builds the coupon center's task rows from a CouponCenterDataBean. bind() clears the container
 * and walks taskList, giving special tasks their own views and the rest an inflated row whose
 * click depends on the task name. refresh() rebinds only once the view exists. The
 * OnActionListener hears when the layout is ready and is asked to reload the host's data after a
 * video's coupons are granted. A video claim has two steps: a RewardAdPresenter plays the ad, and
 * its close triggers the coupon request through BenefitApi.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.commercial.ads.listener.RewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.common.ZhuitouUtil;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.view.WatchVideoRewardCouponHelper;
import com.daltedex.smartdialer.gamecenter.constant.WithdrawTaskConstants;
import com.daltedex.smartdialer.gamecenter.view.TaskNoCouponView;
import com.daltedex.smartdialer.gamecenter.view.TaskRedPacketGroupView;
import com.game.baseutil.net.BenefitApi;
import com.game.baseutil.withdraw.model.CouponCenterDataBean;
import com.game.baseutil.withdraw.model.CouponCenterTaskInfoBean;
import com.game.idiomhero.util.LevelNavigator;
import com.tool.matrix_talentedme.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

/**
 * The coupon center's task list: one row a coupon task, with its reward and today's progress. The
 * no-coupon withdrawal and the group red envelope have their own rows; a video row plays a reward
 * video for its coupons, a game row opens a coupon level.
 */
public class WithdrawTaskFragment extends Fragment {

    /**
     * onLayoutReady fires each time the view is created, after the rows are bound.
     * onRefreshBaseData asks the host to reload its data.
     */
    public interface OnActionListener {
        void onLayoutReady();

        void onRefreshBaseData();
    }

    /**
     * Held as a plain field set by newInstance or refresh. A null value, or a null taskList, binds
     * an empty list.
     */
    private CouponCenterDataBean data;
    private OnActionListener listener;
    private LinearLayout container;
    private RewardAdPresenter rewardAd;
    /**
     * Holds only the latest coupon request, so that onDestroy can unsubscribe it.
     */
    private Subscription couponSubscription;

    public static WithdrawTaskFragment newInstance(CouponCenterDataBean data) {
        WithdrawTaskFragment fragment = new WithdrawTaskFragment();
        fragment.data = data;
        return fragment;
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    public void refresh(CouponCenterDataBean data) {
        this.data = data;
        // Before onCreateView the container is null. The data is only stored then, and
        // onCreateView binds it later.
        if (container != null) bind();
    }

    public View getTaskContainer() {
        return container;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                             @Nullable Bundle savedInstanceState) {
        container = (LinearLayout) inflater.inflate(R.layout.cc_task_list, parent, false);
        bind();
        // Called after bind(), so the host finds the rows already in place.
        if (listener != null) listener.onLayoutReady();
        return container;
    }

    @Override
    public void onDestroy() {
        // Releases the reward ad and cancels a pending coupon request, so neither outlives the
        // fragment.
        super.onDestroy();
        if (rewardAd != null) rewardAd.onDestroy();
        if (couponSubscription != null) couponSubscription.unsubscribe();
    }

    private void bind() {
        // Removing the old rows first lets bind run again on refresh without doubling them.
        container.removeAllViews();
        if (data == null || data.taskList == null) return;
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        List<CouponCenterTaskInfoBean> tasks = data.taskList;
        for (int i = 0; i < tasks.size(); i++) {
            CouponCenterTaskInfoBean task = tasks.get(i);
            // The no-coupon and group envelope tasks get their own views, which take the whole
            // data, the task and its index, and skip the generic row.
            if (WithdrawTaskConstants.TASK_NO_COUPON.equals(task.taskName)) {
                TaskNoCouponView view = new TaskNoCouponView(getActivity());
                view.bind(data, task, i);
                container.addView(view);
                continue;
            }
            if (WithdrawTaskConstants.TASK_REDPACKET_GROUP.equals(task.taskName)) {
                TaskRedPacketGroupView view = new TaskRedPacketGroupView(getActivity());
                view.bind(data, task, i);
                container.addView(view);
                continue;
            }
            // The subtitle and reward text come next. For example, subTitle Watch with alreadyNum
            // 2 and dailyLimit 5 shows "Watch (2/5)", and without detail the subtitle stands
            // alone. A task marked isCouponMax shows the max text instead of its coupon count.
            View row = inflater.inflate(R.layout.cc_task_item, container, false);
            ((TextView) row.findViewById(R.id.cc_task_title)).setText(task.title);
            ((TextView) row.findViewById(R.id.cc_task_subtitle)).setText(task.detail == null ? task.subTitle
                    : task.subTitle + " (" + task.detail.alreadyNum + "/" + task.detail.dailyLimit + ")");
            ((TextView) row.findViewById(R.id.cc_task_reward)).setText(task.isCouponMax
                    ? getString(R.string.cc_task_max) : getString(R.string.cc_task_reward, task.couponNum));
            // Only video and game tasks get a click handler; rows for other task names do nothing
            // on tap.
            if (WithdrawTaskConstants.TASK_VIDEO.equals(task.taskName)) {
                row.setOnClickListener(v -> watchVideo(task));
            } else if (WithdrawTaskConstants.TASK_GAME.equals(task.taskName)) {
                // Opens a coupon level at the player's current level, carrying the task's coupon
                // count.
                row.setOnClickListener(v -> LevelNavigator.startCouponLevel(getActivity(),
                        LevelNavigator.getCurrentLevel(), task.couponNum, true));
            }
            container.addView(row);
        }
    }

    /** Plays a reward video; once it closes, the task's coupons are claimed and the list reloads. */
    private void watchVideo(CouponCenterTaskInfoBean task) {
        // Any earlier presenter is destroyed first, so at most one reward ad is held at a time.
        if (rewardAd != null) rewardAd.onDestroy();
        rewardAd = new RewardAdPresenter(getContext(), 128269, new RewardPopListener() {
            @Override
            public void onFetchAdFailed() {
                ToastUtil.showMessageInCenter(getContext(), "视频加载失败，请稍后重试～");
            }

            @Override
            public void onAdClose(List<Object> materials) {
                // The claim runs on every close and does not look at materials.
                claimVideoCoupons(task);
            }
        });
        // Automatic coupon handling is switched off on the presenter; the coupon claim is made in
        // onAdClose above.
        rewardAd.setAutoGetCoupon(false);
        rewardAd.startRewardAD(null);
    }

    private void claimVideoCoupons(CouponCenterTaskInfoBean task) {
        Map<String, Object> params = new HashMap<>();
        params.put("source", WatchVideoRewardCouponHelper.VIDEO_SOURCE);
        params.put("count", task.couponNum);
        // Both callbacks check isAdded(), because the answer may arrive after the fragment has
        // left its activity, when getContext() is null.
        couponSubscription = BenefitApi.getInstance().sendCouponWithParams(params, new BenefitApi.ResultCallback<BaseResponse<CouponInfo>>() {
            @Override
            public void onError(Throwable e) {
                if (isAdded()) ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
            }

            @Override
            public void onNext(BaseResponse<CouponInfo> response) {
                if (!isAdded()) return;
                // Success needs code 2000, a result and a count above 0. For example, count 3
                // toasts the 3 coupons and asks the host to reload.
                if (response != null && response.resultCode == 2000 && response.result != null && response.result.count > 0) {
                    ZhuitouUtil.showToast(getContext(), "恭喜获得", response.result.count);
                    if (listener != null) listener.onRefreshBaseData();
                } else if (response != null && response.resultCode == 20052) {
                    ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达上限");
                } else {
                    ToastUtil.showMessageInCenter(getContext(), "发券失败，重新试试吧～");
                }
            }
        });
    }
}
