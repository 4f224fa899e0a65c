/*
 * Sets the colours and layout of the status and navigation bars. Most methods pass the work to
 * CrazyImmersionBar builders. changeStatusBarV2 and setColor change the activity window directly.
 * On API 21 and later, setColor sets the window bar colours and flags. On API 19–20 it adds or
 * reuses a coloured view the height of the status bar at the top of the decor view, then sets the
 * content children to fit system windows. Bar heights come from Android's internal dimen
 * resources. Navigation-bar detection combines system settings with a comparison of the real and
 * usable display sizes.
 */
package com.daltedex.dialer.base.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import com.daltedex.dialer.base.OSUtil;
import com.daltedex.dialer.base.baseutil.R;
import com.daltedex.dialer.base.immersionbar.CrazyImmersionBar;

public class StatusBarUtil {
    /**
     * A suggested darkening amount for the statusBarAlpha parameter of setColor, on the 0–255
     * scale that calculateStatusColor uses.
     */
    public static final int DEFAULT_STATUS_BAR_ALPHA = 112;
    /**
     * The id lets a later setColor call on API 19–20 find and recolour the same view instead of
     * adding another one.
     */
    private static final int FAKE_STATUS_BAR_VIEW_ID = R.id.status_bar_fake_status_bar_view;

    @TargetApi(23)
    public static boolean changeStatusBarV2(Activity activity) {
        return changeStatusBarV2(activity, false);
    }

