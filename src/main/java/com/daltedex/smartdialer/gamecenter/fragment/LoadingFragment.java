/*
 * Shows one of two loading layouts, chosen by a "type" argument. AD_CIRCLE_LOADING inflates the
 * circle layout, and any other value inflates the girl layout. With the girl layout, the code also
 * plays a Lottie animation from assets when the layout has a lottie_loading view.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.game.baseutil.pages.fragments.BaseFragment;
import com.game.idiomhero.util.LottieHelper;
import com.tool.matrix_talentedme.R;

import org.jetbrains.annotations.NotNull;

public class LoadingFragment extends BaseFragment {
    private LottieAnimationView mLoadingView;
    public static final int AD_CIRCLE_LOADING = 0;
    public static final int AD_GIRL_LOADING = 1;
    public @interface LoadingParam {}

    @LoadingParam
    private int mType = AD_GIRL_LOADING;
    public static LoadingFragment newInstance(@LoadingParam int type) {
        LoadingFragment fragment = new LoadingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mType = getArguments().getInt("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mType == AD_CIRCLE_LOADING) {
            // Inflated with a null parent, so the root's layout params from XML are dropped and
            // the host decides the sizing.
            return inflater.inflate(R.layout.layout_loading, null);
        } else {
            return inflater.inflate(R.layout.layout_loading_girl, null);
        }
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLoadingView = view.findViewById(R.id.lottie_loading);
        // For example, type 1 with a lottie_loading view starts the loading_girl_no_bg animation,
        // while type 0 leaves any such view unstarted.
        if (mLoadingView != null && mType == AD_GIRL_LOADING) {
            LottieHelper.playAnimation(mLoadingView, "lottie_animations/loading_girl_no_bg", true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mLoadingView stays null when the inflated layout has no lottie_loading view, hence the
        // check.
        if (mLoadingView != null) {
            mLoadingView.clearAnimation();
        }
    }
}
