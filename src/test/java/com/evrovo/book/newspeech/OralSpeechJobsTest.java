package com.evrovo.book.newspeech;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.book.speechhomework.SpecialitySpeechActivity;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.main.fragment.EnglishTab;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Oral speech practice (module 2000): a unit's read-along, two sentences recorded and scored, the score kept. */
public class OralSpeechJobsTest extends JobTest {

    @Test
    public void twoSentencesReadAloudAreScoredAndTheChaptersScoreIsKept() throws Exception {
        signIn(1);
        chooseBook();
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the microphone pulses without end while it records: frames run as the clock goes on, not all at once
        ShadowChoreographer.setPaused(true);
        Intent main = EnglishTab.tap(EnglishTab.host("口语训练"), "口语训练");
        NewSpeechMainActivity units = open(NewSpeechMainActivity.class, main);
        assertTrue(texts(units), waitFor(() -> EnglishTab.find(units.getWindow().getDecorView(), "Unit 1 Hello!") != null, 15000));
        EnglishTab.tap(units, "Unit 1 Hello!");
        Intent chapter = EnglishTab.tap(units, "Let's talk");
        NewSpeechListActivity read = open(NewSpeechListActivity.class, chapter);
        assertTrue(texts(read), waitFor(() -> texts(read).contains("Hello! I'm Mike."), 15000));
        // sentence 1 read through (2 s: the speech scorer's stand-in hears 400 ms a word), sentence 2 cut short (1 s of its 6 words)
        record(read, 2000);
        assertTrue(waitFor(() -> "发音超级棒!".equals(ShadowToast.getTextOfLatestToast()), 5000));
        EnglishTab.tap(read, "Hi, I'm Sarah. What's your name?");
        record(read, 1000);
        assertTrue(waitFor(() -> "加油!".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // under 70 its score leads to the single-sentence practice
        assertTrue(waitFor(() -> EnglishTab.tappable(read, R.id.score_box) == 2, 5000));
        EnglishTab.tapId(read, R.id.score_box, 1);
        Intent practice = nextStarted();
        assertEquals(SpecialitySpeechActivity.class.getName(), practice.getComponent().getClassName());
        // the server kept the scores: the unit's chapter counts as practised, with its report
        NewSpeechMainActivity again = open(NewSpeechMainActivity.class, main);
        assertTrue(texts(again), waitFor(() -> texts(again).contains("学习进度 1/2"), 15000));
    }

    @Test
    public void theHottestWorksRulesShowOneRuleALine() throws Exception {
        signIn(1);
        chooseBook();
        NewSpeechMainActivity units = open(NewSpeechMainActivity.class, EnglishTab.tap(EnglishTab.host("口语训练"), "口语训练"));
        assertTrue(texts(units), waitFor(() -> EnglishTab.find(units.getWindow().getDecorView(), "Unit 1 Hello!") != null, 15000));
        EnglishTab.tap(units, "Unit 1 Hello!");
        NewSpeechListActivity read = open(NewSpeechListActivity.class, EnglishTab.tap(units, "Let's talk"));
        assertTrue(texts(read), waitFor(() -> texts(read).contains("Hello! I'm Mike."), 15000));
        // the chapter's works, their hottest tab and its rules
        EnglishTab.tapId(read, R.id.iv_ranking);
        NewSpeechReadWorksListActivity works = open(NewSpeechReadWorksListActivity.class, nextStarted());
        ((TabLayout) works.findViewById(R.id.tab_layout)).getTabAt(1).select(); // 最热
        EnglishTab.tapId(works, R.id.help_iv);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        String rules = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_tv)).getText().toString();
        assertTrue(rules, rules.contains("具体规则：\n1.热度值=点赞数*10+作品播放次数-最佳作品发布的天数\n2.作品得到2颗星以上\n3."));
    }

    /** Taps the record button, speaks for the time, taps it again to finish. */
    private static void record(Activity read, long millis) throws InterruptedException {
        waitFor(() -> false, 1000); // a user's taps a second apart (the app ignores a double tap)
        EnglishTab.tapId(read, R.id.record_layout);
        EnglishTab.live(millis); // the user speaks
        EnglishTab.tapId(read, R.id.record_layout);
    }
}
