/*
 * Adapter for the list of withdraw tiers, each showing an amount, a progress bar, a limit badge
 * and an action button. updateSummary keeps the WithdrawList and rebuilds the item order with
 * reorderItems before refreshing. onBindViewHolder styles each row from its withdrawStatus and
 * limitStatus and may animate its progress with a Lottie marker. The button's
 * WithdrawListAdapter$3 listener calls back into handleItemClick, which checks the summary and
 * item state in a fixed order before opening WithdrawActivity. A per-task preference flag, set
 * when a full tier is tapped, is read both when ordering and when binding.
 */
package com.tool.supertalent.withdraw.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.baseutil.LottieAnimUtils;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.tool.supertalent.R;
import com.tool.supertalent.util.AmountFormatter;
import com.tool.supertalent.withdraw.model.WithdrawList;

import java.util.ArrayList;
import java.util.List;

public class WithdrawListAdapter extends RecyclerView.Adapter
{
    /**
     * Null until the first valid summary, which is why getItemCount guards against null.
     */
    private List<WithdrawList.WithdrawItemInfo> items;

    Context context;

    /**
     * Kept so handleItemClick can compare against the total and current index and re-run
     * updateSummary after a click.
     */
    private WithdrawList summary;

    private boolean animationEnabled;

    public void updateSummary(WithdrawList summary)
    {
        // A null summary or a summary without items is ignored, so the last valid list stays
        // shown.
        if (summary != null && summary.items != null)
        {
            this.summary = summary;


            items = reorderItems(summary.items);


            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the original order for the remaining items and moves items with status 2, or status 1
     * with the clicked flag set, to the end in reverse order. Example: A(0), B(2), C(1, clicked),
     * D(1) gives [A, D] plus tail [B, C], so the result is A, D, C, B.
     */
    private List<WithdrawList.WithdrawItemInfo> reorderItems(List<WithdrawList.WithdrawItemInfo> items) {

        List<WithdrawList.WithdrawItemInfo> reorder = new ArrayList<>();

        List<WithdrawList.WithdrawItemInfo> tail = new ArrayList<>();

        for(int i = 0; i < items.size(); ++i)
        {
            WithdrawList.WithdrawItemInfo item = items.get(i);
            if (item.withdrawStatus == 2)
            {
                tail.add(item);
            }
            else if (item.withdrawStatus == 1 && PrefUtil.getKeyBoolean("KEY_WITHDRAW_STATUS_READY_CLICKED_" + item.taskId, false))
            {
                tail.add(item);
            }
            else
            {
                reorder.add(item);
            }
        }

        if (tail.size() > 0)
        {
            // Walks the tail from its end, so the last of these items in the input ends up first
            // among them.
            for(int i = tail.size(); i > 0; --i)
            {
                reorder.add(tail.get(i - 1));
            }
        }

        return reorder;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context rather than the parent's.
        View itemView = LayoutInflater.from(context).inflate(R.layout.super_withdrawlist_item_layout, parent, false);
        ItemViewHolder holder = new ItemViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final ItemViewHolder itemHolder = (ItemViewHolder) holder;

        final WithdrawList.WithdrawItemInfo item = items.get(position);

        itemHolder.cashText.setText(AmountFormatter.format(item.cash) + "元");

        // Only items with status 0 and limitStatus other than 3 animate, and only while
        // animationEnabled is set; all others get their final progress at once.
        if (item.withdrawStatus == 0
            && item.limitStatus != 3
            && animationEnabled)
        {
            itemHolder.lottieView.setVisibility(View.VISIBLE);

            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) itemHolder.lottieView.getLayoutParams();
            // The base left margin is saved in the tag so each frame offsets from it and the end
            // callback can restore it.
            itemHolder.lottieView.setTag(lp.leftMargin);

            LottieAnimUtils.startLottieAnim(itemHolder.lottieView, "lottie_animations/withdraw_award_item", true);

            // Animates a float up to item.progress over 3000 ms with an accelerating curve;
            // progress is treated as a percentage 0–100.
            ValueAnimator animator = ObjectAnimator.ofFloat(item.progress);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(3000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    itemHolder.progressBar.setProgress((int)value);
                    itemHolder.progressRight.setText(AmountFormatter.format(value) + "%");

                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) itemHolder.lottieView.getLayoutParams();
                    // Moves the marker along the bar in step with the value: a 600 px wide bar at
                    // 50 gives a 300 px offset added to the saved margin.
                    int offset = (int)(itemHolder.progressBar.getWidth() * value / 100);
                    lp.leftMargin = (int) itemHolder.lottieView.getTag() + offset;
                    itemHolder.lottieView.setLayoutParams(lp);
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // At the end the bar is snapped to the exact progress and the marker is
                    // stopped, hidden and returned to its saved margin.
                    itemHolder.progressBar.setProgress((int)item.progress);
                    itemHolder.progressRight.setText(AmountFormatter.format(item.progress) + "%");
                    itemHolder.lottieView.cancelAnimation();
                    itemHolder.lottieView.setVisibility(View.GONE);
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) itemHolder.lottieView.getLayoutParams();
                    lp.leftMargin = (int) itemHolder.lottieView.getTag();
                    itemHolder.lottieView.setLayoutParams(lp);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();


        } else
        {
            // Non-animated rows are set straight to their final progress and percentage text.
            itemHolder.progressBar.setProgress((int)item.progress);
            itemHolder.progressRight.setText(AmountFormatter.format(item.progress) + "%");
        }

        // limitStatus values outside 0–4 leave the badge's visibility and background as they were
        // from any earlier bind.
        switch (item.limitStatus)
        {
            case 0:
                itemHolder.limitText.setVisibility(View.GONE);
                break;
            case 1:
                itemHolder.limitText.setVisibility(View.VISIBLE);
                itemHolder.limitText.setBackgroundResource(R.drawable.super_withdraw_limit_disable_bg_vest);
                break;
            case 2:
                itemHolder.limitText.setVisibility(View.VISIBLE);
                itemHolder.limitText.setBackgroundResource(R.drawable.super_withdraw_limit_disable_bg_vest);
                break;
            case 3:
                itemHolder.limitText.setVisibility(View.GONE);
                break;
            case 4:
                itemHolder.limitText.setVisibility(View.VISIBLE);
                itemHolder.limitText.setBackgroundResource(R.drawable.super_withdraw_limit_new_bg);
                break;
        }

        // limitStatus 3 gets the grey, expired styling for the bar, texts, button and amount
        // background, regardless of withdrawStatus.
        if (item.limitStatus == 3)
        {
            itemHolder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.super_withdraw_progressbar_item_expire));
            itemHolder.progressRight.setTextColor(Color.parseColor("#898989"));
            itemHolder.progressLeft.setTextColor(Color.parseColor("#898989"));
            itemHolder.actionButton.setImageResource(R.drawable.super_withdraw_action_btn_bg_expire_item);
            itemHolder.cashText.setBackgroundResource(R.drawable.super_withdraw_item_left_icon_gray);
        }
        else
        {
            itemHolder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.super_withdraw_progressbar_item));
            itemHolder.progressRight.setTextColor(Color.parseColor("#FF569E"));
            itemHolder.progressLeft.setTextColor(Color.parseColor("#899CD6"));
            itemHolder.cashText.setBackgroundResource(R.drawable.super_withdraw_item_left_icon_vest);

            // Outside the expired case, status 2 gets the finished button and every other status
            // the normal one.
            if (item.withdrawStatus == 2)
            {
                itemHolder.actionButton.setImageResource(R.drawable.super_withdraw_action_btn_bg_finish_item);
            } else
            {
                itemHolder.actionButton.setImageResource(R.drawable.super_withdraw_action_btn_bg_item);
            }
        }

        // Runs after the styling above, so a status 1 item whose clicked flag is set always ends
        // with the disabled button, even over the expired image.
        if (item.withdrawStatus == 1 && PrefUtil.getKeyBoolean("KEY_WITHDRAW_STATUS_READY_CLICKED_" + item.taskId, false))
        {
            itemHolder.actionButton.setImageResource(R.drawable.super_withdraw_action_btn_bg_disable);
        }

        // A new listener is attached on every bind so it holds the item now at this position.
        itemHolder.actionButton.setOnClickListener(new WithdrawListAdapter$3(this, item));

    }

    /**
     * Checks run in this order and the first match wins: no summary, total below the item's cash,
     * currentIndex above zero, then withdrawStatus 0, 2 and 1. Any other withdrawStatus does
     * nothing.
     */
    void handleItemClick(final WithdrawList.WithdrawItemInfo item) {
        if (summary == null) {
            return;
        }

        // A total exactly equal to the item's cash passes this check.
        if (summary.total < item.cash) {
            ToastUtil.showMessage(context, "零钱不足，快去答题赚钱吧！");
            return;
        }

        if (summary.currentIndex > 0)
        {
            ToastUtil.showMessage(context, "今日已提现，请明天再来！");
            return;
        }

        if (item.withdrawStatus == 0)
        {
            // 不可提现
            ToastUtil.showMessage(context, "进度达100%可提现");
            return;
        }

        if (item.withdrawStatus == 2)
        {
            // 已提现
            ToastUtil.showMessage(context, "已提现");
            return;
        }

        if (item.withdrawStatus == 1)
        {
            // 可提现
            if (item.limitStatus == 1)
            {
                // A full tier shows a message and sets the per-task clicked flag, so the item
                // later sorts to the end and shows the disabled button.
                ToastUtil.showMessage(context, "已抢光, 试试别的吧~");
                PrefUtil.setKey("KEY_WITHDRAW_STATUS_READY_CLICKED_" + item.taskId, true);
                // Re-running updateSummary with the same summary re-sorts the items and rebinds
                // the rows so the new flag takes effect.
                updateSummary(summary);
            }
            else if (item.limitStatus == 3)
            {
                // limitStatus 3 only shows a message; unlike limitStatus 1 it sets no flag and
                // does not re-sort.
                ToastUtil.showMessage(context, "该提现档位已抢光");
                return;
            }
            else
            {
                // Any other limitStatus, such as 0, 2 or 4, opens the withdraw screen for this
                // tier.
                openWithdraw(item);
            }
        }
    }

    private void openWithdraw(WithdrawList.WithdrawItemInfo item)
    {
        // Passes the tier's cash and task id so WithdrawActivity knows which tier was chosen.
        WithdrawActivity.launch(context, item.cash, item.taskId);
    }

    /**
     * Returns 0 until a valid summary has been applied.
     */
    @Override
    public int getItemCount() {
        if (items != null)
        {
            return items.size();
        }
        return 0;
    }


    /**
     * Looks up every row view once when the holder is built, so binding only sets values on the
     * stored references.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder
    {
        public TextView cashText;

        public ImageView actionButton;

        public ProgressBar progressBar;

        public TextView progressLeft;
        public TextView progressRight;

        public TextView limitText;

        public LottieAnimationView lottieView;

        public ItemViewHolder(@NonNull View root) {
            super(root);
            cashText = root.findViewById(R.id.tv_cash);

            actionButton = root.findViewById(R.id.img_item_action);

            progressBar = root.findViewById(R.id.pb_item);

            progressLeft = root.findViewById(R.id.tv_progress_left);

            progressRight = root.findViewById(R.id.tv_progress_right);

            limitText = root.findViewById(R.id.tv_item_limit);

            lottieView = root.findViewById(R.id.item_lottie);
        }
    }
}
