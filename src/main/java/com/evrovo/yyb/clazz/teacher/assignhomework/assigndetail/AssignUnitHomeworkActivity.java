package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.evrovo.common.bean.DicItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Assigning unit-whole homework to the chosen classes, opened from GroupHomeActivity. The screen is
 * AssignDetailActivity's, with the same extras; NewBzzySuccessActivity closes it by its class name
 * once the homework is assigned.
 */
public class AssignUnitHomeworkActivity extends AssignDetailActivity {

    /**
     * The lists are cast to ArrayList for the Bundle, so callers must pass ArrayList instances or
     * null.
     */
    public static Intent newIntent(Context context, String bookId, List<String> clazzIds, List<ClazzListNewBean> clazzListNewBeanList, List<DicItem> dicItems, String homeworkType, String grade) {
        Intent intent = new Intent(context, AssignUnitHomeworkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putStringArrayList("clazzIds", (ArrayList<String>) clazzIds);
        bundle.putParcelableArrayList("clazzListNewBeanList", (ArrayList<? extends Parcelable>) clazzListNewBeanList);
        bundle.putParcelableArrayList("dicItems", (ArrayList<? extends Parcelable>) dicItems);
        bundle.putString("homeworkType", homeworkType);
        bundle.putString("grade", grade);
        bundle.putString("subjectType", "english");
        intent.putExtras(bundle);
        return intent;
    }
}
