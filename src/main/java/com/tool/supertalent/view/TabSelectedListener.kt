/*
 * Callback BottomNavigationView invokes with the matching tab child and its TabInfo tag.
 */
package com.tool.supertalent.view

import android.view.View
import com.tool.supertalent.home.model.TabInfo

interface TabSelectedListener {
    fun onTabSelected(view: View, tab: TabInfo)
}
