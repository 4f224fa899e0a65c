/*
 * Dialog that reuses the hint layout to show the profile's nickname, with a single button that
 * closes it. The profile travels as a Serializable argument, so a recreated dialog restores it
 * from the arguments.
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
import com.daltedex.smartdialer.retrofit.service.UserInfo;
import com.tool.matrix_talentedme.R;

/** Shows the user's profile for editing on the withdraw page. */
public class WithdrawEditUserInfoDialogFragment extends BaseDialogFragment {

    public static WithdrawEditUserInfoDialogFragment newInstance(UserInfo userInfo) {
        WithdrawEditUserInfoDialogFragment fragment = new WithdrawEditUserInfoDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("user_info", userInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.withdraw_dlg_hint, container, false);
        // A missing profile shows an empty message instead of failing.
        UserInfo info = (UserInfo) requireArguments().getSerializable("user_info");
        ((TextView) view.findViewById(R.id.withdraw_hint_message)).setText(info == null ? "" : info.nickName);
        // Nothing is saved; the button only closes the dialog.
        view.findViewById(R.id.withdraw_hint_ok).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }
}
