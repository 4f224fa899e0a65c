/*
 * Fills each cell of the sign result grid from a SigninRewardItem, using the item layout passed to
 * the base adapter. The day label comes from the item's day number, and the amount is shown either
 * as a coupon count or as cash formatted through CoinNumFormatter.
 */
package com.daltedex.smartdialer.gamecenter.sign.dialog;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltedex.smartdialer.gamecenter.sign.model.SigninRewardItem;
import com.game.idiomhero.util.CoinNumFormatter;
import com.tool.matrix_talentedme.R;

/** The sign result's grid: one cell per signed day with what it gave. */
public class SignRewardAdapter extends BaseQuickAdapter<SigninRewardItem, BaseViewHolder> {

    public SignRewardAdapter() {
        super(R.layout.game_center_item_sign_reward);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SigninRewardItem item) {
        helper.<android.widget.TextView>getView(R.id.tv_reward_day)
                .setText(mContext.getString(R.string.sign_day, item.day));
        // The literal is compared against the type, so a null type falls to the cash branch
        // instead of throwing.
        helper.<android.widget.TextView>getView(R.id.tv_reward_num).setText("coupon".equals(item.type)
                ? mContext.getString(R.string.sign_prize_coupon, item.num)
                : mContext.getString(R.string.sign_prize_cash, CoinNumFormatter.format(item.num)));
    }
}
