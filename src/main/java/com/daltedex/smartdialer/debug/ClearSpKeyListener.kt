/*
 * Handles a debug button click by reading a preference key from an EditText, passing it to
 * UserPref.deleteKey, and re-tinting the clicked button with a random color from the activity's
 * bgColor. onClick only builds an AspectJ join point and hands the tracer a closure holding this
 * listener, the view and the join point. The actual work sits in the companion's
 * onClickAroundBody0.
 */
package com.daltedex.smartdialer.debug

import android.content.res.ColorStateList
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.daltedex.dialer.base.pref.UserPref
import com.daltedex.module_pixelpaint.util.RandomUtils
import com.tool.matrix_talentedme.R
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

class ClearSpKeyListener(private val thisApply: Button, private val activity: DebugActivity) : View.OnClickListener {
    companion object {
        private var ajcTjp0: JoinPoint.StaticPart? = null


        /**
         * Runs once when the class is initialized, so ajcTjp0 is filled before any onClick passes
         * it to Factory.makeJP.
         */
        init {
            `ajc$preClinit`()
        }

        private fun `ajc$preClinit`() {
            val factory =
                Factory("DebugActivity.kt", ClearSpKeyListener::class.java)
            ajcTjp0 = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11",
                    "onClick",
                    "com.daltedex.smartdialer.debug.DebugActivity\$initWidget\$\$inlined\$apply\$lambda\$5",
                    "android.view.View",
                    "it",
                    "",
                    "void"
                ),
                179
            )
        }


        fun onClickAroundBody0(`object`: ClearSpKeyListener, view: View?, joinPoint: JoinPoint) {
            // A missing view yields an empty key that is still passed to deleteKey. A view of
            // another type with this id makes the cast throw.
            val key = (`object`.activity.getView(R.id.etSpKeyDelete) as EditText?)?.text?.toString() ?: ""
            UserPref.deleteKey(key)
            // bgColor needs an entry for every index RandomUtils.getInt(0, 8) can return, and
            // toInt() turns that entry into the color int ColorStateList.valueOf expects.
            `object`.thisApply.backgroundTintList = ColorStateList.valueOf(
                `object`.activity.bgColor[RandomUtils.getInt(0, 8)].toInt()
            )

        }

    }

    override fun onClick(view: View?) {
        val joinPoint = Factory.makeJP(ajcTjp0, this, this, view)
        val trace = com.cloud.autotrack.tracer.aspect.AspectTracer.getInstance()
        trace.trace(
            ClearSpKeyListenerAjcClosure1(
                arrayOf(
                    this,
                    view,
                    joinPoint
                ) as Array<Any>
            ).linkClosureAndJoinPoint(69648)
        )
    }
}
