/*
 * One page of class dynamics: the posts in content, and hasNextPage telling whether another page
 * can be requested after this one.
 */
package com.evrovo.yyb.clazz.student.clazz2.model.bean;

import java.util.List;

/**
 * 班级动态分页结果
 */
public class ClazzDynamicsResp {

    private List<ClazzDynamicsInfo> content;
    private boolean hasNextPage;

    public List<ClazzDynamicsInfo> getContent() {
        return content;
    }

    public void setContent(List<ClazzDynamicsInfo> content) {
        this.content = content;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
