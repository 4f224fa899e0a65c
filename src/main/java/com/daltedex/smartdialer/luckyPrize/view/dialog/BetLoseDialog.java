/*
 * Shows the losing result of a bet as a dialog fragment. The count and prize strings given to
 * newInstance are read back in onCreate, shown in the layout, and attached to every analytics
 * event it records under path_videoad_cash with result fail. Once the view exists, initSubViews
 * does four things: it wires the close icon, the action button and the underlined record link,
 * requests a bottom stream ad when ads are open, and records a show event. The action and record
 * paths notify the optional BetLoseInterface listener before the dialog goes away. The overridden
 * dismiss also tears down the ad view and any record subscriptions.
 */
package com.daltedex.smartdialer.luckyPrize.view.dialog;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltedex.dialer.base.advertisement.util.AdUtils;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_pixelpaint.util.FastClickUtils;
import com.daltedex.module_pixelpaint.view.HanRoundedTextView;
import com.daltedex.smartdialer.luckyPrize.view.widget.LuckyPrizeBottomStreamView;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.tool.matrix_talentedme.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

public class BetLoseDialog extends BaseDialogFragment {
    /**
     * Optional callback for the action and record buttons. It stays null unless setDismissListener
     * is called, and each call site checks for null.
     */
    @Nullable
    private BetLoseInterface dismissListener;

    /**
     * Both fields keep these empty defaults when the arguments lack a key, so the label and the
     * stat values never receive null from onCreate.
     */
    private String mCount = "";
    private String mPrize = "";

    private LuckyPrizeBottomStreamView bottomStreamAdView;
    /**
     * Created anew on each record click and handed to the record manager; dismiss clears it if it
     * exists.
     */
    private CompositeSubscription mCompositeSubscription;

    public interface BetLoseInterface extends Serializable {
        void continueBet();
        void betRecord();
    }

    public BetLoseDialog() {}

    /**
     * Passes both strings through the fragment argument bundle so they are restored with the
     * fragment; the plain constructor leaves them empty.
     */
    public static BetLoseDialog newInstance(String count, String prize) {
        BetLoseDialog betLoseDialog = new BetLoseDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("count", count);
        bundle.putSerializable("prize", prize);
        betLoseDialog.setArguments(bundle);
        return betLoseDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments or keys leave the empty defaults in place. A present value is cast to
        // String, matching what newInstance stored under the same key.
        if (getArguments() != null) {
            Serializable serializable = getArguments().getSerializable("count");
            if (serializable != null) {
                mCount = (String) serializable;
            }
            Serializable serializable2 = getArguments().getSerializable("prize");
            if (serializable2 != null) {
                mPrize = (String) serializable2;
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView returned the inflated layout, so getView inside initSubViews
        // refers to dialog_bet_lose.
        initSubViews();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_bet_lose, container, false);
    }

    private void initSubViews() {
        // The ad view comes from the inflated layout; requestBottomStream uses it only when ads
        // are open.
        bottomStreamAdView = getView().findViewById(com.tool.supertalent.R.id.bottom_stream_ad_view);

        HanRoundedTextView btnKnow = getView().findViewById(com.daltedex.module_pixelpaint.R.id.tv_action);
        btnKnow.setOnClickListener(view -> clickTvAction());

        HanRoundedTextView tvCount = getView().findViewById(R.id.tv_count);
        // The count is placed between two fixed text fragments, so a count of 5 shows 5 inside the
        // label.
        tvCount.setText("奖励" + mCount + "元红包");

        HanRoundedTextView tvRecord = getView().findViewById(R.id.tv_record);
        tvRecord.setOnClickListener(view -> {
            clickRecord();
        });

        ImageView ivClose = getView().findViewById(R.id.close);
        // Close dismisses first and records afterwards. The stat still reads mPrize and mCount,
        // which dismiss does not change.
        ivClose.setOnClickListener(view -> {
            dismiss();
            Map<String, Object> values = new HashMap<>();
            values.put("event", "draw_result_dialog_close");
            values.put("result", "fail");
            values.put("prize", mPrize);
            values.put("cash", mCount);
            StatRecorder.record("path_videoad_cash", values);
        });
        // setFlags replaces every paint flag on the record link with the underline flag alone.
        tvRecord.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        requestBottomStream();

        // The show event is recorded once per view creation, after the listeners and the ad
        // request are in place.
        Map<String, Object> values = new HashMap<>();
        values.put("event", "draw_result_dialog_show");
        values.put("result", "fail");
        values.put("prize", mPrize);
        values.put("cash", mCount);
        StatRecorder.record("path_videoad_cash", values);
    }

    /**
     * Swallows an IllegalArgumentException from the base dismiss, then releases the ad view and
     * subscriptions inside a separate try, so no exception from either step leaves this method.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
        }
        try {
            if(bottomStreamAdView != null) {
                bottomStreamAdView.destroy();
            }
            if(mCompositeSubscription != null) {
                mCompositeSubscription.clear();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Records the click and lets the listener continue betting while the dialog is still showing,
     * then closes it.
     */
    private void clickTvAction() {
        Map<String, Object> values = new HashMap<>();
        values.put("event", "draw_result_dialog_click");
        values.put("result", "fail");
        values.put("prize", mPrize);
        values.put("cash", mCount);
        StatRecorder.record("path_videoad_cash", values);
        if (dismissListener != null) {
            dismissListener.continueBet();
        }
        dismiss();
    }

    private void clickRecord() {
        // A second tap inside the utility's fast-click window returns early, so it produces no
        // second stat or record dialog request.
        if(FastClickUtils.getInstance().isFastDoubleClick()) {
            return;
        }

        Map<String, Object> values = new HashMap<>();
        values.put("event", "draw_result_dialog_record");
        values.put("result", "fail");
        values.put("prize", mPrize);
        values.put("cash", mCount);
        StatRecorder.record("path_videoad_cash", values);
        if (dismissListener != null) {
            dismissListener.betRecord();
        }
        // The dialog is not dismissed here. It closes from the record manager's onShow callback,
        // and the request is made only while an activity is attached.
        mCompositeSubscription = new CompositeSubscription();
        if (getActivity() != null)
            LuckyPrizeRecordManager.INSTANCE.showRecordDialog(getActivity(), mCompositeSubscription, new LuckyPrizeRecordManager.LuckyPrizeRecordListener() {
                @Override
                public void onShow() {
                    dismiss();
                }

                @Override
                public void onDismiss() {
                }
            });
    }

    /**
     * The listener is bound after the request. The ad view becomes visible only through onAdShow.
     */
    private void requestBottomStream() {
        if (AdUtils.isAdOpen()) {
            bottomStreamAdView.requestStreamAd();
            bottomStreamAdView.bindListener(bottomStreamListener);
        }
    }

    /**
     * Only onAdShow acts, by revealing the ad view; clicks and failures leave the view as the
     * layout set it.
     */
    private LuckyPrizeBottomStreamView.BottomStreamListener bottomStreamListener = new LuckyPrizeBottomStreamView.BottomStreamListener() {
        @Override
        public void onAdShow(IEmbeddedMaterial embeddedMaterial) {
            bottomStreamAdView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdFailed() {
        }
    };

    /**
     * Read at click time, so it must be set before the user taps a button; it is not kept in the
     * arguments.
     */
    public void setDismissListener(BetLoseInterface dismissListener) {
        this.dismissListener = dismissListener;
    }
}
