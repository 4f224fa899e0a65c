/*
 * Dialog fragment that tells the user their withdrawals this month are about to pass a cash limit,
 * and that amounts above it need real-name verification. The limit comes in through newInstance's
 * arguments and is read in onViewCreated. initView then builds two texts that show the formatted
 * limit in red. Clicks on close or confirm go through AspectTracer's around advice, which runs
 * onClick_aroundBody0; that method notifies the optional callback and then dismisses the dialog.
 */
package com.daltedex.smartdialer.nc.dialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.cloud.autotrack.tracer.aspect.AspectTracer;
import com.game.baseutil.withdraw.view.DialogClickCallback;
import com.game.idiomhero.util.CoinNumFormatter;
import com.tool.matrix_talentedme.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class WithoutCouponYZHDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String KEY_WITHDRAW_LIMIT = "key_withdraw_limit";

    /**
     * Static join point for onClick, filled by ajc$preClinit from the static initializer before
     * any click can use it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    /**
     * Limit used when the fragment has no arguments; the same 900 is the fallback when the bundle
     * lacks the key.
     */
    private int mCashLimit = 900;

    private ImageView mIvClose;
    private ImageView mIvConfirm;
    private TextView mTvTitle;
    private TextView mTvContent;


    /**
     * Plain field set through setCallback and not stored in the arguments, so a fragment rebuilt
     * by the system has no callback and its buttons only dismiss.
     */
    private DialogClickCallback mCallback;

    static {
        ajc$preClinit();
    }

    public static WithoutCouponYZHDialogFragment newInstance(int cashLimit) {
        Bundle args = new Bundle();
        args.putInt(KEY_WITHDRAW_LIMIT, cashLimit);
        WithoutCouponYZHDialogFragment fragment = new WithoutCouponYZHDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(DialogClickCallback callback) {
        this.mCallback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_without_coupon_yzh, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCashLimit = bundle.getInt(KEY_WITHDRAW_LIMIT, 900);
        }
        initView(view);
        StatRecorder.recordEvent("path_no_coupon", "without_coupon_yzh_dialog_show");
    }

    private void initView(View view) {
        mIvClose = view.findViewById(com.tool.componentbase.R.id.iv_close);
        mIvConfirm = view.findViewById(R.id.iv_confirm);
        mTvTitle = view.findViewById(R.id.tv_hint_content);
        mTvContent = view.findViewById(R.id.tv_hint_content_second);

        mIvClose.setOnClickListener(this);
        mIvConfirm.setOnClickListener(this);
        setTipsTitle();
        setTipsText();
    }

    private void setTipsTitle() {
        // Offset 9 is the length of the prefix appended first, so the red span covers exactly the
        // limit text; changing the prefix means changing the offset too.
        String limit = String.format("即将超过%s元！", CoinNumFormatter.formatAmount(mCashLimit));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("恭喜您本月累计提现");
        builder.append(limit);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0A00")), 9, 9 + limit.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvTitle.setText(builder);
    }

    @SuppressLint("SetTextI18n")
    private void setTipsText() {
        String limit = String.format("超过%s元", CoinNumFormatter.formatAmount(mCashLimit));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("为响应国家《防止未成年人沉迷网络游戏通知》，帮助未成年人健康" +
                "享受游戏提现，");
        builder.append(limit);
        builder.append("需要实名认证即可到账。");
        // Offset 37 equals the length of the first appended sentence, so the span starts at the
        // limit text; the sentence and the offset must be edited together.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0A00")), 37, 37 + limit.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvContent.setText(builder);
    }

    @Override
    public void onClick(View v) {
        // Wraps the click with the static join point and hands it to AspectTracer, which calls
        // onClick_aroundBody0 through the closure.
        AspectTracer.aspectOf().aroundJoinPoint(new WithoutCouponYZHDialogFragment$AjcClosure1(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    final static void onClick_aroundBody0(WithoutCouponYZHDialogFragment ajc$this, View v, JoinPoint ajc$tjp_0) {
        int id = v.getId();
        if (id == com.tool.componentbase.R.id.iv_close) {
            if (ajc$this.mCallback != null) {
                ajc$this.mCallback.onCloseClick();
            }
            // dismissAllowingStateLoss avoids an exception when the click arrives after the host
            // has saved its state.
            ajc$this.dismissAllowingStateLoss();
        } else if (id == R.id.iv_confirm) {
            if (ajc$this.mCallback != null) {
                ajc$this.mCallback.onConfirmClick();
            }
            ajc$this.dismissAllowingStateLoss();
        }
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("WithoutCouponYZHDialogFragment.java", WithoutCouponYZHDialogFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.nc.dialog.WithoutCouponYZHDialogFragment", "android.view.View", "v", "", "void"), 112);
    }

}
