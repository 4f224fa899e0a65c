/*
 * Base for the home's tab pages that turns visibility into load calls. onShown runs whenever the
 * page becomes both resumed and not hidden, from either onResume or onHiddenChanged. The loaded
 * flag picks lazyLoad the first time and refreshData after.
 */
package com.tool.supertalent.home.view

import android.os.Bundle
import android.view.View
import com.daltedex.matrixbase.mvp.presenter.IBasePresenter
import com.daltedex.matrixbase.mvp.view.MvpFragment

/**
 * A tab page of the quiz home: initView once its view exists, lazyLoad the first time it shows,
 * refreshData each later time, onSwitchTab when the home switches to it.
 */
abstract class TabFragment<P : IBasePresenter<*, *>> : MvpFragment<P>() {

    protected val TAG: String = javaClass.simpleName
    /**
     * Kept per instance and not saved, so a recreated page loads lazily again.
     */
    private var loaded = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    open fun initView() {}

    open fun lazyLoad() {}

    open fun refreshData() {}

    open fun onSwitchTab() {}

    override fun onResume() {
        super.onResume()
        if (!isHidden) onShown()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing a hidden page while it is resumed counts as a new appearance.
        if (!hidden && isResumed) onShown()
    }

    private fun onShown() {
        if (!loaded) {
            loaded = true
            lazyLoad()
        } else {
            refreshData()
        }
    }

    fun isFragmentVisible(): Boolean = isResumed && !isHidden

}
