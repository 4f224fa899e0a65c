/*
 * A single shared click listener whose onClick does nothing with any click.
 */
package com.daltedex.smartdialer.debug

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // no op
    }
}
