package com.daltedex.module_pixelpaint.data;

import com.eldedor.android.mediation.api.IEmbeddedMaterial;

/** A follow-up ad material as a coupon offer: install or open the advertised app for coupons. */
public class ZhuitouAdModel {

    public interface OnGenerated {
        void onGenerated(ZhuitouAdModel model);
    }

    public String pkgName = "";
    public String sspid = "";
    public boolean isForNaga;
    public int couponSource;
    public String title;
    public String description;
    private int couponNum;

    public int getCouponNum() {
        return couponNum;
    }

    /** The stand-in materials name no app, so they carry no coupon offer. */
    public static void generateFromMaterial(IEmbeddedMaterial material, OnGenerated callback) {
        ZhuitouAdModel model = new ZhuitouAdModel();
        model.title = material.getTitle();
        model.description = material.getDescription();
        callback.onGenerated(model);
    }
}
