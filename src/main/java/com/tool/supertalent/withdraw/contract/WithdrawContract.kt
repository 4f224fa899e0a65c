/*
 * Declares the three roles of the withdrawal screen and how they pair up. The presenter takes user
 * actions (WeChat login, binding a payout account, loading status, submitting a withdrawal) and
 * asks the model for the matching network call. Results come back through the view's callbacks.
 */
package com.tool.supertalent.withdraw.contract

import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.dialer.base.baseutil.net.model.BooleanResult
import com.daltedex.matrixbase.mvp.model.IBaseModel
import com.daltedex.matrixbase.mvp.presenter.IBasePresenter
import com.daltedex.matrixbase.mvp.view.IBaseView
import com.tool.account.UserInfo2
import com.tool.supertalent.withdraw.model.AliPayInfo
import com.tool.supertalent.withdraw.model.SetAccountResult
import com.tool.supertalent.withdraw.model.WithdrawParam
import com.tool.supertalent.withdraw.model.WithdrawStatusModel

interface WithdrawContract {

    interface WithdrawPresenter : IBasePresenter<WithdrawView, WithdrawModel> {
        fun loginWeixin()
        fun bindAlipay(weiChatOpenid: String)

        fun loadWithdrawStatus()
        fun submitWithdraw(param: WithdrawParam)
    }

    interface WithdrawView : IBaseView<WithdrawPresenter> {
        fun onWeixinLogin()
        fun onAlipayBound()

        fun showWithdrawStatus(status: WithdrawStatusModel)
        fun onWithdrawSuccess()
    }

    /**
     * Methods return nothing. Each result arrives later through the IResponse passed in, and
     * WithdrawModelImpl delivers it on the main thread.
     */
    interface WithdrawModel : IBaseModel {
        fun fetchWeixinInfo(code: String, bindResponse: IResponse<UserInfo2>)
        fun uploadAliPayInfo2(aliPayInfo: AliPayInfo, bindResponse: IResponse<SetAccountResult>)
        fun fetchWithdrawStatus(withDrawResponse: IResponse<WithdrawStatusModel>)
        fun requestWithdraw(withdrawParam: WithdrawParam, withdrawResponse: IResponse<BooleanResult>)
    }

}
