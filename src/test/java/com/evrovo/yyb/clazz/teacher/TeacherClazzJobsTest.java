package com.evrovo.yyb.clazz.teacher;

import android.app.Activity;
import android.content.Intent;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.stubserver.ClazzRoutes;
import com.evrovo.yyb.clazz.ClazzJobs;
import com.evrovo.yyb.clazz.teacher.clazz.CreateClazzActivity2;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.SelectCheckHomeworkActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.SelectCreateHomewordActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.group.GroupHomeActivity;
import com.evrovo.yyb.clazz.teacher.checkpractice.CheckPracticeActivity;
import com.evrovo.yyb.clazz.teacher.clazz.ClassListActivity;
import com.evrovo.yyb.clazz.teacher.clazzactivity.ClazzActivityListActivity;
import com.evrovo.yyb.clazz.teacher.clockin.ClockinTemplateListActivity;
import com.evrovo.yyb.clazz.teacher.homeworkreport.HomeworkHistoryActivity2;
import com.evrovo.yyb.clazz.teacher.styleshow.StyleShowMainActivity;
import com.evrovo.yyb.clazz.teacher.trlive.TRLiveMainActivity;
import com.evrovo.yyb.main.holidayhomework.bzzy.BzzyActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Teacher jobs T1-T10, each signed in as a teacher and opened as its callers open it. */
public class TeacherClazzJobsTest extends ClazzJobs {

    /** T1: from the module tile, two classes made on CreateClazzActivity2 (a blank name is refused), then listed. */
    @Test
    public void teacherCreatesTwoClassesAndSeesThemListed() throws Exception {
        signIn(2);
        ClassListActivity list = open(tapModule("班级管理"));
        assertTrue(seen(list), waitFor(() -> tappable(list.getWindow().getDecorView(), R.id.btn_create) != null, 10000));
        createClazz(list, 2, null, "3班");
        createClazz(list, 3, "英语兴趣班", null);
        assertTrue(listed(list), waitFor(() -> listed(list).contains("三年级3班") && listed(list).contains("四年级英语兴趣班"), 10000));
    }

    /** Creates a class of the grade (its row) named by a number or a name of the teacher's, and hands the result back. */
    private static void createClazz(ClassListActivity list, int gradeRow, String name, String number) throws Exception {
        while (nextStarted() != null) ;
        tappable(list.getWindow().getDecorView(), R.id.btn_create).performClick();
        Intent started = nextStarted();
        CreateClazzActivity2 create = open(started);
        RecyclerView grades = create.findViewById(R.id.grade_recyclerview);
        assertTrue(waitFor(() -> grades.getAdapter() != null, 10000));
        tapRow(grades, gradeRow);
        EditText custom = create.findViewById(R.id.et_custom_clazz);
        custom.setText(" ");
        assertFalse("a blank name is refused", create.findViewById(R.id.btn_done).isEnabled());
        if (name != null) custom.setText(name);
        else tapText(create, number);
        assertTrue(create.findViewById(R.id.btn_done).isEnabled());
        Thread.sleep(1100); // at a user's pace: the app hands a call to the same URL within a second the last answer (SameRequestFilterInterceptor)
        create.findViewById(R.id.btn_done).performClick();
        assertTrue(waitFor(create::isFinishing, 10000));
        shadowOf(list).receiveResult(started, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
    }

    @Test
    public void assignHomeworkLoadsTheDeadlineAndCourseWork() throws Exception {
        signIn(2);
        Map<String, List<String>> call = callAfterOpening(SelectCreateHomewordActivity.newIntent(app()), "/api/homework/v50/holiday/gettimeandcoursework");
        assertEquals(Collections.singletonList("english"), call.get("subject"));
    }

    @Test
    public void groupHomeworkLoadsTheGroupedClasses() throws Exception {
        signIn(2);
        Map<String, List<String>> call = callAfterOpening(GroupHomeActivity.newIntent(app(), "0"), "/user-api/api/yyb/v1/clazzTeacher/findClazzsByUserId");
        assertEquals(Collections.singletonList("1"), call.get("groupingVal"));
    }

    @Test
    public void checkHomeworkOpensTheDailyHomeworkHistory() throws Exception {
        signIn(2);
        Activity screen = open(SelectCheckHomeworkActivity.class, SelectCheckHomeworkActivity.newIntent(app()));
        while (nextStarted() != null) ;
        screen.findViewById(R.id.iv_day).performClick();
        Intent next = nextStarted();
        assertEquals(HomeworkHistoryActivity2.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void checkPracticeLoadsTheTeachersClasses() throws Exception {
        signIn(2);
        assertNotNull(callAfterOpening(CheckPracticeActivity.newIntent(app(), "english"), "/user-api/api/yyb/v1/clazzTeacher/findClazzsByUserId"));
    }

    @Test
    public void clockInTasksLoadTheTemplates() throws Exception {
        signIn(2);
        assertNotNull(callAfterOpening(ClockinTemplateListActivity.newIntent(app(), "english"), "/api/clock/v50/teacher/listfixedtemplate"));
    }

    @Test
    public void classActivitiesLoadTheActivitiesToAssign() throws Exception {
        signIn(2);
        assertNotNull(callAfterOpening(ClazzActivityListActivity.newIntent(app()), "/activity-api/api/yyb/v1/activity/api/arrangelist"));
    }

    @Test
    public void holidayHomeworkLoadsTheTextbooks() throws Exception {
        signIn(2);
        Intent intent = BzzyActivity.newIntent(app(), new ArrayList<>(Collections.singletonList("c1")), new ArrayList<>(), "english", "3");
        assertNotNull(callAfterOpening(intent, "/api/homework/v50/holiday/querytextbooksel"));
    }

    @Test
    public void styleShowLoadsTheVideosOfTheActivity() throws Exception {
        signIn(2);
        Map<String, List<String>> call = callAfterOpening(StyleShowMainActivity.newIntent(app(), "act-5"), "/api/activity/v50/teacherstar/listteachervideos");
        assertEquals(Collections.singletonList("act-5"), call.get("activityId"));
    }

    @Test
    public void researchLiveLoadsTheLives() throws Exception {
        signIn(2);
        assertNotNull(callAfterOpening(TRLiveMainActivity.newIntent(app()), "/live-api/api/yyb/live/api/liveinfocontroller/findliveinfoalllist"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, List<String>> callAfterOpening(Intent intent, String path) throws InterruptedException {
        ClazzRoutes.takeCall(path);
        try {
            open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Object[] call = new Object[1];
        waitFor(() -> (call[0] = ClazzRoutes.takeCall(path)) != null, 10000);
        return (Map<String, List<String>>) call[0];
    }
}
