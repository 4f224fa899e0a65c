/*
 * Drives the withdraw page from one WithdrawInfoModel. bind() redraws the balance, coupon count,
 * hundred-yuan card and tier buttons whenever that model changes, and keeps the picked tier by id.
 * A pay click checks the tier and balance, may first send the user to bind Alipay, and then
 * confirm() shows the dialog whose bottom button calls onWithdrawParam; a successful answer
 * replaces the model and redraws. The hundred-yuan withdrawal uses a fixed WeChat parameter,
 * either straight from the card or through the confirm dialog via openWithdrawAutomatically.
 * Requests sit in one CompositeSubscription that is cleared when the view is destroyed.
 */
package com.game.baseutil.withdraw.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.hundredyuan.HundredYuanRedPacketActivity;
import com.daltedex.smartdialer.hundredyuan.bean.HundredRedPacketModel;
import com.daltedex.smartdialer.hundredyuan.delegate.HundredDelegate;
import com.daltedex.smartdialer.hundredyuan.view.WithdrawHundredExchangeFragment;
import com.daltedex.smartdialer.ledou.WithdrawBeanTaskInfo;
import com.daltedex.smartdialer.nc.data.WithdrawInfo;
import com.game.baseutil.DialogOnClickListener;
import com.game.baseutil.withdraw.WithdrawMoneyFormatter;
import com.game.baseutil.withdraw.WithdrawParam;
import com.game.baseutil.withdraw.WithdrawActivity;
import com.game.baseutil.withdraw.WithdrawService;
import com.game.baseutil.withdraw.CouponCenterActivity;
import com.game.baseutil.withdraw.contract.HundredWithdrawView;
import com.game.baseutil.withdraw.contract.WithdrawDelegate;
import com.game.baseutil.withdraw.model.TaskItem;
import com.game.baseutil.withdraw.model.WithdrawInfoModel;
import com.tool.matrix_talentedme.R;
import com.tool.supertalent.withdraw.view.WithdrawEditAlipayActivity;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The withdraw page's content: the balance, the tiers from the server, and the WeChat / Alipay
 * buttons. A picked tier is confirmed in {@link AlipayDialogFragment}; the confirmed request goes to
 * the server, whose answer is the new status. The hundred-yuan card ({@link HundredWithdrawView})
 * shows the red-packet withdrawal's state and leads to its page, the coupon center or its request.
 * An Alipay withdrawal needs a bound account: without one, or by the dialog's "修改支付宝账户", the
 * Alipay form ({@link WithdrawEditAlipayActivity}) binds it and the page reloads.
 */
public class WithdrawFragment extends Fragment implements WithdrawDelegate {

    /**
     * Channel codes passed to confirm() and WithdrawInfo; they also pick the dialog side, left for
     * WeChat and right for Alipay.
     */
    static final int PAY_WEIXIN = 1;
    static final int PAY_ALIPAY = 2;
    /** The hundred-yuan red packets' withdrawal: 100元 in coins (10000 a yuan). */
    static final int HUNDRED_AMOUNT = 1000000;
    /**
     * Matched in onActivityResult to reload after the Alipay form returns OK.
     */
    private static final int REQUEST_BIND_ALIPAY = 1;

    /**
     * Current page data: set directly by newInstance, read back from the arguments after
     * recreation, and replaced by updateWithdrawInfo.
     */
    private WithdrawInfoModel info;
    /**
     * The picked tier; re-resolved by id on each bind, and cleared after a successful withdrawal.
     */
    private WithdrawInfoModel.ExchangeInfo selected;
    /**
     * Set before the view may exist, consumed once by openHundredWithdraw.
     */
    private boolean autoOpen;
    private WithdrawHundredExchangeFragment hundredCard;
    /**
     * clear() cancels the tracked requests but keeps the container usable for later ones.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public static WithdrawFragment newInstance(WithdrawInfoModel info, int timestamp) {
        WithdrawFragment fragment = new WithdrawFragment();
        Bundle args = new Bundle();
        args.putSerializable("withdraw_info", info);
        args.putInt("timestamp", timestamp);
        fragment.setArguments(args);
        // Stored in the field as well, so the page can use the model before the arguments are
        // read.
        fragment.info = info;
        return fragment;
    }

    /** Opens the confirm dialog of the reached hundred-yuan red packets' withdrawal once the page shows. */
    public void openWithdrawAutomatically() {
        // If the view does not exist yet, onViewCreated sees the flag after its first bind.
        autoOpen = true;
        if (getView() != null) openHundredWithdraw();
    }

    public void updateWithdrawInfo(WithdrawInfoModel info, boolean fromWithdraw) {
        this.info = info;
        // Without a view the model is only stored; onViewCreated binds it later.
        if (getView() != null) bind(getView());
    }

    /** Whether leaving now leaves cash that could be withdrawn. */
    public boolean shouldShowCashRemain() {
        // True when the balance covers the cheapest tier; with tiers of 3000 and 5000, allCash
        // 4000 gives true and allCash 2000 gives false.
        return info != null && lowestTier() != null && info.allCash >= lowestTier().amount;
    }

