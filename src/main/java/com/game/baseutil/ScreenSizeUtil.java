/*
 * Computes the default display's pixel size, physical diagonal in inches and size in dp on the
 * first call to getScreenSize. It stores the result in a static field, so later calls return the
 * same ScreenSize object without querying the WindowManager again.
 */
package com.game.baseutil;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;

public class ScreenSizeUtil {
    private static int cachedWidth = -1;
    private static int cachedHeight = -1;

    private static ScreenSize cachedScreenSize;

    // 获取屏幕的分辨率
    public static ScreenSize getScreenSize() {
        if (cachedScreenSize == null) {
            Context context = BaseUtil.getAppContext();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            int widthPixels = dm.widthPixels;
            int heightPixels = dm.heightPixels;

            TLog.i("ScreenSizeUtil", "widthPixels: %s, heightPixels: %s", widthPixels, heightPixels);

            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

            // Inches are pixels divided by densityDpi; for example, 1080 px at 480 dpi gives 2.25
            // in.
            double heightInches = (double) heightPixels / displayMetrics.densityDpi;
            double widthInches = (double) widthPixels / displayMetrics.densityDpi;
            // The diagonal comes from Pythagoras; 2.25 in by 4.0 in gives sqrt(21.0625), about
            // 4.59 in.
            double diagonal = Math.sqrt(widthInches * widthInches + heightInches * heightInches);

            // dp is inches times the 160 dpi baseline, truncated by the int cast, so 2.25 in
            // becomes 360 dp.
            int widthDp = (int) (widthInches * 160);
            int heightDp = (int) (heightInches * 160);

            cachedScreenSize = new ScreenSize(diagonal, widthPixels, heightPixels, widthDp, heightDp);
        }

        return cachedScreenSize;
    }

    public static class ScreenSize {
        public final double diagonal;

        public final int widthPixels;
        public final int heightPixels;
        public final int widthDp;
        public final int heightDp;

        private ScreenSize(double diagonal, int widthPixels, int heightPixels, int widthDp, int heightDp) {
            this.diagonal = diagonal;
            this.widthPixels = widthPixels;
            this.heightPixels = heightPixels;
            this.widthDp = widthDp;
            this.heightDp = heightDp;
        }


        @Override
        public boolean equals(Object o) {
            // Equality compares only the pixel dimensions; the diagonal and dp values are ignored.
            if (o instanceof ScreenSize) {
                ScreenSize other = (ScreenSize) o;
                return other.widthPixels == widthPixels && other.heightPixels == heightPixels;
            }
            return false;
        }
    }
}
