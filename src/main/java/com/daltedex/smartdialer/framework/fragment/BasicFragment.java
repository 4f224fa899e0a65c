/*
 * A template for fragments that keeps the root view for id lookups and runs initWidget only once a
 * view exists. The one composite subscription is cleared each time the view goes away, so the
 * fragment can add to it again when a new view is built.
 */
package com.daltedex.smartdialer.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import rx.subscriptions.CompositeSubscription;

/**
 * Base fragment: inflates getLayoutResId() (a subclass may inflate its own view instead), calls
 * initWidget() once the view exists, and ends the subscriptions of a view with it.
 */
public abstract class BasicFragment extends Fragment {

    private View mRootView;
    private final CompositeSubscription mSubscription = new CompositeSubscription();

    protected int getLayoutResId() {
        return 0;
    }

    protected void initWidget() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of 0 means no view. A subclass returning 0 must inflate its own view here,
        // or onViewCreated and initWidget never run.
        return getLayoutResId() == 0 ? null : inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored before initWidget, so getView(id) already works inside initWidget; before this
        // point getView(id) returns null.
        mRootView = view;
        initWidget();
    }

    @Override
    public void onDestroyView() {
        // Cleared on every view teardown. clear() leaves the composite open, so a rebuilt view
        // keeps using the same one.
        mSubscription.clear();
        super.onDestroyView();
    }

    public View getRootView() {
        return mRootView;
    }

    /**
     * Generic so callers can skip the cast. A wrong target type fails with ClassCastException at
     * the caller's assignment, not here.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }

    public CompositeSubscription getSubscription() {
        return mSubscription;
    }
}
