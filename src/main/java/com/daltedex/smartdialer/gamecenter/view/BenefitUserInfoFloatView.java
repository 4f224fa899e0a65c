/*
 * Inflates three counter labels and wires each one to a fixed action code sent to a single
 * OnActionListener. bind writes the user's cash, coupon and bean counts into the labels and shows
 * the bean counter only when beans are unlocked.
 */
package com.daltedex.smartdialer.gamecenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.game.baseutil.withdraw.model.BenefitCenterUserInfoBean;
import com.game.idiomhero.util.CoinNumFormatter;
import com.tool.matrix_talentedme.R;

/**
 * The bar of counters that floats at the top of the benefit tab once its own counters scrolled
 * away. A tap reports 1 (cash), 2 (coupons) or 3 (beans).
 */
public class BenefitUserInfoFloatView extends LinearLayout {

    public interface OnActionListener {
        void onAction(int action);
    }

    private OnActionListener mListener;
    private final TextView mTvCash, mTvCoupon, mTvBean;

    public BenefitUserInfoFloatView(Context context) {
        // Passes null attributes, so both constructors inflate and wire the labels the same way.
        this(context, null);
    }

    public BenefitUserInfoFloatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_benefit_user_info_float, this, true);
        mTvCash = findViewById(R.id.tvFloatCash);
        mTvCoupon = findViewById(R.id.tvFloatCoupon);
        mTvBean = findViewById(R.id.tvFloatBean);
        mTvCash.setOnClickListener(v -> action(1));
        mTvCoupon.setOnClickListener(v -> action(2));
        mTvBean.setOnClickListener(v -> action(3));
    }

    private void action(int action) {
        // A tap before a listener is set is ignored.
        if (mListener != null) mListener.onAction(action);
    }

    public void setOnActionListener(OnActionListener listener) {
        mListener = listener;
    }

    /**
     * userInfo must not be null. coins and beanNum are formatted through CoinNumFormatter, while
     * the coupon count is shown raw with its unit.
     */
    public void bind(BenefitCenterUserInfoBean userInfo) {
        mTvCash.setText(CoinNumFormatter.format(userInfo.coins) + "元");
        mTvCoupon.setText(userInfo.withdrawCouponNum + "张");
        mTvBean.setText(CoinNumFormatter.format(userInfo.beanNum));
        // The bean text is set even while the counter is hidden, so it is already current when the
        // counter appears.
        mTvBean.setVisibility(userInfo.isUnlockBean ? VISIBLE : GONE);
    }
}
