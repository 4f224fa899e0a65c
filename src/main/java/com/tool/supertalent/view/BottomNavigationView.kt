/*
 * Runs a horizontal strip of tab views, where each child must carry a TabInfo tag and contain a
 * tab_image ImageView. selectTab walks the children in order, tells the listener about the child
 * whose tag matches the requested tab, and swaps icons between each tag's selected and normal
 * images. For CHALLENGE and CHAT_REWARD the listener is told but no icon changes, so the earlier
 * highlight stays. The listener is set separately and may be null, and then a selection only
 * updates icons.
 */
package com.tool.supertalent.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.util.Pair
import com.daltedex.base.tplog.TLog
import com.tool.componentbase.CommonStatRecorder
import com.tool.supertalent.R
import com.tool.supertalent.home.model.MainTab
import com.tool.supertalent.home.model.TabInfo

class BottomNavigationView
@JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private var navigationListener: TabSelectedListener? = null

    init {
        orientation = HORIZONTAL
    }

    fun setOnNavigationItemSelectedListener(tabSelectedListener: TabSelectedListener?) {
        navigationListener = tabSelectedListener
    }

    fun getOnNavigationItemSelectedListener(): TabSelectedListener? {
        return navigationListener
    }

    fun selectTab(clickTab: MainTab, sourceFrom: String) {
        // The withdraw stat is recorded before the child check, so it is logged even when the
        // strip has no children.
        if (clickTab === MainTab.WITHDRAW && !TextUtils.isEmpty(sourceFrom)) {
            // 进入提现页，取source_from
            CommonStatRecorder.recordEvent("path_withdraw", "withdraw_page_show",
                    Pair("source_from", sourceFrom))
        }

        if (childCount <= 0) {
            return
        }
        val n = childCount
        for (i in 0 until n) {
            val childView = getChildAt(i)
            val imageView = childView.findViewById<ImageView>(R.id.tab_image)
            // A child without a TabInfo tag makes this non-null cast throw.
            val tag: TabInfo = childView.tag as TabInfo
            // For these two tabs the loop returns at the first match, and every other child's icon
            // is left untouched.
            if (clickTab == MainTab.CHALLENGE || clickTab == MainTab.CHAT_REWARD) {
                // 打开挑战turn、收益tab, 底部无选中态
                if (clickTab == tag.tab) {
                    TLog.i("BottomNavigationView", "click clickTab:" + clickTab)
                    navigationListener?.onTabSelected(childView, tag)
                    return
                }
            } else {
                // For all other tabs the loop runs to the end, giving the match its selected image
                // and resetting each other child to its normal image.
                if (clickTab === tag.tab) {
                    TLog.i("BottomNavigationView", "click clickTab:$clickTab")
                    navigationListener?.onTabSelected(childView, tag)
                    imageView.setImageResource(tag.selectedImage)
                } else {
                    TLog.i("BottomNavigationView", "reset position:$i")
                    imageView.setImageResource(tag.normalImage)
                }
            }
        }
    }

    companion object {

    }

}
