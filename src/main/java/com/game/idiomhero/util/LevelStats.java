/*
 * Counts each level's showings in preferences, one key per level number. recordLevelShow reads the
 * count through getRound and stores it plus one, so the first showing stores 1.
 */
package com.game.idiomhero.util;

import com.daltedex.dialer.base.pref.PrefUtil;

/** How many times each level was shown: the round of play it is in. */
public class LevelStats {

    public static void recordLevelShow(int level) {
        PrefUtil.setKey(key(level), getRound(level) + 1);
    }

    /** @return the times the level was shown, 0 before its first showing */
    public static int getRound(int level) {
        return PrefUtil.getKeyInt(key(level), 0);
    }

    private static String key(int level) {
        return "idiom_level_round_" + level;
    }
}
