package com.evrovo.yyb.clazz.teacher;

import android.app.Activity;
import android.content.Intent;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.stubserver.ClazzRoutes;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.yyb.clazz.ClazzJobs;
import androidx.viewpager.widget.ViewPager;
import org.robolectric.shadows.ShadowDialog;
import com.evrovo.yyb.clazz.teacher.clazz.CreateClazzActivity2;
import android.widget.EditText;
import android.widget.RadioButton;
import org.robolectric.shadows.ShadowToast;
import static org.junit.Assert.assertEquals;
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

    /**
     * T2: from the module tile the teacher assigns a daily practice (the dictation of the unit's two words) and a custom
     * homework to the class; its student sees both to do.
     */
    @Test
    public void teacherAssignsADailyPracticeAndACustomHomework() throws Exception {
        String teacher = signIn(2);
        ClazzInfoBean clazz = teacherCreatesClazz("三年级英语班");
        String student = studentJoins(clazz, "李明");
        signInAs(teacher);
        Activity select = open(tapModule("布置作业"));

        while (nextStarted() != null) ;
        select.findViewById(R.id.daily_exercise_layout).performClick();
        Activity group = open(nextStarted());
        assertTrue(waitFor(() -> scrollTo(group.getWindow().getDecorView(), "三年级英语班") != null, 10000));
        tapText(group, "三年级英语班");
        group.findViewById(R.id.choose_exercise_btn).performClick();
        Activity detail = open(nextStarted());
        assertTrue(waitFor(() -> texts(detail).contains("请选择教材"), 10000));
        detail.findViewById(R.id.ll_choose_book).performClick();
        Intent chooseIntent = nextStarted();
        Activity choose = open(chooseIntent);
        choose.findViewById(R.id.ll_list).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        tapDialogText("三年级上册");
        assertTrue(waitFor(() -> scrollTo(choose.getWindow().getDecorView(), "Unit 2 Colours") != null, 10000));
        tapInRow(choose, "Unit 1 Hello!", R.id.simple_list);
        choose.findViewById(R.id.bottom_btn).performClick();
        shadowOf(detail).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertTrue(waitFor(() -> scrollTo(detail.getWindow().getDecorView(), "共2题") != null, 10000));
        tapText(detail, "选择");
        assertTrue(seen(detail), seen(detail).contains("hello|name"));
        dialogView(R.id.btn_right).performClick();
        assertTrue(seen(detail), waitFor(() -> texts(detail).contains("已选1类练习"), 5000));
        while (nextStarted() != null) ;
        detail.findViewById(R.id.bottom_btn).performClick();
        Activity confirm = open(nextStarted());
        confirm.findViewById(R.id.confirm_btn).performClick();
        assertTrue(seen(confirm), waitFor(() -> nextStarted() != null, 10000));

        while (nextStarted() != null) ;
        select.findViewById(R.id.iv_custom_work).performClick();
        Activity create = open(nextStarted());
        assertTrue(waitFor(() -> scrollTo(create.getWindow().getDecorView(), "三年级英语班") != null, 10000));
        assertTrue(create.findViewById(R.id.bottom_btn).isEnabled()); // the only class is chosen
        create.findViewById(R.id.bottom_btn).performClick();
        Activity custom = open(nextStarted());
        ((EditText) custom.findViewById(R.id.homework_title_edit)).setText("画一画我的家");
        ((EditText) custom.findViewById(R.id.homework_content_edit)).setText("画出你的家人并用英语写出 family");
        ((EditText) custom.findViewById(R.id.et_finish_time)).setText("10");
        custom.findViewById(R.id.ll_yes).performClick();
        dialogView(R.id.ll_image).performClick();
        dialogView(R.id.botton_btn).performClick();
        custom.findViewById(R.id.btn_sure2).performClick();
        Intent[] next = new Intent[1];
        assertTrue(seen(custom), waitFor(() -> (next[0] = nextStarted()) != null, 10000));
        Activity last = open(next[0]);
        assertTrue(texts(last), texts(last).contains("三年级英语班(全部学生)"));
        Thread.sleep(1100); // at a teacher's pace: the app hands a call to the same URL within a second the last answer
        last.findViewById(R.id.bottom_btn).performClick();
        assertTrue(seen(last), waitFor(() -> nextStarted() != null, 10000));

        signInAs(student);
        Activity home = open(tapModule("做作业"));
        assertTrue(seen(home), waitFor(() -> texts(home).contains("2 待完成"), 10000));
        while (nextStarted() != null) ;
        home.findViewById(R.id.my_exercise_pending_tv).performClick();
        Activity list = open(nextStarted());
        assertTrue(seen(list), waitFor(() -> listed(list).contains("Unit 1 Hello!"), 10000));
    }

    @Test
    public void groupHomeworkLoadsTheGroupedClasses() throws Exception {
        signIn(2);
        Map<String, List<String>> call = callAfterOpening(GroupHomeActivity.newIntent(app(), "0"), "/user-api/api/yyb/v1/clazzTeacher/findClazzsByUserId");
        assertEquals(Collections.singletonList("1"), call.get("groupingVal"));
    }

    /**
     * T4: after the student's dictation with one word wrong, the teacher's check (module tile) lists the daily practice
     * done by the class's one student, and its review screen puts the student in the band of the rate computed (50%).
     */
    @Test
    public void teacherChecksTheDailyPracticeAndSeesTheStudentsRate() throws Exception {
        String teacher = signIn(2);
        ClazzInfoBean clazz = teacherCreatesClazz("三年级英语班");
        String student = studentJoins(clazz, "李明");
        signInAs(teacher);
        publish("0", clazz.getId(), dictation("10101", "Unit 1 Hello!", "1,2"));
        signInAs(student);
        writeDictation(openFirstHomework(), "hello", "nmae");

        signInAs(teacher);
        Activity check = open(tapModule("检查作业"));
        while (nextStarted() != null) ;
        check.findViewById(R.id.iv_day).performClick();
        Activity history = open(nextStarted());
        assertTrue(seen(history), waitFor(() -> texts(history).contains("【三年级英语班】"), 10000));
        assertTrue(texts(history), texts(history).contains("学生数 1"));
        while (nextStarted() != null) ;
        tapInRow(history, "练习详情", R.id.ll_no_read);
        Activity review = open(nextStarted());
        assertTrue(seen(review), waitFor(() -> texts(review).contains("未评阅（1）"), 10000));
        assertTrue(listed(review), listed(review).contains("低于60%|(1人)"));
        assertTrue(listed(review), listed(review).contains("90%-100%|(0人)"));
    }

    @Test
    public void checkPracticeLoadsTheTeachersClasses() throws Exception {
        signIn(2);
        assertNotNull(callAfterOpening(CheckPracticeActivity.newIntent(app(), "english"), "/user-api/api/yyb/v1/clazzTeacher/findClazzsByUserId"));
    }

    /**
     * T6: from the module tile the teacher starts a clock-in task from a template and publishes it to the class (no
     * class chosen is refused); the class's student sees the task with its plan of days.
     */
    @Test
    public void teacherPublishesAClockInTaskFromATemplate() throws Exception {
        String teacher = signIn(2);
        ClazzInfoBean clazz = teacherCreatesClazz("三年级英语班");
        String student = studentJoins(clazz, "李明");
        signInAs(teacher);
        Activity select = open(tapModule("布置作业"));
        while (nextStarted() != null) ;
        select.findViewById(R.id.iv_clock_learn).performClick();
        Activity templates = open(nextStarted());
        assertTrue(seen(templates), waitFor(() -> scrollTo(templates.getWindow().getDecorView(), "英语晨读打卡") != null, 10000));
        tapText(templates, "英语晨读打卡");
        Activity template = open(nextStarted());
        assertTrue(texts(template), texts(template).contains("朗读的遍数") && texts(template).contains("次"));
        while (nextStarted() != null) ;
        template.findViewById(R.id.confirm_btn).performClick();
        Activity assign = open(nextStarted());
        ((RadioButton) assign.findViewById(R.id.no_online_submit_rb)).setChecked(true);
        Thread.sleep(400); // not a double tap (BtnClickUtils)
        assign.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请选择班级", ShadowToast.getTextOfLatestToast());
        assign.findViewById(R.id.select_class_btn).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        tapDialogText("三年级三年级英语班");
        dialogView(R.id.confirm_btn).performClick();
        Thread.sleep(400);
        assign.findViewById(R.id.confirm_btn).performClick();
        assertTrue(seen(assign), waitFor(assign::isFinishing, 10000));

        signInAs(student);
        Activity home = open(tapModule("做作业"));
        assertTrue(seen(home), waitFor(() -> texts(home).contains("英语晨读打卡"), 10000));
        assertTrue(texts(home), texts(home).contains("打卡进度  第0/21天"));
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
