/*
 * Holds wrong-answer revision results: overall rates and counts, then groups of entries by
 * question type. It is not Parcelable; the nested DataBean holds a type, its display name and a
 * list of ListBean entries. The same ListBean class serves both as an entry and as a group heading
 * row, so its fields may be partly empty. All values are plain fields with no checks or derived
 * logic.
 */
package com.evrovo.yyb.main.holidayhomework.bean;

import java.util.List;

/**
 * 错题订正: 完成率, 正确率, 错题数, 按题型分组的错题
 */
public class RevisionDataBean {

    /**
     * finishRate and tfRate are ints, so any fraction from the source is lost here, and both start
     * at 0 until set.
     */
    private int finishRate;
    private int tfRate;
    private int quantity;
    /**
     * Null until set; screens reading it have to allow for a missing list.
     */
    private List<DataBean> data;

    /**
     * One group of entries sharing a question type; type is kept as a String, not an int.
     */
    public static class DataBean {
        private String type;
        private String typeName;
        private List<ListBean> list;

        public String getType() {
            return type;
        }

        public String getTypeName() {
            return typeName;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * 一道错题; 列表里的分组标题行也用它 (没有 statusName)
         */
        public static class ListBean {
            private String title;
            private String mainTitle;
            /**
             * A String, so ordering by it is text order: "10" sorts before "2".
             */
            private String num;
            private String type;
            private String status;
            /**
             * A heading row leaves this null, which is how a row can be told apart from a real
             * entry.
             */
            private String statusName;
            /**
             * A rate per entry, separate from the overall RevisionDataBean tfRate.
             */
            private int tfRate;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setMainTitle(String mainTitle) {
                this.mainTitle = mainTitle;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getStatus() {
                return status;
            }

            public String getStatusName() {
                return statusName;
            }

            public int getTfRate() {
                return tfRate;
            }

            public void setTfRate(int tfRate) {
                this.tfRate = tfRate;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setStatusName(String statusName) {
                this.statusName = statusName;
            }
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }
    }

    public int getFinishRate() {
        return finishRate;
    }

    public void setFinishRate(int finishRate) {
        this.finishRate = finishRate;
    }

    public int getTfRate() {
        return tfRate;
    }

    public void setTfRate(int tfRate) {
        this.tfRate = tfRate;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }
}
