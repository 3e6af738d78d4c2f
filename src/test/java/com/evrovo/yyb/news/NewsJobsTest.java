/*
 * Opens bilingual reading through OpenModuleUtil from a bare activity and takes the
 * NewsListActivity it starts. It then opens story 1 and waits for getTextContent to return the
 * story's HTML. startQuestion is called directly, as the page's bridge would call it. On
 * BaseQuestionActivity2 the test answers two questions and taps next, expecting the screen to
 * finish with RESULT_OK. page picks the visible fragment, and answer checks that no check or next
 * button shows before an option is tapped.
 */
package com.evrovo.yyb.news;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evrovo.book.StudyTaps;
import com.evrovo.book.questionbank.BaseQuestionActivity2;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.OpenModuleUtil;
import com.evrovo.yyb.R;
import com.evrovo.yyb.Taps;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bilingual reading (OpenModuleUtil.openShuangYuYueDu): a story read, its two questions answered (one wrong) on
 * the question screen that its page starts (the bridge calls of the page: getTextContent, startQuestion).
 */
public class NewsJobsTest extends JobTest {

    @Test
    public void aStoryIsReadAndItsQuestionsAnsweredOneWrong() throws Exception {
        signIn(1);
        // A plain Robolectric activity serves only as the context that starts the list.
        OpenModuleUtil.openShuangYuYueDu(Robolectric.setupActivity(Activity.class));
        NewsListActivity list = open(NewsListActivity.class, nextStarted());
        assertTrue(texts(list), waitFor(() -> texts(list).contains("Bilingual story 2"), 20000));

        Taps.tapRow(list, "Bilingual story 1");
        BilingualActivity story = open(BilingualActivity.class, nextStarted());
        // String.valueOf turns a null text into "null", so the wait keeps polling instead of
        // throwing.
        assertTrue(waitFor(() -> String.valueOf(story.getTextContent()).contains("<p>The little cat is red.</p><p>小猫是红色的。</p>"), 20000));
        story.startQuestion();
        // The intent is read from the story's own shadow, since the story started the exercise.
        Intent exercise = shadowOf(story).getNextStartedActivity();
        assertEquals(BaseQuestionActivity2.class.getName(), exercise.getComponent().getClassName());

        BaseQuestionActivity2 questions = open(BaseQuestionActivity2.class, exercise);
        assertTrue(texts(questions), waitFor(() -> texts(questions).contains("What colour is the cat?"), 20000));
        answer(questions, "Red.");
        // The second question's option showing on the visible page means the right first answer
        // moved on by itself.
        assertTrue(texts(questions), waitFor(() -> Taps.find(page(questions).getView(), "A book.") != null, 5000));
        answer(questions, "A book.");
        // After the wrong answer is checked, next hands the answers in.
        Taps.tap(questions, R.id.next_btn);
        assertTrue("submitted", waitFor(questions::isFinishing, 20000));
        assertEquals(Activity.RESULT_OK, shadowOf(questions).getResultCode());
    }

    private static Fragment page(FragmentActivity screen) {
        // get() throws if no fragment has the visible hint.
        return screen.getSupportFragmentManager().getFragments().stream().filter(Fragment::getUserVisibleHint).findFirst().get();
    }

    /** Taps the option on the question shown and checks it (nothing to check before; a right answer goes on by itself). */
    private static void answer(BaseQuestionActivity2 screen, String option) throws InterruptedException {
        // Neither button may show before an option is chosen.
        assertTrue(StudyTaps.noneShown(screen, R.id.check_btn, R.id.next_btn));
        Taps.tapOption(page(screen).getView(), option);
        waitFor(() -> false, 600);
        Taps.tap(screen, R.id.check_btn);
        waitFor(() -> false, 600);
    }
}
