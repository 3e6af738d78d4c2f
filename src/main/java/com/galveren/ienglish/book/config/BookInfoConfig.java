/*
 * Serializable per-page settings: book ID, serial number, module name and a map of the user's
 * modules. getRootPath derives the book directory from bookID through the dn.BookService instance
 * from SDKClient.
 */
package com.galveren.ienglish.book.config;

import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.dn.BookService;

import java.io.Serializable;
import java.util.Map;

/**
 * 一页书的设置：书本 ID、书号、本页所在单元、用户可用的单元
 */
public class BookInfoConfig implements Serializable {

    private String bookID;
    private String bookSN;
    private String moduleName;
    private Map<String, String> userModuleMap;

    public String getBookID() {
        return bookID;
    }

    public void setBookID(String bookID) {
        this.bookID = bookID;
    }

    public String getBookSN() {
        return bookSN;
    }

    public void setBookSN(String bookSN) {
        this.bookSN = bookSN;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public Map<String, String> getUserModuleMap() {
        return userModuleMap;
    }

    public void setUserModuleMap(Map<String, String> userModuleMap) {
        this.userModuleMap = userModuleMap;
    }

    /**
     * 书本目录，以分隔符结尾：根目录/c32("bookDown")/c32(去掉后两位的书本 ID)/（同书本界面的 filePath）
     */
    public String getRootPath() {
        // Computed on each call rather than stored, so it follows the current bookID; with bookID
        // unset, null is passed to getBookPath.
        return SDKClient.getService(BookService.class).getBookPath(bookID);
    }
}
