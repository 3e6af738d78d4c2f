/*
 * Wraps the list of units sent to the view in one success callback; the setter returns the bean so
 * it can be built inline.
 */
package com.evrovo.book.btanswers.model.bean;

import java.util.List;

public class BTAnswersViewBean {

    private List<BTAnswersUnitInfo> mUnitInfoList;

    public List<BTAnswersUnitInfo> getUnitInfoList() {
        return mUnitInfoList;
    }

    public BTAnswersViewBean setUnitInfoList(List<BTAnswersUnitInfo> unitInfoList) {
        mUnitInfoList = unitInfoList;
        return this;
    }
}
