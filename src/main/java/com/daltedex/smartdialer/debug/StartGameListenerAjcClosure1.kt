/*
 * An AspectJ AroundClosure whose run() passes state slots 0 to 2 (listener, clicked view, join
 * point) to StartGameListener.onClickAroundBody0 and returns null.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class StartGameListenerAjcClosure1(state: Array<Any>) : AroundClosure(state) {
    override fun run(args: Array<Any?>?): Any? {
        val state = this.state
        StartGameListener.onClickAroundBody0(state[0] as StartGameListener, state[1] as View?, state[2] as JoinPoint)
        return null
    }
}
