/*
 * Answers risk-control questions from experiment controller values: whether rewards are skipped
 * and whether the naga icon is closed.
 */
package com.daltedex.module_pixelpaint.commercial;

import com.daltedex.module_pixelpaint.PixelPaintExpEntry;

/**
 * 风控策略工具类
 */
public class RiskControlUtil {

    public static final String KEY_NAGA_ICON_SHOW_STATUS = "naga_icon_show_status";
    private static final String KEY_REWARD_SHOW_TYPE = "reward_show_type";


    private static final String VALUE_SKIP = "skip";

    public static final String VALUE_CLOSED = "closed";

    public static boolean needSkipReward(){
        // Calls equals on the constant, so a null controller value gives false instead of
        // throwing.
        return VALUE_SKIP.equals(PixelPaintExpEntry.getControllerValue(KEY_REWARD_SHOW_TYPE));
    }

    /**
     * 始终不关闭
     */
    public static boolean closeNagaIcon(int expValue){
        // Ignores expValue entirely.
        return false;
    }

}
