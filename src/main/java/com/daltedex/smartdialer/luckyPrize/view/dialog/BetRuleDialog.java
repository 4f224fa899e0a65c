/*
 * Shows the betting rules as a dialog fragment with a close icon, an underlined link to the rule
 * details, and a bottom stream ad requested when ads are open. Both buttons notify the optional
 * BetRuleDialogInterface listener first and then dismiss. The detail button goes on to open the
 * rule page in BrowserActivity. The overridden dismiss swallows IllegalArgumentException from the
 * base class and destroys the ad view.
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
import com.daltedex.module_pixelpaint.view.HanRoundedTextView;
import com.daltedex.smartdialer.assist.BrowserActivity;
import com.daltedex.smartdialer.luckyPrize.view.widget.LuckyPrizeBottomStreamView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.tool.matrix_talentedme.R;

public class BetRuleDialog extends BaseDialogFragment {
    @Nullable
    private BetRuleDialogInterface dismissListener;

    private LuckyPrizeBottomStreamView bottomStreamAdView;

    public interface BetRuleDialogInterface {
        void closeClick();

        void ruleDetailClick();
    }

    public BetRuleDialog() {}

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initSubViews();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_bet_rules, container, false);
    }

    /**
     * Called from onViewCreated, so getView returns the inflated dialog_bet_rules layout.
     */
    private void initSubViews() {
        bottomStreamAdView = getView().findViewById(com.tool.supertalent.R.id.bottom_stream_ad_view);

        ImageView closeIV = getView().findViewById(com.tool.componentbase.R.id.iv_close);
        closeIV.setOnClickListener(view -> closeIVAction());

        HanRoundedTextView detailIV = getView().findViewById(R.id.detail_tv_action);
        detailIV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        detailIV.setOnClickListener(view -> detailIVAction());

        requestBottomStream();
    }

    /**
     * The ad cleanup has its own try, so any exception from destroy is swallowed after the dialog
     * has already been asked to close.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
        }
        try {
            if (bottomStreamAdView != null) {
                bottomStreamAdView.destroy();
            }
        } catch (Exception e) {
        }
    }

    private void closeIVAction() {
        if (dismissListener != null) {
            dismissListener.closeClick();
        }
        dismiss();
    }

    /**
     * Dismisses before opening the browser, and the fragment still calls getString and getActivity
     * afterwards. The page address is read from the video_rule_url string resource.
     */
    private void detailIVAction() {
        if (dismissListener != null) {
            dismissListener.ruleDetailClick();
        }
        dismiss();
        String url = "" + getString(R.string.video_rule_url);
        BrowserActivity.start(getActivity(), url, true, "");
    }

    /**
     * When ads are not open the ad view is left as inflated and no listener is bound.
     */
    private void requestBottomStream() {
        if (AdUtils.isAdOpen()) {
            bottomStreamAdView.requestStreamAd();
            bottomStreamAdView.bindListener(bottomStreamListener);
        }
    }

    /**
     * Makes the ad view visible once an ad shows; clicks and failures have no effect.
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

    public void setDismissListener(BetRuleDialogInterface dismissListener) {
        this.dismissListener = dismissListener;
    }
}
