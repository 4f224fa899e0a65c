/*
 * Drives a two-stage storage permission prompt. The first stage shows a custom or default message.
 * Confirm requests read and write external storage through PermissionUtil. Cancel or a refusal
 * either switches to a second-stage message or closes the dialog, depending on the listener's
 * isConfirmNoPermission answer, which counts as true when no listener is set. The listener's
 * onPermissionGranted runs only when both permissions come back granted. Each stage change and
 * button tap is recorded as an analytics event under the game center path.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_pixelpaint.util.StringUtils;
import com.daltedex.permission.checker.PermissionListener;
import com.daltedex.permission.checker.PermissionUtil;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.tool.matrix_talentedme.R;

import java.util.List;

/** 游戏中心sd卡权限提醒弹窗
 */
public class SDCardPermissionDialogFragment extends BaseDialogFragment {

    /**
     * Both permissions are requested together, and onRequestComplete compares the number granted
     * against this array's length.
     */
    public static String[] sdCardPermission = new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
   /**
    * Empty by default, so initView falls back to the string resource unless setMsg supplied text
    * before the view was built.
    */
   private String msg = "";
    private TextView mTvMsg;
    private TextView mIvCancel;
    private TextView mIvConfirm;

    private ISDCardPermissionDialogListener mPermissionListener;
    /**
     * Becomes true once the second stage is shown. It selects which confirm event name is recorded
     * and keeps the second-stage show event from being recorded again.
     */
    private boolean isSecondDialogUI = false;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_dialog_sd_permission, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View rootView) {
        mTvMsg = rootView.findViewById(com.daltedex.permission.R.id.tv_msg);
        mIvCancel = rootView.findViewById(R.id.iv_cancel);
        mIvConfirm = rootView.findViewById(R.id.iv_confirm);
        mIvCancel.setOnClickListener(v -> {
            // With no listener the default is true, so cancel shows the second stage instead of
            // closing.
            boolean showDetain = mPermissionListener != null ? mPermissionListener.isConfirmNoPermission() : true;
            if (showDetain) {
                showDetainment();
                StatRecorder.recordEvent("path_game_center", "authority_1_cancel");
            } else {
                dismissAllowingStateLoss();
            }

        });
        // Confirm stays wired the same way in both stages, and only the recorded event name
        // differs.
        mIvConfirm.setOnClickListener(v -> {
            requestPermission();
            StatRecorder.recordEvent("path_game_center", isSecondDialogUI ? "authority_2_confirm":  "authority_1_confirm");
        });
        // Recorded each time the view is created.
        StatRecorder.recordEvent("path_game_center", "authority_1_show");
        // A null or empty message falls back to the default resource text.
        if( StringUtils.isEmptyOrNullStr(msg)){
            mTvMsg.setText(R.string.home_sd_crad_permission_msg);

        }else{
            mTvMsg.setText(msg);

        }
    }

    private void showDetainment() {
        // Returns early when the fragment is detached, because getString below needs a context.
        if (getContext() == null) return;
        if (!isSecondDialogUI) {
            StatRecorder.recordEvent("path_game_center", "authority_2_show");
        }
        isSecondDialogUI = true;
        mTvMsg.setText(getString(R.string.home_sd_crad_permission_msg_detainment));
        mIvCancel.setText("放弃1000金币");
        // Replaces the first-stage cancel handler, so a second cancel closes the dialog instead of
        // entering this method again.
        mIvCancel.setOnClickListener(view -> {
            dismissAllowingStateLoss();
            StatRecorder.recordEvent("path_game_center", "authority_2_cancel");
        });
    }

    private void requestPermission() {
        PermissionUtil.requestPermission(sdCardPermission, new PermissionListener() {
            @Override
            public void onPermissionGranted(String permission) {

            }

            @Override
            public void onPermissionDenied(String permission) {
                // Same rule as the cancel button. If both this callback and onRequestComplete
                // reach showDetainment, the flag keeps the second-stage show event to one record.
                boolean showDetain = mPermissionListener != null ? mPermissionListener.isConfirmNoPermission() : true;
                if (showDetain) {
                    showDetainment();
                } else {
                    dismissAllowingStateLoss();
                }

            }

            @Override
            public void onRequestComplete(List<String> success, List<String> failure) {
                // Success requires every requested permission. With two requested, one grant and
                // one refusal goes to the else branch.
                if (success.size() == sdCardPermission.length) {
                    dismissAllowingStateLoss();
                    if (mPermissionListener != null) {
                        mPermissionListener.onPermissionGranted();
                    }
                    StatRecorder.recordEvent("path_game_center", "sd_agree");
                } else {
                    boolean showDetain = mPermissionListener != null ? mPermissionListener.isConfirmNoPermission() : true;
                    if (showDetain) {
                        showDetainment();
                        StatRecorder.recordEvent("path_game_center", "sd_refuse");
                    } else {
                        dismissAllowingStateLoss();

                    }

                }
            }
        });
    }

    /**
     * The listener is kept in a field, not in the fragment arguments.
     */
    public static SDCardPermissionDialogFragment newInstance(ISDCardPermissionDialogListener permissionListener) {
        SDCardPermissionDialogFragment fragment = new SDCardPermissionDialogFragment();
        fragment.mPermissionListener = permissionListener;
        return fragment;
    }
    /**
     * Same as above, and it also sets the first-stage message.
     */
    public static SDCardPermissionDialogFragment newInstance(String msg, ISDCardPermissionDialogListener permissionListener) {
        SDCardPermissionDialogFragment fragment = new SDCardPermissionDialogFragment();
        fragment.mPermissionListener = permissionListener;
        fragment.setMsg(msg);
        return fragment;
    }
    /**
     * isConfirmNoPermission decides whether a cancel or refusal shows the second stage (true) or
     * closes the dialog (false).
     */
    public interface ISDCardPermissionDialogListener {
        void onPermissionGranted();

        boolean isConfirmNoPermission();
    }
}
