/*
 * Builds a map of the current book's modules from the session's book info, keyed by module id.
 */
package com.evrovo.yyb.main.book.model;

import com.evrovo.framework.base.UserSession;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelItem;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 当前课本的模块，按模块ID
 */
public class BookModelHelper {

    public static Map<String, BookModelItem> getModelMap() {
        // LinkedHashMap keeps list order; a repeated id replaces the earlier value but keeps its
        // first position. With no book or no module list the map is empty, never null.
        Map<String, BookModelItem> map = new LinkedHashMap<>();
        BookInfoItem bookInfo = UserSession.getBookInfo();
        if (bookInfo != null && bookInfo.getListModel() != null) {
            for (BookModelItem item : bookInfo.getListModel()) {
                map.put(item.getId(), item);
            }
        }
        return map;
    }
}
