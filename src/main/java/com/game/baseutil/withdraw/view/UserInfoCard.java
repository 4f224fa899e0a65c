/*
 * Shows the coin balance, formatted into a text view under root, and reveals a button the caller
 * owns. The constructor binds the initial data at once, and bind can be called again with newer
 * data.
 */
package com.game.baseutil.withdraw.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.baseutil.withdraw.WithdrawMoneyFormatter;
import com.game.baseutil.withdraw.model.CouponCenterUserInfoBean;
import com.tool.matrix_talentedme.R;

/** The coupon center's user card: what can be withdrawn, next to the go-withdraw button. */
public class UserInfoCard {

    private final TextView cashText;
    private final ImageView goWithdraw;

    public UserInfoCard(View root, ImageView goWithdraw, CouponCenterUserInfoBean info) {
        this.cashText = root.findViewById(R.id.cc_user_cash);
        this.goWithdraw = goWithdraw;
        bind(info);
    }

    public void bind(CouponCenterUserInfoBean info) {
        // A null bean leaves both the text and the button's visibility as they were.
        if (info == null) return;
        cashText.setText(cashText.getContext().getString(R.string.cc_user_cash, WithdrawMoneyFormatter.formatAmount(info.coins)));
        goWithdraw.setVisibility(View.VISIBLE);
    }
}
