/*
 * A view with no drawing of its own whose measured size is the width offered by its parent and the
 * height of the system status bar.
 */
package com.daltedex.matrixbase.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.daltedex.base.tplog.TLog;
import com.game.baseutil.DimenResolver;

public class StatusBarReplacer extends View {

    /**
     * Holds 25dp until the platform dimension is read; it is static, so a height read once is
     * shared by every instance.
     */
    private static int statusBarHeight = DimenResolver.dp2px(25.0F);

    public StatusBarReplacer(Context context) {
        super(context);
    }

    public StatusBarReplacer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarReplacer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Width is the spec size, or 0 when the spec is UNSPECIFIED; the height measured by super
        // is replaced.
        int w = getDefaultSize(0, widthMeasureSpec);
        int h = getStatusBarHeight();
        TLog.w("StatusBarReplacer", "statusBarHeight:" + h);
        setMeasuredDimension(w, h);
    }

    private int getStatusBarHeight() {
        Resources res = getResources();
        // Looks up the framework dimen by name; an id of 0 means it was not found and the stored
        // value is kept.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = res.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }
}
