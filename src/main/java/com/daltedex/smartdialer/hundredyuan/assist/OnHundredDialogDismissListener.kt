package com.daltedex.smartdialer.hundredyuan.assist

/**
 * 领取红包进度dialog之后点击处理
 */
interface OnHundredDialogDismissListener {
    /**
     * 点击关闭
     */
    fun onClickClose()

    /**
     * 点击领取更多红包
     */
    fun onClickReward()
}
