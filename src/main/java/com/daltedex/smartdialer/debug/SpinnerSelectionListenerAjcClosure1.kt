package com.daltedex.smartdialer.debug

import android.view.View
import android.widget.AdapterView
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure
import org.aspectj.runtime.internal.Conversions

class SpinnerSelectionListenerAjcClosure1(state: Array<Any?>) : AroundClosure(state) {
    override fun run(args: Array<Any?>?): Any? {
        val state = this.state
        val `ajc$this$` = state[0] as SpinnerSelectionListener
        SpinnerSelectionListener.onItemSelectedAroundBody0(
            `ajc$this$`,
            state[1]
        as AdapterView<*>?,
            state[2]
        as View?,
            Conversions.intValue(
                state[3]
            ),
            Conversions.longValue(
                state[4]
            ), state[5] as JoinPoint
        )
        return null
    }
}
