/*
 * Adds nothing to EmbededAdPresenter: the ad-space id goes straight to its constructor, so all
 * behaviour is the parent's.
 */
package com.daltedex.module_pixelpaint.commercial.ads.presenter;

/**
 * The follow-up ("zhuitou") card after a reward: an embedded ad whose caller builds its own view
 * from the material, so it is asked for without a layout.
 */
public class ZhuitouAdPresenter extends EmbededAdPresenter {

    public ZhuitouAdPresenter(int tu) {
        super(tu);
    }
}
