/*
 * Shows a full-screen guide dialog for one recommended game, passed in as a serializable argument.
 * onCreate reads the game and sets a preference flag. onViewCreated fills in the name, category,
 * reward, progress, task status and images when the game is present. Once the view sits at the top
 * of the screen, it pushes vHeight and tvClose down by the status bar height. Both tvClose and the
 * card dismiss through the overridden dismissAllowingStateLoss, which also notifies DialogManager,
 * and the card then asks a HomeActivity owner to open the game.
 */
package com.daltedex.smartdialer.gamecenter.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.daltedex.dialer.base.ClickUtils
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.dialer.base.stat.StatRecorder
import com.daltedex.dialer.base.ui.BaseDialogFragment
import com.daltedex.dialer.base.ui.StatusBarUtil
import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader
import com.daltedex.module_pixelpaint.util.DensityUtil
import com.daltedex.module_pixelpaint.util.ValueOf
import com.daltedex.module_pixelpaint.view.RoundAngleImageView
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell
import com.daltedex.smartdialer.gamecenter.util.DialogManager
import com.daltedex.smartdialer.home.HomeActivity
import com.daltedex.smartdialer.home.recommend.RecentPlay
import com.daltedex.smartdialer.home.recommend.bean.RecommendGame
import com.game.idiomhero.util.CoinNumFormatter
import com.tool.matrix_talentedme.R
import java.util.HashMap

