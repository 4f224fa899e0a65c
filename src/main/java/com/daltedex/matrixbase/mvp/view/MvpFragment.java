/*
 * Fragment base that binds a presenter to the fragment's own lifetime. The presenter is created
 * and attached in onCreate and detached in onDestroy, so it outlives any view recreation in
 * between. Errors are logged and shown as a toast. Loading draws a view into the host activity
 * through LoadingViewHelper, and a flag keeps at most one such view requested at a time.
 */
package com.daltedex.matrixbase.mvp.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltedex.matrixbase.mvp.ErrorInfo;
import com.daltedex.matrixbase.mvp.presenter.IBasePresenter;
import com.daltedex.module_pixelpaint.util.ToastUtil;
import com.daltedex.matrixbase.view.LoadingViewHelper;

public abstract class MvpFragment<P extends IBasePresenter> extends BaseFragment implements IBaseView<P> {

    @Nullable
    protected P mPresenter;
    private View mLoadingView;
    private boolean mIsLoadingViewVisible;


    /**
     * Throws an IllegalStateException when the fragment is not attached to an activity, as
     * requireActivity does.
     */
    @NonNull
    protected Activity theActivity() {
        return requireActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null result from createPresenter is allowed and leaves mPresenter null.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    @Override
    public void showError(@NonNull ErrorInfo errorInfo) {
        ErrorInfo.Companion.printErrorMsg(errorInfo, this.getClass().getSimpleName() );
        if(TextUtils.isEmpty(errorInfo.getErrorTips())) {
            ToastUtil.showToast(getContext(),"网络异常");
        } else{
            ToastUtil.showToast(getContext(),errorInfo.getErrorTips());
        }
    }

    @Override
    public void showLoading() {
        // getActivity returns null when the fragment is not attached to an activity, and that null
        // is passed to the helper as is.
        if (!mIsLoadingViewVisible) {
            mLoadingView = LoadingViewHelper.showLoadingInView(getActivity());
            mIsLoadingViewVisible = true;
        }
    }

    @Override
    public void dismissLoading() {
        // Runs even when no loading view was shown, passing a null view; the flag resets
        // afterwards, so the next showLoading creates a new view.
        LoadingViewHelper.dismissLoadingView(getActivity(), mLoadingView);
        mIsLoadingViewVisible = false;
    }
}
