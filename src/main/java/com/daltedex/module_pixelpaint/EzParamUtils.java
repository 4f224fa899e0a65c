/*
 * Static helpers that read named parameter values with caller defaults through EzalterClient and
 * EzalterUtil and trigger lists of divs. canShowLeDou combines these values with the ad switch and
 * the debug check to decide whether a feature shows.
 */
package com.daltedex.module_pixelpaint;

import android.text.TextUtils;

import com.daltedex.ezalter.EzalterClient;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.smartdialer.utils.DaltedexUtils;
import com.daltedex.smartdialer.utils.EzalterUtil;

import java.util.ArrayList;

public class EzParamUtils {

    /**
     * Wraps one id in a single-element list for the list overload.
     */
    public static void triggerDiv(String div) {
        ArrayList<String> list = new ArrayList<>();
        list.add(div);
        triggerDiv(list);
    }

    public static void triggerDiv(ArrayList<String> divList) {
        EzalterUtil.triggerDiv(divList);
    }


    public static String getStringValue(String key, String defValue) {
        // Any exception from the client makes this return defValue.
        try {
            String value = EzalterClient.getInstance().getParamValue(key, String.valueOf(defValue));
            return value;
        } catch (Exception e) {
        }
        return defValue;
    }

    public static boolean getBoolValue(String key, boolean defValue) {
        return EzalterUtil.getBoolValue(key, defValue);
    }

    public static int getIntValue(String key, int defValue) {
        return EzalterUtil.getIntValue(key, defValue);
    }


    /**
     * With ads off this is always false; when DaltedexUtils.isDebug() is true it is always true;
     * otherwise it is true only when the parameter equals "show", which is also the default value.
     */
    public static boolean canShowLeDou() {
        if (!AdGateUtil.isAdOpen()){
            return false;
        }

        if (DaltedexUtils.isDebug()) {
            return true;
        }

        boolean isOpen = TextUtils.equals("show", getStringValue("game_bean_icon_show", "show"));
        return isOpen;
    }

    public static int getGameQiPaoCodingTime() {
        return getIntValue("gamepage_qipao_coding_time", 45);
    }

    public static int zhiTouOpenTime() {
        return getIntValue("zhitou_open_time", 10);
    }
}
