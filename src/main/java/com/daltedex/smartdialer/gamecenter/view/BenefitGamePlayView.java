/*
 * Inflates the card's layout into itself and sets up a four-column grid of games backed by
 * BenefitGamePlayAdapter. Taps on a game or on the more link are forwarded to one
 * OnActionListener. bind sets the title from the user info and hands the adapter a fresh copy of
 * the game list. The listener is read at tap time, so it can be set before or after binding.
 */
package com.daltedex.smartdialer.gamecenter.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltedex.smartdialer.gamecenter.adapter.BenefitGamePlayAdapter;
import com.game.baseutil.withdraw.model.BenefitCenterGameBean;
import com.game.baseutil.withdraw.model.BenefitCenterUserInfoBean;
import com.tool.matrix_talentedme.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The "game play" card of the benefit tab: a title, a row of games to start and a "more" link.
 */
public class BenefitGamePlayView extends LinearLayout {

    public interface OnActionListener {
        void onStartGame(@Nullable BenefitCenterGameBean bean);

        void onGetMore();
    }

    private final RecyclerView mRecyclerView;
    private final TextView mTitle;
    private final BenefitGamePlayAdapter mAdapter = new BenefitGamePlayAdapter();
    private OnActionListener mListener;

    public BenefitGamePlayView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_benefit_game_play, this, true);
        mTitle = findViewById(R.id.tvGamePlayTitle);
        mRecyclerView = findViewById(R.id.rvGamePlay);
        // Four games per row; further games wrap to more rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The tapped position indexes the adapter's current data, which the last bind
            // replaced.
            if (mListener != null) mListener.onStartGame(mAdapter.getData().get(position));
        });
        findViewById(R.id.tvGamePlayMore).setOnClickListener(v -> {
            if (mListener != null) mListener.onGetMore();
        });
    }

    /** The card's title: newcomers are asked to play for coupons. */
    public static String title(@Nullable BenefitCenterUserInfoBean userInfo) {
        // A null user info counts as not a newcomer, so it gets the plain title.
        return userInfo != null && userInfo.showNewerTask() ? "新人玩游戏领券" : "玩游戏领券";
    }

    public void setOnActionListener(OnActionListener listener) {
        mListener = listener;
    }

    public RecyclerView getRecycleView() {
        return mRecyclerView;
    }

    public void bind(@Nullable BenefitCenterUserInfoBean userInfo, @Nullable List<BenefitCenterGameBean> games) {
        mTitle.setText(title(userInfo));
        // The list is copied, so later changes to the caller's list don't reach the adapter; a
        // null list becomes an empty one and clears the grid.
        mAdapter.setNewData(games == null ? new ArrayList<>() : new ArrayList<>(games));
    }
}
