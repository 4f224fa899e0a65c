/*
 * Withdrawal states whose ordinals 0 to 4 are matched against a record's winStatus.
 */
package com.daltedex.smartdialer.luckyPrize.model

enum class WithdrawStatus {
    WITHDRAW_STATUS_LOSE,
    WITHDRAW_STATUS_CAN_WITHDRAW,
    WITHDRAW_STATUS_WITHDRAW_SUCCESS,
    WITHDRAW_STATUS_WITHDRAW_ING,
    WITHDRAW_STATUS_WITHDRAW_FAIL
}
