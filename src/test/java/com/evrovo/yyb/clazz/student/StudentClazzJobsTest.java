package com.evrovo.yyb.clazz.student;

import android.content.Intent;


import com.evrovo.framework.bean.SemesterBean;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.homework.bean.HomeworkSubmitItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKfItem;
import com.evrovo.stubserver.ClazzRoutes;
import android.os.Looper;
import android.widget.EditText;

import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.ClazzJobs;
import com.evrovo.yyb.clazz.student.clazz2.ClazzApplyJoinActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.evrovo.yyb.clazz.student.clazz2.ClazzHomeActivity;
import com.evrovo.yyb.clazz.student.clock.ClockTaskDeatilActivity;
import com.evrovo.yyb.clazz.student.homework.StuHomeworkReportActivity;
import com.evrovo.yyb.clazz.student.homework.UnitSyncExerciseMainActivity;
import com.evrovo.yyb.clazz.student.homework.custom.NewDoCustomHomeworkActivity;
import com.evrovo.yyb.clazz.student.homework2.StuHomeworkHomeActivity;
import com.evrovo.yyb.main.holidayhomework.zzy.NewZzyActivity;

import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** Student class jobs H1, H2, H3, H5-H8: the class home, the homework home, a homework report, the unit sync exercise, a custom homework, a clock-in task and the holiday homework load from the server. */
public class StudentClazzJobsTest extends ClazzJobs {

    /** H1: a student joins the teacher's class by its number (a wrong number refused) and the class home shows it. */
    @Test
    public void studentJoinsByTheClassNumberAndTheClassHomeShowsIt() throws Exception {
        signIn(2);
        ClazzInfoBean clazz = teacherCreatesClazz("三年级英语班");
        signIn(1);
        ClazzHomeActivity home = open(tapModule("我的班级"));
        assertTrue(seen(home), waitFor(() -> texts(home).contains("老师提供的班级号"), 10000));
        home.findViewById(R.id.join_clazz_tv2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialogView(R.id.edit)).setText("999999");
        dialogView(R.id.btn_send).performClick();
        assertTrue(seen(home), waitFor(() -> "班级号不存在".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(nextStarted());

        home.findViewById(R.id.join_clazz_tv2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialogView(R.id.edit)).setText(clazz.getClazzNo());
        dialogView(R.id.btn_send).performClick();
        Intent[] started = new Intent[1];
        assertTrue(waitFor(() -> (started[0] = nextStarted()) != null, 10000));
        ClazzApplyJoinActivity join = open(started[0]);
        assertTrue(texts(join).contains("三年级英语班"));
        ((EditText) join.findViewById(R.id.student_name_et)).setText("李明");
        assertTrue(waitFor(() -> join.findViewById(R.id.action_btn).isEnabled(), 5000));
        join.findViewById(R.id.action_btn).performClick();
        assertTrue(seen(join), waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogView(R.id.student_number_et) != null, 10000));
        ((EditText) dialogView(R.id.student_number_et)).setText("7");
        dialogView(R.id.right_btn).performClick();
        assertTrue(seen(join), waitFor(join::isFinishing, 10000));

        assertTrue(seen(home), waitFor(() -> texts(home).contains(clazz.getClazzNo()), 10000));
        assertTrue(texts(home), texts(home).contains("三年级英语班") && texts(home).contains("英语老师："));
    }

    @Test
    public void homeworkHomeLoadsTheStudentsClasses() throws Exception {
        signIn(1);
        assertNotNull(callAfterOpening(StuHomeworkHomeActivity.class, null, "/api/user/v50/student/listfamilystcz"));
    }

    @Test
    public void customHomeworkShowsTheTeachersTask() throws Exception {
        signIn(1);
        ZybKfItem task = new ZybKfItem();
        task.setTitle("朗读第一课");
        task.setContent("录一段朗读视频");
        ZybDetailItem homework = new ZybDetailItem();
        homework.setStatus("0");
        homework.setSysCustomHomework(task);
        String shown = texts(open(NewDoCustomHomeworkActivity.class, NewDoCustomHomeworkActivity.newIntent(app(), homework, (HomeworkSubmitItem) null)));
        assertTrue(shown, shown.contains("朗读第一课") && shown.contains("录一段朗读视频"));
    }

    @Test
    public void clockInTaskLoadsItsProgress() throws Exception {
        signIn(1);
        Intent intent = ClockTaskDeatilActivity.newIntent(app(), "clock-7");
        Map<String, List<String>> call = callAfterOpening(ClockTaskDeatilActivity.class, intent, "/api/clock/v50/student/clockrate");
        assertEquals(Collections.singletonList("clock-7"), call.get("id"));
    }

    @Test
    public void homeworkReportLoadsTheHomeworksDetails() throws Exception {
        signIn(1);
        HomeworkListItem homework = new HomeworkListItem();
        homework.setId("hw-12");
        Intent intent = StuHomeworkReportActivity.newIntent(app(), homework, true);
        Map<String, List<String>> call = callAfterOpening(StuHomeworkReportActivity.class, intent, "/api/homework/v50/stnew/querydetaildata");
        assertEquals(Collections.singletonList("hw-12"), call.get("homeworkId"));
    }

    @Test
    public void unitSyncExerciseLoadsTheSchoolYearsPackages() throws Exception {
        signIn(1);
        SemesterBean.SemesterDataBean semester = new SemesterBean.SemesterDataBean();
        semester.setAcademicYear("2026");
        semester.setSemester("1");
        Intent intent = UnitSyncExerciseMainActivity.newIntent(app(), semester);
        Map<String, List<String>> call = callAfterOpening(UnitSyncExerciseMainActivity.class, intent, "/api/homework/v50/usersemester/queryreceivedatas");
        assertEquals(Collections.singletonList("2026"), call.get("academicYear"));
    }

    @Test
    public void holidayHomeworkLoadsTheHolidaysPackage() throws Exception {
        signIn(1);
        HomeworkListItem holiday = new HomeworkListItem();
        holiday.setType("1");
        Intent intent = NewZzyActivity.newIntent(app(), holiday);
        Map<String, List<String>> call = callAfterOpening(NewZzyActivity.class, intent, "/api/homework/v50/student/queryreceiveholidaypackage");
        assertEquals(Collections.singletonList("1"), call.get("type"));
    }

    private static Map<String, List<String>> callAfterOpening(Class<? extends android.app.Activity> screen, Intent intent, String path) throws InterruptedException {
        ClazzRoutes.takeCall(path);
        open(screen, intent);
        Object[] call = new Object[1];
        waitFor(() -> (call[0] = ClazzRoutes.takeCall(path)) != null, 10000);
        @SuppressWarnings("unchecked") Map<String, List<String>> params = (Map<String, List<String>>) call[0];
        return params;
    }
}
