package com.evrovo.yyb.clazz.student;

import android.content.Intent;
import android.view.View;


import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.stubserver.TermBook;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.ClazzJobs;
import com.evrovo.yyb.clazz.student.clazz2.ClazzApplyJoinActivity;
import org.robolectric.shadows.ShadowDialog;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.shadows.ShadowToast;
import com.evrovo.yyb.clazz.student.clazz2.ClazzHomeActivity;
import com.evrovo.yyb.clazz.teacher.clazz2.TchClazzNameUpdateActivity;
import com.evrovo.yyb.clazz.teacher.clazz2.TchClazzSettingActivity;
import com.evrovo.yyb.clazz.student.homework2.StuHomeworkHomeActivity;
import com.evrovo.yyb.main.holidayhomework.zzy.NewZzyActivity;

import org.junit.Test;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.homework.HomeworkListener;
import com.evrovo.homework.HomeworkListenerUtils;
import com.evrovo.homework.bean.HomeworkSubmitItem;
import java.util.ArrayList;
import java.util.List;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.yyb.webpager.WebActivity;
import com.google.android.material.tabs.TabLayout;
import static org.junit.Assert.assertFalse;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** Student class jobs H1-H3, H5-H8: the class home, the homework, its report, the unit sync exercise, a custom homework, clock-in tasks and the holiday homework. */
public class StudentClazzJobsTest extends ClazzJobs {

