// Stands in for the generated BuildConfig of Alibaba's "conv" voice-conversation module
// (com.alibaba.ty.conv), a release build.
package com.alibaba.ty.conv;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.alibaba.ty.conv";
    public static final String BUILD_TYPE = "release";
}
