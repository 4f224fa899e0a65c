/*
 * Item decoration that spaces grid cells and paints the row gaps. getItemOffsets works out each
 * cell's column and row from the GridLayoutManager's span lookup and splits the column gap between
 * neighbours; any other layout counts as one column. onDraw reuses those offsets to fill the strip
 * under each visible child. Instances come only from Builder, whose defaults are zero gaps, colour
 * 0 (transparent) and a gap below the last row.
 */
package com.daltedex.smartdialer.gamecenter.sign.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps between the cells of a grid: {@code horizontalSpan} between columns, {@code verticalSpan}
 * between rows (below the last row too when showLastLine), painted in one colour.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontalSpan;
    private final int mVerticalSpan;
    private final boolean mShowLastLine;
    private final Paint mPaint = new Paint();

    private GridItemDecoration(Builder builder) {
        mHorizontalSpan = builder.horizontalSpan;
        mVerticalSpan = builder.verticalSpan;
        mShowLastLine = builder.showLastLine;
        mPaint.setColor(builder.color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // Children being removed have no adapter position; they keep zero offsets.
        if (position == RecyclerView.NO_POSITION || adapter == null) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int spanCount = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        GridLayoutManager.SpanSizeLookup lookup = lm instanceof GridLayoutManager
                ? ((GridLayoutManager) lm).getSpanSizeLookup() : null;
        int column = lookup == null ? 0 : lookup.getSpanIndex(position, spanCount);
        int row = lookup == null ? position : lookup.getSpanGroupIndex(position, spanCount);
        int lastRow = lookup == null ? adapter.getItemCount() - 1
                : lookup.getSpanGroupIndex(adapter.getItemCount() - 1, spanCount);
        // Splits the column gap so that neighbours together add up to horizontalSpan. Example with
        // 3 columns and span 30: column 0 gets left 0 and right 20, column 1 gets 10 and 10,
        // column 2 gets 20 and 0. Each gap is then 20+10 = 30, and every cell loses 20 in width.
        outRect.left = column * mHorizontalSpan / spanCount;
        outRect.right = mHorizontalSpan - (column + 1) * mHorizontalSpan / spanCount;
        // Every row but the last gets the vertical gap; the last row gets it only when
        // showLastLine is set.
        outRect.bottom = row < lastRow || mShowLastLine ? mVerticalSpan : 0;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect offsets = new Rect();
            // Recomputes the offsets so the painted strip matches the space getItemOffsets
            // reserved; only the bottom gap is painted, and column gaps stay unpainted.
            getItemOffsets(offsets, child, parent, state);
            if (offsets.bottom > 0) {
                // The strip spans the child's width only, from its bottom edge down by the gap.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + offsets.bottom, mPaint);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private int horizontalSpan;
        private int verticalSpan;
        private int color;
        /**
         * Defaults to true, so the last row has a bottom gap unless this is turned off.
         */
        private boolean showLastLine = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHorizontalSpan(int span) {
            horizontalSpan = span;
            return this;
        }

        public Builder setVerticalSpan(int span) {
            verticalSpan = span;
            return this;
        }

        public Builder setColorResource(int colorRes) {
            color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder setShowLastLine(boolean show) {
            showLastLine = show;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
