/*
 * Shows a list of reward-history entries inside an MVP fragment. createPresenter supplies a
 * RewardHistoryPresenter. Once the view exists, onViewCreated wires the RecyclerView to the
 * adapter and asks the presenter to load. The presenter's answer arrives through
 * showRewardHistory, which passes the entries to the adapter.
 */
package com.tool.supertalent.challenge.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltedex.matrixbase.mvp.view.MvpFragment
import com.tool.supertalent.R
import com.tool.supertalent.challenge.contract.RewardHistoryContract
import com.tool.supertalent.challenge.model.RewardHistory
import com.tool.supertalent.challenge.presenter.RewardHistoryPresenter
import com.tool.supertalent.challenge.view.adapter.RewardHistoryAdapter

/**
 * The challenge's past winners.
 */
class RewardHistoryFragment : MvpFragment<RewardHistoryContract.Presenter>(), RewardHistoryContract.View {

    companion object {
        @JvmStatic
        fun newInstance(): Fragment = RewardHistoryFragment()
    }

    /**
     * The fragment holds this adapter, not the view, so a recreated view reattaches the same
     * adapter with the items it already has.
     */
    private val adapter = RewardHistoryAdapter()

    override fun getLayoutId(): Int = R.layout.super_fragment_challenge_list

    override fun createPresenter(): RewardHistoryContract.Presenter = RewardHistoryPresenter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.challengeList)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        mPresenter?.loadRewardHistory()
    }

    override fun showRewardHistory(history: RewardHistory) {
        adapter.setRewardItems(history.items)
    }
}
