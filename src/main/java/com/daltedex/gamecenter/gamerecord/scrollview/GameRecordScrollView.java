/*
 * The scroll state is inferred from touches and scroll changes. A scroll during a touch is
 * dragging and a scroll without one is settling. Idle follows 100 ms with no scroll after the
 * finger lifts or the last scroll. Listeners hear only changes of state.
 */
package com.daltedex.gamecenter.gamerecord.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A NestedScrollView that reports its scroll state to listeners: 1 while the finger drags it,
 * 2 while it flings, 0 once it has come to rest.
 */
public class GameRecordScrollView extends NestedScrollView {

    public interface OnScrollListener {
        void onScrollStateChanged(@NonNull NestedScrollView scrollView, int newState);
    }

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;
    private static final long IDLE_DELAY_MS = 100;

    private final List<OnScrollListener> listeners = new ArrayList<>();
    private int state = SCROLL_STATE_IDLE;
    /**
     * True between ACTION_DOWN and ACTION_UP or CANCEL, and only touches that reach this view's
     * onTouchEvent update it.
     */
    private boolean touching;
    private final Runnable idle = () -> setState(SCROLL_STATE_IDLE);

    public GameRecordScrollView(@NonNull Context context) {
        super(context);
    }

    public GameRecordScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GameRecordScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addOnScrollListener(OnScrollListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void clearOnScrollListeners() {
        listeners.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            removeCallbacks(idle);
            // Lifting starts the idle timer even without any scroll, as after a tap. A fling's
            // scroll changes then restart it, so idle comes 100 ms after the last movement.
            postDelayed(idle, IDLE_DELAY_MS);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Every scroll change restarts the quiet period. While touching, no timer runs, so the
        // state stays dragging until the finger lifts.
        setState(touching ? SCROLL_STATE_DRAGGING : SCROLL_STATE_SETTLING);
        removeCallbacks(idle);
        if (!touching) postDelayed(idle, IDLE_DELAY_MS);
    }

    private void setState(int newState) {
        // Repeated scroll events within one state notify nobody.
        if (state == newState) return;
        state = newState;
        // Iterates a copy, so a listener may add or clear listeners from its own callback.
        for (OnScrollListener listener : new ArrayList<>(listeners)) {
            listener.onScrollStateChanged(this, newState);
        }
    }
}
