/*
 * Carries one follow-up offer: the app's identity and texts, the embedded material it came from,
 * and a coupon count. generateFromMaterial builds a model from a material and hands it to
 * OnGenerated at once, on the caller's thread. ecpm and placement read through to the material.
 */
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
    /** An install offer (else an offer to open an installed app). */
    public boolean isInstall = true;
    public String iconUrl;
    public String appName;
    public IEmbeddedMaterial material;
    /**
     * Stays 0 until refreshLaxinCouponNum sets it; nothing else in the class writes it.
     */
    private int couponNum;

    public void setCouponSource(int couponSource) {
        this.couponSource = couponSource;
    }

    /** An install-invitation offer pays the coupons the experiment sets (one by default). */
    public void refreshLaxinCouponNum() {
        couponNum = com.daltedex.smartdialer.utils.EzalterUtil.getIntValue("naga_laxin_coupon_num", 1);
    }

    public int getCouponNum() {
        return couponNum;
    }

    public double ecpm() {
        // A model with no material gives 0 instead of failing.
        return material == null ? 0 : material.getEcpm();
    }

    public String placement() {
        return material == null ? "" : String.valueOf(material.getMaterialSpace());
    }

    /** The stand-in materials name no app, so they carry no coupon offer. */
    public static void generateFromMaterial(IEmbeddedMaterial material, OnGenerated callback) {
        // The material must not be null, because its getters are called at once; pkgName stays
        // empty and isInstall stays true.
        ZhuitouAdModel model = new ZhuitouAdModel();
        model.title = material.getTitle();
        model.description = material.getDescription();
        model.material = material;
        callback.onGenerated(model);
    }
}
