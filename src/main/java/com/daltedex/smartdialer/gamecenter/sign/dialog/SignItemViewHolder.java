/*
 * Binds one cell of the sign-in grid from a SigninInfo by comparing the cell's fixed index with
 * the count of signed days. That comparison decides the day label, the signed mark, the
 * background, the selected state and whether the cell takes taps. The three child views are looked
 * up once in the constructor, and each bindData call rewrites all of them, so a rebind after a
 * sign fully replaces the cell's old look.
 */
package com.daltedex.smartdialer.gamecenter.sign.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.daltedex.smartdialer.gamecenter.sign.model.SigninInfo;
import com.game.idiomhero.util.CoinNumFormatter;
import com.tool.matrix_talentedme.R;

import rx.subscriptions.CompositeSubscription;

/**
 * One day cell of the 7-day sign-in grid: its day, its prize, and a signed mark. Today's cell,
 * while unsigned, signs on a tap.
 */
public class SignItemViewHolder {

    public interface OnClickListener {
        /** @param sign the sign tag; -1 for a plain tap */
        void onClick(int sign);
    }

    private final Context mContext;
    private final ConstraintLayout mRoot;
    private final int mIndex;
    private final OnClickListener mListener;
    private final TextView mDay;
    private final TextView mNum;
    private final View mDone;

    public SignItemViewHolder(Context context, ConstraintLayout root, int index, OnClickListener listener) {
        mContext = context;
        mRoot = root;
        mIndex = index;
        mListener = listener;
        mDay = root.findViewById(R.id.tv_sign_day);
        mNum = root.findViewById(R.id.tv_sign_num);
        mDone = root.findViewById(R.id.tv_sign_done);
    }

    /**
     * Shows this cell's day from {@code info}.
     *
     * @return the index of the day to sign next in the cycle (the days already signed)
     */
    public int bindData(SigninInfo info, CompositeSubscription subscriptions) {
        int signDays = info.signDays;
        boolean signed = mIndex < signDays;
        // Once today is signed, today is the last signed cell; before that, it is the first
        // unsigned one. With signDays 3, index 2 is today when hasSigned is true, and index 3 is
        // today when it is false.
        boolean today = info.hasSigned ? mIndex == signDays - 1 : mIndex == signDays;

        mDay.setText(today ? mContext.getString(R.string.sign_today)
                : mContext.getString(R.string.sign_day, mIndex + 1));
        // prizeList may hold fewer entries than there are cells, so a cell past its end shows
        // empty prize text instead of throwing.
        SigninInfo.Prize prize = mIndex < info.prizeList.size() ? info.prizeList.get(mIndex) : null;
        mNum.setText(prize == null ? "" : prizeText(prize));
        mDone.setVisibility(signed ? View.VISIBLE : View.GONE);
        mRoot.setSelected(today);
        mRoot.setBackgroundResource(signed ? R.color.sign_day_signed
                : today ? R.color.sign_day_today : R.color.sign_day_normal);
        if (today && !info.hasSigned) {
            mRoot.setOnClickListener(v -> mListener.onClick(-1));
        } else {
            // In Android, setOnClickListener(null) still leaves the view clickable, so clickable
            // is turned off after it; otherwise a cell that was today before a rebind would keep
            // taking taps and showing press feedback.
            mRoot.setOnClickListener(null);
            mRoot.setClickable(false);
        }
        return signDays;
    }

    private String prizeText(SigninInfo.Prize prize) {
        // Any type other than "coupon", including a null type, is shown as cash through
        // CoinNumFormatter.
        String text = "coupon".equals(prize.type)
                ? mContext.getString(R.string.sign_prize_coupon, prize.num)
                : mContext.getString(R.string.sign_prize_cash, CoinNumFormatter.format(prize.num));
        // Beans are appended only when the amount is positive, so a prize with 0 beans shows the
        // coupon or cash text alone.
        if (prize.beanAmount > 0) {
            text += mContext.getString(R.string.sign_prize_bean, prize.beanAmount);
        }
        return text;
    }
}