    public int getRemainCash() {
        return info == null ? 0 : info.allCash;
    }

    /** Whether to remind of the page on leaving: there are tiers to withdraw later. */
    public boolean shouldShowExitRemain() {
        return lowestTier() != null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.withdraw_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments are read only when the field was lost, which happens after recreation.
        if (info == null && getArguments() != null) {
            info = (WithdrawInfoModel) getArguments().getSerializable("withdraw_info");
        }
        view.findViewById(R.id.withdraw_btn_weixin).setOnClickListener(v -> onPayClick(PAY_WEIXIN));
        view.findViewById(R.id.withdraw_btn_alipay).setOnClickListener(v -> onPayClick(PAY_ALIPAY));
        // Card actions open the red-packet page, send the fixed hundred-yuan request at once
        // without the confirm dialog, or open the coupon center.
        hundredCard = new WithdrawHundredExchangeFragment();
        hundredCard.bindDelegate(new HundredDelegate() {
            @Override
            public void gotoHundredRedPacket() {
                HundredYuanRedPacketActivity.start(requireContext());
            }

            @Override
            public void gotoWithdraw() {
                onWithdrawParam(hundredParam());
            }

            @Override
            public void gotoCouponCenter() {
                CouponCenterActivity.start(requireContext());
            }
        });
        // commitNow attaches the card synchronously, before bind() runs below.
        getChildFragmentManager().beginTransaction().replace(R.id.withdraw_hundred_container, hundredCard).commitNow();
        bind(view);
        if (autoOpen) openHundredWithdraw();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Binds again on every start, since the card may have gained its view after the first
        // bind.
        bindHundredCard();
    }

    /** The card's views exist once the child fragment has its view (from this page's start on). */
    private void bindHundredCard() {
        // The card is used through HundredWithdrawView, and bindData receives the whole model.
        if (hundredCard != null && hundredCard.getView() != null) ((HundredWithdrawView) hundredCard).bindData(info);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels requests in flight so their callbacks do not touch a destroyed view.
        subscriptions.clear();
    }

    private void bind(View view) {
        if (info == null) return;
        ((TextView) view.findViewById(R.id.withdraw_balance)).setText(WithdrawMoneyFormatter.formatAmount(info.allCash));
        ((TextView) view.findViewById(R.id.withdraw_coupon_num)).setText(getString(R.string.withdraw_coupon_num, info.couponNum));
        bindHundredCard();
        LinearLayout tiers = view.findViewById(R.id.withdraw_tiers);
        // Tier rows are rebuilt from scratch, so repeated binds never stack duplicates.
        tiers.removeAllViews();
        // Balance and coupon text stay drawn even without a tier list; the pick is then kept as it
        // was.
        if (info.smallExchangeList == null) return;
        // Matching by id lets a refreshed model keep the pick; if picked id 7 is missing from the
        // new list, selected becomes null and the user must pick again.
        if (selected != null) selected = find(selected.id);
        for (WithdrawInfoModel.ExchangeInfo tier : info.smallExchangeList) {
            TextView item = (TextView) LayoutInflater.from(view.getContext()).inflate(R.layout.withdraw_tier_item, tiers, false);
            item.setText(getString(R.string.withdraw_tier, WithdrawMoneyFormatter.formatAmount(tier.amount)));
            item.setSelected(selected != null && selected.id == tier.id);
            item.setOnClickListener(v -> {
                // Picking rebuilds every row so the highlight moves.
                selected = tier;
                bind(view);
            });
            tiers.addView(item);
        }
    }

    /**
     * Requires a non-null smallExchangeList; it returns the first match for duplicate ids and null
     * when none matches.
     */
    private WithdrawInfoModel.ExchangeInfo find(int id) {
        for (WithdrawInfoModel.ExchangeInfo tier : info.smallExchangeList) {
            if (tier.id == id) return tier;
        }
        return null;
    }

    /**
     * Linear scan for the smallest amount; ties keep the earlier tier, and an empty or absent list
     * gives null.
     */
    private WithdrawInfoModel.ExchangeInfo lowestTier() {
        if (info == null || info.smallExchangeList == null) return null;
        WithdrawInfoModel.ExchangeInfo lowest = null;
        for (WithdrawInfoModel.ExchangeInfo tier : info.smallExchangeList) {
            if (lowest == null || tier.amount < lowest.amount) lowest = tier;
        }
        return lowest;
    }

    private void openHundredWithdraw() {
        // Clearing first stops a later view recreation from reopening the dialog.
        autoOpen = false;
        HundredRedPacketModel hundred = info == null ? null : info.hundredRedPacketModel;
        // Only a model with status above 2 and no pending request opens the confirm dialog, always
        // on WeChat; otherwise nothing happens.
        if (hundred != null && hundred.status > 2 && !hundred.pending) confirm(PAY_WEIXIN, HUNDRED_AMOUNT, hundredParam());
    }

