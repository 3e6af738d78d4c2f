/*
 * Fixed build constants for a release build; its build type, version code and version name match
 * the DNS constants.
 */
package unnamed;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class NetworkBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.edu.ai.network";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = -1;
  public static final String FLAVOR = "";
  public static final String VERSION_NAME = "2.2.1";
}
