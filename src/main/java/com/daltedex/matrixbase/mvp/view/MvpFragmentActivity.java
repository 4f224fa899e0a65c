/*
 * Activity base that creates and attaches its presenter in onCreate, after the superclass setup,
 * and releases it in onDestroy. Errors are logged and shown as a toast. Loading places a view into
 * this activity through LoadingViewHelper. A flag makes repeated showLoading calls add only one
 * view until dismissLoading clears it.
 */
package com.daltedex.matrixbase.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltedex.dialer.base.activity.BaseFragmentActivity;
import com.daltedex.matrixbase.mvp.ErrorInfo;
import com.daltedex.matrixbase.mvp.presenter.IBasePresenter;
import com.daltedex.module_pixelpaint.util.ToastUtil;
import com.daltedex.matrixbase.view.LoadingViewHelper;

public abstract class MvpFragmentActivity<P extends IBasePresenter> extends BaseFragmentActivity implements IBaseView<P> {

    @Nullable
    protected P mPresenter;
    private View mLoadingView;
    private boolean mIsLoadingViewVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no null check here: createPresenter must return a presenter, or onCreate throws
        // a NullPointerException.
        mPresenter = createPresenter();
        mPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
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
            // A null or empty tip falls back to the fixed network-error text.
            ToastUtil.showToast(this,"网络异常");
        } else{
            ToastUtil.showToast(this,errorInfo.getErrorTips());
        }
    }

    @Override
    public void showLoading() {
        // While the flag is set, further calls are ignored and no second view is added.
        if (!mIsLoadingViewVisible) {
            mLoadingView = LoadingViewHelper.showLoadingInView(this);
            mIsLoadingViewVisible = true;
        }
    }

    @Override
    public void dismissLoading() {
        // Also called when nothing is showing, in which case mLoadingView may be null.
        LoadingViewHelper.dismissLoadingView(this, mLoadingView);
        mIsLoadingViewVisible = false;
    }
}
