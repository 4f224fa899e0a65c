/*
 * Supplies a two-page tab pager: a RankTodayFragment page wired to the caller's listener, and a
 * RewardHistoryFragment page, with tab titles matched to pages by index. Only the visible page is
 * moved to the resumed state.
 */
package com.tool.supertalent.challenge.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.tool.supertalent.challenge.view.RankTodayFragment
import com.tool.supertalent.challenge.view.RewardHistoryFragment

class ChallengePageAdapter(fragmentManager: FragmentManager, listener: RankTodayFragment.Listener)
    :FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {


    /**
     * Both fragments are built once per adapter, so getItem returns the same instance for a
     * position every time it is asked.
     */
    private val fragments = listOf(
        RankTodayFragment.newInstance().apply { (this as? RankTodayFragment)?.setListener(listener) },
        RewardHistoryFragment.newInstance()
    )

    private val titles = listOf("今日排行榜", "历史中奖")

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles[position]

}