    /** A student joins the teacher's class by its number (a wrong number refused) and the class home shows it. */
    @Test
    public void studentJoinsByTheClassNumberAndTheClassHomeShowsIt() throws Exception {
        String teacher = signIn(2);
        ClazzInfoBean clazz = teacherCreatesClazz("三年级英语班");
        String student = signIn(1);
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

        // the teacher renames the class (修改成功) and changes its grade from its settings (年级: 四年级): the student's
        // 我的家庭 and its exit dialog show the new name and grade
        signInAs(teacher);
        TchClazzNameUpdateActivity rename = open(TchClazzNameUpdateActivity.class, TchClazzNameUpdateActivity.newIntent(app(), clazz));
        ((EditText) rename.findViewById(R.id.clazz_name_et)).setText("四班");
        rename.findViewById(R.id.confirm_tv).performClick();
        assertTrue(seen(rename), waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        Activity classes = open(tapModule("班级管理"));
        assertTrue(waitFor(() -> scrollTo(classes.getWindow().getDecorView(), "三年级四班") != null, 10000));
        while (nextStarted() != null) ;
        tapText(classes, "三年级四班");
        Activity manage = open(nextStarted());
        assertTrue(seen(manage), waitFor(() -> texts(manage).contains(clazz.getClazzNo()), 10000));
        while (nextStarted() != null) ;
        manage.findViewById(R.id.clazz_setting_layout).performClick();
        Activity settings = open(nextStarted());
        assertTrue(seen(settings), waitFor(() -> { // 年级 tapped until its picker shows (年级信息列表不存在 while the grades load)
            if (seen(settings).contains("dialog: 一年级")) return true;
            settings.findViewById(R.id.grade_name_layout).performClick();
            return false;
        }, 10000));
        tapDialogText("四年级");
        assertTrue(seen(settings), waitFor(() -> shadowOf(settings).getResultCode() == TchClazzSettingActivity.CHANGE_CLAZZ_INFO, 10000)); // kept
        signInAs(student);
        while (nextStarted() != null) ;
        ClazzHomeActivity renamed = open(tapModule("我的班级"));
        assertTrue(seen(renamed), waitFor(() -> texts(renamed).contains("四班") && texts(renamed).contains("李明"), 10000));
        renamed.findViewById(R.id.exit_class_tv).performClick();
        Activity family = open(nextStarted());
        assertTrue(seen(family), waitFor(() -> texts(family).contains("班级：四年级-四班") && family.findViewById(R.id.student_exit_class_tv).isShown(), 10000));
        family.findViewById(R.id.student_exit_class_tv).performClick();
        assertTrue(seen(family), seen(family).contains("是否确认李明同学退出【四班】班") && seen(family).contains("班级名称：四班"));
    }

    /**
     * From the module tile the student finds the teacher's daily practice to do and writes the dictation of its two
     * words, one wrong; the server keeps the marks and the homework screen shows it done; the homework home's weekly
     * report counts its two questions at 50% right, and the wrong word is a weak point to overcome. The class's medal
     * shows and opens its ranking; the homework list (no prompt to join a class) marks the reports' tab until the
     * weekly and the monthly report are opened.
     */
    @Test
    public void studentDoesTheDailyPracticeWithOneWordWrong() throws Exception {
        String teacher = signIn(2);
        ClazzInfoBean clazz = teacherCreatesClazz("三年级英语班");
        String student = studentJoins(clazz, "李明");
        signInAs(teacher);
        publish("0", clazz.getId(), dictation("10101", "Unit 1 Hello!", "1,2"));
        signInAs(student);
        Activity work = openFirstHomework();
        assertTrue(listed(work), listed(work).contains("共2道题"));
        writeDictation(work, "hello", "nmae");
        assertTrue(seen(work), waitFor(() -> texts(work).contains("整体提交作业"), 10000));

        // the homework home's weekly report and weak points, from the marks handed in; the class has homework, so the
        // medal of its ranking shows (first of the class, one homework done) and opens the ranking's page
        atAUsersPace();
        Intent homeIntent = tapModule("做作业");
        Activity home = open(homeIntent);
        assertTrue(seen(home), waitFor(() -> texts(home).contains("练习周报 0/1") && texts(home).contains("完成榜第1名"), 10000));
        assertTrue(texts(home), waitFor(() -> texts(home).contains("开通会员，每次作业的学情报告一键查看"), 10000)); // a non-member's ad
        while (nextStarted() != null) ;
        home.findViewById(R.id.medal_layout).performClick();
        assertTrue(nextStarted().getStringExtra("url").startsWith(server.url() + "v2/app/homework/rank.html?userId=" + GloableParams.getCurrUserId() + "&clazzId=" + clazz.getId() + "&"));
        home.findViewById(R.id.my_exercise_week_report_tv).performClick();
        Activity reports = open(nextStarted());
        assertTrue(listed(reports), waitFor(() -> listed(reports).contains("题量 2题(正确率 50%)"), 10000));
        assertTrue(listed(reports), listed(reports).contains("完成率 100%→较上周保持持平") && !texts(reports).contains("加入到你的班级"));
        // the reports not yet opened mark their tab, as the new weak point marks its own, until their pages are opened
        assertTrue(waitFor(() -> dotted(reports, "周报月报") && dotted(reports, "我的薄弱点") && !dotted(reports, "活动"), 10000));
        readReport(reports, "英语练习周报", "weekDetails.html");
        Activity monthly = reportList(homeIntent, R.id.my_exercise_month_report_tv, "练习周报 1/1");
        assertTrue(waitFor(() -> dotted(monthly, "周报月报"), 10000)); // the monthly report still unopened
        readReport(monthly, "英语练习月报", "monthDetails.html");
        Activity read = reportList(homeIntent, R.id.my_exercise_week_report_tv, "练习月报 1/1");
        assertTrue(waitFor(() -> dotted(read, "我的薄弱点"), 10000));
        assertFalse(dotted(read, "周报月报"));
        while (nextStarted() != null) ;
        home.findViewById(R.id.my_weakness_attack_tv).performClick();
        Activity weak = open(nextStarted());
        assertTrue(listed(weak), waitFor(() -> listed(weak).contains("待攻克 (1)"), 10000));
        assertTrue(listed(weak), listed(weak).contains("英语薄弱点 (") && listed(weak).contains("0/1"));
    }

    /** Opens the report of the list (its row of the name) and its page (web module 38), loaded as the device's WebView loads it. */
    private static void readReport(Activity list, String name, String page) throws Exception {
        assertTrue(listed(list), waitFor(() -> listed(list).contains(name), 10000));
        while (nextStarted() != null) ;
        tapText(list, name);
        WebView view = open(WebActivity.class, nextStarted()).findViewById(R.id.webview);
        assertTrue(waitFor(() -> String.valueOf(shadowOf(view).getLastLoadedUrl()).startsWith(server.url() + "h5/38/" + page + "?"), 10000));
        try (java.io.InputStream in = new java.net.URL(shadowOf(view).getLastLoadedUrl()).openStream()) {
            in.readAllBytes();
        }
    }

    /** The homework list from the entry of the homework home, opened anew (showing the text). */
    private static Activity reportList(Intent homeIntent, int entry, String shown) throws InterruptedException {
        atAUsersPace();
        Activity home = open(homeIntent);
        assertTrue(seen(home), waitFor(() -> texts(home).contains(shown), 10000));
        while (nextStarted() != null) ;
        home.findViewById(entry).performClick();
        return open(nextStarted());
    }

    /** Whether the tab of the homework list with the title shows its red dot. */
    private static boolean dotted(Activity list, String title) {
        TabLayout tabs = list.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            if (tab != null && title.contentEquals(((TextView) tab.findViewById(R.id.name_tv)).getText())) return tab.findViewById(R.id.red_dot_iv).getVisibility() == View.VISIBLE;
        }
        return false;
    }