    private static WithdrawParam hundredParam() {
        WithdrawParam param = WithdrawParam.newWithdraw(HUNDRED_AMOUNT, "red_packet", 0, 0);
        param.accountType = "weipay";
        return param;
    }

    private void onPayClick(int payType) {
        if (info == null) return;
        // Checks run in order: a tier is picked, the balance covers it, and Alipay has a valid
        // account; each failure shows a toast and stops. A 5000 tier with allCash 3000, for
        // example, stops at the balance check.
        if (selected == null) {
            ToastUtil.showMessageInCenter(getContext(), getString(R.string.withdraw_pick_tier));
            return;
        }
        if (selected.amount > info.allCash) {
            ToastUtil.showMessageInCenter(getContext(), getString(R.string.withdraw_not_enough));
            return;
        }
        // The request carries the tier's amount, type and id, with 0 as the last argument.
        WithdrawParam param = WithdrawParam.newWithdraw(selected.amount, selected.type, selected.id, 0);
        param.accountType = payType == PAY_WEIXIN ? "weipay" : "alipay";
        // An invalid Alipay account goes to the form instead of the dialog, and a successful
        // return reloads the page.
        if (payType == PAY_ALIPAY && !isAccountValid(param.accountType)) {
            ToastUtil.showMessageInCenter(getContext(), getString(R.string.withdraw_bind_alipay));
            bindAlipay();
            return;
        }
        confirm(payType, selected.amount, param);
    }

    private void confirm(int payType, int amount, WithdrawParam param) {
        // Shows the chosen channel's account name; info is non-null here because both callers
        // check it first.
        String account = payType == PAY_WEIXIN ? info.weixinNickName : info.alipayName;
        WithdrawInfo withdrawInfo = WithdrawInfo.generateFromWithdraw(payType, amount,
                payType == PAY_WEIXIN ? "left" : "right", account, 0, null);
        // The middle button opens the Alipay form, the bottom one sends the request, and close
        // does nothing.
        AlipayDialogFragment dialog = AlipayDialogFragment.newInstance(withdrawInfo, new DialogOnClickListener() {
            @Override
            public void onMidButtonOneClick() {
                bindAlipay();
            }

            @Override
            public void onBottomClick() {
                onWithdrawParam(param);
            }

            @Override
            public void onCloseClick() {
            }
        });
        // Allowing state loss keeps a late call after state saving from throwing.
        getChildFragmentManager().beginTransaction().add(dialog, "withdraw_confirm").commitAllowingStateLoss();
    }

    /** The Alipay form; the page reloads once an account is bound. */
    private void bindAlipay() {
        // Started from the fragment, so the result returns to this fragment's onActivityResult.
        startActivityForResult(new Intent(requireContext(), WithdrawEditAlipayActivity.class), REQUEST_BIND_ALIPAY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BIND_ALIPAY && resultCode == Activity.RESULT_OK) onRefresh();
    }

    @Override
    public boolean isAccountValid(String accountType) {
        // Valid means a non-empty name for the channel and the channel absent from the server's
        // incorrect list; an alipayName with "alipay" listed as incorrect gives false.
        String name = "alipay".equals(accountType) ? info.alipayName : info.weixinNickName;
        return !TextUtils.isEmpty(name) && (info.incorrectAccountTypeList == null || !info.incorrectAccountTypeList.contains(accountType));
    }

    @Override
    public void onRefresh() {
        // Requires WithdrawActivity as host.
        WithdrawActivity activity = (WithdrawActivity) requireActivity();
        activity.setShouldRefresh(false); // this fetch stands for the one of the coming resume
        activity.fetchData();
    }

    // This page lists neither withdraw tasks nor bean tiers.
    @Override
    public void onTaskClick(TaskItem taskItem, int dayCanDo) {
    }

    @Override
    public void onBeanTaskInfo(WithdrawBeanTaskInfo withdrawBeanInfo) {
    }

    @Override
    public void onWithdrawParam(WithdrawParam param) {
        // The request runs on the IO scheduler and is answered on the main thread; it is tracked
        // so leaving the view cancels it.
        subscriptions.add(NetHandler.createService(WithdrawService.class)
                .withdraw(AccountUtil.getAuthToken(), param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<WithdrawInfoModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
                    }

                    @Override
                    public void onNext(BaseResponse<WithdrawInfoModel> response) {
                        // Success needs resultCode 2000 and a result. The returned model becomes
                        // the page's data and the pick is cleared. Otherwise the server's errMsg
                        // is shown if present, else a generic failure text.
                        if (response != null && response.resultCode == 2000 && response.result != null) {
                            selected = null;
                            updateWithdrawInfo(response.result, true);
                            ToastUtil.showMessageInCenter(getContext(), getString(R.string.withdraw_requested));
                        } else {
                            ToastUtil.showMessageInCenter(getContext(), response == null || response.errMsg == null
                                    ? getString(R.string.withdraw_failed) : response.errMsg);
                        }
                    }
                }));
    }
}
