/*
 * One page of class members: the members, a total count held apart from the list's size, and a
 * flag for whether a further page exists.
 */
package com.evrovo.yyb.clazz.student.clazz2.model.bean;

import com.evrovo.framework.bean.ClazzMemberInfo;

import java.util.List;

/**
 * 班级成员分页结果
 */
public class ClazzMemberResp {

    private List<ClazzMemberInfo> list;
    /**
     * Set separately from list and not checked against its size.
     */
    private int total;
    private boolean hasNextPage;

    public List<ClazzMemberInfo> getList() {
        return list;
    }

    public void setList(List<ClazzMemberInfo> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
