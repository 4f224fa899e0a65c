/*
 * fetchWithdrawGuide asks the game-center service for the withdraw guide with the current auth
 * token. It subscribes on the network executor and delivers to the callback on the main thread.
 * The returned Subscription lets the caller cancel the request.
 */
package com.game.baseutil.withdraw.api;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.smartdialer.gamecenter.net.NetApiManager;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.game.baseutil.withdraw.model.WithdrawGuideInfo;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Withdraw calls made outside the withdraw page.
 */
public class WithdrawApi {

    public static Subscription fetchWithdrawGuide(NetApiManager.ObserverCallBack<BaseResponse<WithdrawGuideInfo>> callBack) {
        // The token is read when the request is built, so a token that changes later does not
        // reach this request.
        return NetHandler.createService(GameCenterService.class).withdrawGuide(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.network())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }
}
