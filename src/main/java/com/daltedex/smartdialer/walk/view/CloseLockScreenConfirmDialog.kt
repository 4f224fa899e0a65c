/*
 * Dialog fragment that asks whether to close the lock screen, recording a show event once its view
 * is built. Each of its three tappable views records a click event with its own id and dismisses
 * the dialog. Only confirmTv also calls onCloseLockScreenClickListener.
 */
package com.daltedex.smartdialer.walk.view

import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.daltedex.dialer.base.ClickUtils
import com.daltedex.dialer.base.ui.BaseDialogFragment
import com.daltedex.module_pixelpaint.framework.stat.StatRec
import com.tool.matrix_talentedme.R

class CloseLockScreenConfirmDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * Called only for confirmTv taps, before the dialog dismisses itself; when null, the tap just
     * records and dismisses.
     */
    var onCloseLockScreenClickListener: View.OnClickListener? = null


    override fun onClick(v: View) {
        // Taps that ClickUtils.isFastClick rejects are dropped, so nothing is recorded and the
        // dialog stays open.
        if (ClickUtils.isFastClick()) {
            return
        }
        // Finds which view was tapped by comparing it with each child looked up again in the
        // inflated layout.
        if (v == view!!.findViewById<ImageView>(R.id.closeTv)) {
            //埋点
            StatRec.record(
                "path_screenlock",
                "screenlock_setting_dialog_click",
                Pair("click_id", "close")
            )
            dismissAllowingStateLoss()
        } else if (v == view!!.findViewById<TextView>(R.id.confirmTv)) {
            //埋点
            StatRec.record(
                "path_screenlock",
                "screenlock_setting_dialog_click",
                Pair("click_id", "notuse")
            )
            // The tapped confirmTv view is passed on, after its click is recorded with click_id
            // notuse.
            onCloseLockScreenClickListener?.onClick(v)
            dismissAllowingStateLoss()
        } else if (v == view!!.findViewById<TextView>(R.id.cancelTv)) {
            //埋点
            StatRec.record(
                "path_screenlock",
                "screenlock_setting_dialog_click",
                Pair("click_id", "use")
            )
            // cancelTv records click_id use and only dismisses, like closeTv.
            dismissAllowingStateLoss()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_close_lock_screen_confirm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fragment sets view before onViewCreated runs, so this.view is the layout returned by
        // onCreateView.
        this.view!!.findViewById<ImageView>(R.id.closeTv).setOnClickListener(this)
        this.view!!.findViewById<TextView>(R.id.confirmTv).setOnClickListener(this)
        this.view!!.findViewById<TextView>(R.id.cancelTv).setOnClickListener(this)

        //埋点
        StatRec.record(
            "path_screenlock",
            "screenlock_setting_dialog_show"
        )

    }

    companion object {
        /**
         * Builds a new dialog on every call.
         */
        fun getInstance(): CloseLockScreenConfirmDialog {
            return CloseLockScreenConfirmDialog()
        }
    }
}
