/*
 * Shows the day's timed-reward rows and claims one when its row reports a tap. The rows first come
 * from the fragment arguments. A claim goes through sendCoins, and only a 2000 result code with a
 * result body leads to a toast of the amount and a fresh timeRewardInfo fetch, whose rows replace
 * the list. Requests live in one CompositeSubscription that is cleared when the view goes, and the
 * close callback runs once, on the first dismiss.
 */
package com.daltedex.smartdialer.gamecenter.sign.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltedex.dialer.base.ui.ToastUtil
import com.daltedex.smartdialer.gamecenter.adapter.TimeRewardInfoAdapter
import com.daltedex.smartdialer.gamecenter.model.TimeRewardModel
import com.daltedex.smartdialer.gamecenter.net.NetApiManager
import com.daltedex.smartdialer.model.net.SendCoins
import com.daltedex.smartdialer.retrofit.model.BaseResponse
import com.game.idiomhero.net.ApiClient
import com.game.idiomhero.net.ApiResponse
import com.game.idiomhero.util.CoinNumFormatter
import com.tool.matrix_talentedme.R
import rx.subscriptions.CompositeSubscription

/**
 * The day's timed rewards, one row a time frame (TimeRewardInfoAdapter): a claimable row's tap
 * claims it through send_coins ("time_reward", with the tap's tag) and the rows are fetched
 * again. Closing it hands on to the caller.
 */
class TimeRewardDialogFragment : DialogFragment() {

    /** Kept in the arguments, so a dialog the system recreates lists the same rows. */
    private val model: TimeRewardModel?
        get() = arguments?.getSerializable("model") as TimeRewardModel?
    private var onClosed: (() -> Unit)? = null
    /**
     * One composite for the fragment's lifetime. clear() in onDestroyView unsubscribes its
     * requests but leaves it usable, so a view created again can still add to it.
     */
    private val subscriptions = CompositeSubscription()
    /**
     * Created with the fragment, so a view made again for the same instance reuses it.
     */
    private val adapter = TimeRewardInfoAdapter()

    companion object {
        @JvmStatic
        fun newInstance(model: TimeRewardModel, onClosed: Runnable): TimeRewardDialogFragment =
            TimeRewardDialogFragment().also { it.arguments = Bundle().apply { putSerializable("model", model) }; it.onClosed = { onClosed.run() } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_time_reward, container, false)
        val list = view.findViewById<RecyclerView>(R.id.time_reward_list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // The adapter gets the same composite, so anything it adds there is also cleared with the
        // view.
        adapter.compositeSubscription = subscriptions
        // Only the middle argument, the row's tag, is used; it becomes the tag of the claim
        // request.
        adapter.listener = { _, tag, _ -> claim(tag) }
        // A null model or null data is passed to the adapter unchanged.
        adapter.setNewData(model?.data)
        view.findViewById<View>(R.id.time_reward_close).setOnClickListener { dismissAllowingStateLoss() }
        return view
    }

    /**
     * The failure toast is the same for a non-2000 code, a 2000 code with no result, and an error;
     * in all three the rows stay as they were.
     */
    private fun claim(tag: Int) {
        subscriptions.add(NetApiManager.getInstance().sendCoins("time_reward", false, 0, 0, tag, object : ApiClient.ApiCallback<ApiResponse<SendCoins>>() {
            override fun onNext(response: ApiResponse<SendCoins>) {
                val result = response.result
                if (response.resultCode == 2000 && result != null) {
                    ToastUtil.showMessageInCenter(context, "领取成功 +" + CoinNumFormatter.formatCoin(result.coins.toDouble()) + "元")
                    subscriptions.add(NetApiManager.getInstance().timeRewardInfo(object : NetApiManager.ObserverCallBack<BaseResponse<TimeRewardModel>>() {
                        override fun onNext(info: BaseResponse<TimeRewardModel>) {
                            info.result?.let { adapter.setNewData(it.data) }
                        }

                        // A failed refetch is ignored, and the list keeps the rows from before the
                        // claim.
                        override fun onError(e: Throwable) {
                        }
                    }))
                } else {
                    ToastUtil.showMessageInCenter(context, "领取失败，请稍候重试～")
                }
            }

            override fun onError(e: Throwable) {
                ToastUtil.showMessageInCenter(context, "领取失败，请稍候重试～")
            }
        }))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        subscriptions.clear()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cleared after the call, so a second dismiss of the same instance does not call back
        // again.
        onClosed?.invoke()
        onClosed = null
    }
}
