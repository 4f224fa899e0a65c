/*
 * Callback contract through which the home game grid hands a tapped game cell to its host.
 */
package com.daltedex.smartdialer.home.recommend.fragment;

import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;

public interface HomeGameListInterface {
    /**
     * item点击时的回调
     */
    void homeGameListItemClick(GameBodyCell cell);
}
