package com.daltedex.module_pixelpaint.common;

import com.daltedex.module_pixelpaint.EzParamUtils;
import com.daltedex.smartdialer.utils.AdGateUtil;

/** Whether the follow-up ("zhuitou") ad may be requested under a reward result. */
public class ZhuitouUtil {

    /** Ads open and the remote switch {@code zhuitou_ad_open} on (off by default). */
    public static boolean canShowZhuiTouAd() {
        return AdGateUtil.isAdOpen() && EzParamUtils.getIntValue("zhuitou_ad_open", 0) == 1;
    }

    /** Ads open and the remote switch {@code idiom_bottom_stream_ad} on (off by default). */
    public static boolean canShowIdiomBottomStreamAd() {
        return AdGateUtil.isAdOpen() && EzParamUtils.getIntValue("idiom_bottom_stream_ad", 0) == 1;
    }

    /** No daily cap is configured here. */
    public static boolean isTodayLimit() {
        return false;
    }
}
