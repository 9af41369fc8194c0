package com.zenrarel.SlotMachine;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenrarel.SlotMachine.paid";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "paidSmallScreen";
  public static final int VERSION_CODE = 355;
  public static final String VERSION_NAME = "8.1.38";
  public static final String FLAVOR_screen = "smallScreen";
  public static final String FLAVOR_default = "paid";
}
