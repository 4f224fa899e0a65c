/*
 * A FrameLayout holding one row: a left menu, a logo and a right menu, each menu with fold, leave
 * and withdraw buttons. The listeners are separate classes built with this view, and toggle,
 * finishActivity and gotoWithdrawActivity are the public actions. Tapping the logo flips expanded,
 * and update shows at most one menu, chosen by the dock side.
 */
package com.daltedex.smartdialer.thirdgame.view

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.daltedex.smartdialer.thirdgame.GameFloatManager
import com.game.baseutil.withdraw.WithdrawActivity

/**
 * The float buttons over a third-party game: a logo that opens a menu (fold, leave the game,
 * withdraw) on the left or on the right side of the logo, depending on the side it is docked to.
 */
open class BaseGameFloatView(context: Context, private val dockedRight: Boolean = false) : FrameLayout(context) {

    interface AnyClickListener {
        fun doAnyClick(v: View)
    }

    var anyClickListener: AnyClickListener? = null

    /**
     * Both menus are built and kept in the row whatever the dock side; update hides the unused one
     * with GONE, so it takes no space.
     */
    private val leftMenu = menu(BaseGameFloatViewBindLeft1(this), BaseGameFloatViewBindLeft2(this), BaseGameFloatViewBindLeft3(this))
    private val rightMenu = menu(BaseGameFloatViewBindRight1(this), BaseGameFloatViewBindRight2(this), BaseGameFloatViewBindRight3(this))
    var expanded = false
        private set

    init {
        val row = LinearLayout(context)
        val logo = TextView(context).apply {
            text = GameFloatManager.logo()
            setOnClickListener(BaseGameFloatViewBindLogo1(this@BaseGameFloatView))
        }
        row.addView(leftMenu)
        row.addView(logo)
        row.addView(rightMenu)
        addView(row, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
        update()
    }

    private fun menu(fold: OnClickListener, leave: OnClickListener, withdraw: OnClickListener): LinearLayout {
        val menu = LinearLayout(context)
        listOf("收起" to fold, "退出" to leave, "提现" to withdraw).forEach { (label, listener) ->
            menu.addView(TextView(context).apply {
                text = label
                setPadding(16, 8, 16, 8)
                setOnClickListener(listener)
            })
        }
        return menu
    }

    private fun update() {
        // Collapsed hides both menus. With dockedRight false and expanded true, only rightMenu
        // shows; with dockedRight true, only leftMenu shows.
        leftMenu.visibility = if (expanded && dockedRight) View.VISIBLE else View.GONE
        rightMenu.visibility = if (expanded && !dockedRight) View.VISIBLE else View.GONE
    }

    fun toggle() {
        expanded = !expanded
        update()
    }

    /**
     * Finishes only when the view's context is an Activity; with any other context it does
     * nothing.
     */
    fun finishActivity() {
        (context as? Activity)?.finish()
    }

    fun gotoWithdrawActivity() {
        WithdrawActivity.start(context)
    }
}
