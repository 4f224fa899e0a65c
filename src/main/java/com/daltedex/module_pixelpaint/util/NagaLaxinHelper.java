/*
 * Tracks install rewards and follow-up ("culiu") rewards for each package in preference storage,
 * and builds ad models from them. On a package's first reward, setReward stores an install time
 * and adds the package to a JSON list. On later rewards it stores that day's culiu date instead.
 * getCuliuAd, getTomorrowAd and getTomorrowAdForCurTask walk that list, skip packages that are no
 * longer installed, and compare calendar dates from the server clock to decide which follow-up day
 * is due. A per-day tomorrow-ad entry, a per-day coupon limit flag and a one-time install check
 * that fills a cached black list share the same preference store, and downloaded APK files are
 * named by an MD5 hex of the package name.
 */
package com.daltedex.module_pixelpaint.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.EzParamUtils;
import com.daltedex.module_pixelpaint.common.NagaDataCreator;
import com.daltedex.module_pixelpaint.data.ZhuitouAdModel;
import com.daltedex.smartdialer.utils.ServerTimeHelper;
import com.eldedor.android.mediation.impl.zg.monitor.ZGUtils;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class NagaLaxinHelper {

    private static final String EMPTY_STR = "";
    public static final String TAG = "naga_laxin";
    /**
     * Preference key holding a JSON array string of every package that got an install reward;
     * getInstallRewardArray reads it and recordInstallReward appends to it.
     */
    private static final String KEY_LAXIN_REWARD_INSTALL_LIST = "key_naga_laxin_reward_install_pkg_list";
    /**
     * Prefixes ending in an underscore are joined with a package name or a date string, giving one
     * key per package or per day.
     */
    private static final String KEY_NAGA_LAXIN_REWARD_INSTALL_TIME = "key_naga_laxin_reward_install_time_";
    private static final String KEY_NAGA_LAXIN_REWARD_COUPON_DAILY_LIMIT = "key_naga_laxin_reward_coupon_daily_limit_";
    private static final String KEY_NAGA_LAXIN_REWARD_CULIU_DATE = "key_naga_laxin_reward_culiu_date_";
    private static final String KEY_NAGA_LAXIN_AD_ICON_URL = "key_naga_laxin_ad_icon_url_";
    private static final String KEY_NAGA_LAXIN_AD_APP_NAME = "key_naga_laxin_ad_app_name_";
    /**
     * Joined directly with the current date string, so each day has its own tomorrow-ad entry.
     */
    private static final String KEY_NAGA_LAXIN_AD_TOMORROW_NAME = "key_naga_laxin_ad_tomorrow_name";
    /**
     * Shared by checkAppInstall and checkAppInstallForPkgName; once either one sets it, neither
     * checks again.
     */
    private static final String KEY_HAS_CHECK_APP_INSTALL = "key_naga_laxin_has_check_app_install";
    private static final String KEY_CHECK_APP_INSTALL_RECORD = "key_naga_laxin_check_app_install_record_json_array";


    public static final String JINRITOUTIAO_JISUBAN_PKG_NAME = "com.ss.android.article.lite";
    public static final String KUAISHOU_JISHUBAN_PKG_NAME = "com.kuaishou.nebula";
    public static final String XIGUA_PKG_NAME = "com.ss.android.article.video";


    private static final String MD5 = "MD5";
    private static final String UTF_8 = "UTF-8";

    /**
     * Every reward setter here returns at once for any other coupon source.
     */
    public static final int BRAND_COUPON_SOURCE = 151;
    public static final String HOME_HEAD_LAXIN_SCENE = "laxin";


    /**
     * The first reward for a package stores the install time and makes the package the tomorrow ad
     * only if none is set today. Any later reward stores today's culiu date and always replaces
     * today's tomorrow ad with this package. hasInstallReward is read before setInstallReward
     * writes, so the branch reflects the state before this call.
     */
    public static void setReward(int couponSource, String packageName) {
        if (couponSource != BRAND_COUPON_SOURCE) {
            return;
        }
        if (hasInstallReward(packageName)) {
            setCuliuReward(couponSource, packageName);
            setTomorrowAd(packageName);
        } else {
            setInstallReward(packageName);
            if (TextUtils.isEmpty(getTomorrowAdPkgName())) {
                setTomorrowAd(packageName);
            }
        }
    }

    public static void setHistoryReward(int couponSource, String packageName) {
        if (couponSource != BRAND_COUPON_SOURCE) {
            return;
        }
        String installRewardKey = KEY_NAGA_LAXIN_REWARD_INSTALL_TIME + packageName;
        // Backdates the install time by 100 days: 24 * 3600 * 1000 * 100 = 8,640,000,000 ms, and
        // the 100L makes the product a long. The stored time stays above 10000, so
        // hasInstallReward becomes true, but the package is not added to the install list, so the
        // list-walking lookups never see it.
        PrefEssentialUtil.setKey(installRewardKey, ServerTimeHelper.getServerTime() - 24 * 3600 * 1000 * 100L);
    }

    private static void setInstallReward(String packageName) {
        String installRewardKey = KEY_NAGA_LAXIN_REWARD_INSTALL_TIME + packageName;
        long curTime = ServerTimeHelper.getServerTime();
        PrefEssentialUtil.setKey(installRewardKey, curTime);
        // Adds the package to the install list only once; a package already in the list is skipped
        // there.
        recordInstallReward(packageName);
        Log.i(TAG, String.format("setInstallReward %s, %s", packageName, DateUtils.getDate(curTime)));
    }

    private static void setCuliuReward(int couponSource, String packageName) {
        if (couponSource != BRAND_COUPON_SOURCE) {
            return;
        }
        String lastRewardCuliuKey = KEY_NAGA_LAXIN_REWARD_CULIU_DATE + packageName;
        // Stored as the server date string so getCuliuAd can compare it with today's date by plain
        // string equality.
        String lastCulieuRewardDate = ServerTimeHelper.getServerDate();
        PrefEssentialUtil.setKey(lastRewardCuliuKey, lastCulieuRewardDate);
        Log.i(TAG, String.format("setCuliuReward %s, %s", packageName, lastCulieuRewardDate));
    }

    public static boolean hasInstallReward(String packageName) {
        // Any real millisecond timestamp is far above 10000, while the stored default 0 means no
        // install reward was recorded.
        return getInstallRewardTime(packageName) > 10000;
    }

    private static long getInstallRewardTime(String packageName) {
        String installRewardKey = KEY_NAGA_LAXIN_REWARD_INSTALL_TIME + packageName;
        return PrefEssentialUtil.getKeyLong(installRewardKey, 0);
    }

    private static String getLastCuliuRewardDate(String packageName) {
        String lastRewardCuliuKey = KEY_NAGA_LAXIN_REWARD_CULIU_DATE + packageName;
        return PrefEssentialUtil.getKeyString(lastRewardCuliuKey, "");
    }

    public static int getNagaLaxinInstallRewardCouponNum(String packageName) {
        // Dots are removed from the package name, so a name like a.b.c looks up
        // laxin_abc_install_coupon, falling back to 3 coupons when no value is configured.
        String key = String.format("laxin_%s_install_coupon", packageName.replace(".", ""));
        return EzParamUtils.getIntValue(key, 3);
    }

    public static int getNagaLaxinOpenRewardCouponNum(String packageName) {
        // Same key scheme as the install count, e.g. laxin_abc_open_coupon for a.b.c, falling back
        // to 1 coupon.
        String key = String.format("laxin_%s_open_coupon", packageName.replace(".", ""));
        return EzParamUtils.getIntValue(key, 1);
    }

    /**
     * False when no download directory is available, or when the path is missing or is not a
     * regular file.
     */
    public static boolean isApkExist(String pkgName, String version) {
        File apkFile = getApkFile(pkgName, version);
        return apkFile != null && apkFile.exists() && apkFile.isFile();
    }

    public static File getApkFile(String pkgName, String version) {
        File dir = getDownloadDir(BaseUtil.getAppContext());
        if (dir != null) {

            String apkFileName = getApkFileName(pkgName, version);
            if (!TextUtils.isEmpty(apkFileName)) {
                return new File(dir, apkFileName);
            }
        }
        return null;
    }

    /**
     * For package p and version 12 the name is md5hex(p) + "_12.apk"; an empty or null version
     * gives md5hex(p) + ".apk".
     */
    public static String getApkFileName(String pkgName, String version) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(md5(pkgName));
        if (!TextUtils.isEmpty(version)) {
            stringBuilder.append("_");
            stringBuilder.append(version);
        }
        stringBuilder.append(".apk");
        return stringBuilder.toString();
    }

    public static File getDownloadDir(Context context) {
        // Takes the first of the app-specific external directories, which is the primary storage;
        // entries can be null when storage is unavailable, hence the fallback, which can itself
        // return null and make getApkFile return null.
        File[] dirs = ContextCompat.getExternalFilesDirs(context, "NagaDownload");
        File firstDir = null;
        if (dirs != null && dirs.length > 0) {
            firstDir = dirs[0];
        }
        if (firstDir == null) {
            return context.getExternalFilesDir("NagaDownload");
        }

        return firstDir;
    }

    /**
     * Encodes as UTF-8 before hashing; any failure, including a null input, is caught and yields
     * an empty string.
     */
    public static String md5(String plainText) {
        try {
            byte[] xmlbyte = plainText.getBytes(UTF_8);
            return md5(xmlbyte);
        } catch (Throwable e) {

        }
        return EMPTY_STR;
    }

    /**
     * 返回 MD5 摘要的小写十六进制字符串，失败时返回空串
     */
    public static String md5(byte[] bytes) {
        try {
            byte[] _bytes = digest(MD5, bytes);
            return toHexString(_bytes);
        } catch (Throwable e) {

        }
        return "";
    }

    /**
     * Produces two lowercase hex digits per byte, in input order, so a 16-byte MD5 digest becomes
     * 32 characters.
     */
    private static String toHexString(byte[] value) {
        StringBuilder sb = new StringBuilder();
        int i;
        for (byte b : value) {
            i = b;
            // Masking with 0xFF turns a negative byte into 0..255, and setting bit 0x100 forces
            // three hex digits so substring(1, 3) keeps a zero-padded pair: byte -1 gives 0x1ff
            // and "ff", byte 5 gives 0x105 and "05".
            i = i & 0xFF;
            i = i | 0x100;
            sb.append(Integer.toHexString(i).substring(1, 3));
        }
        return sb.toString();
    }


    /**
     * Throws for an unknown algorithm name; both md5 overloads catch it.
     */
    private static byte[] digest(String alg, byte[] bytes) throws Exception {
        MessageDigest md = MessageDigest.getInstance(alg);
        md.update(bytes);
        return md.digest();
    }

    /**
     * The limit flag is keyed by today's date, so it reads false on each new day until
     * setTodayLimit runs again.
     */
    public static boolean isTodayLimit() {
        long curTime = ServerTimeHelper.getServerTime();
        String curDate = DateUtils.getDate(curTime);
        String couponLimitKey = KEY_NAGA_LAXIN_REWARD_COUPON_DAILY_LIMIT + curDate;
        return PrefEssentialUtil.getKeyBoolean(couponLimitKey, false);
    }

    public static void setTodayLimit() {
        long curTime = ServerTimeHelper.getServerTime();
        String curDate = DateUtils.getDate(curTime);
        String couponLimitKey = KEY_NAGA_LAXIN_REWARD_COUPON_DAILY_LIMIT + curDate;
        PrefEssentialUtil.setKey(couponLimitKey, true);
    }

    /**
     * Returns an ad for the first package, in list order, that passes every check. The package
     * must still be installed and have an install time. It must not have been rewarded today or
     * installed today, and it must have culiu day 1 or 2 due. Otherwise the method returns null.
     */
    public static ZhuitouAdModel getCuliuAd() {
        JSONArray installArray = getInstallRewardArray();
        if (installArray == null || installArray.length() == 0) {
            return null;
        }
        int len = installArray.length();
        String curTime = ServerTimeHelper.getServerDate();
        String installDate;
        String lastCuliuDate;
        for (int i = 0; i < len; i++) {
            String pkgName = installArray.optString(i);
            if (TextUtils.isEmpty(pkgName)) {
                continue;
            }
            // Uninstalled packages are skipped here but stay in the stored list.
            if (!ZGUtils.isPackageInstalled(BaseUtil.getAppContext(), pkgName)) {
                continue;
            }
            long installTime = getInstallRewardTime(pkgName);
            if (installTime > 10000) {
                installDate = DateUtils.getDate(installTime);
                lastCuliuDate = getLastCuliuRewardDate(pkgName);
                Log.i(TAG, String.format("parse culiu ad [%s], install: [%s], last culiu: [%s], cur: [%s]",
                        pkgName, installDate, lastCuliuDate, curTime));
                // Skipping when today equals the last culiu date keeps to one culiu reward per
                // package per day.
                if (TextUtils.equals(curTime, lastCuliuDate)) {
                    continue;
                }
                // A package installed today gets no culiu ad on that same day.
                if (TextUtils.equals(curTime, installDate)) {
                    continue;
                }
                int day = calCuliuDay(installTime, lastCuliuDate, curTime);
                if (day > -1) {
                    ZhuitouAdModel adModel = NagaDataCreator.createNagaLaxinCuliuZhuitouAdModel(pkgName, getIconUrlFromCache(pkgName), getAppNameFromCache(pkgName), day);
                    adModel.isInstall = false;
                    adModel.setCouponSource(BRAND_COUPON_SOURCE);
                    adModel.refreshLaxinCouponNum();
                    return adModel;
                }
            }
        }
        return null;
    }

    /**
     * Worked case for a package installed on day D. With no culiu yet and today equal to D+1, the
     * result is 1. With the last culiu on D+1 and today equal to D+2, the result is 2. Any other
     * combination, such as a skipped day, gives -1. Dates come from adding whole days in
     * milliseconds to the install time, and all comparisons are plain string equality.
     */
    private static int calCuliuDay(long installTime, String lastCuliuDate, String curTime) {


        String day1Date = DateUtils.getDate(installTime + 24 * 3600 * 1000);
        String day2Date = DateUtils.getDate(installTime + 2 * 24 * 3600 * 1000);

        if (TextUtils.isEmpty(lastCuliuDate) && TextUtils.equals(day1Date, curTime)) {
            return 1;
        }
        if (TextUtils.equals(day1Date, lastCuliuDate) && TextUtils.equals(day2Date, curTime)) {
            return 2;
        }
        return -1;
    }

    /**
     * Unlike calCuliuDay, this returns 0 on the install date itself. It returns 1 on the following
     * date only when a culiu date is already stored, and -1 for anything else.
     */
    private static int calCuliuDayForTomorrowTask(long installTime, String lastCuliuDate, String curTime) {

        String day0Date = DateUtils.getDate(installTime);
        String day1Date = DateUtils.getDate(installTime + 24 * 3600 * 1000);
        DateUtils.getDate(installTime + 2 * 24 * 3600 * 1000);
        if (TextUtils.equals(day0Date, curTime)) {
            return 0;
        }
        if (!TextUtils.isEmpty(lastCuliuDate) && TextUtils.equals(day1Date, curTime)) {
            return 1;
        }
        return -1;
    }


    /**
     * Reads the whole array, appends and writes it back; nothing is written when the package is
     * already present.
     */
    private static void recordInstallReward(String packageName) {
        JSONArray array = getInstallRewardArray();
        if (array != null) {
            int len = array.length();
            String item;
            for (int i = 0; i < len; i++) {
                item = array.optString(i);
                if (TextUtils.equals(item, packageName)) {
                    return;
                }
            }
            array.put(packageName);
            PrefEssentialUtil.setKey(KEY_LAXIN_REWARD_INSTALL_LIST, String.valueOf(array));
        }
    }

    /**
     * The empty array created before parsing is returned when the stored text is empty or not
     * valid JSON, so callers get an empty array rather than an exception.
     */
    private static JSONArray getInstallRewardArray() {
        String installListJsonStr = PrefEssentialUtil.getKeyString(KEY_LAXIN_REWARD_INSTALL_LIST, "");
        Log.i(TAG, String.format("get has install reward app list [%s]", installListJsonStr));
        JSONArray array = new JSONArray();
        try {
            array = new JSONArray(installListJsonStr);
        } catch (Exception e) {
        }
        return array;
    }


    /**
     * Caches the icon URL and app name per package so that culiu ads can be built later from
     * preferences alone.
     */
    public static void recordAdData(String packageName, String iconUrl, String appName) {

        String curIconKey = KEY_NAGA_LAXIN_AD_ICON_URL + packageName;
        PrefEssentialUtil.setKey(curIconKey, iconUrl);

        String curAppNameKey = KEY_NAGA_LAXIN_AD_APP_NAME + packageName;
        PrefEssentialUtil.setKey(curAppNameKey, appName);
    }

    private static String getIconUrlFromCache(String packageName) {
        String curIconKey = KEY_NAGA_LAXIN_AD_ICON_URL + packageName;
        return PrefEssentialUtil.getKeyString(curIconKey, "");
    }

    private static String getAppNameFromCache(String packageName) {
        String curAppNameKey = KEY_NAGA_LAXIN_AD_APP_NAME + packageName;
        return PrefEssentialUtil.getKeyString(curAppNameKey, "");
    }


    /**
     * Records which of three fixed packages are already installed into the black-list record. It
     * sets the shared checked flag even when none is found, and in that case writes no record.
     */
    public static void checkAppInstall() {
        boolean hasCheckAppInstall = PrefEssentialUtil.getKeyBoolean(KEY_HAS_CHECK_APP_INSTALL, false);
        if (!hasCheckAppInstall) {
            Log.i(TAG, "begin check app install");
            JSONArray array = new JSONArray();
            Context context = BaseUtil.getAppContext();
            if (ZGUtils.isPackageInstalled(context, KUAISHOU_JISHUBAN_PKG_NAME)) {
                array.put(KUAISHOU_JISHUBAN_PKG_NAME);
            }
            if (ZGUtils.isPackageInstalled(context, JINRITOUTIAO_JISUBAN_PKG_NAME)) {
                array.put(JINRITOUTIAO_JISUBAN_PKG_NAME);

            }
            if(ZGUtils.isPackageInstalled(context, XIGUA_PKG_NAME)){
                array.put(XIGUA_PKG_NAME);
            }
            if(array.length()>0){
                PrefEssentialUtil.setKey(KEY_CHECK_APP_INSTALL_RECORD, String.valueOf(array));
            }
            PrefEssentialUtil.setKey(KEY_HAS_CHECK_APP_INSTALL, true);
        } else {
            Log.i(TAG, "has check app install");
        }
    }

    /**
     * 仅首次检查时，若指定包名已安装则记入黑名单记录
     */
    public static void checkAppInstallForPkgName(String pkgName) {
        // Shares the checked flag with checkAppInstall, so whichever runs first decides the
        // record; this one stores at most one package.
        boolean hasCheckAppInstall = PrefEssentialUtil.getKeyBoolean(KEY_HAS_CHECK_APP_INSTALL, false);
        if (!hasCheckAppInstall) {
            Log.i(TAG, "begin check app install");
            JSONArray array = new JSONArray();
            Context context = BaseUtil.getAppContext();
            if (ZGUtils.isPackageInstalled(context, pkgName)) {
                array.put(pkgName);
            }

            if(array.length()>0){
                PrefEssentialUtil.setKey(KEY_CHECK_APP_INSTALL_RECORD, String.valueOf(array));
            }
            PrefEssentialUtil.setKey(KEY_HAS_CHECK_APP_INSTALL, true);
        } else {
            Log.i(TAG, "has check app install");
        }
    }

    /**
     * Built lazily from the stored record on the first call to isInHasInstallBlackList and never
     * reloaded, so later writes to the record are not seen for the rest of the process.
     */
    private static List<String> sBlackList;

    public static boolean isInHasInstallBlackList(String packageName) {
        if (sBlackList == null) {
            sBlackList = new ArrayList<String>();
            String json = PrefEssentialUtil.getKeyString(KEY_CHECK_APP_INSTALL_RECORD, "");
            Log.i(TAG, String.format("init black list record: [%s]", json));
            // If the JSON cannot be parsed, the list is left empty or partly filled, and it is
            // still treated as loaded.
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONArray array = new JSONArray(json);
                    String pkg;
                    for (int i = 0; i < array.length(); i++) {
                        pkg = array.optString(i);
                        if (!TextUtils.isEmpty(pkg)) {
                            sBlackList.add(pkg);
                        }
                    }
                } catch (Exception e) {
                }
            }
            Log.i(TAG, String.format("init black list length: %s", sBlackList.size()));
        }
        return sBlackList.contains(packageName);
    }

    /**
     * Overwrites today's entry; because the key uses the date at call time, getTomorrowAdPkgName
     * only sees it while the server date stays the same.
     */
    public static void setTomorrowAd(String packageName) {

        String key = KEY_NAGA_LAXIN_AD_TOMORROW_NAME + DateUtils.getDate(ServerTimeHelper.getServerTime());
        PrefEssentialUtil.setKey(key, packageName);
    }

    public static String getTomorrowAdPkgName() {
        String key = KEY_NAGA_LAXIN_AD_TOMORROW_NAME + DateUtils.getDate(ServerTimeHelper.getServerTime());
        return PrefEssentialUtil.getKeyString(key, "");
    }

    /**
     * Deletes today's entry only when it still names pkgName, so a different package set in
     * between is kept.
     */
    public static void clearTomorrowAdPkgName(String pkgName) {
        String key = KEY_NAGA_LAXIN_AD_TOMORROW_NAME + DateUtils.getDate(ServerTimeHelper.getServerTime());
        String originPkgName = PrefEssentialUtil.getKeyString(key, "");
        if (TextUtils.equals(pkgName, originPkgName)) {
            TLog.d(TAG, "pkgName = " + pkgName + ", = originPkgName" + originPkgName + ", need clear");
            PrefEssentialUtil.deleteKey(key);
        }
    }

    /**
     * Only the package named in today's tomorrow-ad entry is considered; an empty entry matches no
     * list item, so the result is null.
     */
    public static ZhuitouAdModel getTomorrowAd() {
        String tomorrowPkgName = getTomorrowAdPkgName();

        JSONArray installArray = getInstallRewardArray();
        if (installArray == null || installArray.length() == 0) {
            return null;
        }
        int len = installArray.length();
        String curTime = ServerTimeHelper.getServerDate();
        String installDate;
        String lastCuliuDate;
        for (int i = 0; i < len; i++) {
            String pkgName = installArray.optString(i);
            if (TextUtils.isEmpty(pkgName)) {
                continue;
            }
            if (!pkgName.equals(tomorrowPkgName)) {
                continue;
            } else {
                if (!ZGUtils.isPackageInstalled(BaseUtil.getAppContext(), pkgName)) {
                    continue;
                }
            }
            long installTime = getInstallRewardTime(pkgName);
            if (installTime > 10000) {
                installDate = DateUtils.getDate(installTime);
                lastCuliuDate = getLastCuliuRewardDate(pkgName);
                Log.i(TAG, String.format("parse culiu ad [%s], install: [%s], last culiu: [%s], cur: [%s]",
                        pkgName, installDate, lastCuliuDate, curTime));
                int day = calCuliuDayForTomorrowTask(installTime, lastCuliuDate, curTime);
                Log.i(TAG,"day=======:"+day);
                // Day 0 (today is the install date) and day 1 (the following date, after a culiu
                // was recorded) produce an ad; -1 drops today's entry so later calls find nothing
                // to match.
                if (day == 0 || day == 1) {
                    ZhuitouAdModel adModel = NagaDataCreator.createNagaLaxinCuliuZhuitouAdModel(pkgName, getIconUrlFromCache(pkgName), getAppNameFromCache(pkgName), day);
                    adModel.isInstall = false;
                    adModel.setCouponSource(BRAND_COUPON_SOURCE);
                    adModel.refreshLaxinCouponNum();
                    return adModel;
                } else if (day == -1) {
                    //已经过期了，去掉
                    clearTomorrowAdPkgName(pkgName);
                }
            }
        }
        return null;
    }

    /**
     * Runs the same checks as getTomorrowAd, but for the given package, without reading or
     * clearing today's tomorrow-ad entry.
     */
    public static ZhuitouAdModel getTomorrowAdForCurTask(String packageName) {
        JSONArray installArray = getInstallRewardArray();
        if (installArray == null || installArray.length() == 0) {
            return null;
        }
        int len = installArray.length();
        String curTime = ServerTimeHelper.getServerDate();
        String installDate;
        String lastCuliuDate;
        for (int i = 0; i < len; i++) {
            String pkgName = installArray.optString(i);
            if (!TextUtils.isEmpty(pkgName) && pkgName.equals(packageName)) {
                if (!ZGUtils.isPackageInstalled(BaseUtil.getAppContext(), pkgName)) {
                    continue;
                }
            } else {
                continue;
            }
            long installTime = getInstallRewardTime(pkgName);
            if (installTime > 10000) {
                installDate = DateUtils.getDate(installTime);
                lastCuliuDate = getLastCuliuRewardDate(pkgName);
                Log.i(TAG, String.format("parse culiu ad [%s], install: [%s], last culiu: [%s], cur: [%s]",
                        pkgName, installDate, lastCuliuDate, curTime));
                int day = calCuliuDayForTomorrowTask(installTime, lastCuliuDate, curTime);
                if (day == 0 || day == 1) {
                    ZhuitouAdModel adModel = NagaDataCreator.createNagaLaxinCuliuZhuitouAdModel(pkgName, getIconUrlFromCache(pkgName), getAppNameFromCache(pkgName), day);
                    adModel.isInstall = false;
                    adModel.setCouponSource(BRAND_COUPON_SOURCE);
                    adModel.refreshLaxinCouponNum();
                    return adModel;
                }
            }
        }
        return null;
    }

    /**
     * Records the event under path_laxin with type open when the package already has an install
     * reward and install otherwise; a null model records nothing.
     */
    public static void record(String event, String scene, ZhuitouAdModel mAdModel) {
        if (mAdModel == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("event", event);
        String type;
        if (hasInstallReward(mAdModel.pkgName)) {
            type = "open";
        } else {
            type = "install";
        }
        map.put("type", type);
        map.put("ad_package_name", mAdModel.pkgName);
        StatRecorder.record("path_laxin", map);
    }


}
