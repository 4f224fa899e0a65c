/*
 * show packs the offer into the fragment's arguments and keeps the listener in a field. The view
 * reads the arguments back, records a show event and wires the close and get buttons. Get runs
 * playVideo, which swaps in a new RewardAdPresenter and, on failure, tries the backup ad space
 * once. A watched video, or ads being switched off, leads to claim, which posts the coins to the
 * server. On success claim toasts, dismisses and calls onGetSendCoins. Every failure only toasts
 * and leaves the dialog open, so the user can press get again.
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
import androidx.fragment.app.FragmentManager;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.benefit.model.SendCoins;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.eldedor.android.mediation.api.IMaterial;
import com.game.idiomhero.net.ApiClient;
import com.game.idiomhero.net.ApiResponse;
import com.tool.matrix_talentedme.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lucky-coin red packet: a reward video (the first ad space, or the second when the first has
 * none) pays the coins shown, and a withdraw coupon with them when the server offers one.
 */
public class LuckyCoinDialog extends DialogFragment {

    public interface OnActionListener {
        void onGetSendCoins();

        void onClosed();
    }

    /**
     * Not kept in the arguments, so a re-created dialog has no listener; every use checks for
     * null.
     */
    private OnActionListener listener;
    private RewardAdPresenter adPresenter;

    public static void show(int coins, String source, int tu, int backupTu, boolean fromPass, boolean hasCoupon,
                            FragmentManager manager, OnActionListener listener) {
        LuckyCoinDialog dialog = new LuckyCoinDialog();
        Bundle args = new Bundle();
        args.putInt("coins", coins);
        args.putString("source", source);
        args.putInt("tu", tu);
        args.putInt("backup_tu", backupTu);
        args.putBoolean("from_pass", fromPass);
        args.putBoolean("has_coupon", hasCoupon);
        dialog.setArguments(args);
        dialog.listener = listener;
        dialog.show(manager, "luckyCoinDialog");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key and outside taps cannot close it; only the close button or a successful
        // claim does.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        View root = inflater.inflate(R.layout.dialog_lucky_coin, container, false);
        ((TextView) root.findViewById(R.id.lucky_coin_amount)).setText(String.format("%s金币", args.getInt("coins")));
        root.findViewById(R.id.lucky_coin_coupon).setVisibility(args.getBoolean("has_coupon") ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.lucky_coin_close).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onClosed();
            }
        });
        root.findViewById(R.id.lucky_coin_get).setOnClickListener(v -> playVideo(args.getInt("tu"), true));
        Map<String, Object> values = new HashMap<>();
        values.put("event", "lucky_dialog_show");
        values.put("source", args.getString("source"));
        values.put("from_pass", args.getBoolean("from_pass"));
        // Recorded on every view creation, so a re-created view counts as another show.
        StatRecorder.record("path_lucky_red_pocket", values);
        return root;
    }

    private void playVideo(int tu, boolean firstTry) {
        if (adPresenter != null) {
            // Only one presenter lives at a time: the previous one is released before the new one
            // is made, for example when the backup is tried.
            adPresenter.onDestroy();
        }
        adPresenter = new RewardAdPresenter(requireContext(), tu, new IRewardPopListener() {
            // Belongs to each listener, so each attempt starts unrewarded.
            private boolean rewarded;

            @Override
            public void onFetchAdSuccess(IMaterial material) {
            }

            @Override
            public void onFetchAdFailed() {
                if (firstTry) {
                    // Example: if tu fails, backup_tu is tried with firstTry false; if that fails
                    // too, a toast shows and no third try is made.
                    playVideo(requireArguments().getInt("backup_tu"), false);
                } else {
                    ToastUtil.showMessage(requireContext(), "视频加载失败，请稍后重试");
                }
            }

            @Override
            public void onAdDisable() {
                // With ads switched off, the coins are claimed straight away without a video.
                claim();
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
                // Closing before the reward callback gives nothing and leaves the dialog open.
                if (rewarded) {
                    claim();
                }
            }
        });
        adPresenter.setAutoGetCoupon(false);
        adPresenter.startRewardAD(null);
    }

    private void claim() {
        Bundle args = requireArguments();
        Map<String, Object> params = new HashMap<>();
        params.put("type", "lucky_coins");
        params.put("coins", args.getInt("coins"));
        params.put("source", args.getString("source"));
        params.put("withdraw_coupon", args.getBoolean("has_coupon"));
        ApiClient.getInstance().sendCoins(params, new ApiClient.ApiCallback<ApiResponse<SendCoins>>() {
            @Override
            public void onNext(ApiResponse<SendCoins> response) {
                // Anything other than a non-null response with resultCode 2000 and a result is
                // treated as an error.
                if (response == null || response.resultCode != 2000 || response.result == null) {
                    onError(null);
                    return;
                }
                // The reply may come after the dialog has left its activity, hence the context
                // check before each toast.
                if (getContext() != null) {
                    ToastUtil.showMessage(getContext(), String.format("恭喜获得%s金币", response.result.coins));
                }
                // Dismissed only on success; on this path the listener then hears onGetSendCoins,
                // never onClosed.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onGetSendCoins();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getContext() != null) {
                    ToastUtil.showMessage(getContext(), "网络异常，请稍后重试");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adPresenter != null) {
            // Releases whichever presenter playVideo made last.
            adPresenter.onDestroy();
        }
    }
}
