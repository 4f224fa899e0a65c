/*
 * Gives the task list's view holders a common base: bind and listener hooks that do nothing until
 * a subclass overrides them, plus a lazily built id-to-view cache over the LayoutContainer root.
 */
package com.tool.supertalent.task.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tool.supertalent.task.bean.TaskListResp.TaskItem2
import com.tool.supertalent.withdraw.model.WithdrawList.WithdrawItemInfo
import kotlinx.android.extensions.LayoutContainer

abstract class BaseViewHolder(itemView: View): RecyclerView.ViewHolder(itemView),
    TaskCallbacks,LayoutContainer{
    open fun bindData(taskitem: TaskItem2) {

    }

    open fun bindTaskWithPosition(taskitem: TaskItem2, position: Int) {
    }

    open fun setTaskListener(listener: TaskCallbacks.TaskActionListener) {

    }

    open fun bindWithdrawItem(info: WithdrawItemInfo) {

    }


        private var viewCache:HashMap<Int, View?>? = null;

        /**
         * Looks up each id at most once after it is found and reuses the view. An id that is not
         * in the tree returns null and is not cached, so later calls search again. The cache
         * assumes the holder's views never change.
         */
        open fun findCachedView(id:Int):View ?{
            if (viewCache == null){
                viewCache = HashMap()
            }

            var view = viewCache?.get(id)
            if (view == null){
                view = containerView?.findViewById(id) ?: return null
                viewCache?.put(id, view)
            }
            return view
        }
}
