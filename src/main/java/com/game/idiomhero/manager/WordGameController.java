/*
 * Runs one crossword level. The constructor reads the level number from the starting intent, loads
 * its data through LevelRepository and attaches to GameManager; bindWordMapLayout, bindAnswerGrid
 * and setGameViewListener must come before init, which builds the cells, words and pool and draws
 * them. Taps reach onBlankClicked and onPoolClicked, which go through fill to redraws, combo
 * updates and, once no blank is left, onGamePassed. The clock runs only after start and
 * startTimer, and its tick fails the level when the limit passes. release stops the clock, drops
 * pending redraws and detaches.
 */
package com.game.idiomhero.manager;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.game.idiomhero.crosswords.data.IdiomLevel;
import com.game.idiomhero.crosswords.data.LevelRepository;
import com.game.idiomhero.crosswords.data.PassLimit;
import com.game.idiomhero.widget.WordMapGridLayout;
import com.tool.matrix_talentedme.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * One level of the idiom crossword. The board holds crossing four-character idioms with some
 * cells left blank; the pool below holds the missing characters and a few others. A tap on a pool
 * character puts it into the selected blank: the right one stays, a wrong one shows red and is
 * taken back. Each idiom completed adds to the combo, a wrong character breaks it. The level is
 * passed when every blank is filled, and failed when its time runs out first.
 */
public class WordGameController {

    /** The screen's answers to ads the level opens. */
    public interface GameAdCallback {
        void onAdClosed(boolean viewed);

        void onAdOpened();
    }

    /**
     * How long a wrong character stays red in the blank before it clears.
     */
    static final long WRONG_SHOW_MS = 600;
    private static final long TICK_MS = 1000;

    private final Activity activity;
    private final GameStateListener stateListener;
    private final int level;
    private final IdiomLevel data;
    /**
     * Runs only the delayed clearing of wrong characters; release empties it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private WordMapGridLayout wordMapLayout;
    private GridView answerGrid;
    private GameViewListener viewListener;

    /**
     * Every board cell appears once, even where two idioms cross.
     */
    private final List<Cell> cells = new ArrayList<>();
    /**
     * Kept in level-file order; the first selection and nextEmpty follow this order.
     */
    private final List<Cell> blanks = new ArrayList<>();
    /**
     * Each idiom's cells in reading order; crossing idioms share the same Cell objects.
     */
    private final List<List<Cell>> words = new ArrayList<>();
    private final List<PoolItem> pool = new ArrayList<>();
    private PoolAdapter poolAdapter;
    /**
     * The blank that receives the next pool tap; null once every blank is filled.
     */
    private Cell selected;
    private int combo;

    private boolean started;
    /**
     * Set on pass, fail or release and never cleared, so a finished controller stays inert.
     */
    private boolean over;
    private Handler timerHandler;
    private boolean running;
    /**
     * Elapsed time is elapsedBefore plus, while running, the span since runningSince.
     */
    private long runningSince;
    private long elapsedBefore;

    /**
     * Reposts itself every second on the handler given to startTimer; it stops either because
     * running turned false or because time ran out and it did not repost.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long elapsed = getElapsedTime();
            timerHandler.obtainMessage(1, elapsed).sendToTarget();
            // Example: with time 60 the first tick at or past 60000 ms fails the level; with no
            // level data it never fails.
            if (data != null && elapsed >= data.time * 1000L) {
                onTimeUp();
            } else {
                timerHandler.postDelayed(this, TICK_MS);
            }
        }
    };

    public WordGameController(Activity activity, GameStateListener stateListener) {
        this.activity = activity;
        this.stateListener = stateListener;
        // Defaults to level 1 when the intent carries no level.
        this.level = activity.getIntent().getIntExtra("EXTRA_LEVEL", 1);
        this.data = LevelRepository.find(activity, level);
        GameManager.getInstance().attach(this);
    }

    /** Whether the shipped level data has this level. */
    public boolean isLevelSupported(int level) {
        return LevelRepository.find(activity, level) != null;
    }

