/*
 * Shows the day's ranking in a RecyclerView. View setup asks the presenter for the ranking, and
 * showRank passes its items to the adapter and then to the host's listener. The listener is
 * optional and set from outside; without it the ranking only reaches the list.
 */
package com.tool.supertalent.challenge.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltedex.matrixbase.mvp.view.MvpFragment
import com.tool.supertalent.R
import com.tool.supertalent.challenge.contract.RankContract
import com.tool.supertalent.challenge.model.ChallengeRank
import com.tool.supertalent.challenge.presenter.RankPresenter
import com.tool.supertalent.challenge.view.adapter.RankTodayAdapter

/**
 * The day's ranking (ranks 1 to 50); the host hears each loaded ranking.
 */
class RankTodayFragment : MvpFragment<RankContract.Presenter>(), RankContract.View {

    interface Listener {
        fun onRankLoaded(rank: ChallengeRank)
    }

    companion object {
        @JvmStatic
        fun newInstance(): Fragment = RankTodayFragment()
    }

    private var listener: Listener? = null
    /**
     * One adapter serves the fragment's whole life and is reattached to each new list view.
     */
    private val adapter = RankTodayAdapter()

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun getLayoutId(): Int = R.layout.super_fragment_challenge_list

    override fun createPresenter(): RankContract.Presenter = RankPresenter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.challengeList)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // Runs every time the view is created, so a recreated view reloads the ranking.
        mPresenter?.loadRank()
    }

    override fun showRank(rank: ChallengeRank) {
        adapter.setRankItems(rank.items)
        listener?.onRankLoaded(rank)
    }
}
