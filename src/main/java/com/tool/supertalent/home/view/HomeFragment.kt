/*
 * Quiz home that hosts tab pages under a bottom navigation. onViewCreated builds one navigation
 * item per TabInfo and sets the selection listener, which calls showTab to swap pages. switchTab,
 * which the event bus also drives, only asks the navigation view to select a tab. Pages are child
 * fragments tagged by tab name; each is added once and then hidden or shown. The challenge tab
 * launches ChallengeActivity instead of showing a page.
 */
package com.tool.supertalent.home.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tool.supertalent.R
import com.tool.supertalent.answer.view.AnswerFragment
import com.tool.supertalent.challenge.view.ChallengeActivity
import com.tool.supertalent.home.model.MainTab
import com.tool.supertalent.home.model.TabInfo
import com.tool.supertalent.utils.navigator.WithdrawNavigatorProvider
import com.tool.supertalent.view.BottomNavigationView
import com.tool.supertalent.view.TabSelectedListener
import com.tool.supertalent.withdraw.view.WithdrawTabFragment

/**
 * The quiz home: its tab pages over a bottom navigation: the answer page, the withdraw tab (tiers and
 * records), and the challenge, which opens its own page.
 */
class HomeFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(): HomeFragment = HomeFragment()
    }

    /**
     * Only three tabs get items; CHAT_REWARD has none here, and showTab returns without any change
     * for it.
     */
    private val tabs = listOf(
        TabInfo(MainTab.ANSWER, R.drawable.super_tab_answer_selected, R.drawable.super_tab_answer_normal),
        TabInfo(MainTab.WITHDRAW, R.drawable.super_tab_withdraw_selected, R.drawable.super_tab_withdraw_normal),
        TabInfo(MainTab.CHALLENGE, R.drawable.super_tab_challenge_selected, R.drawable.super_tab_challenge_normal)
    )
    /** Each tab's word, written over its image. */
    private val tabWords = mapOf(MainTab.ANSWER to "答题", MainTab.WITHDRAW to "提现", MainTab.CHALLENGE to "挑战")
    /**
     * The tab whose page is showing; null until the first page is shown, and never set to
     * CHALLENGE.
     */
    private var currentTab: MainTab? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.super_fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navigation = view.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        for (info in tabs) {
            val item = layoutInflater.inflate(R.layout.super_item_home_tab, navigation, false)
            item.tag = info
            item.findViewById<ImageView>(R.id.tab_image).apply {
                setImageResource(info.normalImage)
                contentDescription = tabWords[info.tab]
            }
            item.setOnClickListener { switchTab(info.tab, "") }
            navigation.addView(item)
        }
        navigation.visibility = if (tabs.size > 1) View.VISIBLE else View.GONE
        navigation.setOnNavigationItemSelectedListener(object : TabSelectedListener {
            override fun onTabSelected(view: View, tab: TabInfo) {
                showTab(tab.tab)
            }
        })
        // A tab page opened elsewhere (the task page) asks the home for a tab through the bus.
        LiveEventBus.get<Any>("EVENT_GO_ANSWER_PAGE").observe(viewLifecycleOwner) { switchTab(MainTab.ANSWER, it as? String ?: "") }
        // Both observers are bound to viewLifecycleOwner, so they stop with the view; a payload
        // that isn't a String becomes an empty source.
        LiveEventBus.get<Any>("EVENT_SWITCH_WITHDRAW").observe(viewLifecycleOwner) { switchTab(MainTab.WITHDRAW, it as? String ?: "") }
        // Starts on the answer tab, once the listener and observers are in place.
        switchTab(MainTab.ANSWER, "")
    }

    /**
     * Does nothing when the view is gone, since view is then null.
     */
    fun switchTab(tab: MainTab, source: String) {
        view?.findViewById<BottomNavigationView>(R.id.bottomNavigation)?.selectTab(tab, source)
    }

    /** What covers the tab pages (a guide or pop-up); this home has none. */
    fun getCurrentOverlay(): Any? = null

    private fun showTab(tab: MainTab) {
        val tag = tab.name
        val fm = childFragmentManager
        var page = fm.findFragmentByTag(tag)
        // Re-selecting the tab already showing doesn't rebuild it; the page only gets onSwitchTab.
        if (currentTab == tab && page != null) {
            (page as? TabFragment<*>)?.onSwitchTab()
            return
        }
        val transaction = fm.beginTransaction()
        // The old page is hidden, not removed, so it keeps its state for a later show.
        currentTab?.let { fm.findFragmentByTag(it.name) }?.let { transaction.hide(it) }
        if (page == null) {
            page = when (tab) {
                MainTab.ANSWER -> AnswerFragment.newInstance()
                MainTab.WITHDRAW -> WithdrawTabFragment.newInstance()
                // The challenge opens an activity and returns before commit, so the queued hide is
                // dropped. With the answer page showing, tapping challenge leaves it visible and
                // currentTab stays ANSWER.
                MainTab.CHALLENGE -> {
                    ChallengeActivity.start(requireContext())
                    return
                }
                else -> return
            }
            transaction.add(R.id.tabContainer, page, tag)
        } else {
            transaction.show(page)
            (page as? TabFragment<*>)?.onSwitchTab()
        }
        currentTab = tab
        // commitAllowingStateLoss lets a switch go through even after the state has been saved, at
        // the risk of losing it on recreation.
        transaction.commitAllowingStateLoss()
    }
}
