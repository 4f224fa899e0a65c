/*
 * Keeps a stream of DanmuItemView children scrolling, taking their texts from a string list in
 * turn. setData starts the first spawn when there are no children. Each spawn adds an item and
 * schedules the next spawn after a random delay, so the chain keeps itself going, and each item
 * removes itself when its scroll ends. The position counter, the paused flag and pendingSpawn are
 * shared across spawns. Losing window focus or detaching pauses the view, cancels the waiting
 * spawn and removes all items; regaining focus clears paused and restarts through setData.
 */
package com.tool.supertalent.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.RelativeLayout
import com.tool.supertalent.utils.RandomUtil
import org.jetbrains.anko.topPadding

class DanmuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * These bounds are used for each item's random top padding, not for a time delay.
         */
        private val minAnimDelay = 0
        private var maxAnimDelay = 250

        /**
         * Bounds in milliseconds for the random gap before each later spawn; the first spawn after
         * setData runs at once.
         */
        private var minSpawnDelay = 500
        private var maxSpawnDelay = 1600

        fun getMinAnimDelay(): Int {
            return minAnimDelay
        }

        fun getMaxAnimDelay(): Int {
            return maxAnimDelay
        }
    }

    private var items: ArrayList<String>? = null
    private var itemRemovedListener: ItemFinishedListener = object : ItemFinishedListener {
        override fun onItemFinished(itemView: DanmuItemView) {
            this@DanmuView.removeView(itemView)
            Log.i("DanmuView", "size" + this@DanmuView.childCount)
        }
    }
    /**
     * Incremented at the start of each spawn and used modulo the list size to pick the next text;
     * reset leaves it as it is.
     */
    private var position = -1
    private var paused = false
    /** The spawn waiting to run; reset cancels it. */
    private var pendingSpawn: Runnable? = null

    fun setData(list: ArrayList<String>) {
        items = list
        // Starting only when there are no children avoids a second chain; otherwise the new list
        // only changes the texts that later spawns read.
        if (list.isNotEmpty()&&childCount<=0) {
            addItem(true, list[0])
        }
    }

    private fun addItem(immediate: Boolean, text: String) {
        // The pause flag is checked when a spawn is scheduled; reset cancels a spawn still waiting.
        if (paused) {
            return
        }
        // Only the latest runnable is kept, which is the one reset cancels.
        pendingSpawn = object : Runnable {
            override fun run() {
                position++
                var itemView = DanmuItemView(context)
                addView(itemView)
                itemView.setListener(itemRemovedListener)
                // The text is shown from the measure callback because showDanmu ignores a view
                // that has no width yet.
                itemView.setListener(object : MeasureListener {
                    override fun onMeasured() {
                        Log.i("DanmuView","onAnimationAble")
                        itemView.showDanmu(text)
                    }
                })
                // The random offset in pixels between the two bounds spreads items vertically.
                itemView.topPadding = RandomUtil.nextLong(getMinAnimDelay(), getMaxAnimDelay()).toInt()
                // Scheduling the next spawn from inside this run is what keeps the chain going.
                showNextItem()
                Log.i("DanmuView",text+"="+childCount)
            }
        }
        postDelayed(pendingSpawn, if (immediate) 0 else RandomUtil.nextLong(minSpawnDelay, maxSpawnDelay))
    }

    // schedules the next text, cycling through the list
    private fun showNextItem() {
        items?.let {
            // Example: with three texts and position 4, index 4 % 3 = 1 is used; an empty list
            // would make this modulo throw.
            var text = it[position % it.size]
            addItem(false,text)
        }
    }

    /**
     * Sets paused so no new spawns are scheduled, cancels the waiting one, then removes every item
     * view.
     */
    private fun reset() {
        paused = true
        removeCallbacks(pendingSpawn)
        if (childCount > 0) {
            for (i in 0 until childCount) {
                getChildAt(i).clearAnimation()
            }
        }
        clearAnimation()
        removeAllViews()
    }

    /**
     * Detaching cleans up but does not restart; only regaining window focus restarts.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        reset()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        Log.i("nWindow", "onWindowFocusChanged：" + hasWindowFocus)
        if (hasWindowFocus) {
            // The restart happens only after a pause, so repeated focus gains do not start extra
            // chains.
            if (paused) {
                paused = false
                items?.let { setData(it) }
            }
        } else {
            // reset sets paused too, so the view stays paused until focus returns.
            paused = true
            reset()
        }
    }
}
