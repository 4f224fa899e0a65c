/*
 * Two level rules: the icon shows from level 3 up whatever the source, and the interval check
 * holds for levels 5, 10, 15 and so on.
 */
package com.daltedex.module_pixelpaint.util;

/** When the lucky-coin red packet is offered in a game. */
public class LuckyCoinUtil {

    /** The start dialog's lucky icon, from this level on. */
    static final int ICON_FROM_LEVEL = 3;
    /** After a pass, every this many levels. */
    static final int PASS_INTERVAL = 5;

    public static boolean isCoinIconShow(int level, String source) {
        return level >= ICON_FROM_LEVEL;
    }

    /** @param level the level about to start */
    public static boolean isIntervalShow(int level) {
        return level > 1 && level % PASS_INTERVAL == 0;
    }
}
