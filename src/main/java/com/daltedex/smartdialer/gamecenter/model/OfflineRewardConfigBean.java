/*
 * Parcelable config of offline rewards, so that it can be put into a Bundle or Intent. The outer
 * bean holds the coupon flag and a list of minute-range sections. Each class writes its fields in
 * a fixed order and reads them back in that same order in its Parcel constructor. Each also
 * exposes the CREATOR that Android's Parcelable contract needs.
 */
package com.daltedex.smartdialer.gamecenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The offline reward's server config: whether the claim comes with a withdraw coupon, and the
 * reward (fen) for each span of minutes away.
 */
public class OfflineRewardConfigBean implements Parcelable {

    public boolean hasCoupon;
    public List<OfflineRewardSection> offlineReward;

    public OfflineRewardConfigBean() {
    }

    /**
     * Reads in writeToParcel's order: coupon byte first, then the typed list; swapping the two
     * would misread the parcel.
     */
    protected OfflineRewardConfigBean(Parcel in) {
        hasCoupon = in.readByte() != 0;
        offlineReward = in.createTypedArrayList(OfflineRewardSection.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A boolean goes as one byte, 1 or 0, and readByte() != 0 turns it back.
        dest.writeByte((byte) (hasCoupon ? 1 : 0));
        // A null list is written as a marker that createTypedArrayList reads back as null.
        dest.writeTypedList(offlineReward);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OfflineRewardConfigBean> CREATOR = new Creator<OfflineRewardConfigBean>() {
        @Override
        public OfflineRewardConfigBean createFromParcel(Parcel in) {
            return new OfflineRewardConfigBean(in);
        }

        @Override
        public OfflineRewardConfigBean[] newArray(int size) {
            return new OfflineRewardConfigBean[size];
        }
    };

    /** Minutes away in [minMins, maxMins) pay {@code coins} (10000 a yuan). */
    public static class OfflineRewardSection implements Parcelable {
        public int minMins;
        public int maxMins;
        public int coins;

        public OfflineRewardSection() {
        }

        /**
         * The order must mirror writeToParcel: minMins, maxMins, coins.
         */
        protected OfflineRewardSection(Parcel in) {
            minMins = in.readInt();
            maxMins = in.readInt();
            coins = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(minMins);
            dest.writeInt(maxMins);
            dest.writeInt(coins);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<OfflineRewardSection> CREATOR = new Creator<OfflineRewardSection>() {
            @Override
            public OfflineRewardSection createFromParcel(Parcel in) {
                return new OfflineRewardSection(in);
            }

            @Override
            public OfflineRewardSection[] newArray(int size) {
                return new OfflineRewardSection[size];
            }
        };
    }
}
