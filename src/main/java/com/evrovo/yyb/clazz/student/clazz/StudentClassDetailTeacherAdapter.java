package com.evrovo.yyb.clazz.student.clazz;

import android.content.Context;

import com.evrovo.yyb.clazz.teacher.clazz.adapter.ClassInfoTeacherAdapter;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClassTeacherItem;

import java.util.List;

/**
 * The teachers of a class as a student sees them: the class teacher rows without manager actions.
 */
public class StudentClassDetailTeacherAdapter extends ClassInfoTeacherAdapter {

    public StudentClassDetailTeacherAdapter(Context context, List<ClassTeacherItem> list) {
        super(context, false, list);
    }
}
