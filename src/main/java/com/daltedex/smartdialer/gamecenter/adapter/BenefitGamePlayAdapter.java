/*
 * BaseQuickAdapter inflates item_benefit_game_play for each row and calls convert to fill it with
 * the game's title and icon. data() exposes the adapter's current list to callers.
 */
package com.daltedex.smartdialer.gamecenter.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader;
import com.game.baseutil.withdraw.model.BenefitCenterGameBean;
import com.tool.matrix_talentedme.R;

import java.util.List;

/**
 * The game cards of the benefit tab's "game play" card: icon and name of each game.
 */
public class BenefitGamePlayAdapter extends BaseQuickAdapter<BenefitCenterGameBean, BaseViewHolder> {

    public BenefitGamePlayAdapter() {
        super(R.layout.item_benefit_game_play);
    }

    public List<BenefitCenterGameBean> data() {
        return getData();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BenefitCenterGameBean item) {
        // Rows whose item or gameInfo is null are left unbound.
        if (item == null || item.gameInfo == null) return;
        ((TextView) helper.getView(R.id.tvGameName)).setText(item.gameInfo.apkTitle);
        // The placeholder shows while the icon loads from gameIcon, and stays if the URL gives
        // nothing.
        ImageLoader.get().url(item.gameInfo.gameIcon).placeholder(R.drawable.benefit_placeholder)
                .show((ImageView) helper.getView(R.id.ivGameIcon));
    }
}
