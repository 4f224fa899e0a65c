/*
 * Builds a plain Dialog listing the given names one per line and returns it already shown. Either
 * button dismisses it before calling back.
 */
package com.daltedex.smartdialer.startup;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.TextView;

import com.tool.matrix_talentedme.R;

/**
 * Tells why the app asks for each permission before the system asks: close goes on without it,
 * the other button goes to the request.
 */
public class PermissionStatementDialog {

    public interface ClickCallback {
        void onClosed();

        void onGoPermission();
    }

    public static Dialog showPermissionStatementDialog(Activity activity, String[] permissionNames, ClickCallback callback) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_permission_statement);
        // Back and outside taps are ignored, so the only ways out are the two buttons, and the
        // callback always hears one of them.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.permission_list)).setText(TextUtils.join("\n", permissionNames));
        dialog.findViewById(R.id.permission_close).setOnClickListener(v -> {
            dialog.dismiss();
            callback.onClosed();
        });
        dialog.findViewById(R.id.permission_go).setOnClickListener(v -> {
            dialog.dismiss();
            callback.onGoPermission();
        });
        dialog.show();
        return dialog;
    }
}
