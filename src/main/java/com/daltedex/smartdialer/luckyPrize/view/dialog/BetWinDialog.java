/*
 * Shows the result of a prize draw. The amount passed to newInstance is read back in onCreate,
 * printed with a 元 suffix, and reported as the prize field of the show, click and close events
 * under path_videoad_cash. When ads are open it also loads a bottom stream ad. The action button
 * notifies an optional listener and opens the record dialog through LuckyPrizeRecordManager, which
 * closes this dialog once it shows. dismiss also tears down the ad view and any record
 * subscription.
 */
package com.daltedex.smartdialer.luckyPrize.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.daltedex.dialer.base.advertisement.util.AdUtils;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_pixelpaint.view.HanRoundedTextView;
import com.daltedex.smartdialer.luckyPrize.view.widget.LuckyPrizeBottomStreamView;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.tool.matrix_talentedme.R;

import java.io.Serializable;
import java.util.HashMap;

import rx.subscriptions.CompositeSubscription;

public class BetWinDialog extends BaseDialogFragment {
    private LuckyPrizeBottomStreamView bottomStreamAdView;

    @Nullable
    private BetWinDialogInterface dismissListener;
    /**
     * Defaults to an empty string, which is what gets displayed and reported when no count
     * argument was supplied.
     */
    private String mCount = "";
    private CompositeSubscription mCompositeSubscription;

    /**
     * 获取实例
     */
    public static BetWinDialog newInstance(String count) {
        BetWinDialog fragment = new BetWinDialog();
        Bundle bundle = new Bundle();
        // The count travels in the fragment arguments rather than a field, so it is restored with
        // the fragment after recreation and read back in onCreate.
        bundle.putSerializable(PATH_CASH, count);
        fragment.setArguments(bundle);
        return fragment;
    }

    private static final String PATH_CASH = "count";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Serializable result = getArguments().getSerializable(PATH_CASH);
            if (result != null) {
                mCount = (String) result;
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initSubViews();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_bet_win, container, false);
    }

    private void initSubViews() {
        bottomStreamAdView = getView().findViewById(com.tool.supertalent.R.id.bottom_stream_ad_view);
        HanRoundedTextView tvAction = getView().findViewById(com.daltedex.module_pixelpaint.R.id.tv_action);
        tvAction.setOnClickListener(v -> clickTvAction());
        ImageView close = getView().findViewById(R.id.close);
        close.setOnClickListener(v -> {
            HashMap<String, Object> statMap = new HashMap<>();
            statMap.put("event", "draw_result_dialog_close");
            statMap.put("result", "suc");
            statMap.put("prize", mCount);
            StatRecorder.record("path_videoad_cash", statMap);
            dismiss();
        });
        HanRoundedTextView tvCount = getView().findViewById(R.id.tv_count);
        if (tvCount != null) {
            // For example, a count of 5 is shown as 5元; a missing tv_count view is skipped rather
            // than failing.
            tvCount.setText(mCount + "元");
        }
        requestBottomStream();

        HashMap<String, Object> statMap = new HashMap<>();
        statMap.put("event", "draw_result_dialog_show");
        statMap.put("result", "suc");
        statMap.put("prize", mCount);
        // The show event is recorded each time the view is created, with the same prize value the
        // close and click events use.
        StatRecorder.record("path_videoad_cash", statMap);
    }

    @Override
    public void dismiss() {
        // IllegalArgumentException from the base dismiss is swallowed so the ad and subscription
        // cleanup below still runs.
        try {
            super.dismiss();
        } catch (IllegalArgumentException ignore) {
        }
        try {
            // Both cleanups are null-checked because dismiss can run before any action click has
            // created the subscription.
            if (bottomStreamAdView != null) {
                bottomStreamAdView.destroy();
            }
            if (mCompositeSubscription != null) {
                mCompositeSubscription.clear();
            }
        } catch (Exception ignore) {
        }
    }

    private void clickTvAction() {
        HashMap<String, Object> statMap = new HashMap<>();
        statMap.put("event", "draw_result_dialog_click");
        statMap.put("result", "suc");
        statMap.put("prize", mCount);
        StatRecorder.record("path_videoad_cash", statMap);

        // The listener hears about the click before the record dialog is requested, and it is
        // called even when no activity is attached.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        // 展示战绩面板
        mCompositeSubscription = new CompositeSubscription();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            LuckyPrizeRecordManager.INSTANCE.showRecordDialog(activity, mCompositeSubscription, new LuckyPrizeRecordManager.LuckyPrizeRecordListener() {
                @Override
                public void onShow() {
                    // This dialog closes only after the record dialog reports it has shown; with a
                    // null activity nothing is shown and this dialog stays open.
                    dismiss();
                }

                @Override
                public void onDismiss() {
                }
            });
        }
    }

    private void requestBottomStream() {
        if (AdUtils.isAdOpen()) {
            // The request is made only when AdUtils reports ads open, the listener is bound right
            // after it, and the view is made visible only from onAdShow.
            bottomStreamAdView.requestStreamAd();
            bottomStreamAdView.bindListener(bottomStreamListener);
        }
    }

    private LuckyPrizeBottomStreamView.BottomStreamListener bottomStreamListener = new LuckyPrizeBottomStreamView.BottomStreamListener() {
        @Override
        public void onAdFailed() {
        }

        @Override
        public void onAdShow(IEmbeddedMaterial material) {
            bottomStreamAdView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAdClick() {
        }
    };

    public void setDismissListener(BetWinDialogInterface dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface BetWinDialogInterface {
        void onDismiss();
    }
}
