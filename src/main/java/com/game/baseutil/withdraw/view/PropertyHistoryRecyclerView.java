/*
 * Vertical list of withdrawal records backed by an in-memory list the view owns. The constructor
 * installs a layout manager and an inline adapter that reads that list. refresh() fetches the
 * history on the IO scheduler and delivers it on the main thread, then replaces the list and
 * redraws. Nothing loads until refresh() is called, and a failed or incomplete response leaves the
 * previous rows.
 */
package com.game.baseutil.withdraw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.game.baseutil.withdraw.WithdrawMoneyFormatter;
import com.game.baseutil.withdraw.WithdrawService;
import com.game.baseutil.withdraw.model.WithdrawHistoryResult;
import com.tool.matrix_talentedme.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** The coin home's history: the user's withdrawals, loaded from the server on refresh(). */
public class PropertyHistoryRecyclerView extends RecyclerView {

    /**
     * Touched only on the main thread: the adapter reads it, and onNext rewrites it after
     * observeOn.
     */
    private final List<WithdrawHistoryResult.Record> records = new ArrayList<>();

    public PropertyHistoryRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // An anonymous ViewHolder subclass that caches nothing, so every bind looks its
                // text views up again.
                return new ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.withdraw_history_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                // The coin amount is rendered by formatAmount with "元" appended; any accountType
                // other than "alipay" is labelled as WeChat.
                WithdrawHistoryResult.Record record = records.get(position);
                View row = holder.itemView;
                ((TextView) row.findViewById(R.id.history_amount)).setText(WithdrawMoneyFormatter.formatAmount(record.amount) + "元");
                ((TextView) row.findViewById(R.id.history_account)).setText("alipay".equals(record.accountType) ? "支付宝" : "微信");
                ((TextView) row.findViewById(R.id.history_status)).setText(record.statusDesc);
                ((TextView) row.findViewById(R.id.history_time)).setText(record.datetime);
            }

            @Override
            public int getItemCount() {
                return records.size();
            }
        });
    }

    public void refresh() {
        // Each call starts a new request without cancelling earlier ones; the subscription is not
        // kept.
        NetHandler.createService(WithdrawService.class)
                .getWithdrawHistory(AccountUtil.getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<WithdrawHistoryResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResponse<WithdrawHistoryResult> response) {
                        // Any missing layer keeps the old rows, while a present but empty history
                        // clears them.
                        if (response == null || response.result == null || response.result.history == null) return;
                        // Clearing before adding makes each refresh a full replacement, so
                        // repeated refreshes never duplicate rows.
                        records.clear();
                        records.addAll(response.result.history);
                        // A full dataset change is signalled because any row may differ.
                        getAdapter().notifyDataSetChanged();
                    }
                });
    }
}
