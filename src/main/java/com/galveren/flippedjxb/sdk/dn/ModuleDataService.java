/*
 * Checks whether a book's module has been downloaded by testing for its directory under the
 * inherited book path, and passes module content back unchanged from decrypt.
 */
package com.galveren.flippedjxb.sdk.dn;

import android.content.Context;

import java.io.File;

/**
 * 模块数据服务：模块是否已下载、书包名称（同 BookService 的 MD5 名）、内容解密
 */
public class ModuleDataService extends BookService {

    /**
     * 模块目录（书本目录/c16(模块名)）是否在
     */
    public boolean checkModule(Context context, String bookID, String moduleName) {
        return new File(getBookPath(bookID) + c16(moduleName)).isDirectory();
    }

    /**
     * SDK 对书包内容的解密没有写（项目规定）：原样交回
     */
    public String decrypt(String content) {
        return content;
    }
}
