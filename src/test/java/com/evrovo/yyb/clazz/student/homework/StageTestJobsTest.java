/*
 * Runs two teacher–student stage test journeys against the stub server through real screens. In
 * the first, a teacher publishes Unit 1's paper to a new class and the student answers it from the
 * homework list. The teacher then drills down from class management to that student's checked
 * paper, and each screen is reached by draining or polling `nextStarted()` for the intent the
 * previous tap started. The second test builds the teacher's check screen directly and recreates
 * it with the send-back dialog open. The `answer` helper spaces each choice and tap with fixed
 * pauses.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.evrovo.book.StudyTaps;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.ClazzJobs;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybSubmitDetailItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stage test: the teacher's stage test done by the student, its report, and the teacher's check of it. */
public class StageTestJobsTest extends ClazzJobs {

    /**
     * The student opens the stage test (Unit 1's paper, two questions of 10 points) from the homework list, answers
     * one right and one wrong and hands it in; the report shows the score 10, and the teacher's check of the class's
     * practice reads the same back.
     */
    @Test
    public void studentTakesTheStageTestAndTheTeacherReadsItsScore() throws Exception {
        String teacher = signIn(2);
        ClazzInfoBean clazz = teacherCreatesClazz("三年级英语班");
        String student = studentJoins(clazz, "李明");
        signInAs(teacher);
        ZybSubmitDetailItem paper = new ZybSubmitDetailItem();
        paper.setModuleId("511");
        paper.setResourceId("exam-10101");
        paper.setUnitId("10101");
        paper.setUnitName("Unit 1 Hello!");
        paper.setAnswerTime(20 * 60);
        // The homework type "5" and the module id "511" are passed as they stand; the answer time
        // is 20 * 60 = 1200.
        publish("5", clazz.getId(), paper);

        signInAs(student);
        Activity work = openFirstHomework();
        work.findViewById(R.id.start_do_homework).performClick();
        Intent[] started = new Intent[1];
        // The started intent is kept in a one-slot array because the lambda can only assign into
        // an effectively final holder.
        assertTrue(seen(work), waitFor(() -> (started[0] = nextStarted()) != null, 10000));
        FragmentActivity test = open(started[0]);
        // The paper's intro page must show the total of 20 (two questions of 10) before "开始答题" can
        // be tapped.
        assertTrue(seen(test), waitFor(() -> StudyTaps.texts(StudyTaps.shownPage(test)).contains("总分20分"), 10000));
        Thread.sleep(400); // not a double tap (BtnClickUtils)
        StudyTaps.tap(StudyTaps.shownPage(test), "开始答题");
        answer(test, "你好");
        answer(test, "红色");
        // The button only reads 交卷 once the last question is shown, so this proves both answers
        // moved the paper on.
        assertEquals("交卷", ((android.widget.TextView) test.findViewById(R.id.next_btn)).getText().toString());
        Thread.sleep(400); // not a double tap (BtnClickUtils)
        test.findViewById(R.id.next_btn).performClick();
        tapDialogText("确定交卷");
        assertTrue(seen(test), waitFor(() -> (started[0] = nextStarted()) != null, 10000));
        // The screen opened from the hand-in starts the report itself, so a second `nextStarted`
        // follows.
        open(started[0]);
        Activity report = open(nextStarted());
        // `texts` joins the shown texts with "|": the total, the grade label and the score 10 must
        // appear in that order.
        assertTrue(seen(report), waitFor(() -> texts(report).contains("总分20|待提高|10分|"), 10000));

        signInAs(teacher);
        Activity classes = open(tapModule("班级管理"));
        // The class row shows the grade prepended to the class name, hence the doubled "三年级".
        assertTrue(waitFor(() -> scrollTo(classes.getWindow().getDecorView(), "三年级三年级英语班") != null, 10000));
        while (nextStarted() != null) ;
        // With the started intents drained, the next `nextStarted` can only return what this tap
        // starts.
        tapText(classes, "三年级三年级英语班");
        Activity manage = open(nextStarted());
        assertTrue(seen(manage), waitFor(() -> texts(manage).contains(clazz.getClazzNo()), 10000));
        while (nextStarted() != null) ;
        manage.findViewById(R.id.check_exercises_layout).performClick();
        Activity check = open(nextStarted());
        assertTrue(seen(check), waitFor(() -> listed(check).contains("阶段测试|三年级-三年级英语班"), 10000));
        while (nextStarted() != null) ;
        // Zero checked and one unchecked: the single student's hand-in awaits the teacher.
        tapText(check, "已评0/未评1");
        Activity review = open(nextStarted());
        // 10 of 20 is 50%, so the one student falls in the below-60% group.
        assertTrue(seen(review), waitFor(() -> listed(review).contains("低于60%|(1人)"), 10000));
        tapText(review, "低于60%");
        assertTrue(seen(review), waitFor(() -> scrollTo(review.getWindow().getDecorView(), "李明") != null, 10000));
        tapInRow(review, "李明", R.id.ll_content);
        assertTrue(seen(review), waitFor(() -> (started[0] = nextStarted()) != null, 10000));
        // Like the report above, this screen starts the checked paper in turn.
        open(started[0]);
        Activity checked = open(nextStarted());
        assertTrue(seen(checked), waitFor(() -> texts(checked).contains("|10分|"), 10000));
    }

    /**
     * The teacher's check of a student's stage test (10 of 20, a day before its end) offers the send-back; the screen
     * is turned while its dialog is open, and the dialog's cancel still closes it.
     */
    @Test
    public void theSendBackDialogClosesOnCancelAfterTheScreenTurns() throws Exception {
        signIn(2);
        HomeworkListItem homework = new HomeworkListItem();
        homework.setName("阶段测试");
        homework.setNowTime(System.currentTimeMillis());
        // Ends 24 * 60 * 60 * 1000 = 86,400,000 ms after now, so the send-back is still open.
        homework.setEndTime(System.currentTimeMillis() + 24 * 60 * 60 * 1000L);
        StudentHomeworkCompleteItem student = new StudentHomeworkCompleteItem();
        student.setStudentName("李明");
        ActivityController<CheckStuStageReportActivity> screen = Robolectric.buildActivity(CheckStuStageReportActivity.class,
                CheckStuStageReportActivity.newIntent(app(), new ArrayList<>(), 60, 2, 20, "10", homework, student));
        // Holds the main queue's lock during create, start and resume, so other threads that lock
        // that queue to post wait until setup is done.
        synchronized (Looper.getMainLooper().getQueue()) {
            screen.setup();
        }
        shadowOf(Looper.getMainLooper()).idle();
        screen.get().findViewById(R.id.bottom_btn_redo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreate is how the turned screen is played: the fragment manager restores the dialog as
        // a new instance.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up again after recreation. The reference from before the turn would
        // be stale, and `orElseThrow` fails the test if no dialog was restored.
        RedoEditTextDialog dialog = (RedoEditTextDialog) screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RedoEditTextDialog).findFirst().orElseThrow();
        dialog.getDialog().findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Passes only if the restored instance, not just the old one, left the fragment manager.
        assertFalse(screen.get().getSupportFragmentManager().getFragments().contains(dialog));
    }

    /** Chooses the option on the question shown and goes on. */
    private static void answer(FragmentActivity test, String option) throws InterruptedException {
        // `waitFor` with a condition that is never true acts as a 600 ms pause, so choose, next
        // and the following question's load don't overlap.
        waitFor(() -> false, 600);
        StudyTaps.choose(test, option);
        waitFor(() -> false, 600);
        test.findViewById(R.id.next_btn).performClick();
        waitFor(() -> false, 600);
    }
}
