package com.daltedex.smartdialer.debug

import android.view.View
import android.widget.Button

import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.smartdialer.utils.DaltedexUtils

class UsageLogToggleListener(private val button: Button) : View.OnClickListener {
    override fun onClick(v: View) {
        // An unset key reads as true, so the first click stores false and turns logging off.
        PrefUtil.setKey("usage_log_open", !PrefUtil.getKeyBoolean("usage_log_open", true))
        // The label comes from DaltedexUtils.logUsage(), not from re-reading the preference key.
        button.text = "埋点日志:" + if (DaltedexUtils.logUsage()) "开" else "关"
    }
}
