/*
 * Dialog that ties a presenter to its window lifetime and gives default error and loading
 * feedback. A new presenter is created and attached each time the dialog is attached to a window,
 * and it is detached and released when the dialog leaves. A dialog shown twice therefore gets a
 * new presenter each time. Errors are logged and then shown as a toast. Loading opens a separate
 * LoadingDialog, tracked by a visibility flag.
 */
package com.daltedex.matrixbase.mvp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltedex.matrixbase.mvp.ErrorInfo;
import com.daltedex.matrixbase.mvp.presenter.IBasePresenter;
import com.daltedex.module_pixelpaint.util.ToastUtil;
import com.daltedex.matrixbase.view.LoadingDialog;

public abstract class MvpDialog<P extends IBasePresenter> extends BaseDialog implements IBaseView<P> {

    @Nullable
    protected P mPresenter;
    private boolean mIsLoadingViewVisible;
    private Dialog mLoadingDialog;

    public MvpDialog(@NonNull Context context) {
        super(context);
    }

    public MvpDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MvpDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // createPresenter may return null; the dialog then runs without a presenter.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    @Override
    public void showError(@NonNull ErrorInfo errorInfo) {
        ErrorInfo.Companion.printErrorMsg(errorInfo, this.getClass().getSimpleName() );
        // A null or empty error tip falls back to a fixed network-error message.
        if(TextUtils.isEmpty(errorInfo.getErrorTips())) {
            ToastUtil.showToast(getContext(),"网络异常");
        } else{
            ToastUtil.showToast(getContext(),errorInfo.getErrorTips());
        }
    }

    @Override
    public void showLoading() {
        // The flag keeps loading dialogs from stacking: a second showLoading before dismissLoading
        // is ignored, so one dismiss closes what was shown.
        if (!mIsLoadingViewVisible) {
            mLoadingDialog = new LoadingDialog(getContext());
            mLoadingDialog.show();
            mIsLoadingViewVisible = true;
        }
    }

    @Override
    public void dismissLoading() {
        // The dialog reference is kept after dismissing, and the flag resets even when no loading
        // dialog was ever shown.
        if(null != mLoadingDialog) {
            mLoadingDialog.dismiss();
        }
        mIsLoadingViewVisible = false;
    }
}
