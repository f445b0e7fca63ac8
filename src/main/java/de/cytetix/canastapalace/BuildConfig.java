package de.cytetix.canastapalace;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.cytetix.canastapalace";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2009995;
  public static final String VERSION_NAME = "2024.2.1";
}
