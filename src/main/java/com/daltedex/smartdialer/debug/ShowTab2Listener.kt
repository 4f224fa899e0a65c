/*
 * Shows the third debug tab: a click sets tab2 VISIBLE and tab0, tab1 and tab3 GONE, so only tab2
 * of the four is shown. The companion's initializer prepares the static join point part once. Each
 * onClick joins it with this listener and the view, then gives the tracer a closure carrying
 * listener, view and join point instead of changing the tabs directly.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import com.tool.matrix_talentedme.R
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

class ShowTab2Listener(private val activity: DebugActivity) : View.OnClickListener {
    companion object {
        private var ajcTjp0: JoinPoint.StaticPart? = null


        init {
            `ajc$preClinit`()
        }

        private fun `ajc$preClinit`() {
            val factory =
                Factory("DebugActivity.kt", ShowTab2Listener::class.java)
            ajcTjp0 = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11",
                    "onClick",
                    "com.daltedex.smartdialer.debug.DebugActivity\$initWidget\$\$inlined\$apply\$lambda\$3",
                    "android.view.View",
                    "it",
                    "",
                    "void"
                ),
                113
            )
        }


        fun onClickAroundBody0(`object`: ShowTab2Listener, view: View?, joinPoint: JoinPoint) {
            // ?. skips any tab id for which getView returns null. GONE also removes the hidden
            // tabs from layout measurement, unlike INVISIBLE.
            `object`.activity.getView(R.id.tab0)?.visibility = View.GONE
            `object`.activity.getView(R.id.tab1)?.visibility = View.GONE
            `object`.activity.getView(R.id.tab2)?.visibility = View.VISIBLE
            `object`.activity.getView(R.id.tab3)?.visibility = View.GONE
        }

    }

    override fun onClick(view: View?) {
        val joinPoint = Factory.makeJP(ajcTjp0, this, this, view)
        val trace = com.cloud.autotrack.tracer.aspect.AspectTracer.getInstance()
        trace.trace(
            ShowTab2ListenerAjcClosure1(
                arrayOf(
                    this,
                    view,
                    joinPoint
                ) as Array<Any>
            ).linkClosureAndJoinPoint(69648)
        )
    }
}
