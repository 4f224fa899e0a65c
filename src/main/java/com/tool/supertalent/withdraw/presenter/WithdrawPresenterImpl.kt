/*
 * Drives the withdrawal screen: each user action becomes a model call whose IResponse callback
 * updates the view. WeChat login runs in two steps. First, WXApiHelpler obtains an authorization
 * code through authCallback; then the model exchanges it for user info, and the openid and masked
 * nickname are saved to preferences. Every callback looks up the view again through viewOf, so a
 * null view turns UI updates into no-ops.
 */
package com.tool.supertalent.withdraw.presenter

import android.app.Activity
import android.text.TextUtils
import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.dialer.base.baseutil.net.model.BooleanResult
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.dialer.wechat.WXApiHelpler
import com.daltedex.dialer.wechat.WXAuthCallback
import com.daltedex.matrixbase.mvp.ErrorInfo
import com.daltedex.matrixbase.mvp.model.IBaseModel
import com.daltedex.matrixbase.mvp.presenter.BasePresenter
import com.tool.account.UserInfo2
import com.tool.supertalent.withdraw.contract.WithdrawContract.WithdrawModel
import com.tool.supertalent.withdraw.contract.WithdrawContract.WithdrawPresenter
import com.tool.supertalent.withdraw.contract.WithdrawContract.WithdrawView
import com.tool.supertalent.withdraw.model.AliPayAccount
import com.tool.supertalent.withdraw.model.AliPayInfo
import com.tool.supertalent.withdraw.model.SetAccountResult
import com.tool.supertalent.withdraw.model.WithdrawModelImpl
import com.tool.supertalent.withdraw.model.WithdrawParam
import com.tool.supertalent.withdraw.model.WithdrawStatusModel

class WithdrawPresenterImpl : BasePresenter<WithdrawView, WithdrawModel>(), WithdrawPresenter {

    companion object {
        /**
         * Casts the base class's view to WithdrawView. It returns null when no view is set, and
         * the callbacks' ?. calls then do nothing.
         */
        fun viewOf(presenter: WithdrawPresenterImpl): WithdrawView? {
            return presenter.view as WithdrawView?
        }

        /**
         * Does the same for the model held in mModel; a null model makes the presenter's requests
         * quietly skip.
         */
        fun modelOf(presenter: WithdrawPresenterImpl): WithdrawModel? {
            return presenter.mModel as WithdrawModel?
        }
    }

    /**
     * Kept in a field for the WeChat login and replaced by a new helper on every loginWeixin call.
     */
    private var weixinHelper: WXApiHelpler? = null

    override fun createModel(): WithdrawModel = createWithdrawModel()

    override fun loginWeixin() {
        startWeixinLogin()
    }

    /**
     * No loading indicator here, unlike submitWithdraw. Failure shows a generic network error
     * carrying the model's code (1001 or 1002) and message.
     */
    override fun loadWithdrawStatus() {
        modelOf(this)?.fetchWithdrawStatus(object : IResponse<WithdrawStatusModel> {
            override fun onSuccess(response: WithdrawStatusModel) {
                showStatus(response)
            }

            override fun onFail(code: Int, msg: String) {
                viewOf(this@WithdrawPresenterImpl)?.showError(ErrorInfo("网络异常", code, msg))
            }

            private fun showStatus(response: WithdrawStatusModel) {
                viewOf(this@WithdrawPresenterImpl)?.showWithdrawStatus(response)
            }
        })
    }

    override fun submitWithdraw(param: WithdrawParam) {
        // Shown before the request. Both onSuccess and onFail below call dismissLoading, so any
        // new exit path must do the same.
        view?.showLoading()
        modelOf(this)?.requestWithdraw(param, object : IResponse<BooleanResult> {
            override fun onSuccess(response: BooleanResult) {
                handleSubmitResult(response)
            }

            private fun handleSubmitResult(response: BooleanResult) {
                if (response.res) {
                    viewOf(this@WithdrawPresenterImpl)?.onWithdrawSuccess()
                } else {
                    // Error code 4401 shows the server's own reason text; every other rejection
                    // shows a fixed retry message. Example: res=false with err_code=4401 displays
                    // response.reason.
                    if (response.err_code == 4401) {
                        viewOf(this@WithdrawPresenterImpl)?.showError(ErrorInfo(response.reason, response.err_code, response.err_msg))
                    } else {
                        viewOf(this@WithdrawPresenterImpl)?.showError(ErrorInfo("提现失败，请稍候重试", response.err_code, response.err_msg))
                    }
                }
                viewOf(this@WithdrawPresenterImpl)?.dismissLoading()
            }

            override fun onFail(code: Int, msg: String) {
                viewOf(this@WithdrawPresenterImpl)?.showError(ErrorInfo("网络异常，请稍后重试", code, msg))
                viewOf(this@WithdrawPresenterImpl)?.dismissLoading()
            }
        })
    }

