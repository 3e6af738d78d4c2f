package com.evrovo.yyb;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.evrovo.yyb";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yyb";
  public static final int VERSION_CODE = 871;
  public static final String VERSION_NAME = "8.7.1";
  public static final String ABBREVIATION = "yyb";
  public static final String APP_NAME = "E英语宝";
  public static final boolean IS_GET_6MOKUAI = false;
  public static final boolean LOG_DEBUG = false;
}
