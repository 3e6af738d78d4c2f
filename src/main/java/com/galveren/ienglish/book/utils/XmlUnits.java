/*
 * Reads the book's units.xml through BookService, parses it into modules and returns one of three
 * string lists, chosen by type, in file order.
 */
package com.galveren.ienglish.book.utils;

import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.dn.BookService;
import com.galveren.flippedjxb.utils.FileUtil;
import com.galveren.ienglish.book.bean.bookinfo.ModuleEntity;

import java.io.File;
import java.util.ArrayList;

/**
 * 书本目录（units.xml）的列表：type 1 各单元名，2 各单元的起始页（内容页码），3 已下载的单元名。
 * 读不了时为空表
 */
public class XmlUnits {

    public static ArrayList<String> getMainList(int type, String bookId, String rootPath) {
        ArrayList<String> list = new ArrayList<String>();
        BookService service = SDKClient.getService(BookService.class);
        // Book folder: root + c32("bookDown") + separator + c32(bookId) + separator, so names are
        // appended directly.
        String bookPath = rootPath + service.c32("bookDown") + File.separator + service.c32(bookId) + File.separator;
        // Any failure (unreadable file, decryption or parse error) is logged and returns whatever
        // was added so far. An unknown type returns an empty list.
        try {
            ArrayList<ModuleEntity> modules = XmlParser.getUnitXml(service.decryptXml(FileUtil.readFile(bookPath + service.c32("units.xml"))));
            for (ModuleEntity module : modules) {
                if (type == 1) {
                    list.add(module.getModule_name());
                } else if (type == 2) {
                    // Start index as decimal text, e.g. 12 becomes "12".
                    list.add(String.valueOf(module.getStart_index()));
                } else if (type == 3 && new File(bookPath + service.c16(module.getModule_name().trim())).isDirectory()) {
                    list.add(module.getModule_name());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
