/*
 * Stores the debug spinner's chosen entry as the activity's adType. onItemSelected boxes position
 * and id with Conversions and builds an AspectJ join point. It then passes the tracer a
 * SpinnerSelectionListenerAjcClosure1, whose run unpacks the same state array and calls
 * onItemSelectedAroundBody0, where the assignment happens.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import android.widget.AdapterView
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.Conversions
import org.aspectj.runtime.reflect.Factory

class SpinnerSelectionListener(
    private val spinnerItems: Array<String>,
    private val activity: DebugActivity
) :
    AdapterView.OnItemSelectedListener {
    companion object {
        private var ajcTjp0: JoinPoint.StaticPart? = null


        init {
            `ajc$preClinit`()
        }

        private fun `ajc$preClinit`() {
            val factory =
                Factory("DebugActivity.kt", SpinnerSelectionListener::class.java)
            ajcTjp0 = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1",
                    "onItemSelected",
                    "com.daltedex.smartdialer.debug.DebugActivity\$initWidget\$\$inlined\$apply\$lambda\$14",
                    "android.widget.AdapterView:android.view.View:int:long",
                    "parent:view:position:id",
                    "",
                    "void"
                ),
                576
            )
        }


        fun onItemSelectedAroundBody0(
            `object`: SpinnerSelectionListener,
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long,
            joinPoint: JoinPoint
        ) {
            // position indexes spinnerItems directly, so the array must cover every position the
            // spinner can report, or an ArrayIndexOutOfBoundsException follows. For example, items
            // ["x", "y"] with position 1 set adType to "y".
            `object`.activity.adType = `object`.spinnerItems[position]
        }

    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val joinPoint = Factory.makeJP(
            ajcTjp0, this, this,
            arrayOf(
                parent,
                view,
                Conversions.intObject(
                    position
                ),
                Conversions.longObject(
                    id
                )
            )
        )
        val trace = com.cloud.autotrack.tracer.aspect.AspectTracer.getInstance()
        // The closure reads this state by index: 0 the listener, 1 parent, 2 view, 3 boxed
        // position, 4 boxed id and 5 the join point. Reordering this array breaks its casts and
        // unboxing.
        trace.trace(
            SpinnerSelectionListenerAjcClosure1(
                arrayOf(
                    this,
                    parent,
                    view,
                    Conversions.intObject(position),
                    Conversions.longObject(id),
                    joinPoint
                )
            ).linkClosureAndJoinPoint(69648)
        )
    }

    /**
     * Having no selection leaves adType at its previous value.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
