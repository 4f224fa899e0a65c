/*
 * A plain prefix test on the manifest's channel code, read afresh on every call.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.commercial.ManifestMetaInfoUtil;

/**
 * The install channel, from the manifest's UMENG_CHANNEL meta-data. Channel codes starting with
 * MARKET_PREFIX are app stores, which show the upgrade notice and the permission statement first.
 */
public class ChannelCodeUtils {

    /**
     * Package-private. A code of "0215" counts as a market channel; "1020" does not.
     */
    static final String MARKET_PREFIX = "02";

    public static boolean isMarketChannel() {
        return ManifestMetaInfoUtil.getChannelCode(BaseUtil.getAppContext()).startsWith(MARKET_PREFIX);
    }
}
