/*
 * Runs the activity's test2 debug action on click. onClick creates an AspectJ join point from
 * ajcTjp0, this listener and the view. It then passes the tracer a Test2ListenerAjcClosure1 built
 * from those three, in that order, and onClickAroundBody0 holds the delegation.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

class Test2Listener(private val activity: DebugActivity) : View.OnClickListener {
    companion object {
        private var ajcTjp0: JoinPoint.StaticPart? = null


        /**
         * Fills ajcTjp0 once when the class is initialized, before any onClick can use it in
         * Factory.makeJP.
         */
        init {
            `ajc$preClinit`()
        }

        private fun `ajc$preClinit`() {
            val factory =
                Factory("DebugActivity.kt", Test2Listener::class.java)
            ajcTjp0 = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11",
                    "onClick",
                    "com.daltedex.smartdialer.debug.DebugActivity\$initWidget\$\$inlined\$apply\$lambda\$10",
                    "android.view.View",
                    "it",
                    "",
                    "void"
                ),
                346
            )
        }


        fun onClickAroundBody0(`object`: Test2Listener, view: View?, joinPoint: JoinPoint) {
            // Nothing else happens here, and what test2 does is left to DebugActivity.
            `object`.activity.test2()
        }

    }

    override fun onClick(view: View?) {
        val joinPoint = Factory.makeJP(ajcTjp0, this, this, view)
        val trace = com.cloud.autotrack.tracer.aspect.AspectTracer.getInstance()
        trace.trace(
            Test2ListenerAjcClosure1(
                arrayOf(
                    this,
                    view,
                    joinPoint
                ) as Array<Any>
            ).linkClosureAndJoinPoint(69648)
        )
    }
}
