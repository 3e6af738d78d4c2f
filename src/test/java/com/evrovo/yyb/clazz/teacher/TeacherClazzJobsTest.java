package com.evrovo.yyb.clazz.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.view.View;
import org.robolectric.annotation.Config;
import com.evrovo.framework.utils.BroadcastUtils;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.stubserver.ClazzRoutes;
import com.evrovo.stubserver.TermBook;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.yyb.clazz.ClazzJobs;
import androidx.viewpager.widget.ViewPager;
import org.robolectric.shadows.ShadowDialog;
import com.evrovo.yyb.clazz.teacher.clazz.CreateClazzActivity2;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.RadioButton;
import org.robolectric.shadows.ShadowToast;
import static org.junit.Assert.assertEquals;
import androidx.recyclerview.widget.RecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.CreateHomeworkActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.SelectCheckHomeworkActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.SelectCreateHomewordActivity;
import com.evrovo.yyb.clazz.teacher.clazz.ClassListActivity;
import com.evrovo.yyb.clazz.teacher.clazzactivity.ClazzActivityListActivity;
import com.evrovo.yyb.clazz.teacher.clockin.ClockinTemplateListActivity;
import com.evrovo.yyb.clazz.teacher.homeworkreport.HomeworkHistoryActivity2;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.NewHomeworkStatusPagerAdapter;
import com.evrovo.yyb.clazz.teacher.trlive.TRLiveMainActivity;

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

/** Teacher jobs, each signed in as a teacher and opened as its callers open it. */
public class TeacherClazzJobsTest extends ClazzJobs {

    /** From the module tile, two classes made on CreateClazzActivity2 (a blank name is refused), then listed. */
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
        assertFalse("nothing typed or chosen", create.findViewById(R.id.btn_done).isEnabled());
        tapRow(grades, gradeRow);
        EditText custom = create.findViewById(R.id.et_custom_clazz);
        custom.setText(" ");
        assertFalse("a blank name is refused", create.findViewById(R.id.btn_done).isEnabled());
        android.view.inputmethod.InputConnection keyboard = custom.onCreateInputConnection(new android.view.inputmethod.EditorInfo());
        keyboard.setComposingText(" ", 1); // a space typed on the soft keyboard
        keyboard.finishComposingText();
        assertFalse("a space typed is refused", create.findViewById(R.id.btn_done).isEnabled());
        if (name != null) custom.setText(name);
        else tapText(create, number);
        assertTrue(create.findViewById(R.id.btn_done).isEnabled());
        Thread.sleep(1100); // at a user's pace: the app hands a call to the same URL within a second the last answer (SameRequestFilterInterceptor)
        create.findViewById(R.id.btn_done).performClick();
        assertTrue(waitFor(create::isFinishing, 10000));
        shadowOf(list).receiveResult(started, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
    }

    /** T1b: a teacher of a middle-only school (黄浦中学) is offered only the junior grades for a new class. */
    @Test
    public void aMiddleSchoolTeacherIsOfferedTheJuniorGrades() throws Exception {
        String teacher = signIn(2);
        choosesSchool(3);
        signInAs(teacher);
        ClassListActivity list = open(tapModule("班级管理"));
        assertTrue(seen(list), waitFor(() -> tappable(list.getWindow().getDecorView(), R.id.btn_create) != null, 10000));
        while (nextStarted() != null) ;
        tappable(list.getWindow().getDecorView(), R.id.btn_create).performClick();
        CreateClazzActivity2 create = open(nextStarted());
        RecyclerView grades = create.findViewById(R.id.grade_recyclerview);
        assertTrue(waitFor(() -> grades.getAdapter() != null, 10000));
        List<String> labels = new ArrayList<>();
        for (com.evrovo.common.bean.DicItem grade : ((com.evrovo.yyb.clazz.teacher.clazz.adapter.GradeListAdapter) grades.getAdapter()).getListData()) labels.add(grade.getLabel());
        assertEquals("[七年级, 八年级, 九年级]", labels.toString());
    }

    /**
     * From the module tile the teacher assigns a daily practice (the dictation of the unit's two words) and a custom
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
        assignsTheDictation(group);

        while (nextStarted() != null) ;
        select.findViewById(R.id.iv_custom_work).performClick();
        Activity create = open(nextStarted());
        assertTrue(waitFor(() -> scrollTo(create.getWindow().getDecorView(), "三年级英语班") != null
                && create.findViewById(R.id.bottom_btn).isEnabled(), 10000)); // the only class is listed and chosen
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

    /**
     * The class choice as the homework history's create button and the home page's tile after sign-in open it (no
     * subject): the only class is chosen, and 下一步 starts nothing.
     */
    @Test
    public void teacherTapsNextOnTheClassChoiceOpenedWithoutASubject() throws Exception {
        signIn(2);
        teacherCreatesClazz("三年级英语班");
        Activity create = open(CreateHomeworkActivity.class, CreateHomeworkActivity.newIntent(app()));
        assertTrue(waitFor(() -> scrollTo(create.getWindow().getDecorView(), "三年级英语班") != null
                && create.findViewById(R.id.bottom_btn).isEnabled(), 10000));
        while (nextStarted() != null) ;
        create.findViewById(R.id.bottom_btn).performClick();
        assertEquals(null, nextStarted());
        assertFalse(create.isFinishing());
    }

