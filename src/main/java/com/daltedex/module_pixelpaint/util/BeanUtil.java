/*
 * Both overloads end in one centred toast: the int form appends the bean unit to the number, and a
 * null context shows nothing.
 */
package com.daltedex.module_pixelpaint.util;

import android.content.Context;

import com.daltedex.dialer.base.ui.ToastUtil;

/** The toast of beans (金豆) got. */
public class BeanUtil {

    public static void toast(Context context, int amount) {
        toast(context, amount + "金豆");
    }

    public static void toast(Context context, String text) {
        if (context == null) return;
        ToastUtil.showMessageInCenter(context, "恭喜获得" + text);
    }
}
