/*
 * Custom layout that hosts a two-column grid of game cells and forwards taps to a listener set
 * from outside. init builds the RecyclerView, adapter and spacing decoration once, during
 * construction. bind then replaces the adapter's data from a recommend tab item, and when ads are
 * off it first drops every game whose package is not this app's.
 */
package com.daltedex.smartdialer.home.recommend.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.home.recommend.adapter.HomeGameListAdapter;
import com.daltedex.smartdialer.home.recommend.bean.RecommendTabItem;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.game.baseutil.DimenResolver;
import com.tool.matrix_talentedme.R;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import rx.subscriptions.CompositeSubscription;

public class HomeGameListView extends ConstraintLayout {

    protected Context mContext;
    protected FragmentManager mFragmentManager;
    private HomeGameListAdapter mAdapter;

    protected RecyclerView mParentView;
    private HomeGameListInterface mListener;
    protected CompositeSubscription mSubscriptions;


    public HomeGameListView(Context context) {
        this(context, null);
    }

    public HomeGameListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeGameListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before init, because init looks up the RecyclerView by id
        // inside it.
        inflate(context, R.layout.item_home_list_view, this);
        init(context);
    }

    protected void init(Context context) {
        mSubscriptions = new CompositeSubscription();
        mContext = context;
        mParentView = findViewById(R.id.ll_container);
        // Two spans, so the cells sit in pairs, one pair per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mParentView.getContext(), 2);
        mParentView.setLayoutManager(gridLayoutManager);
        // Nested scrolling is off, so the grid moves with its enclosing scrolling parent instead
        // of scrolling on its own.
        mParentView.setNestedScrollingEnabled(false);
        mParentView.setHasFixedSize(false);
        mAdapter = new HomeGameListAdapter();
        mParentView.setAdapter(mAdapter);
        mParentView.addItemDecoration(new SpaceItemDecoration());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data list. setmListener must be
                // called before the first tap, because the listener is used here without a check.
                mListener.homeGameListItemClick((GameBodyCell) adapter.getData().get(position));
            }
        });
        mFragmentManager = ContextUtil.getAppCompActivity(mContext).getSupportFragmentManager();
    }

    public void bind(@NotNull RecommendTabItem item) {
        // Empty list data returns early, which leaves the previous grid contents in place rather
        // than clearing them.
        if (mParentView == null || item.detail().listData().size() == 0 || mContext == null || mAdapter == null) {
            return;
        }
        ArrayList<GameBodyCell> data = item.detail().listData();
        if (!AdGateUtil.isAdOpen()) {
            //广告关闭时只保留本应用的游戏
            for (int i = data.size() - 1; i >= 0; i--) {
                // Walking backwards keeps the indexes of unvisited entries valid while removing.
                // The list inside the tab item is edited in place, so [a, other, b] becomes [a, b]
                // for every later reader too.
                if (!data.get(i).packageName.equals("com.tool.matrix_talentedme")) {
                    data.remove(i);
                }
            }
        }
        // setNewData replaces the whole list and refreshes the grid.
        mAdapter.setNewData(data);
    }

    public void setmListener(HomeGameListInterface mListener) {
        this.mListener = mListener;
    }

    /**
     * Adds 7dp above and below every cell except the last adapter position; with 5 cells,
     * positions 0 to 3 get the spacing and position 4 gets none.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Converted from dp to pixels once, when the decoration is created in init.
         */
        private int divider = DimenResolver.dpToPx(7);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            if (parent.getChildLayoutPosition(view) < parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = outRect.top = divider;
            }
        }
    }
}
