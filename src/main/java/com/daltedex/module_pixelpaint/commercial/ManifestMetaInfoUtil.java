/*
 * Reads values from the application's manifest meta-data. Each public getter passes one fixed key
 * to a private lookup and returns the result through String.valueOf. A missing key, or a package
 * that cannot be found, therefore comes back as the literal text "null" rather than a null
 * reference. getAppVersionCode instead reads the package's version code and falls back to 0.
 */
package com.daltedex.module_pixelpaint.commercial;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 获取Manifest中meta信息的工具类
 */
public class ManifestMetaInfoUtil {

    /**
     * Looks up meta-data of the calling app's own package. On NameNotFoundException it logs the
     * stack trace and returns null.
     */
    private static Object getInfoFromManifest(Context context, String key){
        try {
            return (Object) context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key);
        } catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same lookup as above, but against another installed package named by the caller.
     */
    private static Object getInfoFromManifest(Context context, String packageName, String key){
        try {
            return (Object) context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.get(key);
        } catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
            return null;
        }
    }

    public static String getChannelCode(Context context){
        // String.valueOf keeps the meta-data value's own type out of callers, so an integer entry
        // still arrives as text.
        return String.valueOf(getInfoFromManifest(context, "UMENG_CHANNEL"));
    }

    /**
     * Starts at 0 and keeps that value when any exception occurs, so 0 means the version could not
     * be read.
     */
    public static int getAppVersionCode(Context context) {
        int localVersion = 0;
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            localVersion = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    public static String getAdGateVersion(Context context){
        return String.valueOf(getInfoFromManifest(context, "ad_gate_version"));
    }

    public static String getAdGateAppName(Context context){
        return String.valueOf(getInfoFromManifest(context, "ad_gate_app_name"));
    }

    public static String getStatPath(Context context){
        return String.valueOf(getInfoFromManifest(context, "com.matrix.stat.path"));
    }

    public static String getStatUsageType(Context context) {
        return String.valueOf(getInfoFromManifest(context, "com.matrix.stat.usage_type"));
    }

    public static String getEdenActiveCode(Context context) {
        return String.valueOf(getInfoFromManifest(context, "EdenActiveCode"));
    }

    public static String getUpdatePackageName(Context context) {
        return String.valueOf(getInfoFromManifest(context, "UpdatePackageName"));
    }

    /**
     * The only getter that reads another package, through the three-argument lookup.
     */
    public static String getBuglyVersion(Context context, String packageName) {
        return String.valueOf(getInfoFromManifest(context, packageName, "BUGLY_VERSION"));
    }

    public static String getPrivacyDate(Context context) {
        // Turns a hyphenated value into Chinese date form: replaceFirst turns the first hyphen
        // into 年, replaceAll turns every remaining hyphen into 月, and 日 is appended. For example,
        // A-B-C becomes A年B月C日. A missing key gives "null日".
        return String.valueOf(getInfoFromManifest(context, "com.matrix.privacy.date")).replaceFirst("-", "年").replaceAll("-", "月") + "日";
    }
}
