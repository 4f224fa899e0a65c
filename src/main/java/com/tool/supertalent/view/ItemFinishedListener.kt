/*
 * Callback DanmuItemView invokes with itself when its scroll animation ends.
 */
package com.tool.supertalent.view

interface ItemFinishedListener {
    fun onItemFinished(itemView: DanmuItemView)
}
