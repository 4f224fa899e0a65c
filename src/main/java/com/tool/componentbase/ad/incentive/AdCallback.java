/*
 * Empty default handlers, so a page subclasses and overrides only the events it needs.
 */
package com.tool.componentbase.ad.incentive;

/**
 * What a page hears of its reward video; each callback does nothing unless overridden.
 */
public class AdCallback {
    public void onAdShown() {
    }

    public void onAdRewarded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailed() {
    }
}
