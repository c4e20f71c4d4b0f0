package com.privilin.hmcp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 3;
  @Deprecated
  public static final String APPLICATION_ID = "com.privilin.hmcp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "masterAndroid";
  public static final String FLAVOR_platform = "android";
  public static final String FLAVOR_cooperator = "master";
  public static final String VERSION_NAME = "2.6.1";
  public static final String LIBRARY_PACKAGE_NAME = "com.privilin.hmcp";
  public static final String PRODUCT_MIGU = "migu";
  public static final String PRODUCT_Android = "android";
  public static final String PRODUCT_TV = "tv";
  public static final String SDK_DEFAULT_LANGUAGE = "zh_CN";
  public static final String[] SUPPORT_LANGUAGE_CONFIG_ARRAY = new String[] {};
}
