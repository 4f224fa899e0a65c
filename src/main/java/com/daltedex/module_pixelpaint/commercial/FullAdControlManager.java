/*
 * Decides from the level number whether a popup ad is due, and owns a PopupAdPresenter that shows
 * it and reports to the caller's listener. destroy must be called when the screen goes, so the
 * presenter destroys its material and drops the listener.
 */
package com.daltedex.module_pixelpaint.commercial;

import android.app.Activity;

import com.daltedex.module_pixelpaint.commercial.ads.listener.RewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.PopupAdPresenter;
import com.daltedex.smartdialer.utils.AdGateUtil;

/** The full-screen popup ad between two game levels, every few levels. */
public class FullAdControlManager {

    /** A popup after every this many levels. */
    static final int LEVEL_INTERVAL = 3;

    private final PopupAdPresenter presenter;

    public FullAdControlManager(Activity activity, RewardPopListener listener, int tu) {
        presenter = new PopupAdPresenter(activity, tu, listener);
    }

    /**
     * @param level the level just passed
     * @param hasShownZhuiTou a follow-up ad was already shown after this level
     */
    public static boolean isShowPopupAd(int level, boolean hasShownZhuiTou) {
        // Example: with ads on and no follow-up ad shown, levels 3, 6 and 9 pass, while 0, 4 and
        // negative levels don't.
        return AdGateUtil.isAdOpen() && !hasShownZhuiTou && level > 0 && level % LEVEL_INTERVAL == 0;
    }

    public void showPopupAd() {
        presenter.startPopupAD();
    }

    public void destroy() {
        presenter.onDestroy();
    }
}
