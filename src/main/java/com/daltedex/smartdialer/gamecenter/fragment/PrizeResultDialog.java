/*
 * Shows a centered, full-width result dialog for a won prize piece that the user cannot cancel.
 * The constructor stores the image URL, description, piece count, prize id, page name and
 * listener, then builds the view at once, so every label is filled before show. The static start
 * helpers add the piece suffix to the description and show the dialog. onCreate sizes the window
 * and records one analytics event for each display. Only the confirm button calls the listener,
 * and both confirm and close dismiss the dialog.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.daltedex.smartdialer.gamecenter.listener.DialogListener;
import com.daltedex.smartdialer.gamecenter.util.PrizeUtil;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.tool.supertalent.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PrizeResultDialog extends Dialog {
    private String mImageUrl;
    private String mDesc;
    /**
     * Raw piece count. initView shows it divided by ten as text and passes it unchanged to the
     * progress bar.
     */
    private int mCount;
    /**
     * Prize id, converted through PrizeUtil for the show event. Id 10 also replaces the layout's
     * hint text.
     */
    int mPrizeId;
    String mPageName;
    DialogListener mCallback;

    public PrizeResultDialog(@NonNull Context context, String imageUrl, String desc, int count, int prize_id, String pageName, DialogListener listener) {
        super(context, R.style.dialog_scale);
        mImageUrl = imageUrl;
        mDesc = desc;
        mCount = count;
        mPrizeId = prize_id;
        mPageName = pageName;
        mCallback = listener;
        // The content is inflated here, before onCreate runs, so every field above must be
        // assigned before this call.
        initView();
    }

    public static void start(Context context, String imageUrl, String desc, int count, int prize_id, DialogListener listener) {
        // Delegates with a null page name, so the show event carries no page_name key.
        start(context, imageUrl, desc, count, prize_id, null, listener);
    }

    public static void start(Context context, String imageUrl, String desc, int count, int prize_id, String pageName, DialogListener listener) {
        // Appends the suffix only when it is missing, so a description that already contains it is
        // not doubled. A null description passes through unchanged.
        if (desc != null && !desc.contains("碎片")) {
            desc += "碎片";
        }
        PrizeResultDialog dialog = new PrizeResultDialog(context, imageUrl, desc, count, prize_id, pageName, listener);
        dialog.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        DisplayMetrics m = getContext().getResources().getDisplayMetrics();
        // The window fills the display width, its height wraps the content, and it is centered by
        // the gravity set above.
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.width = m.widthPixels;
        getWindow().setAttributes(p);
        // The event name also serves as the key for the converted prize id. page_name is added
        // only when it is non-empty.
        Map<String, Object> data = new HashMap<>();
        data.put("event", "alpha_prize_dialog_show");
        data.put("alpha_prize_dialog_show", PrizeUtil.exchangePrizeFromId(mPrizeId));
        if (!TextUtils.isEmpty(mPageName)) {
            data.put("page_name", mPageName);
        }
        StatRecorder.record("path_game_center", data);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(com.tool.matrix_talentedme.R.layout.dlg_prize_result, null);
        setContentView(view);
        // Neither back press nor outside taps close the dialog, so only the confirm and close
        // buttons can dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        TextView tvDesc = view.findViewById(com.daltedex.business.R.id.desc);
        tvDesc.setText(mDesc);
        // Locale.US keeps a dot as the separator, and '#.#' drops a trailing zero: count 25 gives
        // "2.5", count 20 gives "2" and count 7 gives "0.7".
        String countDesc = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US)).format(mCount / 10F);
        TextView countDescTv = view.findViewById(com.tool.matrix_talentedme.R.id.desc_count);
        countDescTv.setText(countDesc);
        ProgressBar progressBar = view.findViewById(com.daltedex.business.R.id.progress);
        // The progress bar gets the raw count, not the divided value.
        progressBar.setProgress(mCount);
        TextView progressTv = view.findViewById(com.tool.matrix_talentedme.R.id.progress_tv);
        // With count 25 this label reads "2.5/10".
        progressTv.setText(countDesc + "/10");
        ImageView iv = view.findViewById(com.tool.matrix_talentedme.R.id.prize_iv);
        // A remote image loads through Glide with the default prize icon as placeholder and on
        // error. An empty or null URL shows a local piece drawable instead.
        if (!TextUtils.isEmpty(mImageUrl)) {
            Glide.with(getContext())
                    .load(mImageUrl)
                    .dontAnimate()
                    .error(com.tool.matrix_talentedme.R.drawable.game_center_prize_default_ic)
                    .placeholder(com.tool.matrix_talentedme.R.drawable.game_center_prize_default_ic)
                    .into(iv);
        } else {
            iv.setImageResource(com.tool.matrix_talentedme.R.drawable.suipian_default);
        }
        View tvConfirm = view.findViewById(com.tool.matrix_talentedme.R.id.prize_result_btn);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read into a local before the null check. The dialog is dismissed
                // whether or not a listener is set.
                DialogListener listener = mCallback;
                if (listener != null) {
                    listener.positiveCall();
                }
                dismiss();
            }
        });

        View mClose = view.findViewById(com.tool.matrix_talentedme.R.id.close);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        TextView hintTv = view.findViewById(com.tool.matrix_talentedme.R.id.hint);
        // Only prize id 10 changes the hint. Every other id keeps the text from the layout.
        if (mPrizeId == 10) {
            hintTv.setText("集齐10个碎片即可兑换随机游戏道具");
        }
    }
}
