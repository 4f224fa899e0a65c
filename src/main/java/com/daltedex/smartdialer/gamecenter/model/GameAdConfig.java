/*
 * Gson maps the show_float key onto showFloat; the field starts true, so a missing key keeps the
 * bubble shown.
 */
package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.annotations.SerializedName;

/** The ads of a game page (pref third_game_game_ad_config, JSON); the floating coupon bubble is on unless it says otherwise. */
public class GameAdConfig {
    @SerializedName("show_float")
    private boolean showFloat = true;

    public boolean isShowFloat() {
        return showFloat;
    }
}
