package com.daltedex.ezdist

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.daltedex.ezdist.model.UpgradeDataBean
import com.daltedex.ezdist.util.SPUtil
import com.daltedex.ezdist.util.dialogShownCount
import com.tool.matrix_talentedme.R

/**
 * The offered upgrade: its version and notes; "立即更新" opens the download, back closes it. Each
 * showing counts toward the rule's limit, and closing it hands on to the caller.
 */
class UpgradeOfferDialog : DialogFragment() {

    /** Kept in the arguments, so a dialog the system recreates shows the same offer. */
    private val data: UpgradeDataBean
        get() = requireArguments().getSerializable("data") as UpgradeDataBean
    private var onClosed: (() -> Unit)? = null

    companion object {
        @JvmStatic
        fun newInstance(data: UpgradeDataBean, onClosed: Runnable): UpgradeOfferDialog =
            UpgradeOfferDialog().also { it.arguments = Bundle().apply { putSerializable("data", data) }; it.onClosed = { onClosed.run() } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ruleId = data.rule_id ?: -1
        // A dialog the system recreates is the same showing, so it is not counted again.
        if (savedInstanceState == null) SPUtil.getInstance().putInt("KEY_RULE_SHOWN_$ruleId", dialogShownCount(ruleId) + 1)
        val view = inflater.inflate(R.layout.dialog_upgrade, container, false)
        view.findViewById<TextView>(R.id.upgrade_title).text = "发现新版本 ${data.version_name ?: ""}"
        view.findViewById<TextView>(R.id.upgrade_content).text = data.content ?: ""
        view.findViewById<TextView>(R.id.upgrade_btn).apply {
            text = "立即更新"
            setOnClickListener {
                data.download_url?.let { url -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
                dismissAllowingStateLoss()
            }
        }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onClosed?.invoke()
        onClosed = null
    }
}
