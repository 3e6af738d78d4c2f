package com.evrovo.yyb.clazz.teacher.clazz2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.yyb.clazz.MemberActivity;

/**
 * The member roster of one class, opened from TchClazzManageActivity. The screen is
 * MemberActivity's; the class name travels along in the extras as the class that MemberActivity reads (shown as
 * the current class and handed to a student's details).
 */
public class TchClazzRosterActivity extends MemberActivity {

    public static Intent newIntent(Context context, boolean isManager, String clazzId, String clazzName) {
        Intent intent = new Intent(context, TchClazzRosterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("clazzId", clazzId);
        bundle.putBoolean("isManager", isManager);
        ClazzInfoBean clazz = new ClazzInfoBean();
        clazz.setClazzName(clazzName);
        clazz.setGradeName("");
        bundle.putParcelable("clazzInfoBean", clazz);
        intent.putExtras(bundle);
        return intent;
    }
}
