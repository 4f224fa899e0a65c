/*
 * Shows the account balance and the withdraw tiers on a tab. lazyLoad, refreshData and every
 * withdraw-commit event all go through loadTiers. It fetches the summary and, on the main thread,
 * writes the balance text and hands the summary to the adapter. Every fetch is added to one
 * CompositeSubscription, which onDestroy clears, so a reply arriving after that reaches no view or
 * adapter.
 */
package com.tool.supertalent.withdraw.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.baseutil.net.NetHandler
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor
import com.daltedex.matrixbase.mvp.presenter.IBasePresenter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tool.supertalent.R
import com.tool.supertalent.home.view.TabFragment
import com.tool.supertalent.util.AmountFormatter
import com.tool.supertalent.withdraw.service.WithdrawService
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

/**
 * The quiz home's withdraw tab: the balance, the tiers (withdraw_info_list) in a
 * WithdrawListAdapter, and the way to the records. A committed withdrawal reloads the tiers.
 */
class WithdrawTabFragment : TabFragment<IBasePresenter<*, *>>() {

    companion object {
        @JvmStatic
        fun newInstance(): WithdrawTabFragment = WithdrawTabFragment()
    }

    private val adapter = WithdrawListAdapter()
    private val subscriptions = CompositeSubscription()

    override fun getLayoutId(): Int = R.layout.super_fragment_withdraw_tab

    override fun createPresenter(): IBasePresenter<*, *>? = null

    override fun initView() {
        // The adapter is created with the field and has no context then, so it is given one here,
        // once the view exists.
        adapter.context = requireContext()
        val list = requireView().findViewById<RecyclerView>(R.id.withdrawTierList)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        requireView().findViewById<View>(R.id.withdrawHistoryEntry).setOnClickListener {
            WithdrawHistoryActivity.launch(requireContext())
        }
        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed and is
        // added anew when the view is recreated; each commit reloads both the balance and the
        // tiers.
        LiveEventBus.get<Any>("EVENT_WITHDRAW_COMMIT_SUCCESS").observe(viewLifecycleOwner) { loadTiers() }
    }

    override fun lazyLoad() = loadTiers()

    override fun refreshData() = loadTiers()

    /**
     * Each call starts its own request without cancelling an earlier one, so overlapping calls
     * each update the views in the order their replies arrive. A null response or null result
     * returns before anything changes, and an error is only printed.
     */
    private fun loadTiers() {
        subscriptions.add(NetHandler.createService(WithdrawService::class.java)
            .updateWithdrawListData(AccountUtil.getAuthToken())
            .subscribeOn(BackgroundExecutor.postui())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val summary = response?.result ?: return@subscribe
                // The view is null if the reply comes after it is gone; the ?. calls then skip the
                // text, while the adapter below is still updated.
                view?.findViewById<TextView>(R.id.withdrawBalanceTv)?.text = "零钱 ${AmountFormatter.format(summary.total)}元"
                adapter.updateSummary(summary)
            }, { it.printStackTrace() }))
    }

    override fun onDestroy() {
        // Unsubscribes every pending fetch so no reply touches the adapter after destruction;
        // clear, unlike unsubscribe, leaves the composite able to take new adds.
        subscriptions.clear()
        super.onDestroy()
    }
}
