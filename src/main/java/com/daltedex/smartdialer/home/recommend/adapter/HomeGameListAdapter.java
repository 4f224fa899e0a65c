/*
 * Binds each game cell of the home grid to one item layout. It loads the cover image, shows a
 * gold-bean badge only when two global flags allow it, and shows the cell's cash value, formatted
 * and suffixed with 元, next to a red-packet icon.
 */
package com.daltedex.smartdialer.home.recommend.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltedex.module_pixelpaint.EzParamUtils;
import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.home.mine.UserInfoHolder;
import com.game.idiomhero.utils.CoinNumFormatter;
import com.tool.matrix_talentedme.R;

public class HomeGameListAdapter extends BaseQuickAdapter<GameBodyCell, BaseViewHolder> {

    /**
     * These view fields are reassigned on every convert call, so they only point at the holder
     * bound most recently and carry no per-item state.
     */
    private ImageView ivGameCover, ivGoldBean, ivRedPacket;
    private TextView tvRedPacket;

    public HomeGameListAdapter() {
        super(R.layout.home_game_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GameBodyCell item) {
        if (item == null) {
            return;
        }

        ivGameCover = helper.getView(R.id.ivGameCover);
        ivGoldBean = helper.getView(R.id.ivGoldBean);
        ivRedPacket = helper.getView(R.id.ivRedPacket);
        tvRedPacket = helper.getView(R.id.tvRedPacket);


        // The badge turns INVISIBLE, which keeps its space in the row, if the user has not
        // unlocked beans or the remote parameter forbids showing them; it is visible only when
        // both checks pass.
        ivGoldBean.setVisibility(!UserInfoHolder.isUnlockBean() || !EzParamUtils.canShowLeDou() ? View.INVISIBLE : View.VISIBLE);

        if (item == null){
            return;
        }
        ImageLoader.get()
                .url(item.coverUrl)
                .show(ivGameCover);
        String showCash = CoinNumFormatter.format(Double.valueOf(item.showCash).doubleValue());


        // The currency unit is appended after formatting, so the formatter only ever deals with
        // the number.
        showCash += "元";
        ivRedPacket.setImageDrawable(mContext.getDrawable(R.drawable.home_game_redpacket));
        tvRedPacket.setText(showCash);

    }
}
