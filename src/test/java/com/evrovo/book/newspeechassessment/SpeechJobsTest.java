package com.evrovo.book.newspeechassessment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.evrovo.book.R;
import com.evrovo.book.newlistentext.NewListenListActivity;
import com.evrovo.book.speechassessment.bean.SpeechItem;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.main.fragment.EnglishTab;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Speech assessment (module 20): a unit's chapter, two sentences recorded and scored, a score's details. */
public class SpeechJobsTest extends JobTest {

    @Test
    public void twoSentencesAreScoredAndALowScoreShowsItsDetails() throws Exception {
        signIn(1);
        chooseBook();
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the microphone pulses without end while it records: frames run as the clock goes on, not all at once
        ShadowChoreographer.setPaused(true);
        NewListenListActivity units = open(NewListenListActivity.class, EnglishTab.tap(EnglishTab.host("语音测评"), "语音测评"));
        assertTrue(texts(units), waitFor(() -> EnglishTab.find(units.getWindow().getDecorView(), "Unit 1 Hello!") != null, 15000));
        EnglishTab.tap(units, "Unit 1 Hello!");
        Intent chapter = EnglishTab.tap(units, "Let's talk");
        NewSpeech1Activity read = open(NewSpeech1Activity.class, chapter);
        assertTrue(texts(read), waitFor(() -> texts(read).contains("Hello! I'm Mike."), 15000));
        // sentence 1 read through (2 s: the scorer's stand-in hears 400 ms a word), sentence 2 cut short (1 s of its 6 words)
        record(read, 2000);
        assertEquals(95, scoreShown(read).<SpeechItem>getParcelableExtra("item").getScore());
        EnglishTab.tap(read, "Hi, I'm Sarah. What's your name?");
        record(read, 1000);
        NewSpeechProfessionalActivity details = open(NewSpeechProfessionalActivity.class, scoreShown(read));
        // the words heard score, the ones after the cut none
        assertTrue(texts(details), texts(details).contains("Hi|95|") && texts(details).contains("name|0|") && texts(details).contains("还需继续努力哦~"));
    }

    /** Taps the score of the sentence in hand: the screen of its details that the app starts. */
    private static Intent scoreShown(Activity read) throws InterruptedException {
        assertTrue(waitFor(() -> EnglishTab.tappable(read, R.id.score_box) > 0, 5000));
        EnglishTab.tapId(read, R.id.score_box, EnglishTab.tappable(read, R.id.score_box) - 1);
        return nextStarted();
    }

    /** Taps the record button, speaks for the time, taps it again to finish. */
    private static void record(Activity read, long millis) throws InterruptedException {
        waitFor(() -> false, 1000); // a user's taps a second apart (the app ignores a double tap)
        EnglishTab.tapId(read, R.id.record_layout);
        EnglishTab.live(millis); // the user speaks
        EnglishTab.tapId(read, R.id.record_layout);
        waitFor(() -> false, 1000);
    }
}
