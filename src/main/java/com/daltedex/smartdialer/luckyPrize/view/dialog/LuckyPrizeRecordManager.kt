package com.daltedex.smartdialer.luckyPrize.view.dialog

import androidx.fragment.app.FragmentActivity

import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.ui.ToastUtil
import com.daltedex.module_pixelpaint.util.ContextUtil
import com.daltedex.smartdialer.luckyPrize.model.LuckyPrizeService
import com.daltedex.smartdialer.luckyPrize.model.beans.LuckyPrizeRecord
import com.daltedex.smartdialer.luckyPrize.model.beans.RecordDetail
import com.daltedex.smartdialer.nc.data.WithdrawAccountInfo
import com.daltedex.smartdialer.nc.data.WithdrawInfo
import com.daltedex.smartdialer.nc.dialog.WithdrawConfirmDialogFragment
import com.daltedex.smartdialer.retrofit.NetHandler
import com.daltedex.smartdialer.retrofit.model.BaseResponse
import com.kaopiz.kprogresshud.KProgressHUD

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * Fetches the prize record for the account's auth token and shows it in LuckyPrizeRecordDialog,
 * with a blocking spinner covering the request. The request runs on the IO scheduler and results
 * arrive on the main thread. Its subscription goes into the caller's CompositeSubscription so the
 * caller can cancel it. The caller's listener gets onShow when the dialog appears, and onDismiss
 * when the dialog closes or a withdrawal is confirmed from it.
 */
object LuckyPrizeRecordManager {

    /**
     * 获取个人记录
     */
    fun showRecordDialog(activity: FragmentActivity, mSubscription: CompositeSubscription, luckyPrizeRecordListener: LuckyPrizeRecordListener) {
        // The spinner cannot be cancelled, so the user cannot back out while the request is
        // pending. The error, failure and dialog-shown paths below each dismiss it.
        val hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
        hud.show()
        val service = NetHandler.createService(LuckyPrizeService::class.java)
        // Adding the subscription to the caller's CompositeSubscription lets the caller cancel it
        // along with its other subscriptions.
        mSubscription.add(service.getMyRecord(AccountUtil.getAuthToken())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<BaseResponse<LuckyPrizeRecord?>>() {
                    override fun onCompleted() {
                        // no-op
                    }
                    // The spinner is dismissed in every case, but the toast appears only if the
                    // activity is still alive.
                    override fun onError(e: Throwable) {
                        hud.dismiss()
                        if(ContextUtil.activityIsAlive(activity)) {
                            ToastUtil.showMessageInCenter(activity, "网络异常，请检查网络后重试～")
                        }
                    }

                    override fun onNext(response: BaseResponse<LuckyPrizeRecord?>?) {
                        // Once the activity is no longer alive, neither a dialog nor a toast is
                        // shown.
                        if(!ContextUtil.activityIsAlive(activity)) {
                            return
                        }
                        // Success needs resultCode 2000 and a non-null result. Any other code, a
                        // null response or a null result falls through to the service-error toast.
                        if (null != response && (2000 == response.resultCode) && (null != response.result)) {
                            // 展示弹窗
                            activity.supportFragmentManager
                                    .beginTransaction()
                                    .add(LuckyPrizeRecordDialog.newInstance(response.result!!).apply {
                                        setDismissListener(object : LuckyPrizeRecordDialog.DialogDismissListener {
                                            override fun dismiss() {
                                                luckyPrizeRecordListener.onDismiss()
                                            }

                                            // Withdrawal opens a confirm dialog built from the
                                            // clicked record row. It is added as its own fragment
                                            // on the same activity.
                                            override fun goWithdraw(withdrawAccountInfo: WithdrawAccountInfo, item: RecordDetail) {
                                                WithdrawConfirmDialogFragment
                                                        .getInstance(withdrawAccountInfo, WithdrawInfo.generateFromVideoPrize(item))
                                                        .apply {
                                                            // Confirming a withdrawal also reports onDismiss, so
                                                            // the listener can receive onDismiss from either
                                                            // path.
                                                            setIWithdrawCallBack(object : WithdrawConfirmDialogFragment.IWithdrawCallBack {
                                                                override fun clickWithdraw() {
                                                                    luckyPrizeRecordListener.onDismiss()
                                                                }
                                                            })
                                                        }.also {
                                                            activity.supportFragmentManager.beginTransaction()
                                                                    .add(it, "start_withdraw")
                                                                    .commitAllowingStateLoss()
                                                        }
                                            }
                                        })
                                        // The spinner stays up until the dialog actually shows,
                                        // and then onShow fires.
                                        setOnShowListener {
                                            hud.dismiss()
                                            luckyPrizeRecordListener.onShow()
                                        }
                                    }, "lucky_prize_record")
                                    .commitAllowingStateLoss()
                        } else {
                            // Unlike in onError, this toast has no alive check here, because that
                            // check already ran at the top of onNext.
                            hud.dismiss()
                            ToastUtil.showMessageInCenter(activity,"服务异常，请稍后重试～")
                        }
                    }
                }))
    }

    /**
     * Callbacks for the host: onShow once the record dialog appears, and onDismiss when it closes
     * or a withdrawal is confirmed.
     */
    interface LuckyPrizeRecordListener {
        fun onShow()
        fun onDismiss()
    }
}
