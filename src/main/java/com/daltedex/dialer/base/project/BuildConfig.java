package com.daltedex.dialer.base.project;

/**
 * Automatically generated file. DO NOT MODIFY
 */
@SuppressWarnings("ALL")
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.daltedex.dialer.base.project";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 6999;
  public static final String VERSION_NAME = "6.9.9.9";
  public static final String GIT_BRANCH = "tm/6755_1017_9028_ultimate_20220318";
  public static final String GIT_LAST_COMMIT_ID = "c0025a4dc";
}
