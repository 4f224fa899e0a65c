/*
 * Provides a plain holder whose container is its item view, with its own id-to-view cache that
 * behaves the same as the base one: lazy map, one lookup per found id, null for absent ids.
 */
package com.tool.supertalent.task.viewholder

import android.view.View

class CommonHolder(itemView: View): BaseViewHolder(itemView){
    override val containerView: View?
        get() = itemView

    private var viewCache:HashMap<Int, View?>? = null

    override fun findCachedView(id: Int): View? {

        if (viewCache == null) {

            viewCache = HashMap()

        }

        var view = viewCache?.get(id)
        if (view == null) {

            view = containerView?.findViewById(id) ?: return null

            viewCache?.put(id, view)


        }

        return view

    }
}
