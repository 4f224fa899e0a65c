/*
 * Holds the sign-in state in public fields and passes it between components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order, with each boolean
 * written as one byte and the prizes written as a typed list. Prize is parceled the same way, and
 * its CREATOR rebuilds each list entry on read.
 */
package com.daltedex.smartdialer.gamecenter.sign.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The 7-day sign-in state from the server's signin_info: which days of the cycle are signed,
 * whether today is, and each day's prize.
 */
public class SigninInfo implements Parcelable {

    /** Today is signed. */
    public boolean hasSigned;
    /** Days of the current 7-day cycle already signed (today included once signed). */
    public int signDays;
    /** The "再领X元" offer after today's sign, in yuan; 0 means none. */
    public int doubleRewardCash;
    /** The right button's offer carries a coupon. */
    public boolean hasCoupon;
    /** One prize a day, 7 in all. */
    public List<Prize> prizeList = new ArrayList<>();

    /**
     * Returns the same value as hasSigned, for callers that read it through a method.
     */
    public boolean hasSignToday() {
        return hasSigned;
    }

    /** One day's prize: {@link #num} of {@link #type} ("coins", 10000 a yuan, or "coupon"), plus beans. */
    public static class Prize implements Parcelable {
        public String type;
        public int num;
        public int beanAmount;

        public Prize() {
        }

        /**
         * Reads the fields in writeToParcel's order: type, num, then beanAmount. Reordering only
         * one side would shift every later value.
         */
        Prize(Parcel in) {
            type = in.readString();
            num = in.readInt();
            beanAmount = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeInt(num);
            dest.writeInt(beanAmount);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Prize> CREATOR = new Creator<Prize>() {
            @Override
            public Prize createFromParcel(Parcel in) {
                return new Prize(in);
            }

            @Override
            public Prize[] newArray(int size) {
                return new Prize[size];
            }
        };
    }

    public SigninInfo() {
    }

    protected SigninInfo(Parcel in) {
        // Any non-zero byte reads as true; the writer only ever writes 1 or 0.
        hasSigned = in.readByte() != 0;
        signDays = in.readInt();
        doubleRewardCash = in.readInt();
        hasCoupon = in.readByte() != 0;
        // createTypedArrayList replaces the field's default empty list with what writeTypedList
        // wrote, so a null list written comes back as null.
        prizeList = in.createTypedArrayList(Prize.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (hasSigned ? 1 : 0));
        dest.writeInt(signDays);
        dest.writeInt(doubleRewardCash);
        dest.writeByte((byte) (hasCoupon ? 1 : 0));
        dest.writeTypedList(prizeList);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    public static final Creator<SigninInfo> CREATOR = new Creator<SigninInfo>() {
        @Override
        public SigninInfo createFromParcel(Parcel in) {
            return new SigninInfo(in);
        }

        @Override
        public SigninInfo[] newArray(int size) {
            return new SigninInfo[size];
        }
    };
}