    override fun bindAlipay(weiChatOpenid: String) {
        // The record reuses the account-upload fields. payType is set to weipay, the openid goes
        // in alipayName, and the remaining identity fields get fixed values. encrypt(1) then
        // produces the object that is uploaded.
        val aliPayInfo = AliPayInfo()
        aliPayInfo.payType = "weipay"
        aliPayInfo.alipayName = weiChatOpenid
        aliPayInfo.name = "微信自有商户"
        aliPayInfo.phone = "13800000000"
        aliPayInfo.shenfenzheng = "360702199001011234"
        val encryptedInfo = aliPayInfo.encrypt(1)
        modelOf(this)?.uploadAliPayInfo2(encryptedInfo, object : IResponse<SetAccountResult> {
            override fun onSuccess(response: SetAccountResult) {
                handleBindResult(response)
            }

            private fun handleBindResult(response: SetAccountResult) {
                // Only the success flag decides the outcome; on failure the server's message is
                // shown.
                if (response.success) {
                    val result = AliPayAccount()
                    result.accountStatus = 1
                    result.accountName = weiChatOpenid
                    viewOf(this@WithdrawPresenterImpl)?.onAlipayBound()
                } else {
                    viewOf(this@WithdrawPresenterImpl)?.showError(ErrorInfo(response.message, -1, "业务调用"))
                }

            }

            override fun onFail(code: Int, msg: String) {
                viewOf(this@WithdrawPresenterImpl)?.showError(ErrorInfo("网络异常，请稍后重试", code, msg))
            }
        })
    }

    /**
     * This property initializer runs when the presenter is constructed. The callback therefore
     * exists before startWeixinLogin passes it on, even though it is declared below the methods.
     */
    private val authCallback = object : WXAuthCallback {
        override fun onAuth(authCode: String?) {
            // A null or empty code means no authorization: the user is told and no request is
            // made.
            if (TextUtils.isEmpty(authCode)) {
                viewOf(this@WithdrawPresenterImpl)?.showError(ErrorInfo("授权后才能进行微信提现", -1, "业务调用"))
                return
            }
            authCode?.run {
                modelOf(this@WithdrawPresenterImpl)?.fetchWeixinInfo(this, object: IResponse<UserInfo2> {
                    override fun onSuccess(response: UserInfo2) {
                        handleWeixinInfo(response)
                    }

                    private fun handleWeixinInfo(response: UserInfo2) {
                        // An empty openid counts as a failed binding. Only a non-empty one is
                        // stored, together with the masked nickname, before onWeixinLogin is
                        // called.
                        if (!TextUtils.isEmpty(response.openId)) {
                            PrefUtil.setKey("key_withdraw_weixin_openid", response.openId)
                            PrefUtil.setKey("key_withdraw_weixin_nickname_display_name", response.maskNickname())
                            viewOf(this@WithdrawPresenterImpl)?.onWeixinLogin()
                        } else {
                            viewOf(this@WithdrawPresenterImpl)?.showError(ErrorInfo("绑定微信失败，请稍候重试，或者绑定支付宝提现", -1, "业务调用"))
                        }
                    }

                    override fun onFail(code: Int, msg: String) {
                        viewOf(this@WithdrawPresenterImpl)?.showError(ErrorInfo("网络异常，请稍后重试", code, msg))
                    }
                })
            }
        }
    }

    /**
     * Throws at the cast unless the view is a non-null Activity.
     */
    private fun startWeixinLogin() {
        // The view is expected to be the hosting Activity
        weixinHelper = WXApiHelpler(view as Activity)
        weixinHelper?.login(authCallback)
    }

    /**
     * Factory used by createModel; each call returns a new WithdrawModelImpl.
     */
    fun createWithdrawModel(): WithdrawModel = WithdrawModelImpl()
}
