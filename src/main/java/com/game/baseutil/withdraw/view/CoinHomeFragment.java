/*
 * Shows the user's coin balance, its cash equivalent, daily and total coin counts and a history
 * list, and opens the withdraw screen on button tap. newInstance puts a PropertyInfoResult into
 * the arguments. onViewCreated finds the views and renders that data through updateInfo, which can
 * also be called later with fresh data.
 */
package com.game.baseutil.withdraw.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.game.baseutil.withdraw.WithdrawActivity;
import com.game.baseutil.withdraw.WithdrawMoneyFormatter;
import com.game.baseutil.withdraw.model.PropertyInfoResult;
import com.tool.matrix_talentedme.R;

public class CoinHomeFragment extends Fragment implements View.OnClickListener {
    private PropertyInfoResult propertyInfo;
    private View withdrawButton;
    private TextView coinAmountText;
    private TextView coinCashText;
    private TextView dailyCoinText;
    private TextView totalCoinText;
    private PropertyHistoryRecyclerView historyRecycler;

    public CoinHomeFragment() {
    }

    /**
     * Create the fragment through this method, because onViewCreated reads extra_user_data from
     * the arguments without a null check.
     */
    public static CoinHomeFragment newInstance(PropertyInfoResult user) {

        Bundle args = new Bundle();
        args.putSerializable("extra_user_data", user);
        CoinHomeFragment fragment = new CoinHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.coin_home_fragment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        withdrawButton = view.findViewById(R.id.withdraw_btn);
        withdrawButton.setOnClickListener(this);
        coinAmountText = view.findViewById(R.id.coin_amount_tv);
        coinCashText = view.findViewById(R.id.coin_cash_tv);
        dailyCoinText = view.findViewById(R.id.daily_coin_amount_tv);
        totalCoinText = view.findViewById(R.id.total_coin_amount_tv);
        historyRecycler = view.findViewById(R.id.recycler);
        updateInfo((PropertyInfoResult) getArguments().getSerializable("extra_user_data"));
    }

    /**
     * Needs onViewCreated to have run, since it writes straight into the text views. The history
     * list is refreshed on every call, not only when the data differs.
     */
    public void updateInfo(PropertyInfoResult user) {
        propertyInfo = user;
        TLog.i("withdraw", String.valueOf(propertyInfo));
        coinAmountText.setText(String.valueOf(propertyInfo.coin));
        // redPackage is formatted as a price with the ≈ prefix and 元 suffix, shown as the
        // approximate cash value of the coins.
        coinCashText.setText(String.format("≈%s元", WithdrawMoneyFormatter.formatPrice(propertyInfo.redPackage)));
        dailyCoinText.setText(String.valueOf(propertyInfo.dailyCoins));
        totalCoinText.setText(String.valueOf(propertyInfo.allCoins));
        historyRecycler.refresh();
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped so the withdraw screen is not opened twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.withdraw_btn:
                WithdrawActivity.start(getContext());
                StatRecorder.recordEvent("Path_withdraw_cash", "withdraw_button_click");
                break;
        }
    }
}
