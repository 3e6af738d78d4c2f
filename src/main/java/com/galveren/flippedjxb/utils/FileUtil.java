/*
 * Static helpers that read and write whole text files as UTF-8 and check or delete paths. Reading
 * and writing report failure as null or false instead of throwing.
 */
package com.galveren.flippedjxb.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 文本文件读写
 */
public class FileUtil {

    /**
     * 文件内容（UTF-8），读不到时为 null
     */
    public static String readFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean removeFile(String path) {
        return new File(path).delete();
    }

    /**
     * 写入文本（UTF-8），成功为 true
     */
    public static boolean saveStringTofile(String content, File file) {
        File parent = file.getParentFile();
        if (parent != null) {
            // Missing parent directories are created first. The mkdirs result is ignored, and a
            // failure then surfaces as an IOException from the stream, giving false.
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
