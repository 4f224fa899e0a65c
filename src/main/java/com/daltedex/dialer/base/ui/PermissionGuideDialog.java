/*
 * Shows a modal dialog that asks the user to grant permissions and passes their choice to a
 * subclass. init inflates the layout and, given a non-empty permission list, fills the
 * description. getPermissionDesc builds that text: it maps each permission to a group label, drops
 * duplicates, joins the labels and puts them into a sentence with the title and the app name. The
 * two buttons go through the click listeners $1 and $2, which call onPositiveClick or
 * onNegativeClick and then dismiss. Back presses and outside taps do not close the dialog.
 */
package com.daltedex.dialer.base.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.project.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class PermissionGuideDialog extends Dialog {

    /**
     * With no permission list, the description view keeps whatever text the layout gives it.
     */
    public PermissionGuideDialog(@NonNull Context context) {
        super(context);
        init(null,null);
    }

    public PermissionGuideDialog(Context context, List<String> permission, String title) {
        super(context);
        init(permission,title);
    }

    private void init(List<String> permission, String title) {
        setContentView(R.layout.cs_dialog_permission_guide_custom);
        Window window = getWindow();
        // The transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        TextView descView = findViewById(R.id.tv_desc);
        // A null or empty list leaves the layout text alone. A non-empty list whose entries are
        // all unknown permissions sets the text to an empty string.
        if (permission != null && permission.size() > 0) {
            descView.setText(getPermissionDesc(permission,title));
        }
        findViewById(R.id.tv_positive).setOnClickListener(new PermissionGuideDialog$1(this));
        findViewById(R.id.tv_negative).setOnClickListener(new PermissionGuideDialog$2(this));
        // Together with the empty onBackPressed, this makes a button tap the only way to close the
        // dialog.
        setCancelable(false);
    }

    private String getPermissionDesc(List<String> permission, String title) {
        // %s is filled later with the joined labels. A null title is concatenated as the text
        // "null".
        String desc = title + "，需要您授予" + BaseUtil.getAppContext().getResources().getString(R.string.app_name)+"%s权限，是否同意授权？";
        String str = "";
        String access = "";
        // A set holds the labels, so permissions from the same group add one label. For example,
        // fine and coarse location both add the location label once. The joined order follows
        // HashSet iteration, not the list order.
        Set set = new HashSet();
        for (String per : permission) {
            switch (per) {
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                case Manifest.permission.ACCESS_FINE_LOCATION: {
                    access = "访问位置信息";
                    set.add(access);
                    break;
                }
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                case Manifest.permission.READ_EXTERNAL_STORAGE: {
                    access = "访问外部存储器";
                    set.add(access);
                    break;
                }
                case Manifest.permission.READ_PHONE_STATE:
                case Manifest.permission.CALL_PHONE:
                case Manifest.permission.ANSWER_PHONE_CALLS: {
                    access = "拨打电话和管理电话";
                    set.add(access);
                    break;
                }
                case Manifest.permission.RECORD_AUDIO: {
                    access = "录音";
                    set.add(access);
                    break;
                }
                case Manifest.permission.READ_CALL_LOG: {
                    // On API 28 (P) and later, the call-log permission gets its own label. On
                    // older versions it shares the phone label.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        access = "访问通话记录";
                        set.add(access);
                        break;
                    }
                    else {
                        access = "拨打电话和管理电话";
                        set.add(access);
                        break;
                    }
                }
                case Manifest.permission.WRITE_CONTACTS:
                case Manifest.permission.READ_CONTACTS: {
                    access = "访问通讯录";
                    set.add(access);
                    break;
                }
                case Manifest.permission.CAMERA: {
                    access = "拍照";
                    set.add(access);
                    break;
                }
                case Manifest.permission.READ_CALENDAR:
                case Manifest.permission.WRITE_CALENDAR: {
                    access = "访问日程提醒";
                    set.add(access);
                    break;
                }
                case Manifest.permission.ACTIVITY_RECOGNITION: {
                    access = "识别体力活动";
                    set.add(access);
                    break;
                }
                // Permissions not listed here add no label.
                default: {
                    break;
                }
            }
        }
        if (set.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            Iterator it = set.iterator();
            while (it.hasNext()){
                // Each label is followed by the one-character enumeration comma. The substring
                // below cuts off the final one. For example, camera plus location gives
                // "label1、label2".
                stringBuilder.append(it.next() + "、");
            }
            str = stringBuilder.substring(0, stringBuilder.length()-1);
            desc = String.format(desc, str);
        } else {
            // With no recognised permission the whole description is empty rather than a sentence
            // with a blank slot.
            desc = "";
        }
        return desc;
    }

    @Override
    public void show() {
        // Exceptions from showing, for example when the host window is gone, are printed and not
        // rethrown.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // Exceptions from dismissing are printed and not rethrown, so the click listeners can call
        // dismiss without guarding.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void onPositiveClick();

    public abstract void onNegativeClick();

    /**
     * Left empty on purpose so the back key never closes the dialog.
     */
    @Override
    public void onBackPressed() {

    }
}
