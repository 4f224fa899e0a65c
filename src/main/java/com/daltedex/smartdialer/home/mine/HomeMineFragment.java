/*
 * Uses a MineTaskListView as its whole view, loads it on creation, and reloads on resume only when
 * the static needRefresh flag has been set elsewhere.
 */
package com.daltedex.smartdialer.home.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.daltedex.smartdialer.home.mine.task.MineTaskListView;

/**
 * The mine tab: the grid of mine-tab tasks. needRefresh asks it to reload when it shows next.
 */
public class HomeMineFragment extends Fragment {

    /**
     * Static, so one flag serves every instance; the first one to resume with a view consumes it.
     */
    public static boolean needRefresh = false;

    private MineTaskListView mTaskListView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mTaskListView = new MineTaskListView(inflater.getContext());
        mTaskListView.fetchData();
        return mTaskListView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before fetching and stays set while there is no view, so it waits
        // for a fragment that has one.
        if (needRefresh && mTaskListView != null) {
            needRefresh = false;
            mTaskListView.fetchData();
        }
    }

    @Override
    public void onDestroyView() {
        // The view is cleared and dropped, so a later onResume without a view does not fetch.
        if (mTaskListView != null) mTaskListView.clear();
        mTaskListView = null;
        super.onDestroyView();
    }
}
