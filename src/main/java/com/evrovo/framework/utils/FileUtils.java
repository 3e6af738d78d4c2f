package com.evrovo.framework.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * Path helpers: blank input and thrown errors are caught and turned into fallback values instead
 * of exceptions.
 */
public class FileUtils {

    /**
     * 判断地址是否是合法文件
     */
    public static boolean isFile(String path) {
        File file = null;
        if(!TextUtils.isEmpty(path)){
            file = new File(path);
        }
        // Null or empty paths give false, and so do directories.
        return file!=null && file.exists() && file.isFile();
    }



    /**
     * 获取文件的后缀
     */
    public static String getFileSuffix(String path){
        String type = "";
        try {
            if(!TextUtils.isEmpty(path)){
                int index = path.lastIndexOf(".");
                // Requiring a character after the dot means "clip." gives "", while "a/clip.mp4"
                // gives "mp4".
                if(index>-1 &&index<(path.length()-1) ){
                    type = path.substring(index+1);
                }
            }
        } catch (Throwable e) {
            LogUtils.e(e.getMessage());
        }
        return type;
    }

    /**
     * 获取文件名
     */
    public static String getFileName(String path){
        if (TextUtils.isEmpty(path)){
            return "";
        }
        try {
            File file = new File(path);
            return TextTools.toString(file.getName());
        }catch (Throwable e){
            LogUtils.e(e);
        }
        // Reached only when building the File or reading its name throws; the input path is then
        // returned as is.
        return path;
    }

    /**
     * 从本地文件索引地址得到没有後缀的文件名
     */
    public static String getNameWithoutExtension(File file) {
        try {
            String fileName = file.getName();
            int dotIndex = fileName.lastIndexOf('.');
            // "clip.mp4" gives "clip", and a name without a dot comes back whole. A null file ends
            // in "Default".
            return (dotIndex == -1) ? fileName : fileName.substring(0, dotIndex);
        }catch (Throwable e){
            LogUtils.e(e);
        }
        return "Default";
    }
}
