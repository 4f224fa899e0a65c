/*
 * Checks under Robolectric how the watch-video button renders each status and how it filters
 * touches. shown() sets a status and returns the tv_action label, with "+video" appended when
 * iv_watch_video is visible, so each status is checked with a single string comparison. The touch
 * test records every action that reaches an attached listener and compares a vertical drag against
 * a move that stays within the touch slop.
 */
package com.daltedex.smartdialer.luckyPrize.view.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.tool.matrix_talentedme.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WatchVideoButtonTest {

    /**
     * JUnit 4 builds a new test instance for each test method, so each test gets its own button on
     * a freshly set-up activity, and a status set in one test cannot leak into the other.
     */
    private final WatchVideoButton button =
            new WatchVideoButton(Robolectric.buildActivity(Activity.class).setup().get());

    private String shown(Integer status) {
        button.setStatus(status);
        return ((TextView) button.findViewById(R.id.tv_action)).getText()
                + (button.findViewById(R.id.iv_watch_video).getVisibility() == View.VISIBLE ? "+video" : "");
    }

    @Test
    public void eachStatusHasItsLabel() {
        assertEquals("即将开启", shown(null)); // also the state of a new button
        // A null status is stored as 99, which is why it shows the same label as shown(99) below.
        assertEquals(99, button.getMStatus());
        assertEquals("抽奖+video", shown(0));
        assertEquals("已投满", shown(1));
        assertEquals("明日再来", shown(2));
        assertEquals("已投满", shown(3));
        assertEquals("即将开启", shown(99));
        // An unknown status such as 7 falls back to the label for 99, but getMStatus still returns
        // 7, so the value is kept as given.
        assertEquals("即将开启", shown(7));
        assertEquals(7, button.getMStatus());
    }

    @Test
    public void aVerticalDragIsSwallowedAShortOneIsATap() {
        List<Integer> heard = new ArrayList<>();
        button.setOnTouchListener((v, e) -> heard.add(e.getAction()));
        // The device's scaled touch slop is the threshold that decides whether a move counts as a
        // drag.
        int slop = ViewConfiguration.get(button.getContext()).getScaledTouchSlop();

        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 500, 0));
        // The finger moves slop + 1 vertically with x unchanged, which exceeds the slop, so the
        // listener hears only the DOWN.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 500 + slop + 1, 0));
        assertEquals(1, heard.size()); // the release after the drag never arrives

        button.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_DOWN, 1, 500, 0));
        // Here y moves by exactly the slop and x moves by 299. The release still counts as a tap,
        // so a large horizontal move does not make a drag. The recorded list becomes DOWN, DOWN,
        // UP.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, 300, 500 + slop, 0));
        assertEquals(3, heard.size());
        assertEquals(MotionEvent.ACTION_UP, (int) heard.get(2));
    }
}
