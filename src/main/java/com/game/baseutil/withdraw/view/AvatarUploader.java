/*
 * Writes a local image path into the withdraw activity's profile object as a file URI, then
 * confirms with a centered toast.
 */
package com.game.baseutil.withdraw.view;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.retrofit.service.UserInfo;
import com.game.baseutil.withdraw.WithdrawActivity;

import java.io.File;

/** Takes a cropped avatar into the withdraw page's profile. */
public class AvatarUploader {

    private final Activity activity;

    public AvatarUploader(Activity activity) {
        this.activity = activity;
    }

    public void upload(String path) {
        // Does nothing for an empty path or any other host, since the profile comes from
        // WithdrawActivity.
        if (TextUtils.isEmpty(path) || !(activity instanceof WithdrawActivity)) return;
        UserInfo userInfo = ((WithdrawActivity) activity).getUserInfo();
        if (userInfo != null) {
            // Uri.fromFile builds a file URI string from the path; the file itself is not read
            // here.
            userInfo.headImgUrl = Uri.fromFile(new File(path)).toString();
            ToastUtil.showMessageInCenter(activity, "头像已更新");
        }
    }
}
