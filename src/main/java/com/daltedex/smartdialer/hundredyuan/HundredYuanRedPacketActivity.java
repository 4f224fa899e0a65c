/*
 * onCreate builds the rank list and the page reward button, then loadUserList fetches the status
 * and ranks and, on entry, opens the progress dialog. HundredRewardAdController plays the video
 * and reports to rewardSuccess or rewardFail. A success stores the reward, refreshes the status
 * and list, and opens the reward dialog. The progress and reward dialogs both report their buttons
 * to onClickReward and onClickClose. rewardStatus is the one piece of state the page button reads.
 */
package com.daltedex.smartdialer.hundredyuan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.gamecenter.net.NetApiManager;
import com.daltedex.smartdialer.hundredyuan.adapter.HundredYuanPacketAdapter;
import com.daltedex.smartdialer.hundredyuan.assist.HundredAdCallback;
import com.daltedex.smartdialer.hundredyuan.assist.HundredRewardAdController;
import com.daltedex.smartdialer.hundredyuan.assist.HundredRewardBtnController;
import com.daltedex.smartdialer.hundredyuan.assist.OnHundredDialogDismissListener;
import com.daltedex.smartdialer.hundredyuan.bean.HundredYuanReward;
import com.daltedex.smartdialer.hundredyuan.bean.HundredYuanUserList;
import com.daltedex.smartdialer.hundredyuan.dialog.HundredYuanProgressDialog;
import com.daltedex.smartdialer.hundredyuan.dialog.HundredYuanRewardDialog;
import com.daltedex.smartdialer.hundredyuan.dialog.HundredYuanWithdrawDialog;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.game.baseutil.withdraw.WithdrawActivity;
import com.tool.matrix_talentedme.R;

import rx.subscriptions.CompositeSubscription;

/**
 * The hundred-yuan red packet event: the rank list with the reward button, and on entry the user's
 * progress dialog. "领更多红包" plays a reward video, whose red packet the reward dialog shows; at
 * 100元 the buttons lead to the withdraw page, and the "reached" dialog shows once the reward dialog
 * is closed.
 */
