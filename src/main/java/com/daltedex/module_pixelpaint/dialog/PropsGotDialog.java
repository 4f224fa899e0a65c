/*
 * Shows how many hint props the player got and waits for the OK button, because the dialog cannot
 * be cancelled. newInstance packs the type and count into the fragment arguments, which the system
 * keeps when it rebuilds the fragment. onCreateView reads the count back from them, and the OK
 * handler dismisses the dialog before calling the callback.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tool.matrix_talentedme.R;

/** Tells the player the props they got ("获得提示 x3"). */
public class PropsGotDialog extends DialogFragment {

    public interface OnActionCallback {
        void onClose();
    }

    /**
     * Not kept in the arguments, so a fragment rebuilt by the system has no callback until
     * setOnActionCallback is called again.
     */
    private OnActionCallback callback;

    public static PropsGotDialog newInstance(int propType, int count) {
        PropsGotDialog dialog = new PropsGotDialog();
        Bundle args = new Bundle();
        args.putInt("prop_type", propType);
        args.putInt("count", count);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnActionCallback(OnActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not close it, so onClose is reached only through the OK
        // button.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The count label below is read from the arguments: a count of 3 prints as x3 after the
        // prefix, through %s.
        View root = inflater.inflate(R.layout.dialog_props_got, container, false);
        ((TextView) root.findViewById(R.id.props_got_count)).setText(String.format("获得提示 x%s", requireArguments().getInt("count")));
        root.findViewById(R.id.props_got_ok).setOnClickListener(v -> {
            // Dismissing with state loss allowed means a tap that comes after the activity saved
            // its state still closes the dialog instead of throwing.
            dismissAllowingStateLoss();
            if (callback != null) {
                callback.onClose();
            }
        });
        return root;
    }
}
