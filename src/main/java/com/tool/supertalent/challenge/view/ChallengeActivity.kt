package com.tool.supertalent.challenge.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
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
        tabs.forEachIndexed { index, tab ->
            tab.text = adapter.getPageTitle(index)
            tab.setOnClickListener { pager.currentItem = index }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tabs.forEachIndexed { index, tab -> tab.isSelected = index == position }
            }
        })
        tabs[0].isSelected = true
        findViewById<TextView>(R.id.challengeBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.challengeEnter).setOnClickListener { mPresenter?.enterChallenge() }
        mPresenter?.loadChallengeInfo()
        mPresenter?.loadWinningInfo()
    }

    override fun showChallengeInfo(info: ChallengeInfo) {
        findViewById<TextView>(R.id.challengeRuleTv).text = "今日连对${info.min_continuous_win}题即可上榜，前50名瓜分奖金"
    }

    override fun showChallengeStatus(status: ChallengeStatus) {
    }

    override fun showEnterResult(result: EnterResult) {
        Toast.makeText(this, "已参加今日挑战", Toast.LENGTH_SHORT).show()
        mPresenter?.loadWinningInfo()
    }

    override fun showWinningInfo(info: WinningInfoResp) {
        findViewById<TextView>(R.id.challengeEnter).text = if (info.last_join_status == 1) "已参加" else "参加挑战"
    }

    override fun onRankLoaded(rank: ChallengeRank) {
        findViewById<TextView>(R.id.challengeCountTv).text = "今日已有${rank.items?.size ?: 0}人上榜"
    }
}
