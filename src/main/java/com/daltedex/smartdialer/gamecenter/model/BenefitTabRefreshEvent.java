/*
 * Event that carries optional part names for an immediate benefit tab refresh.
 */
package com.daltedex.smartdialer.gamecenter.model;

/** Posted on RxBus to refresh the benefit tab now; the params name the parts (none: all). */
public class BenefitTabRefreshEvent {
    private final String[] params;

    /**
     * A call with no arguments stores an empty array.
     */
    public BenefitTabRefreshEvent(String... params) {
        this.params = params;
    }

    public String[] getParams() {
        return params;
    }
}
