/*
 * Callback DanmuItemView invokes once a size change leaves it a non-zero width.
 */
package com.tool.supertalent.view

interface MeasureListener {
    fun onMeasured()
}
