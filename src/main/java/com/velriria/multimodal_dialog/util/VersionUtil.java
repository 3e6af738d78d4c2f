package com.velriria.multimodal_dialog.util;

/**
 * Version and build time of this SDK, as its jar manifest records them (empty when absent, as in the app build).
 */
public class VersionUtil {

    public static String getVersion() {
        String version = VersionUtil.class.getPackage() == null ? null : VersionUtil.class.getPackage().getImplementationVersion();
        return version == null ? "" : version;
    }

    public static String getCompileTime() {
        String title = VersionUtil.class.getPackage() == null ? null : VersionUtil.class.getPackage().getSpecificationVersion();
        return title == null ? "" : title;
    }
}
