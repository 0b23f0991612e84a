package com.ralbetec.jalnoren.account.ui.jalnoren;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.ralbetec.jalnoren.account.ui.jalnoren";
  public static final String LIBRARY_PACKAGE_NAME = "com.ralbetec.jalnoren.account.ui.jalnoren";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 110051;
  public static final String VERSION_NAME = "1.1.51";
  public static final String sdkVersion = "1.1.51-SNAPSHOT";
}
