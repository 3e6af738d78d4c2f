package com.velriria.multimodal_dialog.util;

import java.io.File;

public class FileUtil {

    /**
     * Creates the folder and its parents if missing; returns whether it exists afterwards.
     */
    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