public class HundredYuanRedPacketActivity extends FragmentActivity
        implements HundredAdCallback, OnHundredDialogDismissListener, HundredRewardBtnController.OnRewardClickListener {

    /**
     * Holds the user-list requests and is shared with the ad controller; it is cleared in
     * onDestroy.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final HundredYuanPacketAdapter adapter = new HundredYuanPacketAdapter();
    private HundredRewardAdController adController;
    private HundredRewardBtnController pageBtnController;
    /**
     * Stays -1 until the first user list arrives, and the page button ignores clicks until then.
     */
    private int rewardStatus = -1;
    /**
     * The last reward won, kept until the reward dialog closes and then consumed by onClickClose.
     */
    private HundredYuanReward lastReward;

    public static void start(Context context) {
        Intent intent = new Intent(context, HundredYuanRedPacketActivity.class);
        // A context that is not an activity has no task to start into, so Android needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hundred_yuan_red_packet);
        // The page layout is inflated into the activity layout's root before any of the page's
        // views are looked up.
        getLayoutInflater().inflate(R.layout.hundred_yuan_page, (ViewGroup) findViewById(R.id.hundred_root));
        RecyclerView rankList = findViewById(R.id.rankList);
        rankList.setLayoutManager(new LinearLayoutManager(this));
        rankList.setAdapter(adapter);
        View rewardView = findViewById(R.id.pageRewardView);
        pageBtnController = new HundredRewardBtnController(this, rewardView, (TextView) findViewById(R.id.pageRewardTv), null);
        rewardView.setOnClickListener(v -> {
            // The controller gets the current status and calls back this activity through its
            // OnRewardClickListener methods.
            if (rewardStatus >= 0) pageBtnController.rewardBtnClick(rewardStatus, "page_btn", this);
        });
        // Video results come back to this activity through HundredAdCallback.
        adController = new HundredRewardAdController(this, subscriptions, this);
        loadUserList(true);
    }

    /** The user's progress, rank list and winners; on entry they open the progress dialog. */
    private void loadUserList(boolean showProgress) {
        subscriptions.add(NetApiManager.getInstance().getHundredYuanUserList("rank",
                new NetApiManager.ObserverCallBack<BaseResponse<HundredYuanUserList>>() {
                    @Override
                    public void onNext(BaseResponse<HundredYuanUserList> response) {
                        // A failed answer leaves the status and the list as they were.
                        if (response == null || response.resultCode != 2000 || response.result == null) {
                            ToastUtil.showMessage(HundredYuanRedPacketActivity.this, "服务器繁忙，请稍后再来");
                            return;
                        }
                        HundredYuanUserList list = response.result;
                        setStatus(list.getRewardStatus());
                        adapter.setNewData(list.getRankList());
                        // Only the entry load opens the progress dialog; the reload after a reward
                        // passes false.
                        if (showProgress && !isFinishing()) {
                            HundredYuanProgressDialog dialog = HundredYuanProgressDialog.Companion.newInstance(list);
                            // The activity is the dialog's listener, so the dialog's buttons reach
                            // onClickReward and onClickClose.
                            dialog.setOnDismissListener(HundredYuanRedPacketActivity.this);
                            dialog.show(getSupportFragmentManager(), "hundred_progress");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showMessage(HundredYuanRedPacketActivity.this, "网络异常，请先检查网络");
                    }
                }));
    }

    private void setStatus(int status) {
        rewardStatus = status;
        // Keeps the field and the button's look in step; every status change goes through here.
        pageBtnController.updateYellowRewardBtnStatus(status);
    }

    // The progress and reward dialogs: "领更多红包" plays the next video; closing the reward dialog at
    // 100元 shows the "reached" dialog.
    @Override
    public void onClickReward() {
        adController.showRewardAd();
    }

    @Override
    public void onClickClose() {
        // Read and cleared together, so a reward's withdraw dialog shows at most once; closing the
        // progress dialog, with no reward stored, shows nothing.
        HundredYuanReward reward = lastReward;
        lastReward = null;
        if (reward != null && reward.winCash() && !isFinishing()) {
            HundredYuanWithdrawDialog dialog = HundredYuanWithdrawDialog.Companion.newInstance();
            // A separate listener, so closing the withdraw dialog does nothing and does not run
            // this method again.
            dialog.setOnDismissListener(new OnHundredDialogDismissListener() {
                @Override
                public void onClickClose() {
                }

                @Override
                public void onClickReward() {
                    toWithdraw();
                }
            });
            dialog.show(getSupportFragmentManager(), "hundred_withdraw");
        }
    }

    @Override
    public void rewardSuccess(HundredYuanReward bean) {
        lastReward = bean;
        // The status is taken from the reward at once, ahead of the reload that brings the
        // server's status.
        setStatus(bean.getRewardStatus());
        loadUserList(false);
        // Only showing the dialog needs a live activity; the status update and the reload above
        // happen either way.
        if (isFinishing()) return;
        HundredYuanRewardDialog dialog = HundredYuanRewardDialog.Companion.newInstance(bean);
        // Closing this dialog reaches onClickClose while lastReward is set.
        dialog.setOnDismissListener(this);
        dialog.show(getSupportFragmentManager(), "hundred_reward");
    }

    @Override
    public void rewardFail(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    // The page's own button.
    @Override
    public void onReward() {
        adController.showRewardAd();
    }

    @Override
    public void toWithdraw() {
        WithdrawActivity.startWithAutoOpen(this, true);
    }

    @Override
    protected void onDestroy() {
        // Pending callbacks are dropped first, so none of them touch the page after it is
        // destroyed.
        subscriptions.clear();
        adController.release();
        pageBtnController.destroy();
        super.onDestroy();
    }
}
