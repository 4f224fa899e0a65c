/*
 * Contract a view offers its presenter: it creates the presenter, shows errors, and shows or hides
 * a loading state.
 */
package com.daltedex.matrixbase.mvp.view;

import com.daltedex.matrixbase.mvp.ErrorInfo;
import com.daltedex.matrixbase.mvp.presenter.IBasePresenter;

public interface IBaseView<P extends IBasePresenter> {

    P createPresenter();

    void showError(ErrorInfo errorInfo);

    void showLoading();

    void dismissLoading();
}
