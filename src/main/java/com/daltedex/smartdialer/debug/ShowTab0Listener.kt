/*
 * Shows the first of four debug tabs when clicked: tab0 is made VISIBLE and tab1 to tab3 GONE, so
 * only tab0 remains in the layout. onClick does not touch the tabs itself. It builds an AspectJ
 * join point from the static part prepared in the companion, then passes the tracer a closure that
 * carries this listener, the view and the join point.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import com.tool.matrix_talentedme.R
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

class ShowTab0Listener(private val activity: DebugActivity) : View.OnClickListener {
    companion object {
        private var ajcTjp0: JoinPoint.StaticPart? = null


        init {
            `ajc$preClinit`()
        }

        private fun `ajc$preClinit`() {
            val factory =
                Factory("DebugActivity.kt", ShowTab0Listener::class.java)
            ajcTjp0 = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11",
                    "onClick",
                    "com.daltedex.smartdialer.debug.DebugActivity\$initWidget\$\$inlined\$apply\$lambda\$1",
                    "android.view.View",
                    "it",
                    "",
                    "void"
                ),
                96
            )
        }


        fun onClickAroundBody0(`object`: ShowTab0Listener, view: View?, joinPoint: JoinPoint) {
            // Each getView result is accessed with ?., so an id with no view is skipped. GONE,
            // unlike INVISIBLE, also drops the hidden tabs from layout, so the shown tab takes
            // their space.
            `object`.activity.getView(R.id.tab0)?.visibility = View.VISIBLE
            `object`.activity.getView(R.id.tab1)?.visibility = View.GONE
            `object`.activity.getView(R.id.tab2)?.visibility = View.GONE
            `object`.activity.getView(R.id.tab3)?.visibility = View.GONE
        }

    }

    override fun onClick(view: View?) {
        val joinPoint = Factory.makeJP(ajcTjp0, this, this, view)
        val trace = com.cloud.autotrack.tracer.aspect.AspectTracer.getInstance()
        trace.trace(
            ShowTab0ListenerAjcClosure1(
                arrayOf(
                    this,
                    view,
                    joinPoint
                ) as Array<Any>
            ).linkClosureAndJoinPoint(69648)
        )
    }
}
