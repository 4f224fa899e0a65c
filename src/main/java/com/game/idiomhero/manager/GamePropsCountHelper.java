package com.game.idiomhero.manager;

import com.daltedex.dialer.base.pref.PrefUtil;

/** The player's props by type (1 = hint), kept in the preferences. */
public class GamePropsCountHelper {

    public static final int TYPE_HINT = 1;
    /** A prop given once to a new player. */
    public static final int SOURCE_NEW_USER = 100;
    /** A prop paid by a reward video. */
    public static final int SOURCE_VIDEO = 101;

    private static final GamePropsCountHelper INSTANCE = new GamePropsCountHelper();

    public static GamePropsCountHelper getInstance() {
        return INSTANCE;
    }

    public int getCount(int type) {
        return PrefUtil.getKeyInt(key(type), 0);
    }

    public void addProp(int type, int source, int count) {
        PrefUtil.setKey(key(type), getCount(type) + count);
    }

    /** @return whether a prop was there to use */
    public boolean useProp(int type) {
        int count = getCount(type);
        if (count <= 0) {
            return false;
        }
        PrefUtil.setKey(key(type), count - 1);
        return true;
    }

    private static String key(int type) {
        return "idiom_props_count_" + type;
    }
}