    /** 自定义作业: a video chosen and then deleted is not sent; the exercise is saved and the class step opens. */
    @Test
    public void teacherSavesACustomHomeworkWithoutTheDeletedVideo() throws Exception {
        signIn(2);
        teacherCreatesClazz("三年级英语班");
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity select = open(tapModule("布置作业"));
        while (nextStarted() != null) ;
        select.findViewById(R.id.iv_custom_work).performClick();
        Activity create = open(nextStarted());
        assertTrue(waitFor(() -> scrollTo(create.getWindow().getDecorView(), "三年级英语班") != null
                && create.findViewById(R.id.bottom_btn).isEnabled(), 10000));
        create.findViewById(R.id.bottom_btn).performClick();
        Activity custom = open(nextStarted());
        ((EditText) custom.findViewById(R.id.homework_title_edit)).setText("画一画我的家");
        ((EditText) custom.findViewById(R.id.homework_content_edit)).setText("画出你的家人并用英语写出 family");
        ((EditText) custom.findViewById(R.id.et_finish_time)).setText("10");
        java.io.File video = new java.io.File(app().getFilesDir(), "family.mp4");
        java.nio.file.Files.write(video.toPath(), new byte[1024]);
        while (nextStarted() != null) ;
        custom.findViewById(R.id.btn_video).performClick();
        Intent pick = nextStarted();
        assertNotNull("the video picker", pick);
        shadowOf(custom).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(video)));
        assertEquals(View.VISIBLE, custom.findViewById(R.id.ll_video).getVisibility());
        custom.findViewById(R.id.btn_video_delete).performClick();
        assertEquals(View.GONE, custom.findViewById(R.id.ll_video).getVisibility());
        custom.findViewById(R.id.ll_yes).performClick();
        dialogView(R.id.ll_image).performClick();
        dialogView(R.id.botton_btn).performClick();
        custom.findViewById(R.id.btn_sure2).performClick();
        assertTrue(seen(custom), waitFor(() -> nextStarted() != null, 10000));
    }

    /** From the class choice (GroupHomeActivity) the teacher assigns the dictation of Unit 1's two words. */
    private static void assignsTheDictation(Activity group) throws InterruptedException {
        Activity detail = unitHomework(group);
        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertTrue(waitFor(() -> scrollTo(detail.getWindow().getDecorView(), "共2题") != null, 10000));
        tapText(detail, "选择");
        assertTrue(seen(detail), seen(detail).contains("hello|name"));
        dialogView(R.id.btn_right).performClick();
        assertTrue(seen(detail), waitFor(() -> texts(detail).contains("已选1类练习"), 5000));
        assigns(detail);
    }

    /**
     * Two units: the dictation is chosen in Unit 1 (two words) and in Unit 2 (one word), then removed in Unit 2; the
     * time left is Unit 1's.
     */
    @Test
    public void teacherRemovesTheDictationOfTheSecondUnit() throws Exception {
        signIn(2);
        teacherCreatesClazz("三年级英语班");
        Activity select = open(tapModule("布置作业"));
        while (nextStarted() != null) ;
        select.findViewById(R.id.daily_exercise_layout).performClick();
        Activity group = open(nextStarted());
        assertTrue(waitFor(() -> scrollTo(group.getWindow().getDecorView(), "三年级英语班") != null, 10000));
        tapText(group, "三年级英语班");
        Activity detail = unitHomework(group);
        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertTrue(waitFor(() -> scrollTo(detail.getWindow().getDecorView(), "共2题") != null, 10000));
        tapText(detail, "选择");
        dialogView(R.id.btn_right).performClick();
        assertTrue(seen(detail), waitFor(() -> texts(detail).contains("预计1分钟完成"), 5000));
        atAUsersPace();
        while (nextStarted() != null) ;
        detail.findViewById(R.id.ll_choose_book).performClick();
        Intent chooseIntent = nextStarted();
        Activity choose = open(chooseIntent);
        assertTrue(waitFor(() -> scrollTo(choose.getWindow().getDecorView(), "Unit 2 Colours") != null, 10000));
        tapInRow(choose, "Unit 2 Colours", R.id.simple_list);
        choose.findViewById(R.id.bottom_btn).performClick();
        shadowOf(detail).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertTrue(seen(detail), waitFor(() -> scrollTo(detail.getWindow().getDecorView(), "共1题") != null, 10000));
        tapText(detail, "选择");
        dialogView(R.id.btn_right).performClick();
        assertTrue(seen(detail), waitFor(() -> texts(detail).contains("预计2分钟完成"), 5000));
        tapText(detail, "移除");
        assertTrue(seen(detail), waitFor(() -> texts(detail).contains("已选1类练习") && texts(detail).contains("预计1分钟完成"), 5000));
    }

    /** The unit homework screen (AssignDetailActivity) of 三年级上册's Unit 1, opened from the class choice. */
    private static Activity unitHomework(Activity group) throws InterruptedException {
        group.findViewById(R.id.choose_exercise_btn).performClick();
        Activity detail = open(nextStarted());
        assertTrue(waitFor(() -> texts(detail).contains("请选择教材"), 10000));
        detail.findViewById(R.id.ll_choose_book).performClick();
        Intent chooseIntent = nextStarted();
        Activity choose = open(chooseIntent);
        choose.findViewById(R.id.ll_list).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && scrollTo(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "三年级上册") != null, 10000));
        tapDialogText("三年级上册");
        assertTrue(waitFor(() -> scrollTo(choose.getWindow().getDecorView(), "Unit 2 Colours") != null, 10000));
        tapInRow(choose, "Unit 1 Hello!", R.id.simple_list);
        choose.findViewById(R.id.bottom_btn).performClick();
        shadowOf(detail).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        return detail;
    }

    /** The unit homework screen's picks assigned (布置, then confirmed). */
    private static void assigns(Activity detail) throws InterruptedException {
        while (nextStarted() != null) ;
        detail.findViewById(R.id.bottom_btn).performClick();
        Activity confirm = open(nextStarted());
        confirm.findViewById(R.id.confirm_btn).performClick();
        assertTrue(seen(confirm), waitFor(() -> nextStarted() != null, 10000));
    }

    /**
     * 拓展阅读: on the unit homework screen the teacher opens 拓展阅读's chooser page, which hands back no pick (nothing
     * changes), then the book's two readings (its bridge called as the page calls it): they come back checked and are
     * assigned; the student sees both, and the first opens with its text, whose question, answered right, is handed in
     * (正确率 100); the teacher's check has 李明 part done, his details showing the reading's rate. Then the second,
     * answered wrong, and the homework handed in whole, the report's 订正 opens that question: a first round wrong
     * (订正正确率0%), a second right (订正 complete); the reading's 查看答题情况 left (back, 确定) closes.
     */
    @Test
    public void teacherAssignsTwoExtensionReadings() throws Exception {
        String teacher = signIn(2);
        String student = studentJoins(teacherCreatesClazz("三年级英语班"), "李明");
        signInAs(teacher);
        Activity select = open(tapModule("布置作业"));
        while (nextStarted() != null) ;
        select.findViewById(R.id.daily_exercise_layout).performClick();
        Activity group = open(nextStarted());
        assertTrue(waitFor(() -> scrollTo(group.getWindow().getDecorView(), "三年级英语班") != null, 10000));
        tapText(group, "三年级英语班");
        Activity detail = unitHomework(group);
        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(2);
        assertTrue(seen(detail), waitFor(() -> scrollTo(detail.getWindow().getDecorView(), "拓展阅读") != null, 10000));
        picksReadings(detail, "");
        assertTrue(seen(detail), texts(detail).contains("您还没有选择练习") && !texts(detail).contains("移除"));
        picksReadings(detail, "{\"resourceId\":\"10101\",\"resourceName\":\"Unit 1 Hello!\",\"finishTime\":1},"
                + "{\"resourceId\":\"10102\",\"resourceName\":\"Unit 2 Colours\",\"finishTime\":1}");
        assertTrue(seen(detail), waitFor(() -> texts(detail).contains("已选2篇") && texts(detail).contains("移除") && texts(detail).contains("已选1类练习"), 5000));
        assigns(detail);

        signInAs(student);
        Activity work = openFirstHomework();
        assertTrue(listed(work), listed(work).contains("Unit 1 Hello!(必做)") && listed(work).contains("Unit 2 Colours(必做)"));
        while (nextStarted() != null) ;
        tapText(work, "Unit 1 Hello!(必做)");
        Intent[] started = new Intent[1];
        assertTrue(seen(work), waitFor(() -> (started[0] = nextStarted()) != null, 10000));
        Activity reading = open(started[0]);
        assertTrue(texts(reading), texts(reading).contains("Hello! I'm Mike."));
        reading.findViewById(R.id.btn_start).performClick();
        Activity quiz = open(nextStarted());
        assertTrue(seen(quiz), waitFor(() -> texts(quiz).contains("\"Hello! I'm Mike.\" 的意思是"), 10000));
        com.evrovo.book.StudyTaps.choose((androidx.fragment.app.FragmentActivity) quiz, "你好！我是迈克。");
        com.evrovo.yyb.Taps.tap(quiz, R.id.check_btn); // 检查, as the screen offers: the answer marked, 提交 shown
        assertTrue(seen(quiz), waitFor(() -> find(quiz.getWindow().getDecorView(), "提交") != null, 5000));
        tapText(quiz, "提交"); // the one question answered right: handed in as the item
        assertTrue(seen(quiz), waitFor(quiz::isFinishing, 10000));
        assertTrue(seen(work), waitFor(() -> listed(work).contains("Unit 1 Hello!(必做)|正确率：100|"), 10000));
        assertEquals("练习提交成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(listed(work), listed(work).contains("Unit 2 Colours(必做)|未提交"));

        signInAs(teacher);
        Activity check = open(tapModule("检查作业"));
        while (nextStarted() != null) ;
        check.findViewById(R.id.iv_day).performClick();
        Activity history = open(nextStarted());
        assertTrue(seen(history), waitFor(() -> texts(history).contains("【三年级英语班】"), 10000));
        while (nextStarted() != null) ;
        tapInRow(history, "练习详情", R.id.ll_no_complete);
        Activity status = open(nextStarted());
        assertTrue(seen(status), waitFor(() -> texts(status).contains("部分完成（1）") && texts(status).contains("李明"), 10000));
        while (nextStarted() != null) ;
        tapText(status, "李明");
        Activity details = open(nextStarted());
        assertTrue(seen(details), waitFor(() -> listed(details).contains("Unit 1 Hello!(必做)|正确率：100|"), 10000));

        // 订正: the second reading answered wrong, the homework handed in whole; the report's 订正 offers that question
        signInAs(student);
        Activity rest = openFirstHomework();
        while (nextStarted() != null) ;
        tapText(rest, "Unit 2 Colours(必做)");
        assertTrue(seen(rest), waitFor(() -> (started[0] = nextStarted()) != null, 10000));
        Activity second = open(started[0]);
        second.findViewById(R.id.btn_start).performClick();
        answers(open(nextStarted()), "\"I see red.\" 的意思是", "你好！我是迈克。");
        assertTrue(seen(rest), waitFor(() -> texts(rest).contains("整体提交作业"), 10000));
        Thread.sleep(400); // not a double tap (BtnClickUtils)
        rest.findViewById(R.id.start_do_homework).performClick();
        Intent submit = shadowOf(rest).getNextStartedActivityForResult().intent;
        Activity whole = open(submit);
        whole.findViewById(R.id.btn_submit).performClick();
        while (nextStarted() != null) ;
        shadowOf(rest).receiveResult(submit, shadowOf(whole).getResultCode(), shadowOf(whole).getResultIntent());
        assertTrue(seen(rest), waitFor(() -> (started[0] = nextStarted()) != null, 10000));
        Activity report = open(started[0]);
        assertTrue(seen(report), waitFor(() -> seen(report).contains("平均正确率50%"), 10000));
        assertTrue(seen(report), report.findViewById(R.id.ll_go_revision).isShown());
        String[] rounds = {"你好！我是迈克。", "我看见红色。"}; // 订正: a first round wrong, a second right
        for (int i = 0; i < rounds.length; i++) {
            atAUsersPace();
            while (shadowOf(report).getNextStartedActivityForResult() != null) ;
            report.findViewById(i == 0 ? R.id.tv_go_revision : R.id.again_revision).performClick();
            Intent revisionIntent = shadowOf(report).getNextStartedActivityForResult().intent;
            Activity revision = open(revisionIntent);
            assertTrue(seen(revision), waitFor(() -> listed(revision).contains("同步习题|"), 10000));
            revision.findViewById(R.id.btn_start).performClick();
            assertTrue(seen(revision), waitFor(() -> shadowOf(revision).peekNextStartedActivityForResult() != null, 10000));
            Intent roundIntent = shadowOf(revision).getNextStartedActivityForResult().intent;
            Activity round = open(roundIntent);
            answers(round, "\"I see red.\" 的意思是", rounds[i]);
            atAUsersPace();
            shadowOf(revision).receiveResult(roundIntent, shadowOf(round).getResultCode(), shadowOf(round).getResultIntent());
            shadowOf(report).receiveResult(revisionIntent, shadowOf(revision).getResultCode(), shadowOf(revision).getResultIntent());
            if (i == 0) assertTrue(seen(report), waitFor(() -> seen(report).contains("订正正确率0%。") && !report.findViewById(R.id.ll_go_revision).isShown(), 10000));
        }
        assertTrue(seen(report), waitFor(() -> !report.findViewById(R.id.ll_again_revision).isShown() && report.findViewById(R.id.ll_complete_revision).isShown(), 10000));
        // the reading's 查看答题情况 left (back, 确定): the screen closes
        while (nextStarted() != null) ;
        tapText(report, "Unit 2 Colours(必做)");
        assertTrue(seen(report), waitFor(() -> (started[0] = nextStarted()) != null, 10000));
        Activity read = open(started[0]);
        assertTrue(texts(read), texts(read).contains("查看答题情况"));
        read.findViewById(R.id.btn_start).performClick();
        Activity analysis = open(nextStarted());
        assertTrue(seen(analysis), waitFor(() -> texts(analysis).contains("\"I see red.\" 的意思是"), 10000));
        analysis.onBackPressed();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && scrollTo(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "你还未完成错题订正，确定退出吗？") != null, 10000));
        tapDialogText("确定");
        assertTrue(seen(analysis), waitFor(analysis::isFinishing, 10000));
    }

    /** On the question pages, the question shown answered with the option: checked (检查), then handed on (提交). */
    private static void answers(Activity quiz, String question, String option) throws InterruptedException {
        assertTrue(seen(quiz), waitFor(() -> texts(quiz).contains(question), 10000));
        com.evrovo.book.StudyTaps.choose((androidx.fragment.app.FragmentActivity) quiz, option);
        quiz.findViewById(R.id.check_btn).performClick();
        assertTrue(seen(quiz), waitFor(() -> quiz.findViewById(R.id.next_btn).isShown(), 10000));
        quiz.findViewById(R.id.next_btn).performClick();
        assertTrue(seen(quiz), waitFor(quiz::isFinishing, 10000));
    }

    /** 拓展阅读's 选择 opens its chooser page, whose bridge hands back the picks; the page's result, back on the screen. */
    private static void picksReadings(Activity detail, String picks) throws InterruptedException {
        while (nextStarted() != null) ;
        tapInRow(detail, "拓展阅读", R.id.module_cb);
        Intent pageIntent = nextStarted();
        assertTrue(String.valueOf(pageIntent.getExtras()), String.valueOf(pageIntent.getExtras()).contains("previewExtensiveReadingExam.html"));
        Activity page = open(pageIntent);
        View web = views(page.getWindow().getDecorView(), R.id.webview).get(0);
        while (!(web instanceof com.evrovo.yyb.webpager.YYBWebViewWidget)) web = (View) web.getParent();
        ((com.evrovo.yyb.webpager.YYBWebViewWidget) web).postMessage("{\"bridgeName\":\"setDiscReadData\",\"data\":{\"discReadList\":[" + picks + "]}}");
        assertTrue(waitFor(page::isFinishing, 5000));
        shadowOf(detail).receiveResult(pageIntent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    /**
     * The teacher puts one of the class's two students into a new group of the tier 提高 (a group without its tier
     * is refused), assigns the dictation to that group only, and only that student has it to do.
     */
    @Test
    public void teacherAssignsATieredHomeworkToOneGroup() throws Exception {
        String teacher = signIn(2);
        ClazzInfoBean clazz = teacherCreatesClazz("三年级英语班");
        String chosen = studentJoins(clazz, "李明");
        String other = studentJoins(clazz, "王芳");
        signInAs(teacher);
        Activity select = open(tapModule("布置作业"));
        while (nextStarted() != null) ;
        select.findViewById(R.id.daily_exercise_layout).performClick();
        Activity group = open(nextStarted());
        assertTrue(waitFor(() -> scrollTo(group.getWindow().getDecorView(), "三年级英语班") != null, 10000));
        tapInRow(group, "三年级英语班", R.id.student_name_textview);
        Intent studentsIntent = nextStarted();
        Activity students = open(studentsIntent);
        assertTrue(seen(students), waitFor(() -> listed(students).contains("未分组|李明|"), 10000));
        students.findViewById(R.id.add_group_layout).performClick();
        Intent createIntent = nextStarted();
        Activity create = open(createIntent);
        ((EditText) create.findViewById(R.id.group_name_edittext)).setText("阅读提高组");
        tapText(create, "李明");
        create.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请选择小组标签", ShadowToast.getTextOfLatestToast());
        tapText(create, "提高");
        create.findViewById(R.id.confirm_btn).performClick();
        assertTrue(seen(create), waitFor(create::isFinishing, 10000));
        shadowOf(students).receiveResult(createIntent, shadowOf(create).getResultCode(), null);
        assertTrue(seen(students), waitFor(() -> listed(students).contains("阅读提高组|提高|"), 10000));
        assertTrue(listed(students), listed(students).contains("未分组|王芳|"));
        tapText(students, "阅读提高组");
        assertEquals("确定（1人）", ((TextView) students.findViewById(R.id.confirm_btn)).getText().toString());
        students.findViewById(R.id.confirm_btn).performClick();
        shadowOf(group).receiveResult(studentsIntent, shadowOf(students).getResultCode(), shadowOf(students).getResultIntent());
        assertTrue(listed(group), listed(group).contains("1人"));
        assignsTheDictation(group);

        signInAs(chosen);
        Activity home = open(tapModule("做作业"));
        assertTrue(seen(home), waitFor(() -> texts(home).contains("1 待完成"), 10000));
        signInAs(other);
        Activity none = open(tapModule("做作业"));
        assertTrue(seen(none), waitFor(() -> texts(none).contains("本学期共0份"), 10000));
    }

    /**
     * Two of the class's three students write the dictation, one with a word wrong; the teacher's check (module
     * tile) lists the daily practice, both done and 未批阅; its review screen puts each in the band of the rate computed
     * (50%, 100%). From a student's details the teacher reviews (no comment is refused) and 确定,下一个 opens the other
     * who finished; once both are reviewed the app says so. A review changed through 修改 shows the new comment.
     */
    @Test
    public void teacherChecksTheDailyPracticeAndSeesTheStudentsRate() throws Exception {
        String teacher = signIn(2);
        ClazzInfoBean clazz = teacherCreatesClazz("三年级英语班");
        String student = studentJoins(clazz, "李明");
        String second = studentJoins(clazz, "王芳");
        studentJoins(clazz, "张伟");
        signInAs(teacher);
        publish("0", clazz.getId(), dictation("10101", "Unit 1 Hello!", "1,2"));
        signInAs(student);
        writeDictation(openFirstHomework(), "hello", "nmae");
        signInAs(second);
        writeDictation(openFirstHomework(), "hello", "name");

        signInAs(teacher);
        Activity check = open(tapModule("检查作业"));
        while (nextStarted() != null) ;
        check.findViewById(R.id.iv_day).performClick();
        Activity history = open(nextStarted());
        assertTrue(seen(history), waitFor(() -> texts(history).contains("【三年级英语班】"), 10000));
        assertTrue(texts(history), texts(history).contains("学生数 3"));
        Activity before = completion(history);
        assertTrue(texts(before), texts(before).contains("未批阅2人"));
        while (nextStarted() != null) ;
        tapInRow(history, "练习详情", R.id.ll_no_read);
        Activity review = open(nextStarted());
        assertTrue(seen(review), waitFor(() -> texts(review).contains("未评阅（2）"), 10000));
        assertTrue(listed(review), listed(review).contains("低于60%|(1人)") && listed(review).contains("90%-100%|(1人)"));
        reviews(before, "李明", "听写认真，name 再多写几遍", true);
        reviews(null, "王芳", "全对，继续保持", false);
        assertTrue(seen(review), waitFor(() -> texts(review).contains("已评阅（2）") && texts(review).contains("未评阅（0）"), 10000));
        ((ViewPager) review.findViewById(R.id.viewPager)).setCurrentItem(0);
        Activity result = reviewed(review, "听写认真，name 再多写几遍");
        while (nextStarted() != null) ;
        result.findViewById(R.id.btn_change_commemt).performClick();
        Activity change = open(nextStarted());
        assertEquals("听写认真，name 再多写几遍", ((EditText) change.findViewById(R.id.homework_content_edit)).getText().toString());
        ((EditText) change.findViewById(R.id.homework_content_edit)).setText("name 已改对，很好");
        change.findViewById(R.id.bottom_btn).performClick();
        assertTrue(seen(change), waitFor(change::isFinishing, 10000));
        atAUsersPace(); // the student's details are asked again
        reviewed(review, "name 已改对，很好");
        Activity after = completion(history);
        assertFalse(texts(after), texts(after).contains("未批阅"));
    }

    /**
     * The teacher opens the student's details (from the class's completion, or as 确定,下一个 opened them) and gives the
     * comment with 确定,下一个 (first none, which is refused); the next student's details open, or, when none is left,
     * the app says that all are reviewed.
     */
    private static void reviews(Activity completion, String name, String comment, boolean next) throws InterruptedException {
        while (completion != null && nextStarted() != null) ;
        if (completion != null) tapText(completion, name);
        Intent[] started = new Intent[1];
        assertTrue(name, waitFor(() -> (started[0] = nextStarted()) != null, 10000));
        Activity details = open(started[0]);
        assertTrue(seen(details), waitFor(() -> texts(details).contains("给奖评") && texts(details).contains(name), 10000));
        assertEquals("nothing to change before a review", View.GONE, details.findViewById(R.id.btn_change_commemt).getVisibility());
        details.findViewById(R.id.bottom_btn_comment).performClick();
        Activity award = open(nextStarted());
        award.findViewById(R.id.bottom_btn).performClick();
        assertEquals("请写评语或者奖励积分！", ShadowToast.getTextOfLatestToast());
        ((EditText) award.findViewById(R.id.homework_content_edit)).setText(comment);
        atAUsersPace(); // the review screen asks for its lists again after each review
        award.findViewById(R.id.bottom_btn).performClick();
        if (!next) assertTrue(seen(award), waitFor(() -> "已点评全部可评阅学生，为您点赞！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        else assertTrue(seen(award), waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null, 10000));
    }

    /** 李明's details opened from the review screen's reviewed students, once they show the comment (修改 offered). */
    private static Activity reviewed(Activity review, String comment) throws InterruptedException {
        assertTrue(seen(review), waitFor(() -> scrollTo(review.getWindow().getDecorView(), "李明") != null, 10000));
        while (nextStarted() != null) ;
        tapText(review, "李明");
        Activity result = open(nextStarted());
        assertTrue(seen(result), waitFor(() -> listed(result).contains(comment), 10000));
        assertEquals(View.VISIBLE, result.findViewById(R.id.btn_change_commemt).getVisibility());
        return result;
    }

    /** The class's completion of the homework (its row's 未完成), its students done first, once loaded. */
    private static Activity completion(Activity history) throws InterruptedException {
        while (nextStarted() != null) ;
        tapInRow(history, "练习详情", R.id.ll_no_complete);
        Activity status = open(nextStarted());
        assertTrue(seen(status), waitFor(() -> texts(status).contains("已完成（2）"), 10000));
        return status;
    }

    /** A student listed before any scored one, with no word right, is still put under 60% on the review screen. */
    @Test
    public void teacherSeesTheStudentWithNoWordRightUnderSixty() throws Exception {
        String teacher = signIn(2);
        ClazzInfoBean clazz = teacherCreatesClazz("三年级英语班");
        String student = studentJoins(clazz, "李明");
        String second = studentJoins(clazz, "王芳");
        signInAs(teacher);
        publish("0", clazz.getId(), dictation("10101", "Unit 1 Hello!", "1,2"));
        signInAs(student);
        Activity work = openFirstHomework();
        work.findViewById(R.id.start_do_homework).performClick();
        Intent[] started = new Intent[1];
        assertTrue(seen(work), waitFor(() -> (started[0] = nextStarted()) != null, 10000));
        Activity dictation = open(started[0]);
        ((EditText) views(dictation.getWindow().getDecorView(), R.id.et_word).get(0)).setText("helo");
        dictation.findViewById(R.id.next_button).performClick();
        ((EditText) views(dictation.getWindow().getDecorView(), R.id.et_word).get(1)).setText("nmae");
        dictation.findViewById(R.id.next_button).performClick();
        assertTrue(seen(dictation), waitFor(dictation::isFinishing, 10000));
        signInAs(second);
        writeDictation(openFirstHomework(), "hello", "name");

        signInAs(teacher);
        Activity check = open(tapModule("检查作业"));
        while (nextStarted() != null) ;
        check.findViewById(R.id.iv_day).performClick();
        Activity history = open(nextStarted());
        assertTrue(seen(history), waitFor(() -> texts(history).contains("【三年级英语班】"), 10000));
        while (nextStarted() != null) ;
        tapInRow(history, "练习详情", R.id.ll_no_read);
        Activity review = open(nextStarted());
        assertTrue(seen(review), waitFor(() -> texts(review).contains("未评阅（2）"), 10000));
        assertTrue(listed(review), listed(review).contains("低于60%|(1人)") && listed(review).contains("90%-100%|(1人)"));
    }

    /**
     * The daily practice not yet done by the class's student, the teacher's 点评并评奖 on the class's completion (its
     * 未完成 tab) opens the comments and awards page, which lists the student.
     */
    @Test
    public void teacherOpensTheAwardsForTheStudentsNotDone() throws Exception {
        String teacher = signIn(2);
        ClazzInfoBean clazz = teacherCreatesClazz("三年级英语班");
        studentJoins(clazz, "李明");
        signInAs(teacher);
        publish("0", clazz.getId(), dictation("10101", "Unit 1 Hello!", "1,2"));
        Activity check = open(tapModule("检查作业"));
        while (nextStarted() != null) ;
        check.findViewById(R.id.iv_day).performClick();
        Activity history = open(nextStarted());
        assertTrue(seen(history), waitFor(() -> texts(history).contains("【三年级英语班】"), 10000));
        while (nextStarted() != null) ;
        tapInRow(history, "练习详情", R.id.ll_no_complete);
        Activity status = open(nextStarted());
        assertTrue(seen(status), waitFor(() -> texts(status).contains("未完成（1）"), 10000));
        ViewPager pager = status.findViewById(R.id.viewPager);
        pager.setCurrentItem(2);
        androidx.fragment.app.Fragment unfinished = ((NewHomeworkStatusPagerAdapter) pager.getAdapter()).getItem(2);
        assertTrue(seen(status), waitFor(() -> unfinished.getView() != null, 10000));
        unfinished.getView().findViewById(R.id.bottom_btn_comment).performClick();
        Activity award = open(nextStarted());
        assertTrue(seen(award), waitFor(() -> listed(award).contains("评语和奖励") && listed(award).contains("李明"), 10000));
    }

    /**
     * One of the class's two students writes the dictation with one word wrong; the teacher's class screen lists
     * both, its check of practice reports the dictation done by 1 of 2, and its review puts the student under 60%.
     */
    @Test
    public void teacherChecksThePracticeReportsOfTheClass() throws Exception {
        String teacher = signIn(2);
        ClazzInfoBean clazz = teacherCreatesClazz("三年级英语班");
        String student = studentJoins(clazz, "李明");
        studentJoins(clazz, "王芳");
        signInAs(teacher);
        publish("0", clazz.getId(), dictation("10101", "Unit 1 Hello!", "1,2"));
        signInAs(student);
        writeDictation(openFirstHomework(), "hello", "nmae");

        signInAs(teacher);
        Activity classes = open(tapModule("班级管理"));
        assertTrue(waitFor(() -> scrollTo(classes.getWindow().getDecorView(), "三年级三年级英语班") != null, 10000));
        while (nextStarted() != null) ;
        tapText(classes, "三年级三年级英语班");
        Activity manage = open(nextStarted());
        assertTrue(seen(manage), waitFor(() -> texts(manage).contains(clazz.getClazzNo()), 10000));
        // the class screen lists the two students who joined, by student number
        assertTrue(listed(manage), waitFor(() -> listed(manage).contains("学生（2）"), 10000));
        String roster = listed(manage);
        assertTrue(roster, roster.contains("李明") && roster.indexOf("李明") < roster.indexOf("王芳"));
        while (nextStarted() != null) ;
        manage.findViewById(R.id.check_exercises_layout).performClick();
        Activity check = open(nextStarted());
        assertTrue(seen(check), waitFor(() -> listed(check).contains("完成  1/2"), 10000));
        assertTrue(listed(check), listed(check).contains("已评0/未评1") && listed(check).contains("日常练习|三年级-三年级英语班"));
        while (nextStarted() != null) ;
        tapText(check, "已评0/未评1");
        Activity review = open(nextStarted());
        assertTrue(seen(review), waitFor(() -> listed(review).contains("低于60%|(1人)"), 10000));
        manage.findViewById(R.id.invite_student_tv).performClick(); // the invitation promises the task's points
        assertTrue(seen(manage), waitFor(() -> seen(manage).contains("学生加班成功，奖5积分/每个学生"), 10000));
    }

    /**
     * 查看练习 of a practice sheet, 调整时间: a start picked after the end is refused with a toast, and the dialog
     * stays open without handing the times on.
     */
    @Test
    public void teacherPicksAStartAfterTheEndOfAPracticeSheet() throws Exception {
        signIn(2);
        ClazzInfoBean clazz = teacherCreatesClazz("三年级英语班");
        publish("1", clazz.getId(), dictation("10101", "Unit 1 Hello!", "1,2"));
        Activity classes = open(tapModule("班级管理"));
        assertTrue(waitFor(() -> scrollTo(classes.getWindow().getDecorView(), "三年级三年级英语班") != null, 10000));
        while (nextStarted() != null) ;
        tapText(classes, "三年级三年级英语班");
        Activity manage = open(nextStarted());
        assertTrue(seen(manage), waitFor(() -> texts(manage).contains(clazz.getClazzNo()), 10000));
        while (nextStarted() != null) ;
        manage.findViewById(R.id.check_exercises_layout).performClick();
        Activity check = open(nextStarted());
        assertTrue(seen(check), waitFor(() -> scrollTo(check.getWindow().getDecorView(), "练习1") != null, 10000));
        while (nextStarted() != null) ;
        tapInRow(check, "练习1", R.id.practice_monad_btn);
        Activity detail = open(nextStarted());
        assertTrue(seen(detail), waitFor(() -> tappable(detail.getWindow().getDecorView(), R.id.tv_adjust) != null, 10000));
        tappable(detail.getWindow().getDecorView(), R.id.tv_adjust).performClick();
        View begin = dialogView(R.id.begin_time_layout);
        android.app.Dialog change = ShadowDialog.getLatestDialog();
        begin.performClick();
        ((android.widget.NumberPicker) dialogView(R.id.numberpicker)).setValue(5); // five days on, the end is in two
        dialogView(R.id.pick_sure_btn).performClick();
        change.findViewById(R.id.btn_send).performClick();
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        assertFalse(waitFor(() -> !"开始时间不能大于结束时间".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertTrue(change.isShowing());
    }

    /**
     * From the module tile the teacher starts a clock-in task from a template and publishes it to the class (no
     * class chosen is refused); two of the class's three students clock in (a blank number refused), and the teacher's
     * clock-in report lists the task with the day clocked in, its detail ranks the students by their days, and the
     * day's statistics count two clocked in and one not, with what each did.
     */
    @Test
    public void teacherPublishesAClockInTaskFromATemplate() throws Exception {
        String teacher = signIn(2);
        ClazzInfoBean clazz = teacherCreatesClazz("三年级英语班");
        String student = studentJoins(clazz, "李明");
        String second = studentJoins(clazz, "王芳");
        studentJoins(clazz, "张伟");
        signInAs(teacher);
        Activity select = open(tapModule("布置作业"));
        while (nextStarted() != null) ;
        ClazzRoutes.takeCall("/user-api/api/yyb/v1/clazzTeacher/findClazzsByUserId");
        select.findViewById(R.id.iv_clock_learn).performClick();
        Activity templates = open(nextStarted());
        assertTrue(seen(templates), waitFor(() -> scrollTo(templates.getWindow().getDecorView(), "英语晨读打卡") != null, 10000));
        // the teacher's classes (which a template is published to) loaded too
        assertTrue(waitFor(() -> ClazzRoutes.takeCall("/user-api/api/yyb/v1/clazzTeacher/findClazzsByUserId") != null, 10000));
        waitFor(() -> false, 300);
        tapText(templates, "英语晨读打卡");
        Intent[] detail = new Intent[1];
        assertTrue(seen(templates), waitFor(() -> (detail[0] = nextStarted()) != null, 5000));
        Activity template = open(detail[0]);
        assertTrue(texts(template), texts(template).contains("朗读的遍数") && texts(template).contains("次"));
        while (nextStarted() != null) ;
        template.findViewById(R.id.confirm_btn).performClick();
        Activity assign = open(nextStarted());
        ((RadioButton) assign.findViewById(R.id.no_online_submit_rb)).setChecked(true);
        Thread.sleep(400); // not a double tap (BtnClickUtils)
        assign.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请选择班级", ShadowToast.getTextOfLatestToast());
        assign.findViewById(R.id.select_class_btn).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && scrollTo(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "三年级三年级英语班") != null, 10000));
        tapDialogText("三年级三年级英语班");
        dialogView(R.id.confirm_btn).performClick();
        Thread.sleep(400);
        assign.findViewById(R.id.confirm_btn).performClick();
        assertTrue(seen(assign), waitFor(assign::isFinishing, 10000));

        signInAs(student);
        Activity home = open(tapModule("做作业"));
        assertTrue(seen(home), waitFor(() -> texts(home).contains("英语晨读打卡"), 10000));
        assertTrue(texts(home), texts(home).contains("打卡进度  第0/21天"));
        clocksIn("英语晨读打卡", "读了第一课 Hello", "3");
        signInAs(second);
        clocksIn("英语晨读打卡", "读了第二课", "2");

        signInAs(teacher);
        Activity check = open(tapModule("检查作业"));
        while (nextStarted() != null) ;
        check.findViewById(R.id.iv_clockin_report).performClick();
        Activity reports = open(nextStarted());
        assertTrue(seen(reports), waitFor(() -> texts(reports).contains("已打卡1天/共21天"), 10000));
        assertTrue(texts(reports), texts(reports).contains("英语晨读打卡|进行中|三年级英语班"));
        while (nextStarted() != null) ;
        tapText(reports, "英语晨读打卡");
        Activity report = open(nextStarted());
        assertTrue(seen(report), waitFor(() -> listed(report).contains("张伟|0|0"), 10000));
        assertTrue(listed(report), listed(report).contains("李明|1|0") && listed(report).contains("王芳|1|0"));
        while (nextStarted() != null) ;
        report.findViewById(R.id.clockin_result_textview).performClick();
        Activity day = open(nextStarted());
        assertTrue(seen(day), waitFor(() -> texts(day).contains("已打卡 (2人)") && texts(day).contains("未打卡 (1人)"), 10000));
        assertTrue(listed(day), waitFor(() -> listed(day).contains("读了第一课 Hello") && listed(day).contains("读了第二课"), 10000));
    }

    /**
     * The teacher edits a clock-in task not yet begun from its report (编辑): a blank title is refused, the new
     * title and days are kept, and the report list shows them.
     */
    @Test
    public void teacherEditsAClockInTaskNotYetBegun() throws Exception {
        String teacher = signIn(2);
        ClazzInfoBean clazz = teacherCreatesClazz("三年级英语班");
        studentJoins(clazz, "李明");
        signInAs(teacher);
        publishClockIn(clazz.getId(), "英语晨读打卡", java.time.LocalDate.now().plusDays(1), false);
        Activity check = open(tapModule("检查作业"));
        while (nextStarted() != null) ;
        check.findViewById(R.id.iv_clockin_report).performClick();
        Activity reports = open(nextStarted());
        assertTrue(seen(reports), waitFor(() -> texts(reports).contains("英语晨读打卡|未开始"), 10000));
        while (nextStarted() != null) ;
        tapText(reports, "英语晨读打卡");
        Activity report = open(nextStarted());
        assertTrue(seen(report), waitFor(() -> listed(report).contains("李明|0|0"), 10000));
        report.findViewById(R.id.operate_textview).performClick();
        assertTrue(seen(report), waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && scrollTo(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑") != null, 5000));
        tapDialogText("编辑");
        Activity edit = open(nextStarted());
        EditText title = edit.findViewById(R.id.task_title_edittext);
        assertEquals("英语晨读打卡", title.getText().toString());
        title.setText("");
        ((RadioButton) edit.findViewById(R.id.no_online_submit_rb)).setChecked(true);
        Thread.sleep(400); // not a double tap (BtnClickUtils)
        edit.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请输入任务标题", ShadowToast.getTextOfLatestToast());
        title.setText("英语晨读（第二周）");
        edit.findViewById(R.id.task_plan_days_layout).performClick();
        ((android.widget.NumberPicker) dialogView(R.id.days_picker)).setValue(14);
        dialogView(R.id.confirm_btn).performClick();
        Thread.sleep(400); // not a double tap (BtnClickUtils)
        edit.findViewById(R.id.confirm_btn).performClick();
        assertTrue(seen(edit), waitFor(edit::isFinishing, 10000));
        assertTrue(seen(reports), waitFor(() -> texts(reports).contains("英语晨读（第二周）|未开始"), 10000));
        assertTrue(texts(reports), texts(reports).contains("已打卡0天/共14天") && !texts(reports).contains("英语晨读打卡"));
    }

    /**
     * A clock-in task that starts and ends in one month: its report's expanded plan calendar lists the task's days,
     * none after its last day.
     */
    @Test
    public void teacherSeesOnlyTheDaysOfAClockInTaskWithinOneMonth() throws Exception {
        String teacher = signIn(2);
        ClazzInfoBean clazz = teacherCreatesClazz("三年级英语班");
        studentJoins(clazz, "李明");
        signInAs(teacher);
        java.time.LocalDate first = java.time.LocalDate.now().plusMonths(1).withDayOfMonth(1);
        publishClockIn(clazz.getId(), "英语晨读打卡", first, false); // 21 days: the 1st to the 21st
        Activity check = open(tapModule("检查作业"));
        while (nextStarted() != null) ;
        check.findViewById(R.id.iv_clockin_report).performClick();
        Activity reports = open(nextStarted());
        assertTrue(seen(reports), waitFor(() -> texts(reports).contains("英语晨读打卡|未开始"), 10000));
        while (nextStarted() != null) ;
        tapText(reports, "英语晨读打卡");
        Activity report = open(nextStarted());
        assertTrue(seen(report), waitFor(() -> listed(report).contains("李明|0|0"), 10000));
        report.findViewById(R.id.status_calendar_expan_imageview).performClick();
        String month = String.format("%02d月", first.getMonthValue());
        assertTrue(listed(report), waitFor(() -> listed(report).contains(month + "21日"), 10000));
        assertFalse(listed(report), listed(report).contains(month + "22日"));
    }

    /**
     * From the module tile the teacher assigns a class activity to one of two classes (no class chosen is
     * refused); the student of that class finds it on the homework home and in the activity list.
     */
    @Test
    public void teacherAssignsAClassActivityThatTheStudentSees() throws Exception {
        String teacher = signIn(2);
        ClazzInfoBean clazz = teacherCreatesClazz("英语1班");
        Thread.sleep(1100); // the app hands a call to the same URL within a second the last answer
        teacherCreatesClazz("英语2班");
        String student = studentJoins(clazz, "李明");
        signInAs(teacher);
        Activity select = open(tapModule("布置作业"));
        while (nextStarted() != null) ;
        select.findViewById(R.id.activity_iv).performClick();
        Activity list = open(nextStarted());
        assertTrue(seen(list), waitFor(() -> scrollTo(list.getWindow().getDecorView(), "英语单词挑战赛") != null, 10000));
        while (nextStarted() != null) ;
        tapText(list, "英语单词挑战赛");
        Activity assign = open(nextStarted());
        assertTrue(seen(assign), waitFor(() -> listed(assign).contains("三年级英语2班"), 10000));
        assign.findViewById(R.id.clazz_selection_tv).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && scrollTo(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "三年级英语2班") != null, 5000));
        tapDialogText("三年级英语1班");
        tapDialogText("三年级英语2班");
        dialogView(R.id.confirm_tv).performClick();
        assertEquals("请选择要布置活动的班级", ShadowToast.getTextOfLatestToast());
        tapDialogText("三年级英语1班");
        dialogView(R.id.confirm_tv).performClick();
        assertFalse(listed(assign), listed(assign).contains("三年级英语2班"));
        while (nextStarted() != null) ;
        assign.findViewById(R.id.confirm_tv).performClick();
        assertTrue(seen(assign), waitFor(assign::isFinishing, 10000));

        signInAs(student);
        Activity home = open(tapModule("做作业"));
        assertTrue(seen(home), waitFor(() -> texts(home).contains("英语单词挑战赛"), 10000));
        while (nextStarted() != null) ;
        home.findViewById(R.id.my_activity_participate_tv).performClick();
        Activity activities = open(nextStarted());
        assertTrue(seen(activities), waitFor(() -> listed(activities).contains("英语单词挑战赛"), 10000));
    }

    /**
     * From the module tile the teacher assigns the holiday homework of the third grade's first-term book (a package
     * a unit of the server's book, one a day) to the class; an end before the packages' days is refused; the class's
     * student finds the holiday's two packages on the homework list.
     */
    @Test
    public void teacherAssignsTheHolidayHomework() throws Exception {
        String teacher = signIn(2);
        ClazzInfoBean clazz = teacherCreatesClazz("三年级英语班");
        String student = studentJoins(clazz, "李明");
        signInAs(teacher);
        Intent assign = tapModule("布置作业");
        choosesSchool(2); // a school whose teachers assign only whole homework
        signInAs(teacher);
        Activity select = open(assign);
        assertTrue(seen(select), waitFor(() -> select.findViewById(R.id.rl_holiday).getVisibility() == View.VISIBLE, 10000));
        assertTrue(seen(select), waitFor(() -> select.findViewById(R.id.daily_exercise_layout).getVisibility() == View.GONE, 10000));
        while (nextStarted() != null) ;
        select.findViewById(R.id.rl_holiday).performClick();
        Activity create = open(nextStarted());
        assertTrue(seen(create), waitFor(() -> scrollTo(create.getWindow().getDecorView(), "三年级英语班") != null, 10000));
        tapText(create, "三年级英语班");
        assertTrue(seen(create), create.findViewById(R.id.bottom_btn).isEnabled());
        create.findViewById(R.id.bottom_btn).performClick();
        Activity bzzy = open(nextStarted());
        assertTrue(seen(bzzy), waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && scrollTo(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "三年级") != null, 10000));
        tapDialogText("三年级");
        // the gears of the grade's books, a day a unit: the first term's two units
        assertTrue(seen(bzzy), waitFor(() -> scrollTo(bzzy.getWindow().getDecorView(), "2天") != null, 10000));
        tapText(bzzy, "2天");
        assertTrue(seen(bzzy), waitFor(() -> texts(bzzy).contains("2天假期练习") && scrollTo(bzzy.getWindow().getDecorView(), "Unit 2 Colours 单词听写") != null, 10000));
        while (nextStarted() != null) ;
        bzzy.findViewById(R.id.bottom_btn2).performClick();
        Activity submit = open(nextStarted());
        submit.findViewById(R.id.zyb_starttime_box).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        pickEnd(submit, 1); // the next day: before the packages' two days are over
        assertTrue(seen(submit), seen(submit).contains("toast: 该假期练习截止时间不得早于"));
        pickEnd(submit, 3);
        while (nextStarted() != null) ;
        submit.findViewById(R.id.zyb_submit_btn).performClick();
        assertTrue(seen(submit), waitFor(() -> nextStarted() != null, 10000));

        signInAs(student);
        Activity home = open(tapModule("做作业"));
        assertTrue(seen(home), waitFor(() -> texts(home).contains("李明"), 10000)); // the student's class loaded
        while (nextStarted() != null) ;
        home.findViewById(R.id.my_exercise_pending_tv).performClick();
        Activity list = open(nextStarted());
        assertTrue(seen(list), waitFor(() -> scrollTo(list.getWindow().getDecorView(), "共2个练习包") != null, 10000));
    }

    /** A package the teacher picks on the holiday's gear still shows picked when its row is drawn again (the list scrolled back). */
    @Test
    public void teacherPicksAHolidayPackageAndItStaysPickedWhenRedrawn() throws Exception {
        String teacher = signIn(2);
        ClazzInfoBean clazz = teacherCreatesClazz("三年级英语班");
        Intent assign = tapModule("布置作业");
        choosesSchool(2);
        signInAs(teacher);
        Activity select = open(assign);
        assertTrue(seen(select), waitFor(() -> select.findViewById(R.id.rl_holiday).getVisibility() == View.VISIBLE, 10000));
        while (nextStarted() != null) ;
        select.findViewById(R.id.rl_holiday).performClick();
        Activity create = open(nextStarted());
        assertTrue(seen(create), waitFor(() -> scrollTo(create.getWindow().getDecorView(), "三年级英语班") != null, 10000));
        tapText(create, "三年级英语班");
        create.findViewById(R.id.bottom_btn).performClick();
        Activity bzzy = open(nextStarted());
        assertTrue(seen(bzzy), waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && scrollTo(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "三年级") != null, 10000));
        tapDialogText("三年级");
        RecyclerView packages = bzzy.findViewById(R.id.recyclerview2);
        assertTrue(seen(bzzy), waitFor(() -> scrollTo(bzzy.getWindow().getDecorView(), "2天") != null
                && ((TextView) bzzy.findViewById(R.id.tv_count)).length() > 0, 10000)); // the preselected gear's packages are in
        RecyclerView.Adapter<?> preselected = packages.getAdapter();
        tapText(bzzy, "2天");
        assertTrue(seen(bzzy), waitFor(() -> packages.getAdapter() != preselected
                && scrollTo(bzzy.getWindow().getDecorView(), "Unit 2 Colours 单词听写") != null, 10000));
        tapInRow(bzzy, "Unit 2 Colours 单词听写", R.id.bzzy_qxz_btn);
        View row = scrollTo(bzzy.getWindow().getDecorView(), "Unit 2 Colours 单词听写");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        assertEquals(View.GONE, row.findViewById(R.id.tv_select).getVisibility());
        RecyclerView list = (RecyclerView) row.getParent();
        int position = list.getChildAdapterPosition(row);
        list.getAdapter().notifyItemChanged(position); // the row bound again, as when it scrolls back into view
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_select).getVisibility());
    }

    /** Picks the day (days after the start) and 23:59 as the end of the holiday homework. */
    private static void pickEnd(Activity submit, int days) {
        submit.findViewById(R.id.zyb_endtime_box).performClick();
        ((android.widget.NumberPicker) dialogView(R.id.numberpicker)).setValue(days);
        ((android.widget.TimePicker) dialogView(R.id.timepicker)).setHour(23);
        ((android.widget.TimePicker) dialogView(R.id.timepicker)).setMinute(59);
        dialogView(R.id.pick_sure_btn).performClick();
    }

    /**
     * The style show (opened as the app's receiver opens it, jump 123): the teacher signs up as a reviewer (an
     * unticked agreement is refused), sees the activity's two videos, and the doubted one leaves the list (passing an
     * unwatched video is refused).
     */
    @Test
    public void teacherReviewsTheStyleShowVideos() throws Exception {
        String teacher = signIn(2);
        choosesSchool(1);
        signInAs(teacher);
        Activity host = open(ClazzActivityListActivity.class, ClazzActivityListActivity.newIntent(app()));
        while (nextStarted() != null) ;
        Bundle extras = new Bundle();
        extras.putString("activityId", "star1");
        BroadcastUtils.openActivity(host, 123, extras);
        Intent[] started = new Intent[1];
        assertTrue(waitFor(() -> (started[0] = nextStarted()) != null, 5000));
        Activity show = open(started[0]);
        assertTrue(seen(show), waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogView(R.id.agree_btn) != null, 10000));
        dialogView(R.id.agree_btn).performClick();
        assertEquals("请先勾选已查阅上述信息", ShadowToast.getTextOfLatestToast());
        ((CheckBox) dialogView(R.id.agree_checkbox)).setChecked(true);
        dialogView(R.id.agree_btn).performClick();
        RecyclerView videos = show.findViewById(R.id.short_video_recyclerview);
        assertTrue(seen(show), waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 2, 10000));
        tappable(videos, R.id.pass_btn).performClick();
        assertEquals("请观看完视频后再审核", ShadowToast.getTextOfLatestToast());
        tappable(videos, R.id.in_doubt_btn).performClick();
        assertTrue(seen(show), waitFor(() -> "举报视频存疑成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(1, videos.getAdapter().getItemCount());
    }

    /**
     * The research lives (the list the short videos' live row opens): the teacher opens the live now on and signs
     * up with name and phone (a blank name is refused); the live opened again shows the sign-up the server kept.
     * The live's chat manager loads the native library of the IM SDK, which Robolectric's instrumentation skips.
     */
    @Test
    @Config(instrumentedPackages = "com.evrovo.yyb.clazz.teacher.trlive.mgr")
    public void teacherSignsUpForAResearchLive() throws Exception {
        signIn(2);
        Activity lives = open(TRLiveMainActivity.class, TRLiveMainActivity.newIntent(app()));
        assertTrue(seen(lives), waitFor(() -> texts(lives).contains("自然拼读教学实践"), 10000));
        assertTrue(texts(lives), texts(lives).contains("正在直播"));
        while (nextStarted() != null) ;
        tapText(lives, "小学英语阅读课怎么上");
        Intent detailsIntent = nextStarted();
        Activity details = open(detailsIntent);
        assertTrue(seen(details), waitFor(() -> texts(details).contains("立即报名"), 10000));
        tapText(details, "立即报名");
        assertTrue(waitFor(() -> details.findViewById(R.id.name_layout).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.VISIBLE, details.findViewById(R.id.phone_layout).getVisibility());
        details.findViewById(R.id.sign_up_btn).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) details.findViewById(R.id.name_edittext)).setText("张老师");
        details.findViewById(R.id.sign_up_btn).performClick();
        assertTrue(seen(details), waitFor(() -> texts(details).contains("报名成功"), 10000));

        details.finish();
        Activity again = open(detailsIntent);
        assertTrue(seen(again), waitFor(() -> texts(again).contains("报名成功"), 10000));
    }

    /**
     * 自领练习: one of the class's two students takes the unit sync plan and writes Unit 1's dictation with one word
     * wrong; the teacher's report, with the book and the unit's package chosen (a unit not chosen is refused), counts
     * 1 of 2 done, and its detail shows the student's rate and the other not handed in; the student reminded of the
     * word not corrected is listed as reminded, and 显示题目 shows the package's items.
     */
    @Test
    public void teacherSeesTheUnitSyncReportOfTheClass() throws Exception {
        String teacher = signIn(2);
        ClazzInfoBean clazz = teacherCreatesClazz("三年级英语班");
        String student = studentJoins(clazz, "李明");
        studentJoins(clazz, "王芳");
        signInAs(student);
        doesTheFirstUnitSyncPackage(TermBook.word(0, 0, true), TermBook.word(0, 1, false));

        signInAs(teacher);
        androidx.fragment.app.Fragment tab = openReportTab(clazz, "自领练习");
        Activity reports = chooseUnit(tab, TermBook.name(), TermBook.unit(1), TermBook.unit(0), "单词听写");
        assertTrue(seen(reports), waitFor(() -> texts(reports).contains("完成 1/2|已评 0  未评 1") && texts(reports).contains("共1大题 预计用时：5 分钟"), 10000));
        assertTrue(texts(reports), texts(reports).contains("人教版" + TermBook.name() + "|" + TermBook.unit(0) + "|单词听写"));
        Activity details = detailsOf(reports);
        assertTrue(listed(details), listed(details).contains("李明|100%|50%") && listed(details).contains("王芳|未提交"));
        details.findViewById(R.id.tv_send_message2).performClick(); // 提醒 of the 未订正
        assertTrue(seen(details), waitFor(() -> "已发送提醒".equals(ShadowToast.getTextOfLatestToast()), 10000));
        atAUsersPace(); // the detail is asked again
        remindedIn(detailsOf(reports), R.id.ll_no_revision, "李明");
        while (nextStarted() != null) ;
        tab.getView().findViewById(R.id.tv_show_question).performClick(); // 显示题目: the package's items
        Activity items = open(nextStarted());
        assertTrue(seen(items), waitFor(() -> listed(items).contains("单词听写|" + TermBook.unit(0) + "|"), 10000));
    }

    /**
     * 自领练习: the teacher opens 选择教材单元 again on the unit chosen and confirms it as it is; the report still
     * names the unit.
     */
    @Test
    public void teacherConfirmsTheUnitSyncUnitAgain() throws Exception {
        String teacher = signIn(2);
        ClazzInfoBean clazz = teacherCreatesClazz("三年级英语班");
        String student = studentJoins(clazz, "李明");
        signInAs(student);
        doesTheFirstUnitSyncPackage(TermBook.word(0, 0, true), TermBook.word(0, 1, false));

        signInAs(teacher);
        androidx.fragment.app.Fragment tab = openReportTab(clazz, "自领练习");
        Activity reports = chooseUnit(tab, TermBook.name(), TermBook.unit(1), TermBook.unit(0), "单词听写");
        assertTrue(seen(reports), waitFor(() -> texts(reports).contains("人教版" + TermBook.name() + "|" + TermBook.unit(0) + "|单词听写"), 10000));
        while (nextStarted() != null) ;
        tab.getView().findViewById(R.id.fl_container).performClick();
        Intent chooseIntent = nextStarted();
        Activity choose = open(chooseIntent);
        assertTrue(seen(choose), waitFor(() -> scrollTo(choose.getWindow().getDecorView(), TermBook.unit(1)) != null, 10000));
        choose.findViewById(R.id.bottom_btn).performClick();
        assertTrue(choose.isFinishing());
        shadowOf(reports).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertTrue(texts(reports), texts(reports).contains("人教版" + TermBook.name() + "|" + TermBook.unit(0) + "|单词听写"));
    }

    /**
     * 自领练习: the student who wrote both words right is listed under 90%-100% in the review of those not reviewed
     * yet, whose first band opens expanded.
     */
    @Test
    public void teacherSeesTheTopBandOfTheUnitSyncReview() throws Exception {
        String teacher = signIn(2);
        ClazzInfoBean clazz = teacherCreatesClazz("三年级英语班");
        String student = studentJoins(clazz, "李明");
        studentJoins(clazz, "王芳");
        signInAs(student);
        doesTheFirstUnitSyncPackage(TermBook.word(0, 0, true), TermBook.word(0, 1, true));

        signInAs(teacher);
        androidx.fragment.app.Fragment tab = openReportTab(clazz, "自领练习");
        Activity details = detailsOf(chooseUnit(tab, TermBook.name(), TermBook.unit(1), TermBook.unit(0), "单词听写"));
        while (nextStarted() != null) ;
        details.findViewById(R.id.btn_comment).performClick();
        Activity review = open(nextStarted());
        assertTrue(seen(review), waitFor(() -> listed(review).contains("90%-100%") && listed(review).contains("李明"), 10000));
    }

    /** The list of the details' row (未订正, 未完成) names the student, as reminded (已提醒). */
    private static void remindedIn(Activity details, int row, String name) {
        while (nextStarted() != null) ;
        details.findViewById(row).performClick();
        Activity list = open(nextStarted());
        assertTrue(texts(list), texts(list).contains(name) && texts(list).contains("已提醒"));
    }

    /**
     * 听说练习本: one of the class's two students hands in the paper of the workbook's Unit 1 with one answer wrong;
     * the teacher's report, with the workbook and the unit chosen (a unit not chosen is refused), counts 1 of 2 done,
     * and its detail shows the student's score and the other not handed in; the other, reminded, is listed as reminded.
     */
    @Test
    public void teacherSeesTheWorkbookReportOfTheClass() throws Exception {
        String teacher = signIn(2);
        ClazzInfoBean clazz = teacherCreatesClazz("三年级英语班");
        String student = studentJoins(clazz, "李明");
        studentJoins(clazz, "王芳");
        signInAs(student);
        handsInWorkbookUnit("u1", "ep1", "1", "0", "1");

        atAUsersPace(); // the app hands a sign-in within a second of the last the answer kept then
        signInAs(teacher);
        androidx.fragment.app.Fragment tab = openReportTab(clazz, "听说练习本");
        Activity reports = chooseUnit(tab, "三年级上册", "Unit 2", "Unit 1");
        assertTrue(seen(reports), waitFor(() -> texts(reports).contains("完成 1/2|已评 0  未评 1"), 10000));
        assertTrue(texts(reports), texts(reports).contains("人教版三年级上册|Unit 1|Hello!"));
        Activity details = detailsOf(reports);
        assertTrue(listed(details), listed(details).contains("李明|20分") && listed(details).contains("王芳|未提交"));
        details.findViewById(R.id.tv_send_message1).performClick(); // 提醒 of the 未完成
        assertTrue(seen(details), waitFor(() -> "已发送提醒".equals(ShadowToast.getTextOfLatestToast()), 10000));
        atAUsersPace(); // the detail is asked again
        remindedIn(detailsOf(reports), R.id.ll_no_complete_details, "王芳");
    }

    /**
     * 周报月报: one of the class's two students writes the dictation assigned; the teacher's reports show the tab
     * with the class's report of this month and, turned to the weeks, of this week, which opens the week's page of the
     * class.
     */
    @Test
    public void teacherSeesTheWeeklyReportOfTheClass() throws Exception {
        String teacher = signIn(2);
        ClazzInfoBean clazz = teacherCreatesClazz("三年级英语班");
        String student = studentJoins(clazz, "李明");
        studentJoins(clazz, "王芳");
        signInAs(teacher);
        publish("0", clazz.getId(), dictation("10101", "Unit 1 Hello!", "1,2"));
        signInAs(student);
        writeDictation(openFirstHomework(), "hello", "nmae");

        signInAs(teacher);
        androidx.fragment.app.Fragment tab = openReportTab(clazz, "周报月报");
        Activity reports = tab.getActivity();
        String month = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy年MM月"));
        // the tab loads the months by itself when the red dot's answer comes after the tab was built; the teacher turns
        // to them all the same
        tab.getView().findViewById(R.id.month_btn).performClick();
        assertTrue(seen(reports), waitFor(() -> listed(reports).contains("三年级-三年级英语班|英语练习月报（" + month + "）"), 10000));
        Thread.sleep(1000); // a user's pace: the app refuses a second load within a second (BtnClickUtils)
        tab.getView().findViewById(R.id.weekly_btn).performClick();
        java.time.LocalDate monday = java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY);
        java.time.format.DateTimeFormatter day = java.time.format.DateTimeFormatter.ofPattern("yyyy年MM月dd日");
        String week = monday.format(day) + "-" + monday.plusDays(6).format(day);
        assertTrue(seen(reports), waitFor(() -> listed(reports).contains("三年级-三年级英语班|英语练习周报|" + week), 10000));
        while (nextStarted() != null) ;
        tapText(reports, week);
        Intent page = nextStarted();
        assertTrue(String.valueOf(page), page != null && String.valueOf(page.getExtras()).contains("weekReport.html"));
    }

    /**
     * The report tab's 选择教材单元: the book chosen in its dialog, 确认 with no unit refused, then the unit (and the
     * types, where the tab asks for them) chosen; the reports' screen, handed the choice.
     */
    private static Activity chooseUnit(androidx.fragment.app.Fragment tab, String book, String lastUnit, String unit, String... types) throws InterruptedException {
        Activity reports = tab.getActivity();
        while (nextStarted() != null) ;
        tab.getView().findViewById(R.id.fl_container).performClick();
        Intent chooseIntent = nextStarted();
        Activity choose = open(chooseIntent);
        assertTrue(seen(choose), waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && scrollTo(ShadowDialog.getLatestDialog().getWindow().getDecorView(), book) != null, 10000));
        tapDialogText(book);
        assertTrue(seen(choose), waitFor(() -> scrollTo(choose.getWindow().getDecorView(), lastUnit) != null, 10000));
        choose.findViewById(R.id.bottom_btn).performClick();
        assertEquals("请选择单元！", ShadowToast.getTextOfLatestToast());
        tapInRow(choose, unit, R.id.simple_list);
        for (String type : types) tapText(choose, type);
        choose.findViewById(R.id.bottom_btn).performClick();
        assertTrue(choose.isFinishing());
        shadowOf(reports).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        return reports;
    }

    /** The class's row of the reports (完成 1/2) tapped: the detail of its students, once it counts one of two done. */
    private static Activity detailsOf(Activity reports) throws InterruptedException {
        while (nextStarted() != null) ;
        assertTrue(seen(reports), waitFor(() -> scrollTo(reports.getWindow().getDecorView(), "完成 1/2") != null, 10000));
        tapText(reports, "完成 1/2");
        Intent[] next = new Intent[1];
        assertTrue(seen(reports), waitFor(() -> (next[0] = nextStarted()) != null, 10000));
        Activity details = open(next[0]);
        assertTrue(seen(details), waitFor(() -> texts(details).contains("1/2人已完成"), 10000));
        return details;
    }
}
