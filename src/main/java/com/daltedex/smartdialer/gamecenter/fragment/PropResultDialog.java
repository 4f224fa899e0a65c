/*
 * Shows a centered, full-width result dialog for a granted prop with an image resource, a
 * description and a type label. The dialog closes by itself three seconds after construction.
 * initView runs in the constructor and posts the dismiss timer right away, so the countdown starts
 * before show is called. The overridden dismiss removes the pending timer, so a dialog closed
 * early does not leave it queued.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.tool.supertalent.R;

public class PropResultDialog extends Dialog {
    private TextView mDescTv;
    private int mImageId;
    private String mDesc;
    private String mType;
    private TextView mTypeTv;
    /**
     * Handler bound to the Looper of the thread that constructs the dialog. The timer runnable
     * runs on that thread.
     */
    private Handler mHandler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    public PropResultDialog(@NonNull Context context, int resId, String desc, String type) {
        super(context, R.style.dialog_scale);
        mImageId = resId;
        mDesc = desc;
        mType = type;
        initView();
    }

    public static void start(Context context, int resId, String desc, String type) {
        PropResultDialog dialog = new PropResultDialog(context, resId, desc, type);
        dialog.show();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        DisplayMetrics m = getContext().getResources().getDisplayMetrics();
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.width = m.widthPixels;
        getWindow().setAttributes(p);
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(com.tool.matrix_talentedme.R.layout.dlg_prop_result, null);
        setContentView(view);
        mDescTv = view.findViewById(com.daltedex.business.R.id.desc);
        mDescTv.setText(mDesc);
        ImageView iv = view.findViewById(com.tool.matrix_talentedme.R.id.prize_iv);
        // A non-zero resource id is loaded through Glide, with the default prize icon as
        // placeholder and error image.
        if (mImageId != 0) {
            Glide.with(getContext())
                    .load(mImageId)
                    .dontAnimate()
                    .error(com.tool.matrix_talentedme.R.drawable.game_center_prize_default_ic)
                    .placeholder(com.tool.matrix_talentedme.R.drawable.game_center_prize_default_ic)
                    .into(iv);
        } else {
            iv.setImageResource(mImageId);
        }

        mTypeTv = view.findViewById(com.tool.matrix_talentedme.R.id.type);
        mTypeTv.setText(mType);
        // The 3000 ms auto-dismiss counts from construction, not from show.
        mHandler.postDelayed(runnable, 3000);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removing the runnable here means a manual close cancels the pending timer. When the
        // timer itself triggers dismiss, this removal finds nothing left to remove.
        mHandler.removeCallbacks(runnable);
    }
}
