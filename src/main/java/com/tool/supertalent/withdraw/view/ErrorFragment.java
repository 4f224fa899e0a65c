/*
 * Full-screen network-error view whose whole root is a tap target that calls the supplied retry
 * callback.
 */
package com.tool.supertalent.withdraw.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.game.baseutil.callback.RetryCallback;
import com.tool.supertalent.R;

public class ErrorFragment extends Fragment {

    private RetryCallback retryCallback;

    /**
     * The callback is kept in a plain field rather than in arguments, so an instance not built
     * here has no callback.
     */
    public static ErrorFragment newInstance(RetryCallback retryCallback) {
        ErrorFragment fragment = new ErrorFragment();
        fragment.retryCallback = retryCallback;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_layout_net_error, null);
        view.findViewById(R.id.root).setOnClickListener(v -> onRetryClick(v));
        return view;
    }

    /**
     * The null check makes taps do nothing when no callback was supplied.
     */
    private void onRetryClick(View v) {
        if (retryCallback != null) {
            retryCallback.retry();
        }
    }
}