    public void bindWordMapLayout(WordMapGridLayout layout) {
        this.wordMapLayout = layout;
    }

    public void bindAnswerGrid(GridView grid) {
        this.answerGrid = grid;
    }

    public void setGameViewListener(GameViewListener listener) {
        this.viewListener = listener;
    }

    /** Lays the level out on the bound board and pool. No step of a level opens an ad. */
    public void init(FragmentManager fragmentManager, boolean isCouponCenter, GameAdCallback adCallback) {
        // An unknown level leaves the board and pool empty.
        if (data == null) {
            return;
        }
        List<String> idioms = LevelRepository.idioms(activity);
        Map<Integer, Cell> byPlace = new HashMap<>();
        for (IdiomLevel.Word word : data.words) {
            String idiom = idioms.get(word.idiom);
            List<Cell> wordCells = new ArrayList<>();
            for (int i = 0; i < idiom.length(); i++) {
                // Only "v" runs down; any other direction is laid across.
                int row = "v".equals(word.dir) ? word.row + i : word.row;
                int col = "v".equals(word.dir) ? word.col : word.col + i;
                // Cells are keyed as row*100+col, e.g. row 2, col 3 gives 203; this is unique
                // while columns stay below 100.
                Cell cell = byPlace.get(row * 100 + col);
                // A cell placed by an earlier idiom is reused, so a crossing cell filled once
                // counts for both words.
                if (cell == null) {
                    cell = new Cell(row, col, idiom.charAt(i));
                    byPlace.put(row * 100 + col, cell);
                    cells.add(cell);
                }
                wordCells.add(cell);
            }
            words.add(wordCells);
        }
        StringBuilder chars = new StringBuilder(data.extra == null ? "" : data.extra);
        for (int[] place : data.blanks) {
            Cell cell = byPlace.get(place[0] * 100 + place[1]);
            cell.blank = true;
            blanks.add(cell);
            // Each blank adds its own answer, so the pool has one right copy per blank plus the
            // extra characters.
            chars.append(cell.answer);
        }
        List<Character> shuffled = new ArrayList<>();
        for (int i = 0; i < chars.length(); i++) {
            shuffled.add(chars.charAt(i));
        }
        // Seeded with the level number, so a level's pool always comes out in the same order.
        Collections.shuffle(shuffled, new Random(level));
        for (Character c : shuffled) {
            pool.add(new PoolItem(c));
        }
        selected = blanks.get(0);

        if (wordMapLayout != null) {
            wordMapLayout.removeAllViews();
            wordMapLayout.setGrid(data.rows, data.cols);
            for (Cell cell : cells) {
                cell.view = cellView();
                final Cell target = cell;
                if (cell.blank) {
                    // Only blank cells react to taps.
                    cell.view.setOnClickListener(v -> onBlankClicked(target));
                }
                wordMapLayout.addCell(cell.view, cell.row, cell.col);
            }
        }
        if (answerGrid != null) {
            poolAdapter = new PoolAdapter();
            // At most six columns: e.g. 8 characters give 6 columns in two rows, 4 give 4 in one.
            answerGrid.setNumColumns(Math.min(pool.size(), 6));
            answerGrid.setAdapter(poolAdapter);
        }
        refreshViews();
    }

    /** The start button was pressed: the level may be played and timed. */
    void start() {
        started = true;
    }

    /** Draws the board and the pool from the level's state. */
    void refreshViews() {
        for (Cell cell : cells) {
            renderCell(cell);
        }
        if (poolAdapter != null) {
            poolAdapter.notifyDataSetChanged();
        }
    }

    void hideGuide() {
        // The preference flag makes this run once per install, and only on level 1.
        if (level == 1 && PrefUtil.getKeyBoolean("KEY_SHOW_GUIDE_MSG", true)) {
            PrefUtil.setKey("KEY_SHOW_GUIDE_MSG", false);
            if (viewListener != null) {
                viewListener.onGuideHidden();
            }
        }
    }

