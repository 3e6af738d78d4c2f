/*
 * Sorts grade IDs into school stages and builds the grade list that a picker dialog shows. Three
 * pairs of parallel arrays hold the primary, middle and senior IDs with their display names. The
 * stage checks scan one ID array. The picker methods copy the chosen stages into SpinnerItems, in
 * the order primary, middle, senior, and pass them with the current grade and the listener to
 * GradePickerDialog.
 */
package com.evrovo.framework.helper;

import android.app.Activity;
import android.widget.TextView;

import com.evrovo.framework.widget.dialog.GradePickerDialog;
import com.evrovo.framework.widget.spinner.SpinnerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 年级：学段判断和年级选择
 */
public class GradeHelper {

    /**
     * Each ID array lines up by index with the names array after it, and addGrades reads both at
     * the same index, so each pair must keep the same length and order.
     */
    private static final String[] PRIMARY_IDS = {"oneGrade", "twoGrade", "threeGrade", "fourGrade", "fiveGrade", "sixGrade"};
    private static final String[] PRIMARY_NAMES = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级"};
    private static final String[] MIDDLE_IDS = {"sevenGrade", "eightGrade", "nineGrade"};
    private static final String[] MIDDLE_NAMES = {"七年级", "八年级", "九年级"};
    private static final String[] SENIOR_IDS = {"tenGrade", "elevenGrade", "twelveGrade"};
    private static final String[] SENIOR_NAMES = {"高一", "高二", "高三"};

    public interface OnSwitchGradeListener {
        void onGrade(String gradeId, String gradeName);
    }

    public static boolean isPrimarySchool(String gradeId) {
        return contains(PRIMARY_IDS, gradeId);
    }

    public static boolean isMiddleSchool(String gradeId) {
        return contains(MIDDLE_IDS, gradeId);
    }

    /**
     * The comparison is id.equals(gradeId), so a null or unknown gradeId gives false, and a senior
     * ID counts as neither primary nor middle.
     */
    private static boolean contains(String[] ids, String gradeId) {
        for (String id : ids) {
            if (id.equals(gradeId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 弹出年级选择，选了另一个年级时回调listener
     *
     * @param level 学段："1"只列小学，"2"只列初中，其他列出小学和初中(isContainSenior为true时还有高中)
     */
    public static void onSwitchGradeByPicker(Activity activity, String gradeId, boolean isContainSenior,
                                             String level, OnSwitchGradeListener listener) {
        // For example, level "1" lists the 6 primary grades and "2" the 3 middle grades. Null or
        // any other level lists all 9, or 12 when isContainSenior adds the 3 senior grades.
        List<SpinnerItem> list = new ArrayList<>();
        if (!"2".equals(level)) {
            addGrades(list, PRIMARY_IDS, PRIMARY_NAMES);
        }
        if (!"1".equals(level)) {
            addGrades(list, MIDDLE_IDS, MIDDLE_NAMES);
        }
        if (isContainSenior && !"1".equals(level) && !"2".equals(level)) {
            addGrades(list, SENIOR_IDS, SENIOR_NAMES);
        }
        // A null gradeId is passed as an empty string, which matches none of the listed IDs.
        GradePickerDialog.showDialog(activity, gradeId == null ? "" : gradeId, list, listener);
    }

    /**
     * 同onSwitchGradeByPicker；gradeView是页面上显示年级的控件，选择结果由listener更新它
     */
    public static void onSwitchGrade(Activity activity, TextView gradeView, String gradeId, boolean isContainSenior,
                                     String level, OnSwitchGradeListener listener) {
        onSwitchGradeByPicker(activity, gradeId, isContainSenior, level, listener);
    }

    private static void addGrades(List<SpinnerItem> list, String[] ids, String[] names) {
        for (int i = 0; i < ids.length; i++) {
            // The grade ID serves as both the id and the value of the item, and the title is the
            // shown name.
            list.add(new SpinnerItem().setId(ids[i]).setValue(ids[i]).setTitle(names[i]));
        }
    }
}
