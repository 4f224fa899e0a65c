/*
 * A lazily created singleton that holds no download state of its own here.
 */
package com.daltedex.smartdialer.home.delivery;

/**
 * Downloads of delivered games. It is made on first use; hasInit tells whether that happened.
 */
public class DeliveryDownloadManager {

    private static DeliveryDownloadManager sInst;

    /**
     * Checks for the instance without creating it, unlike getInst.
     */
    public static boolean hasInit() {
        return sInst != null;
    }

    public static synchronized DeliveryDownloadManager getInst() {
        if (sInst == null) {
            sInst = new DeliveryDownloadManager();
        }
        return sInst;
    }

    public void onDestroy() {
        // Drops the instance, so the next getInst creates a new one.
        sInst = null;
    }
}
