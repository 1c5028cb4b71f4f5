package com.melsaro.mobilepoker;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "com.melsaro.thegodofpoker";
  public static final String APP_ID = "YOUR_APP_ID";
  public static final String APP_NAME = "The God of Poker";
  public static final String APP_VERSION = "2.3.0.115";
  public static final String FLAVOR = "standard";
  public static final int VERSION_CODE = 2030115;
  public static final String VERSION_NAME = "2.3.0.115 The God of Poker";
}
