/*
 * Builds the surprise red packet dialog and starts one of two ad presenters from its buttons. The
 * inner AdClose turns each presenter's callbacks into the caller's right or left result and then
 * closes the dialog. The dismiss listener is the single exit: whatever closes the dialog, the
 * presenters made so far are destroyed and onClose follows. So after a right video the caller
 * hears onRightAdClose, then onClose.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.daltedex.dialer.base.project.R;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.PopupAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.List;

/**
 * The surprise ("jingxi") red packet of a game page: the right button plays a reward video for the
 * reward and a bean bonus, the left one a popup ad for the plain reward, the close button skips it.
 * The callback hears the ad that closed, then {@link OnActionCallback#onClose()} when the dialog goes.
 */
public class BubbleRewardDialog extends BaseDialog {

    public static final int RIGHT_AD_TU = 128803;
    public static final int LEFT_AD_TU = 128261;

    private final int mReward;
    private final int mBonus;
    private final OnActionCallback mCallback;
    private RewardAdPresenter mRightAd;
    private PopupAdPresenter mLeftAd;

    public BubbleRewardDialog(@NonNull Context context, int reward, int bonus, OnActionCallback callback) {
        super(context);
        mReward = reward;
        mBonus = bonus;
        mCallback = callback;
        // Outside taps cannot close it; the back key still can, and that dismissal also ends in
        // onClose.
        setCanceledOnTouchOutside(false);
        // Runs last so the reward and bonus fields are set before their texts are shown.
        init();
    }

    @Override
    protected void init() {
        setContentView(R.layout.dialog_bubble_reward);
        ((TextView) findViewById(R.id.tv_bubble_reward)).setText(String.valueOf(mReward));
        ((TextView) findViewById(R.id.tv_bubble_bonus)).setText(getContext().getString(R.string.puzzle_bubble_bonus, mBonus));
        setOnDismissListener(d -> {
            if (mRightAd != null) mRightAd.onDestroy();
            if (mLeftAd != null) mLeftAd.onDestroy();
            mCallback.onClose();
        });
        findViewById(R.id.iv_bubble_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_bubble_right).setOnClickListener(v -> {
            // A presenter is made on tap, not in advance; the field keeps the latest one for the
            // dismiss listener to destroy.
            mRightAd = new RewardAdPresenter(getContext(), RIGHT_AD_TU, new AdClose(true));
            mRightAd.setLoadingDialog(new VideoLoadingDialog(getContext(), 4));
            mRightAd.startRewardAD(null);
        });
        findViewById(R.id.btn_bubble_left).setOnClickListener(v -> {
            mLeftAd = new PopupAdPresenter(getContext(), LEFT_AD_TU, new AdClose(false));
            mLeftAd.startPopupAD();
        });
    }

    /** Hears the end of either ad: the callback is told, then the dialog closes. */
    private class AdClose implements IRewardPopListener {
        private final boolean mRight;

        AdClose(boolean right) {
            mRight = right;
        }

        private void done() {
            if (mRight) {
                mCallback.onRightAdClose(mReward, mBonus);
            } else {
                mCallback.onLeftAdClose();
            }
            // This dismissal runs the dismiss listener, so onClose always follows the ad result.
            dismiss();
        }

        @Override
        public void onAdClose(List<Object> materials) {
            done();
        }

        @Override
        public void onAdDisable() {
            // Ads being switched off counts as a close: the caller hears the same result as after
            // a finished ad.
            done();
        }

        @Override
        public void onFetchAdSuccess(IMaterial material) {
        }

        @Override
        public void onFetchAdFailed() {
            // A failed right video leaves the dialog open for another tap, while a failed left
            // popup ends the dialog as if the popup had closed.
            if (!mRight) {
                done();
            }
        }

        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onReward(List<Object> materials) {
        }

        @Override
        public void onVideoComplete() {
        }
    }

    public interface OnActionCallback {
        void onClose();

        void onRightAdClose(int rewardAmount, int bonusAmount);

        void onLeftAdClose();
    }
}
