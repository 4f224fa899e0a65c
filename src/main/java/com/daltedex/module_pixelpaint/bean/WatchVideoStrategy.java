/*
 * forbiddenSspIds may be null, and AdUtils.uploadSSPStrategy treats a null list as no change.
 */
package com.daltedex.module_pixelpaint.bean;

import java.util.List;

/** Answer or body of a game-center path (GameCenterService): the networks (SSP ids) the server forbids. */
public class WatchVideoStrategy {
    public List<Integer> forbiddenSspIds;
}
