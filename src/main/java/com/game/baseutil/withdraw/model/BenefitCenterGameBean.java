/*
 * Wraps a single GameBodyCell; the holder adds no fields or checks of its own.
 */
package com.game.baseutil.withdraw.model;

import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;

import java.io.Serializable;

/** One recommended game of the benefit tab. */
public class BenefitCenterGameBean implements Serializable {
    public GameBodyCell gameInfo;
}
