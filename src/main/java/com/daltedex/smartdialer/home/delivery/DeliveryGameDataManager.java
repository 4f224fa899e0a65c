/*
 * One eager instance holds a list of game cells, which onDestroy empties.
 */
package com.daltedex.smartdialer.home.delivery;

import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;

import java.util.ArrayList;
import java.util.List;

/**
 * The games offered for download (delivery), kept while the main screen lives.
 */
public class DeliveryGameDataManager {

    private static final DeliveryGameDataManager sInst = new DeliveryGameDataManager();

    private final List<GameBodyCell> mGames = new ArrayList<>();

    public static DeliveryGameDataManager getInst() {
        return sInst;
    }

    public void onDestroy() {
        // Empties the list but keeps the instance, so getInst still returns the same object
        // afterwards.
        mGames.clear();
    }
}
