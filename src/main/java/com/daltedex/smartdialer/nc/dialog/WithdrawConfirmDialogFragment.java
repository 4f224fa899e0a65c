/*
 * Confirms a withdrawal. The account and withdrawal come in through the arguments and are read in
 * onCreate, and the text names the amount, channel and nickname. OK sends a phase withdrawal with
 * the auth token, working on the io scheduler and answering on the main thread. A 2000 result code
 * calls the callback, any answer closes the dialog, and a network error only shows a toast.
 */
package com.daltedex.smartdialer.nc.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.nc.data.WithdrawAccountInfo;
import com.daltedex.smartdialer.nc.data.WithdrawInfo;
import com.game.baseutil.withdraw.WithdrawParam;
import com.game.baseutil.withdraw.WithdrawService;
import com.game.idiomhero.util.CoinNumFormatter;
import com.tool.matrix_talentedme.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Confirms a withdrawal of a won amount to the user's account, then sends it through the
 * withdraw service.
 */
public class WithdrawConfirmDialogFragment extends DialogFragment {

    /**
     * Called only after a withdrawal the server answered with 2000.
     */
    public interface IWithdrawCallBack {
        void clickWithdraw();
    }

    private WithdrawAccountInfo mAccount;
    private WithdrawInfo mInfo;
    /**
     * Set through setIWithdrawCallBack and not kept in the arguments. When it is null, a success
     * only toasts and closes.
     */
    private IWithdrawCallBack mCallBack;

    /**
     * The account and the withdrawal travel in the arguments, so a dialog the system recreates
     * keeps them.
     */
    public static WithdrawConfirmDialogFragment getInstance(WithdrawAccountInfo account, WithdrawInfo info) {
        WithdrawConfirmDialogFragment fragment = new WithdrawConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("account", account);
        args.putSerializable("info", info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read back from the arguments in onCreate, so an instance the system recreates gets the
        // same account and withdrawal.
        mAccount = (WithdrawAccountInfo) requireArguments().getSerializable("account");
        mInfo = (WithdrawInfo) requireArguments().getSerializable("info");
    }

    public void setIWithdrawCallBack(IWithdrawCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_withdraw_confirm, container, false);
        // Empty when there is no account or no nickname. mInfo must be present, since its amount
        // is read without a check. The channel reads 支付宝 only for accountType "alipay"; any other
        // type, or no account, reads 微信. An amount formatted as 50 to a non-alipay account named
        // 乐斗玩家 gives 提现50元到微信 乐斗玩家.
        String account = mAccount == null || mAccount.nickName == null ? "" : mAccount.nickName;
        ((TextView) view.findViewById(R.id.withdraw_confirm_text)).setText(
                "提现" + CoinNumFormatter.format(mInfo.amount) + "元到" + ("alipay".equals(mAccount == null ? null : mAccount.accountType) ? "支付宝" : "微信") + " " + account);
        view.findViewById(R.id.withdraw_confirm_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        view.findViewById(R.id.withdraw_confirm_ok).setOnClickListener(v -> withdraw());
        return view;
    }

    private void withdraw() {
        // With no account, the type is sent as null.
        WithdrawParam param = WithdrawParam.newPhaseWithdraw(mInfo.phase, mAccount == null ? null : mAccount.accountType);
        NetHandler.createService(WithdrawService.class).withdraw(AccountUtil.getAuthToken(), param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A null response counts as a failure, the same as any code other than 2000.
                    boolean ok = response != null && response.resultCode == 2000;
                    ToastUtil.showMessageInCenter(getContext(), ok ? "提现申请已提交" : "提现失败，请稍后重试");
                    if (ok && mCallBack != null) {
                        mCallBack.clickWithdraw();
                    }
                    // Closes on success and failure alike; only the error path below leaves the
                    // dialog open for another tap.
                    dismissAllowingStateLoss();
                }, e -> ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍后重试"));
    }
}