    /**
     * The student answers the teacher's custom homework with two pictures from the gallery (handing in none is
     * refused); they are uploaded to the server's storage and handed in, and the teacher's check shows when.
     */
    @Test
    public void studentAnswersTheCustomHomeworkWithTwoPictures() throws Exception {
        String teacher = signIn(2);
        ClazzInfoBean clazz = teacherCreatesClazz("三年级英语班");
        String student = studentJoins(clazz, "李明");
        signInAs(teacher);
        publish("4", clazz.getId(), customTask("画一画我的家", "画出你的家人"));
        signInAs(student);
        loadSysSet();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        Activity work = openFirstHomework();
        work.findViewById(R.id.start_do_homework).performClick();
        Intent[] started = new Intent[1];
        assertTrue(seen(work), waitFor(() -> (started[0] = nextStarted()) != null, 10000));
        Activity custom = open(started[0]);
        assertTrue(texts(custom), texts(custom).contains("画一画我的家") && texts(custom).contains("画出你的家人"));
        Thread.sleep(400); // not a double tap (BtnClickUtils)
        custom.findViewById(R.id.bottom_btn).performClick();
        assertTrue(seen(custom), seen(custom).contains("请选择【图片】方式作答，再进行提交"));

        custom.findViewById(R.id.iv_add_pic).performClick();
        dialogView(R.id.tv_select_image).performClick();
        Intent picker = shadowOf(custom).getNextStartedActivityForResult().intent;
        shadowOf(custom).receiveResult(picker, 2001, new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", pictures("family1.png", "family2.png")));
        Thread.sleep(400); // not a double tap (BtnClickUtils)
        long[] handedIn = {System.currentTimeMillis(), 0};
        custom.findViewById(R.id.bottom_btn).performClick();
        assertTrue(seen(custom), waitFor(custom::isFinishing, 15000));
        handedIn[1] = System.currentTimeMillis();
        assertEquals("练习提交成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(seen(work), waitFor(() -> texts(work).contains("整体提交作业"), 10000));

        // the teacher's check of the custom homework: the student's row, the task, the time it was handed in
        signInAs(teacher);
        Activity check = open(tapModule("检查作业"));
        while (nextStarted() != null) ;
        check.findViewById(R.id.iv_custom_work).performClick();
        Activity history = open(nextStarted());
        assertTrue(seen(history), waitFor(() -> scrollTo(history.getWindow().getDecorView(), "练习详情") != null, 10000));
        while (nextStarted() != null) ;
        tapInRow(history, "练习详情", R.id.ll_no_read);
        Activity review = open(nextStarted());
        assertTrue(seen(review), waitFor(() -> scrollTo(review.getWindow().getDecorView(), "李明") != null, 10000));
        while (nextStarted() != null) ;
        tapText(review, "李明");
        Activity homework = open(nextStarted());
        assertTrue(seen(homework), waitFor(() -> scrollTo(homework.getWindow().getDecorView(), "查看练习详情") != null, 10000));
        while (nextStarted() != null) ;
        tapText(homework, "查看练习详情");
        Activity checked = open(nextStarted());
        java.text.SimpleDateFormat minute = new java.text.SimpleDateFormat("MM-dd HH:mm");
        assertTrue(seen(checked), waitFor(() -> texts(checked).contains("（提交于" + minute.format(new java.util.Date(handedIn[0])) + "）")
                || texts(checked).contains("（提交于" + minute.format(new java.util.Date(handedIn[1])) + "）"), 10000));
        assertTrue(texts(checked), texts(checked).contains("画一画我的家"));
        assertTrue(waitFor(() -> checked.findViewById(R.id.btn_py_next).getVisibility() == View.GONE, 10000)); // no one else handed it in
    }

    /**
     * 修改: the student hands in the custom homework with a picture and opens it again to change it; the task's
     * pictures keep their one spacing when the screen turns to the change.
     */
    @Test
    public void studentChangesTheCustomHomeworkAndTheTasksPicturesKeepTheirSpacing() throws Exception {
        String teacher = signIn(2);
        ClazzInfoBean clazz = teacherCreatesClazz("三年级英语班");
        String student = studentJoins(clazz, "李明");
        signInAs(teacher);
        publish("4", clazz.getId(), customTask("画一画我的家", "画出你的家人", server.url() + "stubres/task1.png," + server.url() + "stubres/task2.png"));
        signInAs(student);
        loadSysSet();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        Activity work = openFirstHomework();
        work.findViewById(R.id.start_do_homework).performClick();
        Intent[] started = new Intent[1];
        assertTrue(seen(work), waitFor(() -> (started[0] = nextStarted()) != null, 10000));
        Activity custom = open(started[0]);
        custom.findViewById(R.id.iv_add_pic).performClick();
        dialogView(R.id.tv_select_image).performClick();
        Intent picker = shadowOf(custom).getNextStartedActivityForResult().intent;
        shadowOf(custom).receiveResult(picker, 2001, new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", pictures("family1.png")));
        Thread.sleep(400); // not a double tap (BtnClickUtils)
        custom.findViewById(R.id.bottom_btn).performClick();
        assertTrue(seen(custom), waitFor(custom::isFinishing, 15000));

        assertTrue(seen(work), waitFor(() -> texts(work).contains("整体提交作业"), 10000));
        while (nextStarted() != null) ;
        tapText(work, "画一画我的家");
        Activity done = open(shadowOf(work).getNextStartedActivityForResult().intent);
        RecyclerView taskPictures = done.findViewById(R.id.recyclerview_homework_pic);
        assertTrue(seen(done), waitFor(() -> done.findViewById(R.id.tv_change).isShown(), 10000));
        assertEquals(1, taskPictures.getItemDecorationCount());
        done.findViewById(R.id.tv_change).performClick();
        assertTrue(seen(done), waitFor(() -> done.findViewById(R.id.ll_bottom).isShown(), 10000));
        assertEquals("the task's pictures spaced once", 1, taskPictures.getItemDecorationCount());
    }

    /** A picture that the student hands in after others signed in on the device is kept in the student's own folder. */
    @Test
    public void handedInPictureIsKeptInTheStudentsFolder() throws Exception {
        String teacher = signIn(2);
        ClazzInfoBean clazz = teacherCreatesClazz("三年级英语班");
        String student = studentJoins(clazz, "李明");
        signInAs(teacher);
        publish("4", clazz.getId(), customTask("画一画我的家", "画出你的家人"));
        signInAs(student);
        loadSysSet();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        Activity work = openFirstHomework();
        work.findViewById(R.id.start_do_homework).performClick();
        Intent[] started = new Intent[1];
        assertTrue(seen(work), waitFor(() -> (started[0] = nextStarted()) != null, 10000));
        Activity custom = open(started[0]);
        custom.findViewById(R.id.iv_add_pic).performClick();
        dialogView(R.id.tv_select_image).performClick();
        Intent picker = shadowOf(custom).getNextStartedActivityForResult().intent;
        shadowOf(custom).receiveResult(picker, 2001, new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", pictures("family1.png")));
        Thread.sleep(400); // not a double tap (BtnClickUtils)
        custom.findViewById(R.id.bottom_btn).performClick();
        assertTrue(seen(custom), waitFor(custom::isFinishing, 15000));

        assertTrue(seen(work), waitFor(() -> texts(work).contains("整体提交作业"), 10000));
        while (nextStarted() != null) ;
        tapText(work, "画一画我的家");
        com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem handedIn = shadowOf(work).getNextStartedActivityForResult().intent.getParcelableExtra("zybDetailItem");
        assertTrue(handedIn.getImages(), handedIn.getImages().contains("/" + GloableParams.getCurrUserId() + "/"));
    }

    /** Offline: a custom homework handed in while the device is offline tells the waiting screen that it failed. */
    @Test
    public void customHomeworkHandedInOfflineTellsTheWaitingScreen() throws Exception {
        signIn(1);
        com.tencent.mmkv.MMKV.initialize(app()); // as the splash did
        HttpErrorItem[] failed = new HttpErrorItem[1];
        HomeworkListener waiting = new HomeworkListener() {
            @Override
            public void doSubmitSuccess(String homeworkId) {
            }

            @Override
            public void doSubmitFail(HttpErrorItem errorItem) {
                failed[0] = errorItem;
            }
        };
        HomeworkListenerUtils.getInstance().addListener(waiting);
        HomeworkListenerUtils.getInstance().setmSubmitItem(new HomeworkSubmitItem());
        GloableParams.setNetConnect(false);
        try {
            HomeworkListenerUtils.getInstance().homeworkSubmit(null, "", "", new ArrayList<>(List.of("family1.png")), null, "30");
        } finally {
            GloableParams.setNetConnect(true);
            HomeworkListenerUtils.getInstance().removeListener(waiting);
            HomeworkListenerUtils.getInstance().setmSubmitItem(null);
        }
        assertNotNull("the waiting screen is told", failed[0]);
    }

    /**
     * The student clocks in for the teacher's task from the homework home's clock-in list: what was read and how
     * many times (a blank number refused); the task then shows the first day done.
     */
    @Test
    public void studentClocksInForTheTeachersTask() throws Exception {
        String teacher = signIn(2);
        ClazzInfoBean clazz = teacherCreatesClazz("三年级英语班");
        String student = studentJoins(clazz, "李明");
        signInAs(teacher);
        publishClockIn(clazz.getId(), "英语晨读打卡");
        signInAs(student);
        Activity task = clocksIn("英语晨读打卡", "读了第一课 Hello", "3");
        assertTrue(seen(task), waitFor(() -> texts(task).contains("已进行1/21"), 10000));
    }

    /**
     * The teacher's task that began yesterday lets a missed day be made up: the student makes up yesterday from
     * the task's days (a blank number refused), and the clock-in is listed under yesterday; the newest task, starting
     * tomorrow, shows on the homework home as starting tomorrow.
     */
    @Test
    public void studentMakesUpYesterdaysClockInAndSeesTheTaskOfTomorrow() throws Exception {
        String teacher = signIn(2);
        ClazzInfoBean clazz = teacherCreatesClazz("三年级英语班");
        String student = studentJoins(clazz, "李明");
        signInAs(teacher);
        java.time.LocalDate today = java.time.LocalDate.now();
        publishClockIn(clazz.getId(), "英语晨读打卡", today.minusDays(1), true);
        signInAs(student);
        clocksIn("英语晨读打卡", "读了第二课 Hi", "3");
        atAUsersPace();
        signInAs(teacher);
        publishClockIn(clazz.getId(), "单词背诵打卡", today.plusDays(1), false);
        signInAs(student);
        Activity home = open(tapModule("做作业"));
        String tomorrow = today.plusDays(1).format(java.time.format.DateTimeFormatter.ofPattern("yyyy.MM.dd"));
        assertTrue(seen(home), waitFor(() -> texts(home).contains("单词背诵打卡") && texts(home).contains("开始时间  " + tomorrow), 10000));
        while (nextStarted() != null) ;
        home.findViewById(R.id.my_checkin_tv).performClick();
        Activity list = open(nextStarted());
        assertTrue(waitFor(() -> scrollTo(list.getWindow().getDecorView(), "英语晨读打卡") != null, 10000));
        tapText(list, "英语晨读打卡");
        Activity task = open(nextStarted());
        assertTrue(seen(task), waitFor(() -> texts(task).contains("已进行1/21") && scrollTo(task.getWindow().getDecorView(), "去补卡") != null, 10000));
        tapText(task, "去补卡");
        Activity clock = open(shadowOf(task).getNextStartedActivityForResult().intent);
        ((EditText) clock.findViewById(R.id.et_write)).setText("补读第一课 Hello");
        Thread.sleep(400); // not a double tap (BtnClickUtils)
        clock.findViewById(R.id.btn_start_clock).performClick();
        assertEquals("最下方还有未输入的内容!", ShadowToast.getTextOfLatestToast());
        ((EditText) views(clock.getWindow().getDecorView(), R.id.et_answer).get(0)).setText("2");
        while (nextStarted() != null) ;
        Thread.sleep(400);
        clock.findViewById(R.id.btn_start_clock).performClick();
        assertTrue(seen(clock), waitFor(clock::isFinishing, 10000));
        Activity mine = open(nextStarted());
        java.time.LocalDate yesterday = today.minusDays(1);
        String day = String.format("%02d月%02d日  %s", yesterday.getMonthValue(), yesterday.getDayOfMonth(), com.evrovo.framework.utils.Utils.numberToWeek(String.valueOf(yesterday.getDayOfWeek().getValue())));
        assertTrue(listed(mine), waitFor(() -> listed(mine).contains(day + "|补读第一课 Hello"), 10000));
        assertTrue("newest first: " + listed(mine), listed(mine).indexOf("今天  ") < listed(mine).indexOf(day));
        // the clock-in's success dialog shows once: the list's pull to refresh (initData) opens it no more
        assertTrue(seen(mine), seen(mine).contains("你已坚持打卡"));
        ShadowDialog.getLatestDialog().dismiss();
        java.lang.reflect.Method reload = mine.getClass().getDeclaredMethod("initData");
        reload.setAccessible(true);
        reload.invoke(mine);
        assertFalse(seen(mine), waitFor(() -> seen(mine).contains("你已坚持打卡"), 5000));
    }

    /**
     * The student hands the dictation in whole (one word of two wrong); the report shows the rate of 50%, its band
     * and the item handed in whole.
     */
    @Test
    public void studentsReportShowsTheRateOfTheDictation() throws Exception {
        String teacher = signIn(2);
        ClazzInfoBean clazz = teacherCreatesClazz("三年级英语班");
        String student = studentJoins(clazz, "李明");
        signInAs(teacher);
        publish("0", clazz.getId(), dictation("10101", "Unit 1 Hello!", "1,2"));
        signInAs(student);
        Activity work = openFirstHomework();
        writeDictation(work, "hello", "nmae");
        assertTrue(seen(work), waitFor(() -> texts(work).contains("整体提交作业"), 10000));
        Thread.sleep(400); // not a double tap (BtnClickUtils)
        work.findViewById(R.id.start_do_homework).performClick();
        Intent submit = shadowOf(work).getNextStartedActivityForResult().intent;
        Activity whole = open(submit);
        whole.findViewById(R.id.btn_submit).performClick();
        while (nextStarted() != null) ;
        shadowOf(work).receiveResult(submit, shadowOf(whole).getResultCode(), shadowOf(whole).getResultIntent());
        Intent[] report = new Intent[1];
        assertTrue(seen(work), waitFor(() -> (report[0] = nextStarted()) != null, 10000));
        Activity shown = open(report[0]);
        assertTrue(seen(shown), waitFor(() -> seen(shown).contains("平均正确率50%"), 10000));
        assertTrue(texts(shown), texts(shown).contains("待提高"));
        assertTrue(listed(shown), listed(shown).contains("完成率100%"));
    }

    /**
     * From the module tile the student takes the term's unit sync plan of the book (a package a unit), writes the
     * first unit's dictation with one word wrong, and the package shows done at the level of the computed rate; the
     * draw's line opens its rules for the book; with the second unit done, the lucky draw draws once (points, in the
     * draw record) and refuses a second.
     */
    @Test
    public void studentTakesTheUnitSyncPlanAndDoesAUnit() throws Exception {
        signIn(1);
        com.tencent.mmkv.MMKV.initialize(app()); // as the splash did
        open(com.evrovo.yyb.main.MainActivity.class, null); // the home that the sign-in opens (it closes at its check)
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        Activity receive = open(tapModule("单元练习"));
        assertTrue(seen(receive), waitFor(() -> texts(receive).contains(TermBook.name()), 10000));
        tapText(receive, TermBook.name()); // the grade's book of the term (the user's, chosen already in its term)
        while (nextStarted() != null) ;
        receive.findViewById(R.id.tv_get).performClick();
        Intent[] started = new Intent[1];
        assertTrue(seen(receive), waitFor(() -> (started[0] = nextStarted()) != null, 10000));
        Activity main = open(started[0]);
        assertTrue(seen(main), waitFor(() -> listed(main).contains(TermBook.unit(0) + " 单词听写|未练习"), 10000));
        assertTrue(texts(main), texts(main).contains("0/2"));
        tapText(main, "做练习");
        Intent workIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity work = open(workIntent);
        assertTrue(seen(work), waitFor(() -> texts(work).contains("的练习详情") && texts(work).contains("开始做练习"), 10000));
        Thread.sleep(400); // not a double tap (BtnClickUtils)
        while (nextStarted() != null) ;
        writeDictation(work, TermBook.word(0, 0, true), TermBook.word(0, 1, false));
        Thread.sleep(1100); // at a user's pace: the app hands a call to the same URL within a second the last answer
        shadowOf(main).receiveResult(workIntent, shadowOf(work).getResultCode(), shadowOf(work).getResultIntent());
        assertTrue(seen(main), waitFor(() -> listed(main).contains(TermBook.unit(0) + " 单词听写|已完成|待提高"), 10000));
        while (shadowOf(main).getNextStartedActivityForResult() != null) ;
        tapText(main, "已完成");
        Activity report = open(shadowOf(main).getNextStartedActivityForResult().intent);
        assertTrue(seen(report), waitFor(() -> texts(report).contains("正确率：50|"), 10000));
        assertTrue(texts(report), texts(report).contains("待提高"));
        // back at the unit exercise, its lucky draw: one unit of the two that a draw needs is done
        atAUsersPace();
        Activity back = open(started[0]);
        assertTrue(seen(back), waitFor(() -> texts(back).contains("完成2个单元，可获第1次抽奖"), 10000));
        // the line opens the draw's rules as the server gives them for the plan's book: a draw for every two units done,
        // so one for the book's two units
        tapText(back, "完成2个单元，可获第1次抽奖");
        assertTrue(seen(back), waitFor(() -> seen(back).contains("抽奖规则|1. 每完成2个单元的全部练习，可获得1次抽奖机会。"), 10000));
        assertTrue(seen(back), seen(back).contains(TermBook.name() + "》共2个单元，最多可抽奖1次。"));
        ShadowDialog.getLatestDialog().dismiss();
        com.evrovo.framework.widget.recyclerview.MRecyclerAdapter<?> gifts = (com.evrovo.framework.widget.recyclerview.MRecyclerAdapter<?>) ((com.evrovo.framework.widget.recyclerview.HeaderFootAdapter) ((RecyclerView) back.findViewById(R.id.recyclerview_unit)).getAdapter()).getAdapter();
        assertEquals(List.of(R.drawable.unit_sync_gift_right_icon, R.drawable.unit_sync_gift_error_icon), List.of(gifts.getItem(0), gifts.getItem(1)));
        assertFalse(back.findViewById(R.id.tv_to_award).isClickable());
        // the second unit (one word) done, the draw may be taken: once
        assertTrue(listed(back), waitFor(() -> listed(back).contains(TermBook.unit(1) + " 单词听写|未练习"), 10000));
        tapText(back, "做练习");
        Activity second = open(shadowOf(back).getNextStartedActivityForResult().intent);
        assertTrue(seen(second), waitFor(() -> texts(second).contains("的练习详情") && texts(second).contains("开始做练习"), 10000));
        Thread.sleep(400); // not a double tap (BtnClickUtils)
        while (nextStarted() != null) ;
        second.findViewById(R.id.start_do_homework).performClick();
        Intent[] dictation = new Intent[1];
        assertTrue(seen(second), waitFor(() -> (dictation[0] = nextStarted()) != null, 10000));
        Activity red = open(dictation[0]);
        ((EditText) red.findViewById(R.id.et_word)).setText(TermBook.word(1, 0, true));
        red.findViewById(R.id.next_button).performClick();
        assertTrue(seen(red), waitFor(red::isFinishing, 10000));
        atAUsersPace();
        Activity ready = open(started[0]);
        assertTrue(seen(ready), waitFor(() -> ready.findViewById(R.id.tv_to_award).isClickable(), 10000));
        while (nextStarted() != null) ;
        ready.findViewById(R.id.tv_to_award).performClick();
        Intent drawn = nextStarted();
        Activity draw = open(drawn);
        TextView points = draw.findViewById(R.id.tv_point);
        int before = Integer.parseInt(points.getText().toString().replace("积分  ", ""));
        draw.findViewById(R.id.iv_draw).performClick();
        assertTrue(seen(draw), waitFor(() -> seen(draw).matches("(?s).*本次你抽中\\d+积分.*"), 10000));
        String prize = seen(draw).replaceAll("(?s).*本次你抽中(\\d+)积分.*", "$1");
        assertEquals(String.valueOf(before + Integer.parseInt(prize)), points.getText().toString());
        draw.findViewById(R.id.iv_record).performClick();
        Activity record = open(nextStarted());
        assertTrue(seen(record), waitFor(() -> listed(record).contains("第1次抽奖|获得" + prize + "积分"), 10000));
        // the draw screen again: no draw is left, the server's refusal ends the draw with no prize
        atAUsersPace();
        Activity again = open(drawn);
        again.findViewById(R.id.iv_draw).performClick();
        assertTrue(seen(again), waitFor(() -> again.findViewById(R.id.iv_draw).getVisibility() == View.GONE && !seen(again).contains("dialog:"), 10000));
        atAUsersPace();
        Activity after = open(started[0]);
        assertTrue(seen(after), waitFor(() -> texts(after).contains("本学期已达到最大抽奖次数。"), 10000));
    }

    /**
     * The student opens the teacher's holiday homework from the homework list (a package a day: the second is
     * still locked), writes the first package's dictation with one word wrong (the holiday's page, NewZzyActivity, lists
     * what was given), and the teacher's check of holiday practice shows the package handed in, the student under 60%.
     */
    @Test
    public void studentDoesAHolidayPackageAndTheTeacherChecksIt() throws Exception {
        String teacher = signIn(2);
        ClazzInfoBean clazz = teacherCreatesClazz("三年级英语班");
        String student = studentJoins(clazz, "李明");
        signInAs(teacher);
        publishHoliday(clazz.getId());

        signInAs(student);
        Activity home = open(tapModule("做作业"));
        assertTrue(seen(home), waitFor(() -> texts(home).contains("李明"), 10000)); // the student's class loaded
        while (nextStarted() != null) ;
        home.findViewById(R.id.my_exercise_pending_tv).performClick();
        Activity list = open(nextStarted());
        assertTrue(seen(list), waitFor(() -> scrollTo(list.getWindow().getDecorView(), "共2个练习包") != null, 10000));
        tapInRow(list, "共2个练习包", R.id.do_exercises_tv);
        Intent holidayIntent = nextStarted();
        Activity holiday = open(holidayIntent);
        RecyclerView packages = (RecyclerView) views(holiday.getWindow().getDecorView(), R.id.recyclerview).get(0);
        assertTrue(seen(holiday), waitFor(() -> packages.getAdapter() != null && packages.getAdapter().getItemCount() == 2, 10000));
        tapRow(packages, 1);
        assertTrue(seen(holiday), seen(holiday).contains("每天只能解锁一个练习包"));
        ShadowDialog.getLatestDialog().dismiss();
        while (nextStarted() != null) ;
        tapRow(packages, 0);
        Activity work = open(nextStarted());
        assertTrue(seen(work), waitFor(() -> texts(work).contains("未提交") && texts(work).contains("开始做练习"), 10000));
        Thread.sleep(400); // not a double tap (BtnClickUtils)
        writeDictation(work, "hello", "nmae");
        // the packages the student was given, as the holiday's page opens them (NewZzyActivity, the web bridge's item)
        Activity received = open(NewZzyActivity.class, NewZzyActivity.newIntent(app(), holidayIntent.getParcelableExtra("item")));
        assertTrue(seen(received), waitFor(() -> texts(received).contains("作业(人教版-三年级)"), 10000));

        signInAs(teacher);
        Activity check = open(tapModule("检查作业"));
        while (nextStarted() != null) ;
        check.findViewById(R.id.iv_holiday).performClick();
        Intent[] started = new Intent[1];
        assertTrue(seen(check), waitFor(() -> (started[0] = nextStarted()) != null, 10000));
        Activity history = open(started[0]);
        assertTrue(seen(history), waitFor(() -> texts(history).contains("【三年级|三年级英语班】寒假作业") || texts(history).contains("【三年级|三年级英语班】暑假作业"), 10000));
        assertTrue(texts(history), texts(history).contains("学生数 1"));
        tapText(history, texts(history).contains("【三年级|三年级英语班】寒假作业") ? "【三年级|三年级英语班】寒假作业" : "【三年级|三年级英语班】暑假作业");
        Activity packs = open(nextStarted());
        assertTrue(seen(packs), waitFor(() -> scrollTo(packs.getWindow().getDecorView(), "Unit 1 Hello! 单词听写") != null, 10000));
        while (nextStarted() != null) ;
        tapInRow(packs, "Unit 1 Hello! 单词听写", R.id.ll_no_read);
        Activity review = open(nextStarted());
        assertTrue(seen(review), waitFor(() -> listed(review).contains("低于60%|(1人)"), 10000));
        // 查看进度: the student's one word of two right, one "%"
        shadowOf(packs).clickMenuItem(R.id.menu_item_progress);
        Activity progress = open(nextStarted());
        assertTrue(seen(progress), waitFor(() -> texts(progress).contains("李明|"), 10000));
        assertTrue(texts(progress), texts(progress).contains("|50%|"));
    }
}