class NewGuideStep3Fragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Null when no game was passed; in that case all view binding in onViewCreated is skipped.
     */
    private var mCell: RecommendGame? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, com.tool.supertalent.R.style.dialog_fullscreen_no_anim)
        // The cast is nullable, so a missing or null "data" argument leaves mCell null, which
        // onViewCreated checks for.
        mCell = arguments?.getSerializable("data") as RecommendGame?
        PrefUtil.setKey("show_new_guide_step_recommend", true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_new_user_guide_3, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (mCell != null) {
            requireView().findViewById<TextView>(R.id.tvClose).setOnClickListener(this)
            requireView().findViewById<CardView>(R.id.cardView).setOnClickListener(this)

            requireView().findViewById<TextView>(R.id.tvGameName)?.run {
                // The !! reads rely on the null check above; mCell is assigned only in onCreate.
                text = mCell!!.apkTitle
            }
            requireView().findViewById<TextView>(R.id.tvGameDesc)?.run {
                text = mCell!!.allCategoryStr
            }
            requireView().findViewById<TextView>(R.id.tvTip)?.run {
                text = Html.fromHtml(getString(R.string.txt_guide_3, mCell!!.apkTitle))
            }
            requireView().findViewById<TextView>(R.id.tvRedPacket)?.run {
                // A positive showCash takes priority: it shows the cash amount with the red-packet
                // icon, and otherwise nexCoins is shown with the coin icon.
                if (mCell!!.showCash > 0) {
                    text = "+" + CoinNumFormatter.formatCash(mCell!!.showCash) + "元"
                    setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this.context, R.drawable.home_recommend_today_reward_redpacket), null, null, null)
                } else {
                    text = "+" + mCell!!.nexCoins
                    setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this.context, R.drawable.home_recommend_today_reward_coin), null, null, null)
                }
            }
            requireView().findViewById<TextView>(R.id.tvGamePlay)?.run {
                // Task status 100 hides the progress line entirely.
                if (mCell!!.taskStatus == 100) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    val gamePlayedSpan = SpannableStringBuilder()
                    // The shown progress is capped at taskTotal, e.g. progress 12 with taskTotal
                    // 10 reads "已闯 10/10 关".
                    gamePlayedSpan.append("已闯 ${if (mCell!!.progress >= mCell!!.taskTotal) mCell!!.taskTotal else mCell!!.progress}/${mCell!!.taskTotal} 关")
                    // Index 3 is the first character after the "已闯 " prefix, and the span length
                    // is the length of progress written as a string, e.g. progress 7 colors and
                    // enlarges just "7".
                    gamePlayedSpan.setSpan(ForegroundColorSpan(Color.parseColor("#FFE913")), 3, 3 + ValueOf.toString(mCell!!.progress).length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    gamePlayedSpan.setSpan(AbsoluteSizeSpan(DensityUtil.dp2px(11f)), 3, 3 + ValueOf.toString(mCell!!.progress).length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    text = gamePlayedSpan
                }
            }
            requireView().findViewById<TextView>(R.id.tvTaskStatusDesc)?.run {
                // Statuses 1 and 4 share the cumulative-goal text and the first background, 2
                // offers the reward to claim, 3 marks it claimed, and any other value clears both
                // text and background.
                when (mCell!!.taskStatus) {
                    1 -> {
                        text = "累计闯${mCell!!.taskTotal}关额外+${CoinNumFormatter.formatCoin(mCell!!.rewardCoin)}元"
                        setBackgroundResource(R.drawable.home_recommend_today_reward_bg_0)
                    }
                    2 -> {
                        text = "+${CoinNumFormatter.formatCoin(mCell!!.rewardCoin)}元，点击领取"
                        setBackgroundResource(R.drawable.home_recommend_today_reward_bg_1)

                    }
                    3 -> {
                        text = "+${CoinNumFormatter.formatCoin(mCell!!.rewardCoin)}元，已领取"
                        setBackgroundResource(R.drawable.home_recommend_today_reward_bg_2)
                    }
                    4 -> {
                        text = "累计闯${mCell!!.taskTotal}关额外+${CoinNumFormatter.formatCoin(mCell!!.rewardCoin)}元"
                        setBackgroundResource(R.drawable.home_recommend_today_reward_bg_0)
                    }
                    else -> {
                        text = ""
                        background = null
                    }
                }
            }
            requireView().findViewById<ImageView>(R.id.ivCover)?.run {
                visibility = View.VISIBLE
                ImageLoader.get().url(mCell!!.coverImgUrl()).noAnim().show(this)
                setBackgroundColor(mCell!!.videoColor())
            }
            requireView().findViewById<RoundAngleImageView>(R.id.ivGameIcon)?.run {
                visibility = View.VISIBLE
                ImageLoader.get().url(mCell!!.gameIcon).show(this)

            }
        }

        // The listener runs on each layout pass until the view's top reaches screen y 0. It then
        // adds the status bar height to the top margins of vHeight and tvClose, plus 100dp more on
        // vHeight when RecentPlay reports a recent play. It removes itself at that point so the
        // margins grow only once.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val location = IntArray(2)
                view.getLocationOnScreen(location)
                if (location[1] == 0) {
                    requireView().findViewById<View>(R.id.vHeight).run {
                        val para = layoutParams as ConstraintLayout.LayoutParams
                        para.topMargin = para.topMargin + StatusBarUtil.getStatusBarHeight(view.context)
                        if (RecentPlay.hasRecentPlay()) {
                            para.topMargin = para.topMargin + DensityUtil.dp2px(100f)
                        }
                        // Reassigning layoutParams triggers a new layout so the changed margin
                        // takes effect.
                        requireView().findViewById<View>(R.id.vHeight).layoutParams = para
                    }
                    requireView().findViewById<TextView>(R.id.tvClose).run {
                        val para = layoutParams as ConstraintLayout.LayoutParams
                        para.topMargin = para.topMargin + StatusBarUtil.getStatusBarHeight(view.context)
                        requireView().findViewById<TextView>(R.id.tvClose).layoutParams = para
                    }
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })

        // The show event is recorded on every view creation, with empty code and name when mCell
        // is null.
        val map = HashMap<String, Any>(2)
        map["event"] = "game_guide_show"
        map["game_code"] = mCell?.code ?: ""
        map["game_name"] = mCell?.apkTitle ?: ""
        StatRecorder.record("path_recommendation_page", map)
    }

    companion object {
        /**
         * Stores cell, even when null, under the "data" key that onCreate reads back.
         */
        fun newInstance(cell: RecommendGame?): NewGuideStep3Fragment {
            val fragment = NewGuideStep3Fragment()
            val bundle = Bundle()
            bundle.putSerializable("data", cell)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Makes the dialog window fill the screen in both directions.
     */
    override fun setLayout(window: Window) {
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onClick(v: View) {
        // Rapid repeat taps, as judged by ClickUtils, are dropped before any branch runs.
        if (ClickUtils.isFastClick()) {
            return
        }
        // Views are found again by id here, and requireView throws if the fragment has no view at
        // that moment.
        if (v == requireView().findViewById<TextView>(R.id.tvClose)) {
            dismissAllowingStateLoss()
        } else if (v == requireView().findViewById<CardView>(R.id.cardView)) {
            // The dialog is dismissed before the click event is logged and the game is opened.
            dismissAllowingStateLoss()
            val map = HashMap<String, Any>(2)
            map["event"] = "game_guide_click_enter"
            map["game_code"] = this.mCell?.code ?: ""
            map["game_name"] = this.mCell?.apkTitle ?: ""
            StatRecorder.record("path_recommendation_page", map)
            if (this.mCell != null) {
                // The game opens only when the dialog's owner activity is a HomeActivity, and
                // mCell must also be a GameBodyCell, or the cast throws.
                if (dialog?.ownerActivity is HomeActivity) {
                    (dialog?.ownerActivity as HomeActivity).clickGame(mCell as GameBodyCell, "recommend", "今日推荐")
                }
            }
        }
    }

    /**
     * Both click paths close through here, so DialogManager is notified after every dismissal in
     * this class.
     */
    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        DialogManager.getInstance().dismiss()
    }
}
