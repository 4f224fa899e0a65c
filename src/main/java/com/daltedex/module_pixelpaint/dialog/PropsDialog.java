/*
 * newInstance stores the ad spaces in the arguments, and the view sets the right label from
 * RIGHT_BEANS and wires three buttons. Left and right each run playVideo with their own ad space,
 * which replaces any earlier presenter. Only a video that reached its reward and then closed
 * dismisses the dialog and reports to the callback. Failures and disabled ads only toast and leave
 * the dialog open.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.eldedor.android.mediation.api.IMaterial;
import com.tool.matrix_talentedme.R;

import java.util.List;

/**
 * Offers props for reward videos: the left video gives one, the right video three and beans.
 * Each choice plays its own ad space; the callback hears the close after a watched video.
 */
public class PropsDialog extends DialogFragment {

    /** Beans the right choice asks for, and the videos it counts. */
    static final int RIGHT_BEANS = 20;
    /**
     * Passed to onRightAdClose together with RIGHT_BEANS, so a right video reports 20 beans and 1
     * video.
     */
    static final int RIGHT_VIDEOS = 1;

    public interface OnActionCallback {
        void onClose();

        void onLeftAdClose();

        void onRightAdClose(int beans, int videos);
    }

    /**
     * Set after newInstance and kept outside the arguments, so a re-created dialog has no callback
     * and reports nothing.
     */
    private OnActionCallback callback;
    private RewardAdPresenter adPresenter;

    public static PropsDialog newInstance(int propType, int leftTu, int rightTu) {
        PropsDialog dialog = new PropsDialog();
        Bundle args = new Bundle();
        args.putInt("prop_type", propType);
        args.putInt("left_tu", leftTu);
        args.putInt("right_tu", rightTu);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnActionCallback(OnActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable: only the close button or a rewarded video ends it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_props, container, false);
        ((TextView) root.findViewById(R.id.props_right)).setText(String.format("看视频 得3个提示+%s金豆", RIGHT_BEANS));
        root.findViewById(R.id.props_close).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (callback != null) {
                callback.onClose();
            }
        });
        root.findViewById(R.id.props_left).setOnClickListener(v -> playVideo(requireArguments().getInt("left_tu"), false));
        root.findViewById(R.id.props_right).setOnClickListener(v -> playVideo(requireArguments().getInt("right_tu"), true));
        return root;
    }

    private void playVideo(int tu, boolean right) {
        if (adPresenter != null) {
            // The earlier presenter is released before a new one is made, so switching between
            // left and right keeps only one alive.
            adPresenter.onDestroy();
        }
        adPresenter = new RewardAdPresenter(requireContext(), tu, new IRewardPopListener() {
            private boolean rewarded;

            @Override
            public void onFetchAdSuccess(IMaterial material) {
            }

            @Override
            public void onFetchAdFailed() {
                ToastUtil.showMessage(requireContext(), "视频加载失败，请稍后重试");
            }

            @Override
            public void onAdDisable() {
                // Unlike in LuckyCoinDialog, disabled ads grant nothing here.
                ToastUtil.showMessage(requireContext(), "暂无视频，请稍后重试");
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onReward(List<Object> materials) {
                rewarded = true;
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onAdClose(List<Object> materials) {
                // A close before the reward callback keeps the dialog open for another try.
                if (!rewarded) {
                    return;
                }
                // The dialog goes before the callback runs, even when no callback is set.
                dismissAllowingStateLoss();
                if (callback == null) {
                    return;
                }
                // right was fixed when the button was pressed; the left path reports no amounts.
                if (right) {
                    callback.onRightAdClose(RIGHT_BEANS, RIGHT_VIDEOS);
                } else {
                    callback.onLeftAdClose();
                }
            }
        });
        adPresenter.setAutoGetCoupon(false);
        adPresenter.startRewardAD(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adPresenter != null) {
            // Releases the last presenter along with the dialog.
            adPresenter.onDestroy();
        }
    }
}
