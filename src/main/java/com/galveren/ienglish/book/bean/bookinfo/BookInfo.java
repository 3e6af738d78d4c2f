/*
 * Immutable snapshot of book-level paging data, built in one constructor call. The page-name map
 * is stored by reference, so later changes by the caller show through getPageName.
 */
package com.galveren.ienglish.book.bean.bookinfo;

import java.io.Serializable;
import java.util.Map;

/**
 * 书的页信息（book.xml）：页名、总页数（翻页器的页数）、封面页数、内容页数、内容起止页码和半页宽高
 */
public class BookInfo implements Serializable {

    /**
     * Keyed by integer page index; the constructor stores whatever map it receives, including
     * null.
     */
    private Map<Integer, String> pageName;
    private int viewPagerTotal;
    private int coverPageTotal;
    private int showPagerToal;
    private int startPageNumber;
    private int endPageNumber;
    private int width;
    private int height;

    public BookInfo(Map<Integer, String> pageName, int viewPagerTotal, int coverPageTotal, int showPagerToal,
                    int startPageNumber, int endPageNumber, int width, int height) {
        this.pageName = pageName;
        this.viewPagerTotal = viewPagerTotal;
        this.coverPageTotal = coverPageTotal;
        this.showPagerToal = showPagerToal;
        this.startPageNumber = startPageNumber;
        this.endPageNumber = endPageNumber;
        this.width = width;
        this.height = height;
    }

    public Map<Integer, String> getPageName() {
        return pageName;
    }

    /** 翻页器的页数 */
    public int getViewPagerTotal() {
        return viewPagerTotal;
    }

    /** 封面页数：翻页器位置减去它即显示的页码 */
    public int getCoverPageTotal() {
        // For example, with 2 cover pages, pager position 5 shows page 3.
        return coverPageTotal;
    }

    /** 内容页数 */
    public int getShowPagerToal() {
        return showPagerToal;
    }

    public int getStartPageNumber() {
        // Start and end page numbers are stored as given; nothing here checks that start is not
        // after end.
        return startPageNumber;
    }

    public int getEndPageNumber() {
        return endPageNumber;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
