/*
 * Static java.io.File helpers for the audio code. They test, create and delete files and folders,
 * derive file names, parent folders and sibling paths from a path string, and format a byte count
 * for display. The two createFile overloads share one sequence: make the parent folder if it is
 * missing, refuse an existing file, then create it, so they return true only when a new file was
 * made. Most failures are reported as false or an empty string rather than thrown.
 */
package com.iflytek.ai.audio.utils;

import android.text.TextUtils;

import com.iflytek.ai.audio.logcat.EDUAIAudioLog;

import java.io.File;

/**
 * 音频应用---文件工具类
 */
public class EDUAIAudioFileUtils {

    private static final String TAG = "EDUAIAudioFileUtils";

    /**
     * 判断文件是否存在
     */
    public static boolean isFileExist(String dirFileName) {
        // Null and empty paths return false without touching the file system.
        if (dirFileName != null && !dirFileName.equals("")) {
            File file = new File(dirFileName);
            return file.exists();
        }
        return false;
    }

    /**
     * 创建文件夹
     */
    public static boolean createFolder(String dirPath) {
        File folder1 = new File(dirPath);
        // File.mkdirs returns false when the folder already exists, so false does not always mean
        // failure.
        return folder1.mkdirs();
    }

    /**
     * 创建文件
     */
    public static boolean createFile(String dirPath, String fileName) {
        File folder1 = new File(dirPath);
        boolean mkdirs = true;
        // The folder is created only when missing, so an existing folder leaves mkdirs true and
        // goes on to file creation.
        if (!folder1.exists()) {
            mkdirs = folder1.mkdirs();
        }
        if (!mkdirs) {
            return false;
        } else {
            File file = new File(dirPath + File.separator + fileName);
            EDUAIAudioLog.d(TAG, "createFile 完整路径:" + file.getAbsolutePath());
            // An existing file gives false, so a true result always means this call created the
            // file.
            if (file.exists()) {
                return false;
            }
            try {
                // 创建文件
                return file.createNewFile();
            } catch (Throwable ignore) {
                return false;
            }
        }
    }

    /**
     * 创建文件
     */
    public static boolean createFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        String dirPath = getParentPath(filePath);
        // getParentPath returns null for a bare name such as "a.pcm", which has no folder part, so
        // such a path is refused.
        if (dirPath == null) {
            return false;
        }
        String fileName = getFileName(filePath);

        File folder1 = new File(dirPath);
        boolean mkdirs = true;
        if (!folder1.exists()) {
            mkdirs = folder1.mkdirs();
        }
        if (!mkdirs) {
            return false;
        } else {
            File file = new File(dirPath + File.separator + fileName);
            EDUAIAudioLog.d(TAG, "createFile 完整路径:" + file.getAbsolutePath());
            if (file.exists()) {
                return false;
            }
            try {
                // 创建文件
                return file.createNewFile();
            } catch (Throwable ignore) {
                return false;
            }
        }
    }

    /**
     * 获取文件名
     */
    public static String getFileName(String path) {
        // Returns only the last name segment, so "/a/b/rec.pcm" gives "rec.pcm".
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        try {
            File file = new File(path);
            return file.getName();
        } catch (Throwable ignore) {
            return "";
        }
    }

    /**
     * 获取父目录
     */
    public static String getParentPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        try {
            File file = new File(filePath);
            // Can return null, as for a path without a separator, while empty input gives "".
            return file.getParent();
        } catch (Throwable ignore) {
            return "";
        }
    }

    /**
     * 删除文件
     *
     * @param dirPath  ：文件上层目录
     * @param fileName 文件名
     */
    public static boolean deleteFile(String dirPath, String fileName) {
        File file = new File(dirPath + File.separator + fileName);
        EDUAIAudioLog.d(TAG, "deleteFile 完整路径:" + file.getAbsolutePath());
        // Returns false both when the file is missing and when the delete fails.
        return file.exists() && file.delete();
    }

    /**
     * 删除文件
     *
     * @param dirFileName ：文件，包含上层目录
     */
    public static boolean deleteFile(String dirFileName) {
        File file = new File(dirFileName);
        EDUAIAudioLog.d(TAG, "deleteFile 完整路径:" + file.getAbsolutePath());
        return file.exists() && file.delete();
    }

    /**
     * 生成新路径
     *
     * @param suffix  文件后缀 mp3 ...
     */
    public static String generateNewFilePath(String oldPath, String prefix, String suffix) {
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(prefix) || TextUtils.isEmpty(suffix)) {
            return "";
        }
        // Keeps everything up to and including the last separator and replaces only the file name.
        // "/a/b/rec.pcm" with prefix "out" and suffix "mp3" gives "/a/b/out.mp3", and a path with
        // no separator gives "".
        int index = oldPath.lastIndexOf(File.separator);
        if (index == -1) {
            return "";
        }
        try {
            String pathWithoutFileName = oldPath.substring(0, index + 1);
            return pathWithoutFileName + prefix + "." + suffix;
        } catch (Throwable ignore) {

        }
        return "";
    }

    /**
     * 转换文件大小单位
     */
    public static String convertFileSize(long size) {
        if (size <= 0) {
            return "0 B"; // 处理非正数
        }
        try {
            // Each unit applies below 1024 of itself. 1536 bytes give "1.50 KB" and 3,145,728 give
            // "3.00 MB"; String.format uses the default locale, so the decimal mark follows it.
            if (size < 1024) {
                return size + " B";
            } else if (size < 1024 * 1024) {
                double kb = (double) size / 1024;
                return String.format("%.2f KB", kb);
            } else if (size < 1024 * 1024 * 1024) {
                double mb = (double) size / (1024 * 1024);
                return String.format("%.2f MB", mb);
            } else {
                double gb = (double) size / (1024 * 1024 * 1024);
                return String.format("%.2f GB", gb);
            }
        } catch (Throwable ignore) {

        }
        return "";
    }
}
