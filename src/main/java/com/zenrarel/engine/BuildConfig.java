package com.zenrarel.engine;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenrarel.engine";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "paidSmallScreen";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "2.0";
  // Fields from product flavor: paidSmallScreen
  public static final String FLAVOR_default = "paid";
  public static final String FLAVOR_screen = "smallScreen";
}
