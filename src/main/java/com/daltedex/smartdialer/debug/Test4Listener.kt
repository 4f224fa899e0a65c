/*
 * Calls the activity's test4 debug action on click. onClick builds an AspectJ join point from
 * ajcTjp0, set once by the companion initializer, plus this listener and the view. It then passes
 * a Test4ListenerAjcClosure1 carrying the listener, view and join point to the tracer, and the
 * body forwarding to test4 is onClickAroundBody0.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

class Test4Listener(private val activity: DebugActivity) : View.OnClickListener {
    companion object {
        private var ajcTjp0: JoinPoint.StaticPart? = null


        init {
            `ajc$preClinit`()
        }

        private fun `ajc$preClinit`() {
            val factory =
                Factory("DebugActivity.kt", Test4Listener::class.java)
            ajcTjp0 = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11",
                    "onClick",
                    "com.daltedex.smartdialer.debug.DebugActivity\$initWidget\$\$inlined\$apply\$lambda\$12",
                    "android.view.View",
                    "it",
                    "",
                    "void"
                ),
                380
            )
        }


        fun onClickAroundBody0(`object`: Test4Listener, view: View?, joinPoint: JoinPoint) {
            // The clicked view and join point are not used and the activity's test4 runs
            // unchanged.
            `object`.activity.test4()
        }

    }

    override fun onClick(view: View?) {
        // This listener is passed as both the this and target of the join point, and the view is
        // its single argument.
        val joinPoint = Factory.makeJP(ajcTjp0, this, this, view)
        val trace = com.cloud.autotrack.tracer.aspect.AspectTracer.getInstance()
        trace.trace(
            Test4ListenerAjcClosure1(
                arrayOf(
                    this,
                    view,
                    joinPoint
                ) as Array<Any>
            ).linkClosureAndJoinPoint(69648)
        )
    }
}
