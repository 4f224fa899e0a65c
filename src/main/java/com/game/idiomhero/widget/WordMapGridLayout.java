/*
 * onMeasure gives every cell the same size, and onLayout places each child at the row and column
 * stored in its LayoutParams. The board is centred horizontally and starts at the top. Children
 * must carry these LayoutParams, as addCell gives them, because onLayout casts each child's
 * params.
 */
package com.game.idiomhero.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** The idiom board: square cells on a rows x cols grid, centred, as large as the width allows. */
public class WordMapGridLayout extends ViewGroup {

    private static final int MAX_CELL_DP = 56;

    private int rows = 1;
    private int cols = 1;
    private int cellSize;

    public WordMapGridLayout(Context context) {
        super(context);
    }

    public WordMapGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGrid(int rows, int cols) {
        // Values below 1 become 1, which keeps onMeasure from dividing by zero.
        this.rows = Math.max(rows, 1);
        this.cols = Math.max(cols, 1);
        requestLayout();
    }

    public void addCell(View cell, int row, int col) {
        addView(cell, new LayoutParams(row, col));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int max = (int) (MAX_CELL_DP * getResources().getDisplayMetrics().density);
        // With width 1080, 9 columns and density 3, cells are min(120, 168) = 120 px; with 5
        // columns they are capped at 168. A width of 0 uses the cap. The height is rows times the
        // cell size, whatever the parent asked.
        cellSize = width > 0 ? Math.min(width / cols, max) : max;
        int spec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        setMeasuredDimension(width > 0 ? width : cellSize * cols, cellSize * rows);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With 5 columns of 168 in 1080, 240 px are left over, so the first column starts at 120.
        int left = (r - l - cellSize * cols) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int x = left + lp.col * cellSize;
            int y = lp.row * cellSize;
            child.layout(x, y, x + cellSize, y + cellSize);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /** A cell's place on the grid. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public final int row;
        public final int col;

        public LayoutParams(int row, int col) {
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.row = row;
            this.col = col;
        }
    }
}
