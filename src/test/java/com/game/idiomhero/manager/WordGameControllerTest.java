package com.game.idiomhero.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;

import androidx.fragment.app.FragmentActivity;

import com.game.idiomhero.widget.WordMapGridLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The rules of a level: the grid check, the combo, the clock and the shipped levels (repeated past their end). */
@RunWith(RobolectricTestRunner.class)
public class WordGameControllerTest {

    private final List<String> events = new ArrayList<>();
    private GridView pool;

    private WordGameController level(int level) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class,
                new Intent().putExtra("EXTRA_LEVEL", level)).setup().get();
        WordGameController controller = new WordGameController(activity, new GameStateListener() {
            @Override
            public void onGamePassed() {
                events.add("passed");
            }

            @Override
            public void onGameFailed() {
                events.add("failed");
            }
        });
        pool = new GridView(activity);
        controller.bindWordMapLayout(new WordMapGridLayout(activity));
        controller.bindAnswerGrid(pool);
        controller.init(activity.getSupportFragmentManager(), false, null);
        controller.setGameViewListener(new GameViewListener() {
            @Override
            public void onGuideHidden() {
            }

            @Override
            public void onComboChanged(int comboCount) {
                events.add("combo " + comboCount);
            }
        });
        GameManager.getInstance().startGame();
        return controller;
    }

    private void place(WordGameController controller, char c) {
        ListAdapter adapter = pool.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            WordGameController.PoolItem item = (WordGameController.PoolItem) adapter.getItem(i);
            if (item.c == c && !item.used) {
                controller.onPoolClicked(i);
                return;
            }
        }
        throw new AssertionError("not in the pool: " + c);
    }

    @Test
    public void wrongCharacterIsRefusedAndRightOnesPassTheLevel() {
        WordGameController controller = level(2); // blanks 意, 花, 虎 in this order; 义 and 华 are extra
        place(controller, '义');
        assertEquals(0, controller.getProgress());
        place(controller, '意');
        assertEquals(33, controller.getProgress());
        place(controller, '华');
        place(controller, '花');
        assertFalse(events.contains("passed"));
        place(controller, '虎');
        assertEquals(100, controller.getProgress());
        assertEquals(List.of("combo 1", "combo 0", "combo 1", "combo 2", "passed"), events);
    }

    @Test
    public void comboRunsOutOnTimeout() {
        WordGameController controller = level(11);
        place(controller, '语'); // completes 自言自语
        controller.onTimeout();
        assertEquals(List.of("combo 1", "combo 0"), events);
    }

    @Test
    public void runningOutOfTimeFailsTheLevel() {
        WordGameController controller = level(1);
        controller.startTimer(new Handler(Looper.getMainLooper()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("failed"), events);
    }

    @Test
    public void levelsComeFromTheShippedData() {
        WordGameController controller = level(1);
        assertTrue(controller.isLevelSupported(1));
        assertTrue(controller.isLevelSupported(12));
        assertFalse(controller.isLevelSupported(0));
        assertTrue(controller.isLevelSupported(13));
        assertEquals(120, controller.getLevelConfig().timeLimitSec1);
    }

    @Test
    public void levelsPastTheDataRepeatTheShippedOnesAndCanBeWon() {
        WordGameController controller = level(14); // level 2's board again
        place(controller, '意');
        place(controller, '花');
        place(controller, '虎');
        assertTrue(events.contains("passed"));
    }
}