    public PassLimit getLevelConfig() {
        // A new object on each call, or null when the level is unknown.
        return data == null ? null : new PassLimit(data.time);
    }

    /** The level's task: the number of idioms to complete. */
    public int getMission() {
        // Counts the idioms placed on the board, not the blanks.
        return data == null ? 0 : data.words.size();
    }

    /** Seconds played. */
    public long getTime() {
        return getElapsedTime() / 1000;
    }

    /** Percent of the blanks filled. */
    public int getProgress() {
        if (blanks.isEmpty()) {
            return 0;
        }
        int filled = 0;
        for (Cell cell : blanks) {
            if (cell.filled) {
                filled++;
            }
        }
        // Integer division rounds down: 2 of 3 filled gives 66.
        return filled * 100 / blanks.size();
    }

    public long getElapsedTime() {
        return elapsedBefore + (running ? SystemClock.uptimeMillis() - runningSince : 0);
    }

    /** Not started yet, or already over: the clock may not run. */
    public boolean isPaused() {
        return !started || over;
    }

    /** Runs the clock; each second the handler gets what=1 with the elapsed milliseconds (Long). */
    public void startTimer(Handler handler) {
        // Refusing when already running keeps a second tick chain from being posted, which would
        // double the ticks.
        if (running || isPaused()) {
            return;
        }
        timerHandler = handler;
        running = true;
        // uptimeMillis is monotonic, so changes to the wall clock do not move the count.
        runningSince = SystemClock.uptimeMillis();
        handler.postDelayed(tick, TICK_MS);
    }

    public void pauseTimer() {
        if (!running) {
            return;
        }
        // The current span is folded in before running is cleared, since getElapsedTime only adds
        // the span while running is true.
        elapsedBefore = getElapsedTime();
        running = false;
        timerHandler.removeCallbacks(tick);
    }

    /** The combo window ran out: the streak starts again. */
    public void onTimeout() {
        setCombo(0);
    }

    /** Fills the selected blank (or the first empty one) with its character. */
    public void useHint() {
        // Falls back to the first empty blank when nothing usable is selected; this path does not
        // check started.
        Cell cell = selected != null && !selected.filled ? selected : nextEmpty();
        if (cell == null || over) {
            return;
        }
        // Hides one unused copy of the answer from the pool so the pool keeps matching the blanks
        // still open.
        for (PoolItem item : pool) {
            if (!item.used && item.c == cell.answer) {
                item.used = true;
                break;
            }
        }
        hideGuide();
        fill(cell);
    }

    public void release() {
        pauseTimer();
        over = true;
        // Drops pending wrong-character clears so no cell is redrawn after release; the tick was
        // already removed by pauseTimer.
        mainHandler.removeCallbacksAndMessages(null);
        GameManager.getInstance().detach(this);
    }

    void onBlankClicked(Cell cell) {
        if (cell.filled || over) {
            return;
        }
        selected = cell;
        refreshViews();
    }

    /** A pool character was tapped. */
    void onPoolClicked(int position) {
        PoolItem item = pool.get(position);
        // Taps do nothing before start, after the end, on a used item, or with no open blank
        // selected.
        if (!started || over || item.used || selected == null || selected.filled) {
            return;
        }
        hideGuide();
        // Characters are compared, not items, so any unused copy of the right character fills the
        // blank.
        if (item.c == selected.answer) {
            item.used = true;
            fill(selected);
            return;
        }
        final Cell cell = selected;
        cell.wrong = item.c;
        setCombo(0);
        renderCell(cell);
        // The blank stays open; after 600 ms the wrong character is cleared and the cell redrawn.
        mainHandler.postDelayed(() -> {
            cell.wrong = 0;
            renderCell(cell);
        }, WRONG_SHOW_MS);
    }

