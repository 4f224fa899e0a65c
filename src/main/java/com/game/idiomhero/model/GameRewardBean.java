/*
 * Holds a level's reward as four final values and carries them between screens as a Parcelable:
 * writeToParcel flattens them, and CREATOR rebuilds them through the Parcel constructor. The
 * second set of getters returns the same fields under other names. So isCouponReward always equals
 * isCouponCenter, getCouponCount equals getCouponNum, getRewardAmount equals getAmount and
 * isRedPacketReward equals isBonus.
 */
package com.game.idiomhero.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a level pays, handed to the game screen as its EXTRA_DATA: an amount (coins, shown as cash
 * when bonus), or withdraw coupons when the level was opened in coupon mode.
 */
public class GameRewardBean implements Parcelable {

    private final int amount;
    private final boolean bonus;
    private final int couponNum;
    private final boolean couponCenter;

    public GameRewardBean(int amount, boolean bonus, int couponNum, boolean couponCenter) {
        this.amount = amount;
        this.bonus = bonus;
        this.couponNum = couponNum;
        this.couponCenter = couponCenter;
    }

    /**
     * Reads in exactly the order writeToParcel writes: int, byte, int, byte. Changing one side
     * without the other shifts every later field. Any nonzero byte reads as true.
     */
    protected GameRewardBean(Parcel in) {
        amount = in.readInt();
        bonus = in.readByte() != 0;
        couponNum = in.readInt();
        couponCenter = in.readByte() != 0;
    }

    public int getAmount() {
        return amount;
    }

    /** The amount is cash (coins, 10000 a yuan), shown as a red packet. */
    public boolean isBonus() {
        return bonus;
    }

    public int getCouponNum() {
        return couponNum;
    }

    /** The level was opened in coupon mode and pays withdraw coupons. */
    public boolean isCouponCenter() {
        return couponCenter;
    }

    public boolean isCouponReward() {
        return couponCenter;
    }

    public int getCouponCount() {
        return couponNum;
    }

    public int getRewardAmount() {
        return amount;
    }

    public boolean isRedPacketReward() {
        return bonus;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(amount);
        dest.writeByte((byte) (bonus ? 1 : 0));
        dest.writeInt(couponNum);
        dest.writeByte((byte) (couponCenter ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild the bean from an Intent extra such as
     * EXTRA_DATA.
     */
    public static final Creator<GameRewardBean> CREATOR = new Creator<GameRewardBean>() {
        @Override
        public GameRewardBean createFromParcel(Parcel in) {
            return new GameRewardBean(in);
        }

        @Override
        public GameRewardBean[] newArray(int size) {
            return new GameRewardBean[size];
        }
    };
}
