/*
 * One call, unSubscribe, cancels whatever work the model still has running.
 */
package com.daltedex.matrixbase.mvp.model;

/**
 * Model of an MVP screen; the presenter unsubscribes it when the view goes.
 */
public interface IBaseModel {

    void unSubscribe();
}
