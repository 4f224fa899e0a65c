/*
 * Shows task days in a horizontal list built in code. newInstance stores the days as a
 * Serializable argument. onCreateView hands the adapter this fragment and the restored list.
 * onTaskItemClick is the entry for a tapped day.
 */
package com.game.baseutil.withdraw.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.game.baseutil.withdraw.WithdrawActivity;
import com.game.baseutil.withdraw.model.TaskItem;

import java.util.ArrayList;

/** The big-exchange task days ({@link BigExchangeTaskAdapter}); a day opens the withdraw page. */
public class WithdrawBigExchangeFragment extends Fragment {

    public static WithdrawBigExchangeFragment newInstance(ArrayList<TaskItem> tasks) {
        WithdrawBigExchangeFragment fragment = new WithdrawBigExchangeFragment();
        Bundle args = new Bundle();
        args.putSerializable("tasks", tasks);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext(), LinearLayoutManager.HORIZONTAL, false));
        BigExchangeTaskAdapter adapter = new BigExchangeTaskAdapter(this);
        // Without arguments the adapter receives null rather than an empty list.
        adapter.setTasks(getArguments() == null ? null : (ArrayList<TaskItem>) getArguments().getSerializable("tasks"));
        list.setAdapter(adapter);
        return list;
    }

    public void onTaskItemClick(TaskItem taskItem) {
        // Days with status 3 are done and do nothing, and a detached fragment has no context to
        // start from; a day with status 1, for example, opens WithdrawActivity.
        if (taskItem.status != 3 && getContext() != null) {
            WithdrawActivity.start(getContext());
        }
    }
}
