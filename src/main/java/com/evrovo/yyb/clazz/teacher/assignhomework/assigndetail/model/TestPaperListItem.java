/*
 * Holds one test paper of a list, with its id and name and a count of chosen questions kept on the
 * client.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.model;

/**
 * 试卷列表项；chooseNumber是本地记录的已选题数
 */
public class TestPaperListItem {

    private String id;
    private String name;
    /**
     * Starts at 0. It is only a stored number: nothing here keeps it in step with any question's
     * checked flag.
     */
    private int chooseNumber;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getChooseNumber() {
        return chooseNumber;
    }

    public void setChooseNumber(int chooseNumber) {
        this.chooseNumber = chooseNumber;
    }
}
