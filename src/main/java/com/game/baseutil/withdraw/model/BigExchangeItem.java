/*
 * Gson maps the JSON "amount" and "id" fields onto these ints; a field absent from the JSON stays
 * 0.
 */
package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A big exchange option of the withdraw status ("big_exchange_list"). */
public class BigExchangeItem implements Serializable {
    @SerializedName("amount")
    public int amount;
    @SerializedName("id")
    public int id;
}
