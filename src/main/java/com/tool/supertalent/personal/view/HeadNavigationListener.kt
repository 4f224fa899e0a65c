/*
 * Callbacks for HeadNavigationView's two buttons; each gets the clicked view.
 */
package com.tool.supertalent.personal.view

import android.view.View

/**
 * The task tab header's buttons: the withdraw entry and the grade detail.
 */
interface HeadNavigationListener {
    fun onWithdrawEntry(view: View)
    fun onDetailClick(view: View)
}
