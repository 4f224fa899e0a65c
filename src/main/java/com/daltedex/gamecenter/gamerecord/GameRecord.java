/*
 * attach wires two triggers to the list: the scroll state reaching idle, and any layout change.
 * Both lead to record, which acts only while the fragment is resumed and the bridge has data. It
 * then narrows the bridge's list to the visible positions and passes a copy of that slice.
 */
package com.daltedex.gamecenter.gamerecord;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltedex.dialer.base.pref.PrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Records which games of a list the user saw: whenever the list comes to rest while its fragment
 * is resumed, the items on screen are handed to the bridge.
 */
public class GameRecord {

    /** The debug panel's switch of a record (its "game_record_<name>" key), on by default. */
    public static boolean isEnable(String key) {
        return PrefUtil.getKeyBoolean(key, true);
    }

    public static <T> void attach(@NonNull Fragment fragment, @NonNull RecyclerView recyclerView,
                                  @NonNull RecordBridge<T> bridge, @Nullable Object start, @Nullable Object end) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) record(fragment, rv, bridge);
            }
        });
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                record(fragment, recyclerView, bridge);
            }
        });
    }

    static <T> void record(Fragment fragment, RecyclerView rv, RecordBridge<T> bridge) {
        // Nothing is reported before onResume or after onPause.
        if (!fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) return;
        List<T> data = bridge.data();
        if (data == null || data.isEmpty()) return;
        // Without a LinearLayoutManager, the whole list counts as shown.
        int first = 0, last = data.size() - 1;
        if (rv.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
            // When nothing is laid out, NO_POSITION (-1) makes first 0 and last -1, which the
            // check below rejects. With 20 items and rows 3 to 7 visible, items 3 through 7 are
            // sent.
            first = Math.max(0, lm.findFirstVisibleItemPosition());
            last = Math.min(last, lm.findLastVisibleItemPosition());
        }
        if (first > last) return;
        // The slice is copied, so the bridge can keep it after the data list changes.
        bridge.record(new ArrayList<>(data.subList(first, last + 1)));
    }
}
