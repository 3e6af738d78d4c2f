/*
 * Fixed build constants for a release build with debugging off, giving its application ID, version
 * code and version name.
 */
package unnamed;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class DnsBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.edu.ai.dns";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = -1;
  public static final String FLAVOR = "";
  public static final String VERSION_NAME = "2.2.1";
}
