/*
 * newInstance stores the callback in a plain field, and onCreateView inflates the error layout and
 * wires its retry view to that callback.
 */
package com.game.baseutil.pages.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.game.baseutil.callback.RetryCallback;
import com.tool.matrix_talentedme.R;

/** A page that says loading failed; its retry button calls the callback. */
public class ErrorFragment extends Fragment {

    private RetryCallback retryCallback;

    public static ErrorFragment newInstance(RetryCallback retryCallback) {
        ErrorFragment fragment = new ErrorFragment();
        // The callback is not kept in the arguments bundle, so a fragment that the system
        // recreates on its own has a null callback.
        fragment.retryCallback = retryCallback;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_error, container, false);
        view.findViewById(R.id.page_error_retry).setOnClickListener(v -> {
            // With a null callback, for example when the fragment was built without newInstance,
            // tapping retry does nothing.
            if (retryCallback != null) {
                retryCallback.retry();
            }
        });
        return view;
    }
}
