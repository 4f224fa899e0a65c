package com.daltedex.module_pixelpaint;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.daltedex.module_pixelpaint";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 6661;
    public static final String VERSION_NAME = "6.6.6.1";
    public static final String INNER_VERSION = "1";
    public static final Boolean IS_DEBUG = false;
    public static final Boolean IS_SHOW_DEBUG_ACTIVITY = IS_DEBUG;
    public static final String GIT_LAST_COMMIT_ID = "c0025a4dc";
    public static final String GIT_BRANCH = "tm/6755_1017_9028_ultimate_20220318";
}
