/*
 * Navigation actions that the hundred-yuan withdrawal entry asks its host to perform.
 */
package com.daltedex.smartdialer.hundredyuan.delegate;

public interface HundredDelegate{
    void gotoHundredRedPacket();    //发起提现
    void gotoWithdraw();            //去提现

    void gotoCouponCenter();        //去提现卡券贴页
}
