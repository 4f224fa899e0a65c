/*
 * Rebuilds a vertical column of text rows on each bind, one row per task, and stores the given
 * remaining time for subclasses to use. The lifecycle and ad hooks do nothing here.
 */
package com.daltedex.smartdialer.gamecenter.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.baseutil.withdraw.model.BenefitCenterTasksBean;
import com.tool.matrix_talentedme.R;

import java.util.ArrayList;

/**
 * The task list of the benefit tab: one row a task, with its title.
 */
public class BenefitTaskListView extends LinearLayout {

    protected long mLeftTime;

    public BenefitTaskListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void bind(ArrayList<BenefitCenterTasksBean> tasks, long leftTime) {
        mLeftTime = leftTime;
        removeAllViews();
        // tasks must not be null; an empty list leaves the column empty.
        for (BenefitCenterTasksBean task : tasks) {
            TextView row = new TextView(getContext());
            // Falls back to the task's name when its title is null or empty.
            row.setText(TextUtils.isEmpty(task.title) ? task.name : task.title);
            row.setTextColor(getResources().getColor(R.color.benefit_text_dark));
            row.setPadding(24, 16, 24, 16);
            addView(row);
        }
    }

    public void updateAd() {
    }

    public void onResume() {
    }

    public void onStop() {
    }
}
