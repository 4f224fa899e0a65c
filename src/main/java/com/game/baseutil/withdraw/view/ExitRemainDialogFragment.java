/*
 * Dialog asking whether to leave the withdraw page. newInstance puts the type and a ready-made
 * remaining-cash text into the arguments, so both survive recreation. onCreateView chooses the
 * message by type. Stay only dismisses; leave dismisses and then finishes the host activity.
 */
package com.game.baseutil.withdraw.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.tool.matrix_talentedme.R;

/** The reminder shown on leaving the withdraw page: stay, or leave the page. */
public class ExitRemainDialogFragment extends BaseDialogFragment {

    /** There is cash to withdraw; the text names it. */
    public static final int TYPE_CASH_REMAIN = 1;
    /**
     * Any type other than TYPE_CASH_REMAIN shows the default text and ignores remain.
     */
    public static final int TYPE_DEFAULT = 0;

    public static ExitRemainDialogFragment newInstance(int type, String remain) {
        ExitRemainDialogFragment fragment = new ExitRemainDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("remain", remain);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.withdraw_dlg_exit_remain, container, false);
        Bundle args = requireArguments();
        TextView message = view.findViewById(R.id.exit_remain_message);
        if (args.getInt("type") == TYPE_CASH_REMAIN) {
            // remain is placed into the string exactly as given; no formatting happens here.
            message.setText(getString(R.string.withdraw_exit_cash_remain, args.getString("remain")));
        } else {
            message.setText(R.string.withdraw_exit_default);
        }
        view.findViewById(R.id.exit_remain_stay).setOnClickListener(v -> dismissAllowingStateLoss());
        view.findViewById(R.id.exit_remain_leave).setOnClickListener(v -> {
            // Dismissing with state loss allowed avoids an exception if state was already saved;
            // the null check skips finishing once detached.
            dismissAllowingStateLoss();
            if (getActivity() != null) getActivity().finish();
        });
        return view;
    }
}
