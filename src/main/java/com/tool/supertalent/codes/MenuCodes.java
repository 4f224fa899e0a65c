/*
 * Statistics codes for the module's pages, built by adding fixed offsets to a base code from
 * StatCodeHelper.
 */
package com.tool.supertalent.codes;

import com.tool.componentbase.stat.StatCodeHelper;
import com.tool.supertalent.base.SuperTalentBase;

public class MenuCodes
{

    public static final int BASE_CODE = StatCodeHelper.getBaseCode(SuperTalentBase.getModule());
    public static final int HOME_CODE;
    public static final int LIST_CODE;
    public static final int DETAIL_CODE;

    /**
     * The static block runs after BASE_CODE is initialized, so each code is the base plus its
     * offset: 809 for the list, 810 for home, 811 for detail.
     */
    static
    {
        HOME_CODE = BASE_CODE + 810;
        LIST_CODE = BASE_CODE + 809;
        DETAIL_CODE = BASE_CODE + 811;
    }

    public static int getPageCode()
    {
        return HOME_CODE;
    }

    public static int getListCode()
    {
        return LIST_CODE;
    }

}
