/*
 * Hosts the challenge screen. onCreate builds a two-page pager with text tabs and asks the
 * presenter for the challenge info, the user's status and the winning info, whose answers come
 * back through the show methods. Entering the challenge reloads status and winning info, so the
 * enter button and prize line follow the server. The rank page reports each loaded ranking through
 * onRankLoaded, which fills in the head count.
 */
package com.tool.supertalent.challenge.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.daltedex.matrixbase.mvp.view.MvpFragmentActivity
import com.tool.supertalent.R
import com.tool.supertalent.challenge.contract.ChallengeContract
import com.tool.supertalent.challenge.model.ChallengeInfo
import com.tool.supertalent.challenge.model.ChallengeRank
import com.tool.supertalent.challenge.model.ChallengeStatus
import com.tool.supertalent.challenge.model.EnterResult
import com.tool.supertalent.challenge.model.WinningInfoResp
import com.tool.supertalent.challenge.presenter.ChallengePresenter
import com.tool.supertalent.challenge.view.adapter.ChallengePageAdapter
import com.tool.supertalent.util.AmountFormatter
import com.tool.supertalent.withdraw.view.WithdrawActivity

/**
 * The continuous-win challenge (the quiz home's challenge tab): its rule, entering, and the pages
 * "今日排行榜" and "历史中奖".
 */
class ChallengeActivity : MvpFragmentActivity<ChallengeContract.Presenter>(), ChallengeContract.View,
    RankTodayFragment.Listener {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ChallengeActivity::class.java))
        }
    }

    override fun createPresenter(): ChallengeContract.Presenter = ChallengePresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.super_activity_challenge)
        val pager = findViewById<ViewPager>(R.id.challengePager)
        val adapter = ChallengePageAdapter(supportFragmentManager, this)
        pager.adapter = adapter
        val tabs = listOf(findViewById<TextView>(R.id.challengeTabRank), findViewById<TextView>(R.id.challengeTabHistory))
        // Tab i shows page i's title and jumps to that page on tap, so the list order must match
        // the adapter's pages.
        tabs.forEachIndexed { index, tab ->
            tab.text = adapter.getPageTitle(index)
            tab.setOnClickListener { pager.currentItem = index }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tabs.forEachIndexed { index, tab -> tab.isSelected = index == position }
            }
        })
        // ViewPager doesn't report its first page through onPageSelected, so the first tab is
        // marked here.
        tabs[0].isSelected = true
        findViewById<TextView>(R.id.challengeBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.challengeEnter).setOnClickListener { mPresenter?.enterChallenge() }
        // These are three separate requests whose replies may come back in any order; each reply
        // fills only its own views.
        mPresenter?.loadChallengeInfo()
        mPresenter?.loadChallengeStatus()
        mPresenter?.loadWinningInfo()
    }

    override fun showChallengeInfo(info: ChallengeInfo) {
        // min_continuous_win 5 reads 今日连对5题即可上榜; a reply without the field shows the default 0.
        findViewById<TextView>(R.id.challengeRuleTv).text = "今日连对${info.min_continuous_win}题即可上榜，前50名瓜分奖金"
    }

    /** The user's entry and place in the day's ranking (ranking_offset 0 is the first place). */
    override fun showChallengeStatus(status: ChallengeStatus) {
        // Not entered takes priority over any offset. Offsets 0 to 99 show places 1 to 100, so
        // offset 4 reads 第5名; a negative or larger offset falls to the entered-but-unranked line.
        findViewById<TextView>(R.id.challengeStatusTv).text = when {
            !status.entered -> "今日未参加挑战"
            status.rankingOffset in 0..99 -> "已上榜，当前第${status.rankingOffset + 1}名"
            else -> "已参加，今日暂未上榜"
        }
    }

    override fun showEnterResult(result: EnterResult) {
        Toast.makeText(this, "已参加今日挑战", Toast.LENGTH_SHORT).show()
        // Reloads both so the status line and the enter button's 已参加 reflect the new entry.
        mPresenter?.loadChallengeStatus()
        mPresenter?.loadWinningInfo()
    }

    override fun showWinningInfo(info: WinningInfoResp) {
        findViewById<TextView>(R.id.challengeEnter).text = if (info.last_join_status == 1) "已参加" else "参加挑战"
        // A prize not yet taken is withdrawn as the "rank_activity" task; a past win is only shown.
        val prize = findViewById<TextView>(R.id.challengePrizeTv)
        val cash = info.win_info?.cash ?: 0
        // The line is shown when either check passes. The taken-prize text appears only when
        // isWinner holds and isEligibleForPrize doesn't.
        prize.visibility = if (info.isEligibleForPrize() || info.isWinner()) View.VISIBLE else View.GONE
        prize.text = if (info.isEligibleForPrize()) "恭喜中奖！奖金${AmountFormatter.format(cash)}元，去提现" else "已中奖，奖金已领取"
        // This runs again after entering, so the listener is set or cleared on every call and a
        // withdraw tap from an earlier reply can't survive.
        prize.setOnClickListener(if (info.isEligibleForPrize()) View.OnClickListener { WithdrawActivity.launch(this, cash, "rank_activity") } else null)
    }

    override fun onRankLoaded(rank: ChallengeRank) {
        // Counts the rows the rank page received; a null list counts as 0.
        findViewById<TextView>(R.id.challengeCountTv).text = "今日已有${rank.items?.size ?: 0}人上榜"
    }
}
