/*
 * Tells DiffUtil when two game cells match, so list updates rebind only the grid entries that
 * changed. Both checks first require the global bean-unlock state to still equal the old cell's
 * isUnlockBean, so any change of that state makes every old cell compare as different.
 */
package com.daltedex.smartdialer.home.recommend.diff;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.home.mine.UserInfoHolder;

public class HomeGameItemCallback extends DiffUtil.ItemCallback<GameBodyCell> {

    @Override
    public boolean areItemsTheSame(@NonNull GameBodyCell oldItem, @NonNull GameBodyCell newItem) {

        boolean state = UserInfoHolder.isUnlockBean() == oldItem.isUnlockBean;

        // Identity here needs all listed fields to agree; download progress is one of them, so a
        // cell whose progress moves counts as a new item rather than a changed one.
        state = state && (oldItem.code == newItem.code);
        state = state && (oldItem.coverUrl == newItem.coverUrl);
        state = state && (oldItem.deliveryStatus == newItem.deliveryStatus);
        state = state && (oldItem.rewardNums == newItem.rewardNums);
        state = state && (oldItem.rewardUnit == newItem.rewardUnit);
        state = state && (oldItem.isOpenRewardToday == newItem.isOpenRewardToday);
        state = state && (oldItem.downloadProgress == newItem.downloadProgress);
        return state;
    }


    @Override
    public boolean areContentsTheSame(@NonNull GameBodyCell oldItem, @NonNull GameBodyCell newItem) {
        // Contents match when the cover URL strings are equal and the coin count is unchanged; the
        // old cell's coverUrl must be non-null here.
        return UserInfoHolder.isUnlockBean() == oldItem.isUnlockBean && oldItem.coverUrl.equals(newItem.coverUrl) && oldItem.nexCoins == newItem.nexCoins;
    }
}
