package com.evrovo.book.speechhomework;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evrovo.book.R;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.main.fragment.EnglishTab;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Speaking ice-break: the plan that the student's homework list opens for an ice-break homework (as
 * StuHomeworkListFragment builds its intent); its first stage read aloud (two sentences, a take too weak refused),
 * handed in, its report and the plan's stage done.
 */
public class SpeechIceBreakJobsTest extends JobTest {

    @Test
    public void theFirstStageReadAloudIsHandedInAndReported() throws Exception {
        signIn(1);
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the microphone pulses without end while it records: frames run as the clock goes on, not all at once
        ShadowChoreographer.setPaused(true);
        Intent main = SpeechIceBreakPlanMainActivity.newIntent(app(), "c1", "h1", "2026-12-14", "口语破冰");
        SpeechIceBreakPlanMainActivity plan = open(SpeechIceBreakPlanMainActivity.class, main);
        assertTrue(texts(plan), waitFor(() -> texts(plan).contains("语音破冰行动"), 20000));
        assertTrue(texts(plan), texts(plan).contains("截止时间： 2026-12-21"));
        // the class's own plan: its stage opens for a pupil who is no member
        EnglishTab.tapId(plan, R.id.iv_start);
        Intent stage = nextStarted();
        assertEquals(SpeechIceBreakPlanActivity.class.getName(), stage.getComponent().getClassName());
        SpeechIceBreakPlanActivity read = open(SpeechIceBreakPlanActivity.class, stage);
        assertTrue(texts(read), waitFor(() -> texts(read).contains("Hello! I'm Mike."), 15000));
        // sentence 1 read through (2 s: the scorer's stand-in hears 400 ms a word)
        android.widget.SeekBar done = read.findViewById(R.id.seek);
        record(read, 2000, () -> done.getProgress() == 1);
        // sentence 2: a take of one word in six is refused, a take of two kept
        EnglishTab.tap(read, "Hi, I'm Sarah. What's your name?");
        record(read, 600, () -> "此句录音得分较低，请重新录制!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(done.getProgress() == 1 && !read.findViewById(R.id.btn_next).isEnabled());
        record(read, 1000, () -> done.getProgress() == 2 && read.findViewById(R.id.btn_next).isEnabled());
        waitFor(() -> false, 1100);
        EnglishTab.tapId(read, R.id.btn_next);
        assertTrue(waitFor(() -> read.isFinishing(), 5000));
        // the report of the stage from what the server kept: two items, their mean 64 (95 and 32)
        Intent reportIntent = nextStarted();
        assertEquals(SpeechFirstStageReportActivity.class.getName(), reportIntent.getComponent().getClassName());
        SpeechFirstStageReportActivity report = open(SpeechFirstStageReportActivity.class, reportIntent);
        boolean reported = waitFor(() -> texts(report).contains("含2条基础练习") && texts(report).contains("64分"), 10000);
        assertTrue(texts(report), reported); // the screen as the wait left it
        // the plan again: its first stage is done
        SpeechIceBreakPlanMainActivity again = open(SpeechIceBreakPlanMainActivity.class, main);
        assertTrue(waitFor(() -> texts(again).contains("语音破冰行动"), 10000));
        assertEquals(android.view.View.GONE, again.findViewById(R.id.circleprogressview).getVisibility());
    }

    @Test
    public void aTakeStoppedAtOnceLeavesTheSentenceReadyToRecordAgain() throws Exception {
        signIn(1);
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowChoreographer.setPaused(true);
        Intent main = SpeechIceBreakPlanMainActivity.newIntent(app(), "c1", "h1", "2026-12-14", "口语破冰");
        SpeechIceBreakPlanMainActivity plan = open(SpeechIceBreakPlanMainActivity.class, main);
        assertTrue(texts(plan), waitFor(() -> texts(plan).contains("语音破冰行动"), 20000));
        EnglishTab.tapId(plan, R.id.iv_start);
        SpeechIceBreakPlanActivity read = open(SpeechIceBreakPlanActivity.class, nextStarted());
        assertTrue(texts(read), waitFor(() -> texts(read).contains("Hello! I'm Mike."), 15000));
        // the user stops at once: the take is not scored, and the sentence shows ready to record
        record(read, 100, () -> true);
        assertTrue(texts(read), waitFor(() -> texts(read).contains("点击录音") && !texts(read).contains("点击完成"), 5000));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps the record button, speaks for the time, taps it again to finish, and waits until the app answers the take.
     * The scorer's stand-in times a take by the device's clock, from its start to its stop as its own thread gets to
     * them.
     */
    private static void record(Activity read, long millis, BooleanSupplier answered) throws InterruptedException {
        waitFor(() -> false, 1000); // a user's taps a second apart (the app ignores a double tap)
        EnglishTab.tapId(read, R.id.record_layout);
        EnglishTab.live(millis); // the user speaks
        EnglishTab.tapId(read, R.id.record_layout);
        // the device's clock stands (what is due runs) until the score or the refusal shows
        Allowance allowance = new Allowance(5000);
        while (!answered.getAsBoolean() && !allowance.over()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(answered.getAsBoolean());
        waitFor(() -> false, 1000);
    }
}
