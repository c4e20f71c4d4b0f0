package com.privilin.extra;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final int versionCode = 100;
  public static final String versionName = "1.0.0";
}