    private void fill(Cell cell) {
        cell.filled = true;
        cell.wrong = 0;
        for (List<Cell> word : words) {
            // One filled cell can complete two crossing idioms, raising the combo by 2 in two
            // notified steps.
            if (word.contains(cell) && isComplete(word)) {
                setCombo(combo + 1);
            }
        }
        // Selection moves to the first empty blank in level order, not the nearest one.
        selected = nextEmpty();
        refreshViews();
        if (selected == null) {
            // The clock stops before the listener is called, so a pass screen reading the time
            // gets the final value.
            pauseTimer();
            over = true;
            stateListener.onGamePassed();
        }
    }

    private void onTimeUp() {
        pauseTimer();
        over = true;
        stateListener.onGameFailed();
    }

    private void setCombo(int count) {
        // Unchanged values are not reported, so repeated resets at 0 notify once.
        if (combo == count) {
            return;
        }
        combo = count;
        if (viewListener != null) {
            viewListener.onComboChanged(count);
        }
    }

    private static boolean isComplete(List<Cell> word) {
        for (Cell cell : word) {
            // Fixed cells always count as done; only blanks can hold a word back.
            if (cell.blank && !cell.filled) {
                return false;
            }
        }
        return true;
    }

    private Cell nextEmpty() {
        for (Cell cell : blanks) {
            if (!cell.filled) {
                return cell;
            }
        }
        return null;
    }

    private TextView cellView() {
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        return view;
    }

    private void renderCell(Cell cell) {
        // Cells have no view when no board layout was bound before init.
        if (cell.view == null) {
            return;
        }
        int color;
        String text;
        // Priority: fixed, then filled, then a wrong character shown, then selected or empty.
        if (!cell.blank) {
            color = R.color.idiom_cell_fixed;
            text = String.valueOf(cell.answer);
        } else if (cell.filled) {
            color = R.color.idiom_cell_right;
            text = String.valueOf(cell.answer);
        } else if (cell.wrong != 0) {
            color = R.color.idiom_cell_wrong;
            text = String.valueOf(cell.wrong);
        } else {
            color = cell == selected ? R.color.idiom_cell_selected : R.color.idiom_cell_blank;
            text = "";
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(activity, color));
        background.setStroke(2, Color.WHITE);
        background.setCornerRadius(8);
        cell.view.setBackground(background);
        cell.view.setText(text);
        // Red text only while a wrong character is shown; all other states use black.
        cell.view.setTextColor(cell.wrong != 0 ? Color.RED : Color.BLACK);
    }

    /**
     * One board square: answer is its character, blank marks it as one to fill, and wrong holds
     * the wrongly tapped character, or 0 for none.
     */
    static class Cell {
        final int row;
        final int col;
        final char answer;
        boolean blank;
        boolean filled;
        char wrong;
        TextView view;

        Cell(int row, int col, char answer) {
            this.row = row;
            this.col = col;
            this.answer = answer;
        }
    }

    /**
     * One pool character; used hides it once it has filled a blank.
     */
    static class PoolItem {
        final char c;
        boolean used;

        PoolItem(char c) {
            this.c = c;
        }
    }

    private class PoolAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return pool.size();
        }

        @Override
        public Object getItem(int position) {
            return pool.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused and fully rebound below.
            TextView view = convertView instanceof TextView ? (TextView) convertView : poolView(parent);
            PoolItem item = pool.get(position);
            view.setText(String.valueOf(item.c));
            // INVISIBLE keeps the slot, so positions and the grid shape stay fixed as characters
            // are used.
            view.setVisibility(item.used ? View.INVISIBLE : View.VISIBLE);
            // Rebound on every bind so the listener always carries this view's current position.
            view.setOnClickListener(v -> onPoolClicked(position));
            return view;
        }

        private TextView poolView(ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            view.setTextColor(Color.BLACK);
            view.setBackgroundResource(R.drawable.idiom_pool_item);
            // 48 dp converted to pixels with the screen density.
            int height = (int) (48 * parent.getResources().getDisplayMetrics().density);
            view.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            return view;
        }
    }
}
