/*
 * attachView binds a view and detachView ends the binding. BasePresenter calls createModel on
 * attach to supply the model.
 */
package com.daltedex.smartdialer.common.mvp.presenter;

import com.daltedex.matrixbase.mvp.model.IBaseModel;
import com.daltedex.smartdialer.common.mvp.view.IBaseView;

/** Presenter of an MVP screen of the smartdialer parts: bound to its view between attach and detach. */
public interface IBasePresenter<V extends IBaseView, M extends IBaseModel> {

    void attachView(V view);

    void detachView();

    M createModel();
}
