/*
 * Stores and loads one string per file in RandomAccessFile's length-prefixed modified UTF-8 form,
 * so readString reads back only text written the way writeString writes it. Before writing,
 * createFile makes the parent folders; the file itself is created when it is opened in rw mode.
 */
package com.evrovo.framework.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 随机文件流操作类
 */
public class RandomAccessUtils {
    /**
     * 读取字符串文件
     * @param file 待读取文件
     * @return 返回读取的String字符串，失败为null，文件不存在为null
     */
    public static String readString(File file) {
        try {
            if(!file.exists() || !file.isFile()) {
                return null;
            }
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            try {
                // readUTF reads a two-byte length and then that many bytes, so bytes left over
                // from an earlier, longer write are ignored.
                return raf.readUTF();
            }
            finally {
                raf.close();
            }
        } catch (Throwable e) {
            LogUtils.e("读取字符串失败: "+file.getAbsolutePath()+"\t"+e);
        }
        return null;
    }


    /**
     * 写字符串到文件中，发生异常自行捕获，如果写入失败自行捕获异常，会打印日志
     * @param file 待写入的文件
     * @param content 待写入的内容
     */
    public static void writeString(File file, String content) {
        try {
            createFile(file);
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            try {
                // writeUTF fails for null content or for text longer than 65535 encoded bytes;
                // such errors are only logged.
                raf.writeUTF(content);
            }
            finally {
                raf.close();
            }
        } catch (Throwable e) {
            LogUtils.e("写入字符串失败: "+file.getAbsolutePath()+"\t"+e);
        }
    }
    /**
     * 创建待读写的文件
     * @param file 待创建文件
     */
    public static void createFile(File file) throws Throwable {
        // 新建文件父目录，即文件所在文件夹
        createFolder(file.getParentFile());
    }
    /**
     * 创建文件夹
     * @param file 待创建文件夹
     */
    public static void createFolder(File file) throws Throwable {
        if (file.isDirectory()) {
            return;
        }
        if (!file.mkdirs()) {
            throw new IOException("创建文件夹失败: "+file.getPath());
        }
    }
}
