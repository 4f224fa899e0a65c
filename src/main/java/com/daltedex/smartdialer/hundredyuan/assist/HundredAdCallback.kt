package com.daltedex.smartdialer.hundredyuan.assist

import com.daltedex.smartdialer.hundredyuan.bean.HundredYuanReward

/**
 * 激励视频回调接口
 */
interface HundredAdCallback {
    /**
     * 激励视频成功
     */
    fun rewardSuccess(bean: HundredYuanReward)


    /**
     * 激励视频失败
     */
    fun rewardFail(msg: String)
}
