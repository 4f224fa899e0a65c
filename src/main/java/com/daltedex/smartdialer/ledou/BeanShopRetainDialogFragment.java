/*
 * Shows a full-screen, non-cancelable dialog with a pending bean amount, and limits how many times
 * a day it may appear. Either button records its own stat event, dismisses the dialog and finishes
 * the host activity. Each time the dialog reaches onActivityCreated it adds one to a counter in
 * preferences, under a key made from a fixed prefix plus today's date string.
 * canShowBeanRetainDialog reads that same day's counter and compares it with an int limit read
 * through EzalterUtil.
 */
package com.daltedex.smartdialer.ledou;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.matrixbase.view.SpanText;
import com.daltedex.smartdialer.utils.EzalterUtil;
import com.game.idiomhero.util.CoinNumFormatter;
import com.game.idiomhero.util.TimeFormatter;
import com.tool.supertalent.R;

public class BeanShopRetainDialogFragment extends BaseDialogFragment {
    private static final String TAG = "BeanShopRetainDialogFragment";
    /**
     * Key for the daily show limit read in canShowBeanRetainDialog; when nothing is stored under
     * it the limit defaults to 0.
     */
    private static final String KEY_BEAN_BACK_SHOW_INTERVAL = "bean_back_show_interval";
    /**
     * Prefix only: the date string is appended, so each day counts from 0 under its own key.
     */
    private static final String KEY_BEAN_SHOP_RETAIN_DIALOG_SHOW_COUNT = "bean_shop_retain_dialog_show_count_";

    /**
     * Amount to display, read from the "bean_num" argument; stays 0 when there are no arguments.
     */
    private int mBeanNum;

    /**
     * Puts the amount in the fragment arguments rather than a field, so onCreate can read it back
     * after the fragment is recreated.
     */
    public static BeanShopRetainDialogFragment getInstance(int mBeanNum) {
        BeanShopRetainDialogFragment fragment = new BeanShopRetainDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bean_num", mBeanNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not close the dialog, so only the two buttons below
        // can dismiss it.
        setCancelable(false);
        setStyle(STYLE_NORMAL, R.style.dialog_fullscreen);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mBeanNum = bundle.getInt("bean_num");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.tool.matrix_talentedme.R.layout.dialog_bean_shop_retain, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A zero or negative amount has nothing to offer, so the dialog closes before any text or
        // listener is set.
        if (mBeanNum <= 0) {
            dismissAllowingStateLoss();
            return;
        }
        // The same formatted string is shown on its own and passed to range(), so the span finds
        // and styles exactly the number inside the tip sentence.
        String format = CoinNumFormatter.format(mBeanNum);
        ((TextView) view.findViewById(com.tool.matrix_talentedme.R.id.tv_bean_num)).setText(format);
        ((TextView) view.findViewById(com.tool.matrix_talentedme.R.id.tv_bean_num_tips)).setText(SpanText.of(String.format("当前待领 %s 金豆", format))
                .range(format).color("#FF5322").size(29).build());
        // Both buttons end the same way: dismiss the dialog, then finish the activity if the
        // fragment is still attached.
        view.findViewById(com.tool.matrix_talentedme.R.id.tv_btn).setOnClickListener(v -> {
            StatRecorder.recordEvent("path_shop", "click_bean_shop_retain_dialog_show_btn");
            dismissAllowingStateLoss();
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
        view.findViewById(com.tool.componentbase.R.id.iv_close).setOnClickListener(v -> {
            StatRecorder.recordEvent("path_shop", "click_bean_shop_retain_dialog_show_close");
            dismissAllowingStateLoss();
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read-modify-write of today's counter: a stored 2 becomes 3.
        PrefUtil.setKey(KEY_BEAN_SHOP_RETAIN_DIALOG_SHOW_COUNT + TimeFormatter.getDateString(),
                PrefUtil.getKeyInt(KEY_BEAN_SHOP_RETAIN_DIALOG_SHOW_COUNT + TimeFormatter.getDateString(), 0) + 1);
        StatRecorder.recordEvent("path_shop", "bean_shop_retain_dialog_show");
    }

    @Override
    protected void setLayout(@NonNull Window window) {
        super.setLayout(window);
        window.setDimAmount(0.79f);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Example: with a limit of 3, a count of 2 returns true and a count of 3 returns false. With
     * the default limit 0 and a count of 0 or more it returns false.
     */
    public static boolean canShowBeanRetainDialog() {
        int interval = EzalterUtil.getIntValue(KEY_BEAN_BACK_SHOW_INTERVAL, 0);
        int count = PrefUtil.getKeyInt(KEY_BEAN_SHOP_RETAIN_DIALOG_SHOW_COUNT + TimeFormatter.getDateString(), 0);
        TLog.d(TAG, "canShowCount = " + interval + ", hasShowCount = " + count);
        return count < interval;
    }
}
