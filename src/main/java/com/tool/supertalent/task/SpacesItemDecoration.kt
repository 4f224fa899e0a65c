/*
 * Item decoration that converts dp to pixels with the display density. Every row gets space on
 * top, and only the row at the adapter's last position also gets bottomSpace below.
 */
package com.tool.supertalent.task

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of a list, in dp: space above each row, and room below the last one.
 */
class SpacesItemDecoration(private val space: Int, private val bottomSpace: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val density = view.resources.displayMetrics.density
        val position = parent.getChildAdapterPosition(view)
        // With space 8 at density 3 this is 24 px.
        outRect.top = (space * density).toInt()
        val count = parent.adapter?.itemCount ?: 0
        outRect.bottom = if (position == count - 1) (bottomSpace * density).toInt() else 0
    }
}
