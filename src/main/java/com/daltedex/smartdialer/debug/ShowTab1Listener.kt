/*
 * Shows the second debug tab on click by setting tab1 VISIBLE and tab0, tab2 and tab3 GONE. The
 * static join point part is created once in the companion initializer. onClick pairs it with this
 * listener and the view in a join point, then gives AspectTracer a closure holding the listener,
 * view and join point, while the tab switching lives in onClickAroundBody0.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import com.tool.matrix_talentedme.R
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

class ShowTab1Listener(private val activity: DebugActivity) : View.OnClickListener {
    companion object {
        private var ajcTjp0: JoinPoint.StaticPart? = null


        init {
            `ajc$preClinit`()
        }

        private fun `ajc$preClinit`() {
            val factory =
                Factory("DebugActivity.kt", ShowTab1Listener::class.java)
            ajcTjp0 = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11",
                    "onClick",
                    "com.daltedex.smartdialer.debug.DebugActivity\$initWidget\$\$inlined\$apply\$lambda\$2",
                    "android.view.View",
                    "it",
                    "",
                    "void"
                ),
                105
            )
        }


        fun onClickAroundBody0(`object`: ShowTab1Listener, view: View?, joinPoint: JoinPoint) {
            // All four tabs are set on each click, so the result does not depend on which tab was
            // showing before. An id whose view getView does not return is skipped by ?.
            `object`.activity.getView(R.id.tab0)?.visibility = View.GONE
            `object`.activity.getView(R.id.tab1)?.visibility = View.VISIBLE
            `object`.activity.getView(R.id.tab2)?.visibility = View.GONE
            `object`.activity.getView(R.id.tab3)?.visibility = View.GONE
        }

    }

    override fun onClick(view: View?) {
        val joinPoint = Factory.makeJP(ajcTjp0, this, this, view)
        val trace = com.cloud.autotrack.tracer.aspect.AspectTracer.getInstance()
        trace.trace(
            ShowTab1ListenerAjcClosure1(
                arrayOf(
                    this,
                    view,
                    joinPoint
                ) as Array<Any>
            ).linkClosureAndJoinPoint(69648)
        )
    }
}
