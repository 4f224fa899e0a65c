/*
 * Tests the task list's two row holders on their own, inflated in a bare Activity, with a listener
 * that logs each callback as a tag in heard. One test binds a task in each status from 0 to 3 and
 * checks the button drawable and what a click reports. The other binds a withdraw row first below
 * full progress and then at full progress.
 */
package com.tool.supertalent.task;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.tool.supertalent.R;
import com.tool.supertalent.task.bean.TaskListResp;
import com.tool.supertalent.task.viewholder.TaskCallbacks;
import com.tool.supertalent.task.viewholder.TaskItemViewHolder;
import com.tool.supertalent.task.viewholder.WithdrawViewHolder;
import com.tool.supertalent.withdraw.model.WithdrawList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskRowsTest {

    private final List<String> heard = new ArrayList<>();
    private final TaskCallbacks.TaskActionListener listener = new TaskCallbacks.TaskActionListener() {
        @Override public void onClaimTask(TaskListResp.TaskItem2 item) { heard.add("claim " + item.getTask_id()); }
        @Override public void onWatchAd() { heard.add("answer"); }
        @Override public void onTaskActionClick(TaskListResp.TaskItem2 item) { heard.add("video " + item.getTask_id()); }
        @Override public void onWithdraw() { heard.add("withdraw"); }
    };

    /**
     * A daily watch_ad task whose id ends with its status, so heard shows which status reached a
     * callback. All other arguments are the same for every status.
     */
    private static TaskListResp.TaskItem2 task(int status) {
        return new TaskListResp.TaskItem2(TaskListAdapter.TaskKind.daily(), "watch_ad_" + status, "看视频", 3, 3, 1, status, null);
    }

    private static int drawable(View button) {
        // The drawable's resource id, read through Robolectric's shadow because a Drawable does
        // not expose it.
        return Shadows.shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theTaskButtonHasFourStatesAndOnlyAClaimableOneClaims() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TaskItemViewHolder holder = new TaskItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.super_item_task, null));
        holder.setTaskListener(listener);
        // Indexed by status, so statuses 0, 1, 2 and 3 expect btn1, btn3, btn2 and btn5.
        int[] buttons = {R.drawable.super_task_item_action_btn1, R.drawable.super_task_item_action_btn3,
                R.drawable.super_task_item_action_btn2, R.drawable.super_task_item_action_btn5};
        for (int status = 0; status < 4; status++) {
            holder.bindData(task(status));
            View button = holder.itemView.findViewById(R.id.btn);
            assertEquals(buttons[status], drawable(button));
            // Every status is clicked, but only status 0 (onTaskActionClick) and status 1
            // (onClaimTask) may reach the listener.
            button.performClick();
        }
        assertEquals(List.of("video watch_ad_0", "claim watch_ad_1"), heard);
    }

    @Test
    public void theWithdrawRowReachesOnWithdrawOnlyAtFullProgress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WithdrawViewHolder holder = new WithdrawViewHolder(LayoutInflater.from(activity).inflate(R.layout.super_item_task_withdraw, null));
        holder.setTaskListener(listener);
        WithdrawList.WithdrawItemInfo info = new WithdrawList.WithdrawItemInfo();
        info.cash = 30;
        // Just under 100, so a value close to full still must not withdraw.
        info.progress = 99.9f;
        holder.bindWithdrawItem(info);
        holder.itemView.findViewById(R.id.btn).performClick();
        assertEquals(List.of(), heard);
        info.progress = 100f;
        // The same object is rebound so the holder sees the new progress.
        holder.bindWithdrawItem(info);
        holder.itemView.findViewById(R.id.btn).performClick();
        assertEquals(List.of("withdraw"), heard);
    }
}
