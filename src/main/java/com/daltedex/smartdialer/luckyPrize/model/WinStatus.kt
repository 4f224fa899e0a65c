/*
 * Win outcome; ordinal 0 loses and 1 wins, matched against isWin.
 */
package com.daltedex.smartdialer.luckyPrize.model

enum class WinStatus {
    WIN_STATUS_LOSE,
    WIN_STATUS_SUCCESS
}
