/*
 * Typed by view and model, so a presenter's view and model are checked at compile time;
 * createModel supplies the model.
 */
package com.daltedex.matrixbase.mvp.presenter;

import com.daltedex.matrixbase.mvp.model.IBaseModel;
import com.daltedex.matrixbase.mvp.view.IBaseView;

/**
 * Presenter of an MVP screen: bound to its view between attach and detach, with a model of its own.
 */
public interface IBasePresenter<V extends IBaseView, M extends IBaseModel> {

    void attachView(V view);

    void detachView();

    M createModel();
}
