package com.daltedex.smartdialer.gamecenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.game.baseutil.withdraw.model.CouponCenterDataBean;
import com.game.baseutil.withdraw.model.CouponCenterTaskInfoBean;
import com.tool.matrix_talentedme.R;

/** The coupon center's task list: one row a coupon task, with its reward and today's progress. */
public class WithdrawTaskFragment extends Fragment {

    public interface OnActionListener {
        void onLayoutReady();

        void onRefreshBaseData();
    }

    private CouponCenterDataBean data;
    private OnActionListener listener;
    private LinearLayout container;

    public static WithdrawTaskFragment newInstance(CouponCenterDataBean data) {
        WithdrawTaskFragment fragment = new WithdrawTaskFragment();
        fragment.data = data;
        return fragment;
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    public void refresh(CouponCenterDataBean data) {
        this.data = data;
        if (container != null) bind();
    }

    public View getTaskContainer() {
        return container;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                             @Nullable Bundle savedInstanceState) {
        container = (LinearLayout) inflater.inflate(R.layout.cc_task_list, parent, false);
        bind();
        if (listener != null) listener.onLayoutReady();
        return container;
    }

    private void bind() {
        container.removeAllViews();
        if (data == null || data.taskList == null) return;
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        for (CouponCenterTaskInfoBean task : data.taskList) {
            View row = inflater.inflate(R.layout.cc_task_item, container, false);
            ((TextView) row.findViewById(R.id.cc_task_title)).setText(task.title);
            ((TextView) row.findViewById(R.id.cc_task_subtitle)).setText(task.detail == null ? task.subTitle
                    : task.subTitle + " (" + task.detail.alreadyNum + "/" + task.detail.dailyLimit + ")");
            ((TextView) row.findViewById(R.id.cc_task_reward)).setText(task.isCouponMax
                    ? getString(R.string.cc_task_max) : getString(R.string.cc_task_reward, task.couponNum));
            container.addView(row);
        }
    }
}
