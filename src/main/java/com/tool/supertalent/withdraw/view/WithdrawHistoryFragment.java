/*
 * Shows a vertical list of withdrawal history rows taken from a WithdrawHistoryResult. newInstance
 * stores the result in the fragment arguments, and onCreateView reads it back and passes it to
 * updateResult after the adapter is attached. updateResult copies the result's cells into the
 * shared cells list, which HistoryAdapter counts and binds by position. Each HistoryHolder maps
 * one WithdrawHistoryCell to its icon, title, time, signed amount, and a status text and colour.
 */
package com.tool.supertalent.withdraw.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltedex.dialer.base.ui.holder.HolderBase;
import com.tool.supertalent.R;
import com.tool.supertalent.withdraw.model.WithdrawHistoryCell;
import com.tool.supertalent.withdraw.model.WithdrawHistoryResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WithdrawHistoryFragment extends BaseFragment
{
    /**
     * Backing list read by HistoryAdapter; it is only replaced when a non-empty result arrives, so
     * it stays empty until then.
     */
    private List<WithdrawHistoryCell> cells = new ArrayList<WithdrawHistoryCell>();

    private HistoryAdapter historyAdapter;

    /**
     * The result must be Serializable to go into the Bundle; the "result" key has to match the one
     * read in onCreateView.
     */
    public static WithdrawHistoryFragment newInstance(WithdrawHistoryResult result) {
        Bundle args = new Bundle();
        args.putSerializable("result", result);
        WithdrawHistoryFragment fragment = new WithdrawHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.withdraw_frag_history, container, false);

        RecyclerView recyclerView = root.findViewById(R.id.list);
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);

        historyAdapter = new HistoryAdapter();
        recyclerView.setAdapter(historyAdapter);


        // Depends on the arguments set by newInstance; a fragment built any other way has no
        // arguments here.
        WithdrawHistoryResult result = (WithdrawHistoryResult) getArguments().getSerializable("result");

        updateResult(result);

        return root;
    }

    /**
     * A null result, null cells or an empty list leaves the previously shown cells in place, but
     * the adapter is still told to refresh when it exists.
     */
    public void updateResult(WithdrawHistoryResult result)
    {
        if (result != null && result.mCells != null && result.mCells.size() > 0)
        {
            cells.clear();
            cells.addAll(result.mCells);
        }
        // Before onCreateView has run there is no adapter yet; any cells copied now are still
        // shown once the view is created, unless the arguments carry a non-empty result that
        // replaces them.
        if (historyAdapter != null)
        {
            historyAdapter.notifyDataSetChanged();
        }
    }

    private class HistoryAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((HolderBase) holder, position);
        }

        @Override
        public int getItemCount() {
            return cells.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same layout, so one view type is enough.
            return 0;
        }

        public HolderBase createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.withdraw_holder_history, parent, false);
            return new HistoryHolder(view);
        }

        public void bindItem(HolderBase holder, int position) {
            // Only HistoryHolder instances are created by createHolder, so any other holder type
            // is rejected outright.
            if (!(holder instanceof HistoryHolder)) {
                throw new IllegalArgumentException("wrong holder !!!");
            }

            holder.bindHolder(cells.get(position));
        }
    }

    private class HistoryHolder extends HolderBase {
        private ImageView icon;
        private TextView title;
        private TextView time;
        private TextView cash;
        private TextView status;

        public HistoryHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            cash = itemView.findViewById(R.id.cash);
            status = itemView.findViewById(R.id.status);
        }

        @Override
        public void bindHolder(Object data) {
            bindCell((WithdrawHistoryCell) data);
        }

        public void bindCell(WithdrawHistoryCell data) {
            // The base holder is given the cell first, before this holder fills in its own views.
            super.bindHolder(data);

            // Any type other than exactly "alipay", including null, gets the second label and
            // icon.
            if ("alipay".equals(data.type)) {
                title.setText("支付宝现金");
                icon.setImageResource(R.drawable.withdraw_icon_alipay);
            } else {
                title.setText("微信现金");
                icon.setImageResource(R.drawable.withdraw_icon_weixin);
            }

            // When time is empty the TextView is not cleared and keeps whatever text it already
            // holds.
            if (!TextUtils.isEmpty(data.time)) {
                time.setText(data.time);
            }


            cash.setText(formatAmount(data.amount));

            status.setText(statusText(data.status));
            status.setTextColor(statusColor(data.status));
        }

        /**
         * Status 2 is the only value that gets the red colour; 0, 1, 3 and any unknown value
         * (default falls into case 1) get the same colour as the initial value.
         */
        private int statusColor(int status) {
            int c = Color.parseColor("#5D77A5");

            switch (status) {
                //提现中(0、1)、提现失败(2)、提现成功(3)
                case 0:
                    c = Color.parseColor("#5D77A5");
                    break;
                default:
                case 1:
                    c  = Color.parseColor("#5D77A5");
                    break;
                case 2:
                    c  = Color.parseColor("#FF0000");
                    break;
                case 3:
                    c  = Color.parseColor("#5D77A5");
                    break;

            }
            return c;
        }

        /**
         * Unknown status values fall into the default branch, which shares case 0 and gives the
         * in-progress text.
         */
        private String statusText(int status) {
            String t = "提现中";
            switch (status) {
                //提现中(0、1)、提现失败(2)、提现成功(3)
                default:
                case 0:
                    t = "提现中";
                    break;
                case 1:
                    t = "提现中";
                    break;
                case 2:
                    t = "提现失败";
                    break;
                case 3:
                    t = "提现成功";
                    break;

            }
            return t;
        }
    }

    /**
     * Treats am as hundredths of the unit: 1234 becomes 1234.00, divided by 100 gives 12.34, shown
     * as "+12.34元"; -250 gives "-2.50元".
     */
    private String formatAmount(long am) {
        String r = "";

        try {
            BigDecimal ob = BigDecimal.valueOf(am);
            // Dividing a scale-2 value by 100 is always exact here, so divide needs no rounding
            // mode and keeps two decimals.
            r = ob.setScale(2).divide(new BigDecimal(100)).toString();

            // Zero counts as non-negative, so it shows as "+0.00元".
            if (am >= 0) {
                r  = "+" + r + "元";
            } else {
                r = r + "元";
            }
        } catch (Exception e) {
            // Any failure while formatting shows an empty amount rather than crashing the bind.
            r = "";
        }
        return r;
    }
}
