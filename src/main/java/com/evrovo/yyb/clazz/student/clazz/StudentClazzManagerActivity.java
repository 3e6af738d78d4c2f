/*
 * Hosts the student's class list screen inside fragment_container; the layout supplies the
 * container and initData adds the fragment.
 */
package com.evrovo.yyb.clazz.student.clazz;

import android.content.Context;
import android.content.Intent;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;

/**
 * 学生端-我的班级：承载MyClazzFragment
 */
public class StudentClazzManagerActivity extends BaseActivity {

    public static Intent getStartIntent(Context context) {
        return new Intent(context, StudentClazzManagerActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.student_clazz_manager_activity;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // After recreation, the fragment manager already restores the fragment, so a new one is
        // added only when the container is empty; otherwise two would stack.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, MyClazzFragment.newInstance(false))
                    .commit();
        }
    }
}
