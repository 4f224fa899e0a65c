/*
 * Keeps its view behind a weak reference, so a presenter that outlives its screen does not keep
 * the screen alive, and creates its model at most once per attach.
 */
package com.daltedex.smartdialer.common.mvp.presenter;

import androidx.annotation.Nullable;

import com.daltedex.matrixbase.mvp.model.IBaseModel;
import com.daltedex.smartdialer.common.mvp.view.IBaseView;

import java.lang.ref.WeakReference;

/** Holds the view weakly; the model is created on attach and unsubscribed on detach. */
public abstract class BasePresenter<V extends IBaseView<?>, M extends IBaseModel> implements IBasePresenter<V, M> {

    @Nullable
    private WeakReference<V> weakReference;
    @Nullable
    protected M mModel;

    @Override
    public void attachView(V view) {
        weakReference = new WeakReference<>(view);
        // A model left from an earlier attach with no detach in between is reused rather than
        // replaced.
        if (mModel == null) {
            mModel = createModel();
        }
    }

    @Override
    public void detachView() {
        // After detach, getView() returns null and the next attach builds a new model.
        weakReference = null;
        if (mModel != null) {
            mModel.unSubscribe();
            mModel = null;
        }
    }

    @Nullable
    protected V getView() {
        // Null if the view was never attached, after detach, or once the view has been collected,
        // so callers must check it.
        return weakReference == null ? null : weakReference.get();
    }
}
