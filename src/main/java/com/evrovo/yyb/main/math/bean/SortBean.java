/*
 * Plain data holder pairing a top-level sort id and name with its sub-sort list and a selection
 * flag.
 */
package com.evrovo.yyb.main.math.bean;

import java.util.List;

public class SortBean {

    public int bigSortId;
    public String bigSortName;
    public List<ListBean> list;
    public boolean isSelected;

    public static class ListBean {

        public int smallSortId;
        public String smallSortName;
    }
}
