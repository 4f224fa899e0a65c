/*
 * Wraps one entry view that caches the user's sign-in info and opens the sign dialog from it. A
 * tap with cached info shows the dialog at once. Without cached info, the tap sets mShowOnFetch
 * and fetches, and the fetch callback then opens the dialog or shows a toast. fetchSignInfo can
 * also be called on its own to refresh the cache and the entry's selected state.
 * fetchTimeRewardInfo is a separate step that frees DialogManager's slot when it ends. Call
 * setOnDialogClickListener before the dialog opens, since mListener is read when the dialog is
 * created.
 */
package com.daltedex.smartdialer.gamecenter.sign;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.gamecenter.net.NetApiManager;
import com.daltedex.smartdialer.gamecenter.model.TimeRewardModel;
import com.daltedex.smartdialer.gamecenter.sign.dialog.GameCenterSignDialogFragment;
import com.daltedex.smartdialer.gamecenter.sign.dialog.TimeRewardDialogFragment;
import com.daltedex.smartdialer.gamecenter.util.DialogManager;
import com.daltedex.smartdialer.gamecenter.sign.model.SigninInfo;
import com.daltedex.smartdialer.login.LoginChecker;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.utils.ServerTimeHelper;

import rx.subscriptions.CompositeSubscription;

/**
 * The sign-in entry of the benefit tab's bottom row (view iv_sign_entry). It keeps the sign-in
 * state from the server and, on a tap when logged in, opens GameCenterSignDialogFragment with
 * it and the listener given here.
 */
public class SignEntryView {

    private final View mEntry;
    private final FragmentManager mFragmentManager;
    private GameCenterSignDialogFragment.OnDialogClickListener mListener;
    private SigninInfo mInfo;
    /**
     * Set by a tap that found no cached info, so the next fetch result opens the dialog; it is
     * cleared on every answer, error or show.
     */
    private boolean mShowOnFetch;

    public SignEntryView(View root, FragmentManager fragmentManager) {
        mEntry = root.findViewById(com.tool.matrix_talentedme.R.id.iv_sign_entry);
        mFragmentManager = fragmentManager;
        mEntry.setOnClickListener(v -> {
            // A tap when isNext() is false does nothing at all.
            if (!LoginChecker.isNext()) {
                return;
            }
            if (mInfo != null) {
                showDialog();
            } else {
                mShowOnFetch = true;
                fetchSignInfo(null);
            }
        });
    }

    public void setOnDialogClickListener(GameCenterSignDialogFragment.OnDialogClickListener listener) {
        mListener = listener;
    }

    /** Fetches the sign-in state; the request joins {@code subscriptions} when given. */
    public void fetchSignInfo(CompositeSubscription subscriptions) {
        // Without login nothing is requested; a pending mShowOnFetch then stays set until a later
        // fetch answers.
        if (!LoginChecker.isLogined()) {
            return;
        }
        rx.Subscription s = NetApiManager.getInstance().signinInfo(new NetApiManager.ObserverCallBack<BaseResponse<SigninInfo>>() {
            @Override
            public void onNext(BaseResponse<SigninInfo> response) {
                if (response.resultCode == 2000 && response.result != null) {
                    mInfo = response.result;
                    // Selected means not yet signed today, so the view's state drawable can mark
                    // it.
                    mEntry.setSelected(!mInfo.hasSignToday());
                    if (mShowOnFetch) {
                        showDialog();
                    }
                } else if (mShowOnFetch) {
                    ToastUtil.showMessageInCenter(mEntry.getContext(), "获取签到信息失败，请稍候重试～");
                }
                mShowOnFetch = false;
            }

            @Override
            public void onError(Throwable e) {
                if (mShowOnFetch) {
                    ToastUtil.showMessageInCenter(mEntry.getContext(), "获取签到信息失败，请稍候重试～");
                }
                mShowOnFetch = false;
            }
        });
        // Adding the request to the composite lets the owner cancel it along with its other
        // requests; with null the request runs to its end.
        if (subscriptions != null) {
            subscriptions.add(s);
        }
    }

    private void showDialog() {
        mShowOnFetch = false;
        // Nothing is shown after state is saved, where showing a DialogFragment throws
        // IllegalStateException. No second dialog opens while one tagged sign_in exists, e.g. on a
        // double tap.
        if (mFragmentManager.isStateSaved() || mFragmentManager.findFragmentByTag("sign_in") != null) {
            return;
        }
        GameCenterSignDialogFragment.newInstance(mInfo, ServerTimeHelper.getServerTime(), mListener)
                .show(mFragmentManager, "sign_in");
    }

    /**
     * After the sign-in dialog (the time-reward test): the day's timed rewards, in their dialog;
     * the benefit tab's dialog slot is freed when it closes, or when there are none.
     */
    public void fetchTimeRewardInfo() {
        NetApiManager.getInstance().timeRewardInfo(new NetApiManager.ObserverCallBack<BaseResponse<TimeRewardModel>>() {
            @Override
            public void onNext(BaseResponse<TimeRewardModel> response) {
                if (response.resultCode == 2000 && response.result != null && response.result.data != null
                        && !response.result.data.isEmpty() && !mFragmentManager.isStateSaved()) {
                    // Each branch frees the slot: here through the dialog's close callback,
                    // otherwise at once.
                    TimeRewardDialogFragment.newInstance(response.result, () -> DialogManager.getInstance().dismiss())
                            .show(mFragmentManager, "time_reward");
                } else {
                    DialogManager.getInstance().dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                DialogManager.getInstance().dismiss();
            }
        });
    }

    public void clear() {
        // Drops the listener, so dialogs opened afterwards get null.
        mListener = null;
    }
}
