/*
 * Carries one class toggle from the check-item list: the new checked state, the outer list
 * position, the row position inside it, and the class bean.
 */
package com.evrovo.book.newtchbzzy;

import com.evrovo.framework.bean.book.ClazzListNewBean;

public class CheckClazzItemEvent {

    public boolean isCheck;
    public int parentPosition;
    public int childPosition;
    public ClazzListNewBean item;

    public CheckClazzItemEvent(boolean isCheck, int parentPosition, int childPosition, ClazzListNewBean item) {
        this.isCheck = isCheck;
        this.parentPosition = parentPosition;
        this.childPosition = childPosition;
        this.item = item;
    }
}