    @TargetApi(23)
    public static boolean changeStatusBarV2(Activity activity, boolean isLightStatusBar) {
        // Returns whether the window was changed. Below API 23 nothing is applied and false is
        // returned.
        if (Build.VERSION.SDK_INT >= 23) {
            if (isLightStatusBar) {
                // setSystemUiVisibility replaces every earlier visibility flag, so any flag not
                // listed here is cleared. Layout-fullscreen draws content under the status bar.
                // The light-status-bar flag turns the status icons dark.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }

            // A transparent colour lets the content drawn under the bar show through.
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            return true;
        }
        return false;
    }

    public static void setDialogStatusBar(@NonNull Activity activity, @NonNull Dialog dialog, @FloatRange(from = 0, to = 1) float alpha) {
        // The alpha is applied to the navigation bar only. A dialog set up this way is later
        // released through destroyDialogStatusBar with the same activity and dialog.
        CrazyImmersionBar.with(activity, dialog).navigationBarAlpha(alpha).init();
    }

    public static void destroyDialogStatusBar(@NonNull Activity activity, @NonNull Dialog dialog) {
        CrazyImmersionBar.destroy(activity, dialog);
    }

    /**
     * @param activity        the host activity
     * @param viewNeedOffsets the view according to system bar
     */
    public static void setTransparentBarWithMarginTop(final Activity activity, final View viewNeedOffsets) {
        // titleBarMarginTop pushes viewNeedOffsets down by the status bar height so it does not
        // sit under the transparent bar.
        CrazyImmersionBar.with(activity)
                .titleBarMarginTop(viewNeedOffsets)
                .autoDarkModeEnable(true)
                .init();
    }

    public static void setFullScreenAndWhiteBar(final Activity activity) {
        setFullScreenWithColor(activity, Color.WHITE, Color.WHITE);
    }

    public static void setFullScreenAndTransparentBar(final Activity activity) {
        setFullScreenWithColor(activity, Color.TRANSPARENT, Color.TRANSPARENT);
    }

    public static void setFullScreenWithColor(final Activity activity, @ColorInt int statusBarColor, @ColorInt int navigationBarColor) {
        // transparentBar makes both bars transparent first, then each gets its own colour.
        // autoDarkModeEnable lets the builder choose dark or light bar icons.
        CrazyImmersionBar.with(activity)
                .transparentBar()
                .statusBarColorInt(statusBarColor)
                .navigationBarColorInt(navigationBarColor)
                .autoDarkModeEnable(true)
                .init();
    }

    public static void setTransparentWithStatusBar(final Activity activity, View statusBarView) {
        // statusBarView gives the builder a view to size to the status bar height so content below
        // it is not covered.
        CrazyImmersionBar.with(activity)
                .transparentStatusBar()
                .statusBarView(statusBarView)
                .autoStatusBarDarkModeEnable(true)
                .init();
    }

    public static void setStatusBarView(Activity activity, View view) {
        CrazyImmersionBar.setStatusBarView(activity, view);
    }

    public static void setStatusBarView(Fragment fragment, View topView){
        CrazyImmersionBar.setStatusBarView(fragment, topView);
    }

    public static int getStatusBarHeight(Context context) {
        return getInternalDimensionSize(context, "status_bar_height");
    }

    /**
     * Get a system dimen size by its resource name, not all the devices supported, there is a certain probability to return 0.
     * @param key The key of the dimension value.
     * @return actual pixels
     */
    private static int getInternalDimensionSize(@NonNull final Context context, final String key) {
        // Stays 0 when the resource name is not found on the device.
        int result = 0;
        try {
            // The dimen is looked up by name in the framework's android package, because these ids
            // are not public constants.
            final int resourceId = Resources.getSystem().getIdentifier(key, "dimen", "android");
            if (resourceId > 0) {
                final int sizeOne = context.getResources().getDimensionPixelSize(resourceId);
                final int sizeTwo = Resources.getSystem().getDimensionPixelSize(resourceId);

                // The app's resources can use a different density from the system's, so the two
                // pixel sizes can differ. The larger system value is kept when possible.
                if (sizeTwo >= sizeOne) {
                    result = sizeTwo;
                } else {
                    float densityOne = context.getResources().getDisplayMetrics().density;
                    float densityTwo = Resources.getSystem().getDisplayMetrics().density;
                    // Rescales the app-side size to the system density and rounds half away from
                    // zero. For example, 80 px at density 3.0 and system density 2.625 gives 70.0,
                    // which becomes 70.5 and then 70.
                    float f = sizeOne * densityTwo / densityOne;
                    result = (int) ((f >= 0) ? (f + 0.5f) : (f - 0.5f));
                }
            }
        } catch (Resources.NotFoundException ignored) {
            return 0;
        }
        return result;
    }

    /**
     * Sets the status bar color without darkening it.
     */
    public static void setColorAndTransparent(Activity activity, @ColorInt int color) {
        // Alpha 0 makes calculateStatusColor return the colour unchanged.
        setColor(activity, color, 0);
    }

    public static void setColor(Activity activity, @ColorInt int color, @IntRange(from = 0, to = 255) int statusBarAlpha) {
        if (Build.VERSION.SDK_INT >= 21) {
            // The translucent flag would override setStatusBarColor, so it is cleared first.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The translucent-navigation flag is cleared only when a navigation bar is detected
            // and has a non-zero height.
            if (getNavigationBarHeight(activity) > 0) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            // Without this flag the window does not draw the colours given to setStatusBarColor
            // and setNavigationBarColor.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= 23) {
                // On API 23 and later, a colour with luminance of 0.5 or more gets the
                // light-status-bar flag so the icons turn dark. Setting 0 for darker colours
                // clears every visibility flag, including ones set by changeStatusBarV2.
                activity.getWindow().setStatusBarColor(calculateStatusColor(color, statusBarAlpha));
                if (isLightColor(color)) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    activity.getWindow().getDecorView().setSystemUiVisibility(0);
                }
            } else {
                if (isLightColor(color)) {
                    activity.getWindow().setStatusBarColor(calculateStatusColor(color, statusBarAlpha));
                } else {
                    activity.getWindow().setStatusBarColor(calculateStatusColor(color, statusBarAlpha));
                }
            }
            // The navigation bar is always set to white, whatever colour was requested.
            activity.getWindow().setNavigationBarColor(Color.WHITE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // API 19–20 has no status bar colour API, so the bar is made translucent and a
            // coloured view is drawn under it.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            // Reusing the view found by id keeps repeated calls from stacking extra views. A view
            // hidden earlier with GONE is shown again.
            View fakeStatusBarView = decorView.findViewById(FAKE_STATUS_BAR_VIEW_ID);
            if (fakeStatusBarView != null) {
                if (fakeStatusBarView.getVisibility() == View.GONE) {
                    fakeStatusBarView.setVisibility(View.VISIBLE);
                }
                fakeStatusBarView.setBackgroundColor(calculateStatusColor(color, statusBarAlpha));
            } else {
                decorView.addView(createStatusBarView(activity, color, statusBarAlpha));
            }
            // The fake bar covers the top of the window, so the content children are set to fit
            // system windows and are padded below it.
            setRootView(activity);
        }
    }

