/*
 * Shows the fourth new-user guide step as a full-screen dialog with the window behind it dimmed.
 * Creating the fragment stores a UserPref flag for this step. Once its view exists, it fills the
 * HTML guide text and logs a show event. Tapping either the close image or the action image
 * dismisses the dialog, notifies DialogManager and then runs listener.
 */
package com.daltedex.smartdialer.gamecenter.fragment

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.daltedex.dialer.base.ClickUtils
import com.daltedex.dialer.base.pref.UserPref
import com.daltedex.dialer.base.stat.StatRecorder
import com.daltedex.dialer.base.ui.BaseDialogFragment
import com.daltedex.smartdialer.gamecenter.util.DialogManager
import com.tool.supertalent.R

class NewGuideStep4Fragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Invoked after every accepted tap on either image, so close and action lead to the same
     * callback; when null, a tap only dismisses.
     */
    var listener: (() -> Unit)? = null

    companion object {
        fun newInstance(): NewGuideStep4Fragment {
            return NewGuideStep4Fragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialog_fullscreen_no_anim)
        // Stored as soon as the fragment is created, before any view exists, so the flag is set
        // even if the dialog is never drawn.
        UserPref.setKey("show_guide_step_4", true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.tool.matrix_talentedme.R.layout.dialog_new_user_guide_4, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = this.view!!.findViewById<TextView>(com.tool.matrix_talentedme.R.id.tvContent)
        title.text = Html.fromHtml(getString(com.tool.matrix_talentedme.R.string.txt_guide_4))
        this.view!!.findViewById<ImageView>(com.tool.matrix_talentedme.R.id.ivClose).setOnClickListener(this)
        this.view!!.findViewById<ImageView>(com.tool.matrix_talentedme.R.id.ivAction).setOnClickListener(this)
        StatRecorder.recordEvent(
            "path_recommendation_page",
            "game_guide_show_dialog"
        )
    }

    override fun setLayout(window: Window) {
        window.setDimAmount(0.69f)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onClick(v: View) {
        // A tap that ClickUtils.isFastClick reports as a fast repeat is ignored, so it neither
        // dismisses nor runs listener.
        if (ClickUtils.isFastClick()){
            return
        }
        // Dismissal comes first, so listener runs after the dialog has started closing.
        dismissAllowingStateLoss()
        listener?.invoke()
    }

    /**
     * Overridden so that any call to this method, including the one from onClick, also tells
     * DialogManager.
     */
    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        DialogManager.getInstance().dismiss()
    }
}
