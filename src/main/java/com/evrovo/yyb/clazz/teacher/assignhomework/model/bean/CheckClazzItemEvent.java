/*
 * Carries one class-selection change as a plain public-field event: whether the item is checked,
 * its parent and child positions, and the item itself.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.model.bean;

/**
 * 作业安排选择班级的eventbus的事件
 */
public class CheckClazzItemEvent {

    public CheckClazzItemEvent(boolean isCheck,int parentPosition, int childPosition,ClazzListNewBean item) {
        this.isCheck = isCheck;
        this.parentPosition = parentPosition;
        this.childPosition = childPosition;
        this.item = item;
    }

    public boolean isCheck ; //是否选中
    public int parentPosition;
    public int childPosition;
    public ClazzListNewBean item; //对象
}
