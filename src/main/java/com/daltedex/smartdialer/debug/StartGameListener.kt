/*
 * Starts a debug game chosen in gameSpinner. Without a GameBodyCell selection, it shows a toast
 * asking for a game and stops. Otherwise it shows an installing toast, calls
 * DebugUtil.startDebugGame and reports success or failure from its Boolean result. onClick only
 * builds the AspectJ join point and hands the tracer a closure with this listener, the view and
 * the join point.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import android.widget.Spinner
import com.daltedex.module_pixelpaint.util.ToastUtil
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell
import com.tool.matrix_talentedme.R
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

class StartGameListener(private val activity: DebugActivity) : View.OnClickListener {
    companion object {
        private var ajcTjp0: JoinPoint.StaticPart? = null


        init {
            `ajc$preClinit`()
        }

        private fun `ajc$preClinit`() {
            val factory =
                Factory("DebugActivity.kt", StartGameListener::class.java)
            ajcTjp0 = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11",
                    "onClick",
                    "com.daltedex.smartdialer.debug.DebugActivity\$initWidget\$\$inlined\$apply\$lambda\$13",
                    "android.view.View",
                    "it",
                    "",
                    "void"
                ),
                542
            )
        }


        fun onClickAroundBody0(`object`: StartGameListener, view: View?, joinPoint: JoinPoint) {
            // A missing spinner, no selection, or a selection of another type all take this
            // branch, so the code below runs only with a GameBodyCell selected.
            if ((`object`.activity.getView(R.id.gameSpinner) as Spinner?)?.selectedItem == null ||
                (`object`.activity.getView(R.id.gameSpinner) as Spinner?)?.selectedItem !is GameBodyCell
            ) {
                ToastUtil.showToast(`object`.activity, "先选择一个游戏！！！")
                return
            }
            // This toast appears before startDebugGame is called, so it shows even when the start
            // then fails.
            ToastUtil.showToast(`object`.activity, "正在安装，请稍候...")
            val execute = DebugUtil.startDebugGame(
                `object`.activity,
                (`object`.activity.getView(R.id.gameSpinner) as Spinner?)?.selectedItem as GameBodyCell
            )
            // On false, the toast asks the user to check that the apk exists and that SD card
            // storage permission is granted.
            if (execute) {
                ToastUtil.showToast(`object`.activity, "启动成功！！！")
            } else {
                ToastUtil.showToast(`object`.activity, "启动失败，确定apk是否存在，和开启SD卡存储权限！")
            }

        }

    }

    override fun onClick(view: View?) {
        val joinPoint = Factory.makeJP(ajcTjp0, this, this, view)
        val trace = com.cloud.autotrack.tracer.aspect.AspectTracer.getInstance()
        trace.trace(
            StartGameListenerAjcClosure1(
                arrayOf(
                    this,
                    view,
                    joinPoint
                ) as Array<Any>
            ).linkClosureAndJoinPoint(69648)
        )
    }
}
