/*
 * Reports a stamina-earning task to the server and acts on the grade info it returns. It shows an
 * upgrade dialog when the user has levelled up, marks the daily active task done for the current
 * account, and posts the new grade level on the event bus. One lazily created instance holds the
 * single upgrade dialog, so a new dialog replaces one that is still showing. The dialog is shown
 * through a shared Handler after a 200 ms delay.
 */
package com.tool.supertalent.grade

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.text.TextUtils
import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.matrixbase.utils.ContextUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tool.componentbase.account.AccountInfo
import com.tool.supertalent.grade.model.GradeInfo
import com.tool.supertalent.grade.model.GradeInfoModel
import com.tool.supertalent.grade.view.GradeDialog

/**
 * <pre>
 * description : 体力
 * </pre>
 */

class StaminaManager private constructor() {
    /**
     * The only reference to the last upgrade dialog, which lets showGradeDialog dismiss one that
     * is still open.
     */
    private var dialog: Dialog? = null

    companion object {
        private val gradeApi = GradeInfoModel()
        /**
         * Handler() binds to the looper of whichever thread first initializes the companion.
         */
        private val handler = Handler()

        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { StaminaManager() }

        fun getInstance(): StaminaManager {
            return lazyInstance.value
        }
    }

    /**
     * 增加体力点
     */
    fun addStaminaPoint(activity: Activity?, taskId: String) {
        TLog.i(StaminaManager::class.java, "addStaminaPoint taskId = [$taskId] ")
        val params: HashMap<String, String> = HashMap()
        params["task_id"] = taskId
        gradeApi.getGradeInfo(params, object : IResponse<GradeInfo>{
            override fun onSuccess(response: GradeInfo) {
                TLog.i(StaminaManager::class.java, "GradeInfo = [" + response.toString() + "]")
                // The dialog needs a live activity, but the daily flag and the event below happen
                // regardless.
                if (ContextUtil.activityIsAlive(activity)) {
                    if (response.upgrade) {
                        showGradeDialog(activity, response)
                    }
                }
                if (TextUtils.equals(taskId, "stamina_active")) {
                    // The key includes the account id, so each account keeps its own daily flag.
                    val flagKey = String.format("key_daily_active_flag_%s", AccountInfo.accountId())
                    PrefUtil.setKey(flagKey, 1)
                }
                // 体力变化事件
                LiveEventBus
                        .get<Int>("EVENT_STAMINA_POINT_CHANGED")
                        .post(response.gradeLevel)
            }

            // Failures are ignored: no dialog, no flag and no event.
            override fun onFail(code: Int, msg: String) {
            }
        })
    }

    /**
     * 升级弹框
     */
    fun showGradeDialog(activity: Activity?, staminaPointRespBean: GradeInfo) {
        handler.postDelayed({
            // The check is repeated here because the activity may finish during the 200 ms wait.
            if (ContextUtil.activityIsAlive(activity)) {
                activity?.let {
                    // A dialog still showing is dismissed before it is replaced, so at most one is
                    // open at a time.
                    if (dialog?.isShowing == true) {
                        dialog?.dismiss()
                        dialog = null
                    }
                    dialog = GradeDialog(it, staminaPointRespBean)
                    dialog?.show()
                }
            }
        }, 200)
    }
}
