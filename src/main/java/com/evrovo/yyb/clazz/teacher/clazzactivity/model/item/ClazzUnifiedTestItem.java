/*
 * Wraps one row of the unified-test list. A row is a plain name, an assigned test or a test
 * series. The constructor used fixes the kind of row, and only that constructor's field is set.
 */
package com.evrovo.yyb.clazz.teacher.clazzactivity.model.item;

import com.evrovo.yyb.clazz.teacher.clazzactivity.model.bean.MyAssignUnifiedTestInfo;
import com.evrovo.yyb.clazz.teacher.clazzactivity.model.bean.UnifiedTestSeriesInfo;

public class ClazzUnifiedTestItem {

    private String mName;
    /**
     * Row kind: 1 for a name-only row, 2 for an assigned test, 3 for a series; the getters for the
     * other two kinds return null.
     */
    private int mItemType;
    private MyAssignUnifiedTestInfo mAssignUnifiedTestInfo;
    private UnifiedTestSeriesInfo mSeriesInfo;

    public ClazzUnifiedTestItem(String name){
        mName = name;
        mItemType = 1;
    }

    public ClazzUnifiedTestItem(MyAssignUnifiedTestInfo assignUnifiedTestInfo){
        mAssignUnifiedTestInfo = assignUnifiedTestInfo;
        mItemType = 2;
    }

    public ClazzUnifiedTestItem(UnifiedTestSeriesInfo seriesInfo){
        mSeriesInfo = seriesInfo;
        mItemType = 3;
    }

    public MyAssignUnifiedTestInfo getAssignUnifiedTestInfo() {
        return mAssignUnifiedTestInfo;
    }

    public int getItemType() {
        return mItemType;
    }

    public String getName() {
        return mName;
    }

    public UnifiedTestSeriesInfo getSeriesInfo() {
        return mSeriesInfo;
    }
}
