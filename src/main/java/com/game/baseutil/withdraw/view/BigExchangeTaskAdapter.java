/*
 * Shows a day-by-day list of exchange tasks in a RecyclerView and passes taps on open tasks to
 * WithdrawBigExchangeFragment. setTasks stores the list and triggers a full rebind.
 * getItemViewType returns type 2 for a task flagged isNextHighlightTask and type 1 otherwise.
 * createHolder inflates the same item layout for both types, but wraps type 2 in a holder that
 * also pulses. Each bind sets every visual field both ways, because RecyclerView reuses holders
 * across rows in different states.
 */
package com.game.baseutil.withdraw.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daltedex.dialer.base.ui.RecyclerViewAdapter;
import com.daltedex.dialer.base.ui.holder.HolderBase;
import com.game.baseutil.withdraw.WithdrawMoneyFormatter;
import com.game.baseutil.withdraw.model.TaskItem;
import com.game.idiomhero.util.PulseInterpolator;
import com.tool.matrix_talentedme.R;

import java.util.List;

public class BigExchangeTaskAdapter extends RecyclerViewAdapter {
    private WithdrawBigExchangeFragment fragment;
    /**
     * Held by reference and not copied. It stays null until setTasks runs, and getItemCount then
     * reports 0, so no position lookup happens before data exists.
     */
    private List<TaskItem> taskItems;

    public BigExchangeTaskAdapter(WithdrawBigExchangeFragment fragment) {
        this.fragment = fragment;
    }

    public void setTasks(List<TaskItem> tasks) {
        this.taskItems = tasks;
        // Any part of the list may have changed, so every row is rebound rather than a range.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((HolderBase) holder, position);
    }

    @NonNull
    public HolderBase createHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        HolderBase holder;
        // Type values come from getItemViewType: 1 for ordinary rows, 2 for the highlighted next
        // task. Any other value throws.
        switch (viewType) {
            case 1:
                View view = inflater.inflate(R.layout.withdraw_big_exchange_task_item, parent, false);
                holder = new HolderTaskItem(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.withdraw_big_exchange_task_item, parent, false);
                holder = new HolderTaskHighlightItem(view);
                break;
            default:
                throw new IllegalArgumentException("BigExchangeTaskAdapterEz unknown view type " + viewType);
        }
        return holder;
    }

    public void bindItemHolder(@NonNull HolderBase holder, int position) {
        // HolderTaskHighlightItem passes this check as a subclass, so both row types are bound
        // here.
        if (holder instanceof HolderTaskItem) {
            holder.bindHolder(taskItems.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return taskItems != null ? taskItems.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only reached while taskItems is non-null, because getItemCount returns 0 before
        // setTasks.
        TaskItem taskItem = taskItems.get(position);
        if (taskItem.isNextHighlightTask) {
            return 2;
        } else {
            return 1;
        }
    }

    public class HolderTaskItem extends HolderBase {
        ImageView image;
        TextView cashText;
        TextView couponText;
        TextView oldCouponText;
        TextView withdrawDoneText;
        TextView indexText;
        View couponContainer;
        View topContainer;
        ImageView ellipsisImage;
        TaskItem taskItem;

        public HolderTaskItem(View itemView) {
            super(itemView);
            topContainer = itemView.findViewById(R.id.top_container);
            image = itemView.findViewById(com.tool.supertalent.R.id.img);
            cashText = itemView.findViewById(R.id.cash_tv);
            couponText = itemView.findViewById(R.id.coupon_tv);
            couponContainer = itemView.findViewById(R.id.coupon_container);
            withdrawDoneText = itemView.findViewById(R.id.withdraw_done_tv);
            indexText = itemView.findViewById(R.id.tvIndex);
            ellipsisImage = itemView.findViewById(R.id.ellipsis_img);
            oldCouponText = itemView.findViewById(R.id.old_coupon_tv);
        }

        @Override
        public void bindHolder(Object data) {
            bindTask((TaskItem) data);
        }

        /**
         * The task is kept so onItemClick can report which row was tapped.
         */
        public void bindTask(TaskItem task) {
            taskItem = task;
            cashText.setText(WithdrawMoneyFormatter.formatMoney(task.cash));
            indexText.setText(String.format("第%s天", task.day));
            // Status 3 marks a finished task. The row drops to half opacity, the done label
            // replaces the coupon cost, and clicks go to a no-op listener so the fragment is never
            // called.
            if (task.status == 3) {
                topContainer.setAlpha(0.5f);
                indexText.setAlpha(0.5f);
                couponContainer.setVisibility(View.GONE);
                withdrawDoneText.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(this::onEmptyClick);
            } else {
                // Opacity, visibility and the click listener are all reset here, because a
                // recycled holder may still carry a finished task's dimmed state.
                topContainer.setAlpha(1f);
                indexText.setAlpha(1f);

                couponContainer.setVisibility(View.VISIBLE);
                withdrawDoneText.setVisibility(View.GONE);
                itemView.setOnClickListener(this::onItemClick);
            }
            // A hidden task shows the placeholder x?? and no old price. Otherwise, needCouponCnt
            // 30 with oldNeedCouponCnt 50 shows x30 beside a struck-through x50, and an old count
            // of 0 hides the old price.
            if (task.hide) {
                couponText.setText("x??");
                oldCouponText.setVisibility(View.GONE);
            } else {
                couponText.setText(String.format("x%s", task.needCouponCnt));
                if (task.oldNeedCouponCnt > 0) {
                    oldCouponText.setVisibility(View.VISIBLE);
                    oldCouponText.setText(String.format("x%s", task.oldNeedCouponCnt));
                    // The strike-through flag is ORed onto the current paint flags, so flags
                    // already set on the paint stay set.
                    oldCouponText.setPaintFlags(oldCouponText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    oldCouponText.setVisibility(View.GONE);
                }
            }
            ellipsisImage.setVisibility(task.needEllipsis ? View.VISIBLE : View.GONE);
        }

        private void onItemClick(View view) {
            fragment.onTaskItemClick(taskItem);
        }

        // Completed tasks swallow the click
        private void onEmptyClick(View view) {

        }
    }

    /**
     * Row for the highlighted next task. It binds like an ordinary row, then marks the image
     * selected and pulses the top container.
     */
    public class HolderTaskHighlightItem extends HolderTaskItem {
        private AnimatorSet pulseAnimator;

        public HolderTaskHighlightItem(View itemView) {
            super(itemView);
        }

        @Override
        public void bindHolder(Object data) {
            bindTask((TaskItem) data);
        }

        @Override
        public void bindTask(TaskItem task) {
            super.bindTask(task);
            image.setSelected(true);
            // Each bind builds and starts a new AnimatorSet; the earlier one held in pulseAnimator
            // is cancelled first.
            startPulseAnimation(this.topContainer);
        }

        /**
         * Scales the view 1 → 1.09 → 1 on both axes in 900 ms cycles, repeating until cancelled.
         * The previous set is cancelled first so two animators never drive the same scale
         * properties after a rebind.
         */
        private void startPulseAnimation(View view) {
            if (pulseAnimator != null) {
                pulseAnimator.cancel();
            }
            pulseAnimator = new AnimatorSet();
            ObjectAnimator anim = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.09f, 1f);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.09f, 1f);
            anim.setRepeatCount(ObjectAnimator.INFINITE);
            anim2.setRepeatCount(ObjectAnimator.INFINITE);

            pulseAnimator.playTogether(anim, anim2);
            pulseAnimator.setDuration(900L);
            pulseAnimator.setInterpolator(new PulseInterpolator());
            pulseAnimator.start();
        }
    }
}