    private static View createStatusBarView(Activity activity, @ColorInt int color) {
        return createStatusBarView(activity, color, 0);
    }

    private static View createStatusBarView(Activity activity, @ColorInt int color, int statusBarAlpha) {
        View statusBarView = new View(activity);
        // The height equals the status bar height, which can be 0 on devices without the internal
        // dimen, and then the view takes no space.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(activity));
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(calculateStatusColor(color, statusBarAlpha));
        statusBarView.setId(FAKE_STATUS_BAR_VIEW_ID);
        return statusBarView;
    }

    private static void setRootView(Activity activity) {
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        // Only ViewGroup children of the content frame are changed, because clipToPadding exists
        // only on ViewGroup.
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View childView = parent.getChildAt(i);
            if (childView instanceof ViewGroup) {
                childView.setFitsSystemWindows(true);
                ((ViewGroup) childView).setClipToPadding(true);
            }
        }
    }

    @TargetApi(14)
    private static int getNavigationBarHeight(Context context) {
        if (Build.VERSION.SDK_INT >= 14) {
            // The context must be an Activity, or this cast throws ClassCastException. setColor
            // always passes its activity.
            if (hasNavBar((Activity) context)) {
                String key;
                // Portrait and landscape use separate internal dimen names for the bar height.
                boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                key = isPortrait ? "navigation_bar_height" : "navigation_bar_height_landscape";
                return getInternalDimensionSize(context, key);
            } else {
                return 0;
            }
        }
        return 0;
    }

    @TargetApi(14)
    private static boolean hasNavBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= 17) {
            // A non-zero global setting force_fsg_nav_bar makes this report no navigation bar,
            // with no size comparison.
            boolean ret = Settings.Global.getInt(activity.getContentResolver(), "force_fsg_nav_bar", 0) != 0;
            if (ret)
                return false;

            // When OSUtil.isEMUI is true, a non-zero navigationbar_is_min setting also means no
            // bar. It is read from System settings on EMUI 3.x or below Lollipop, and from Global
            // settings otherwise.
            if (OSUtil.isEMUI()) {
                if (OSUtil.isEMUI3_x() || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    ret = Settings.System.getInt(activity.getContentResolver(), "navigationbar_is_min", 0) != 0;
                } else {
                    ret = Settings.Global.getInt(activity.getContentResolver(), "navigationbar_is_min", 0) != 0;
                }
                if (ret)
                    return false;
            }
        }

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics need API 17. Below it realSize stays 0×0, so the comparison below is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(metrics);
            realSize.x = metrics.widthPixels;
            realSize.y = metrics.heightPixels;
        }
        DisplayMetrics metrics2 = new DisplayMetrics();
        display.getMetrics(metrics2);

        size.x = metrics2.widthPixels;
        size.y = metrics2.heightPixels;
        // A bar exists when the full display is larger than the usable area in either direction.
        // For example, a 1080×2340 real size against a 1080×2210 usable size gives true.
        return realSize.x - size.x > 0 || realSize.y - size.y > 0;
    }

    private static boolean isLightColor(@ColorInt int color) {
        // Luminance runs from 0 (black) to 1 (white). White counts as light, black as dark.
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    private static int calculateStatusColor(@ColorInt int color, int alpha) {
        // With alpha 0 the colour is returned as it is, including its own alpha channel.
        if (alpha == 0) {
            return color;
        }
        // alpha is the darkening amount out of 255. For example, 112 gives a factor of about
        // 0.561, so a red of 200 becomes (int)(112.7) = 112.
        float a = 1 - alpha / 255f;
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        // The result is always fully opaque; the input colour's alpha is dropped.
        return 0xff << 24 | (red << 16) | (green << 8) | blue;
    }
}
