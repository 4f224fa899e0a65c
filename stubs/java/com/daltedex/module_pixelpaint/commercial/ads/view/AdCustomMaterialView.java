package com.daltedex.module_pixelpaint.commercial.ads.view;

/** TEMP (the ad layer's AdCustomMaterialView, left out of the build until bbase exists). */
public class AdCustomMaterialView {
    public AdCustomMaterialView(int layoutId) {
    }
}
