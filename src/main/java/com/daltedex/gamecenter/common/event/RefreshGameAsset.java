/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.daltedex.gamecenter.common.event;

public class RefreshGameAsset {
}
