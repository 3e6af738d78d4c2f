package com.galveren.flippedjxb.sdk.dn;

import com.galveren.flippedjxb.sdk.core.SdkConfig;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 书的服务：下载后的书包里文件和目录以名称的 MD5 命名，c32 为 32 位、c16 为 16 位（32 位的中间 16 位）
 */
public class BookService {

    public String c32(String name) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(name.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String c16(String name) {
        return c32(name).substring(8, 24);
    }

    /**
     * 书包根目录：SDK 目录，以分隔符结尾
     */
    public String getRootPath() {
        return SdkConfig.getInstance().getSdkDir() + File.separator;
    }

    /**
     * 一本书下载后的目录：根目录/c32("bookDown")/c32(书本 ID)/
     */
    public String getBookPath(String bookId) {
        return getRootPath() + c32("bookDown") + File.separator + c32(bookId) + File.separator;
    }
}
