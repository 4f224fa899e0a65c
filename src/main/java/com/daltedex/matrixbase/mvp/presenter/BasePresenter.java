/*
 * Base presenter that holds its view only through a weak reference and creates its model on the
 * first attach. attachView must come before getView returns anything. detachView drops the view
 * reference, tells the model to unsubscribe and discards it, so a later attachView builds a fresh
 * model through createModel.
 */
package com.daltedex.matrixbase.mvp.presenter;

import androidx.annotation.Nullable;

import com.daltedex.matrixbase.mvp.model.IBaseModel;
import com.daltedex.matrixbase.mvp.view.IBaseView;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V extends IBaseView<?>, M extends IBaseModel> implements IBasePresenter<V, M> {

    @Nullable
    private WeakReference<V> weakReference;
    @Nullable
    protected M mModel;

    @Override
    public void attachView(V view) {
        weakReference = new WeakReference<>(view);
        // Attaching again without a detach keeps the existing model; only the view reference is
        // replaced.
        if (mModel == null) {
            mModel = createModel();
        }
    }

    @Override
    public void detachView() {
        // If the view was already collected, the empty reference object is left in place, but
        // getView still returns null through it.
        if (weakReference != null && weakReference.get() != null) {
            weakReference.clear();
            weakReference = null;
        }
        if (mModel != null) {
            mModel.unSubscribe();
            mModel = null;
        }
    }

    @Nullable
    protected V getView() {
        if (weakReference == null) {
            return null;
        }
        return weakReference.get();
    }
}
