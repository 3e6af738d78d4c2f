/*
 * Models one page of collected micro-class series. It pairs a total count with the page's entries,
 * and each ListEntity wraps one series in obj.
 */
package com.evrovo.yyb.microclass.model.bean;

import java.util.List;

/**
 * 收藏的微课 (分页)
 */
public class MicroClassCollectListBean {

    private int total;
    /**
     * Null until set; an entry's obj is likewise null when it has not been filled.
     */
    private List<ListEntity> list;

    public static class ListEntity {
        /**
         * 收藏的微课系列
         */
        private MicroClassSeriesListItem obj;

        public MicroClassSeriesListItem getObj() {
            return obj;
        }

        public void setObj(MicroClassSeriesListItem obj) {
            this.obj = obj;
        }
    }

    public int getTotal() {
        return total;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }
}
