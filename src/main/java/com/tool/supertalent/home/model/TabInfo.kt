package com.tool.supertalent.home.model

/** A bottom-navigation tab: which tab, and its selected and normal icons. */
data class TabInfo(val tab: MainTab, val selectedImage: Int, val normalImage: Int)
