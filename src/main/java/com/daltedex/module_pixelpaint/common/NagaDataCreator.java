package com.daltedex.module_pixelpaint.common;

import com.daltedex.module_pixelpaint.data.ZhuitouAdModel;

/**
 * Builds the follow-up ad offers of the Naga install invitation ("laxin").
 */
public class NagaDataCreator {

    /** The offer to open the invited app again on its {@code day}-th day after install. */
    public static ZhuitouAdModel createNagaLaxinCuliuZhuitouAdModel(String pkgName, String iconUrl, String appName, int day) {
        ZhuitouAdModel model = new ZhuitouAdModel();
        model.pkgName = pkgName;
        model.title = appName;
        model.iconUrl = iconUrl;
        model.appName = appName;
        model.isForNaga = true;
        return model;
    }
}
