package com.evrovo.yyb.main.sentence;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.dialog.MyResultMsgDialog;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.Taps;
import com.evrovo.yyb.main.fragment.EnglishTab;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sentence of the day: the English tab shows the month's newest; from it the month's list, where two sentences
 * opened count a view each (the months are offered once a year is chosen).
 */
public class SentenceJobsTest extends JobTest {

    private static final LocalDate TODAY = LocalDate.now();
    private static final String MONTH = String.format("%d-%02d", TODAY.getYear(), TODAY.getMonthValue());

    @Test
    public void twoSentencesOpenedCountAViewEach() throws Exception {
        signIn(1);
        chooseBook();
        FragmentActivity tab = EnglishTab.host("Sentence of " + MONTH + "-03");
        assertTrue(texts(tab), texts(tab).contains("《每日一句》" + MONTH + "-03"));
        Intent listIntent = EnglishTab.tap(tab, "mryj all");
        SentenceListActivity list = open(SentenceListActivity.class, listIntent);
        assertTrue(texts(list), waitFor(() -> Taps.row(list, "Sentence of " + MONTH + "-03") != null, 15000));
        int[] before = {views(list, "01"), views(list, "02"), views(list, "03")};

        list.findViewById(R.id.grade_box).performClick();
        assertEquals("请选择年份！", ShadowToast.getTextOfLatestToast());

        read(list, "01", before[0] + 1);
        atAUsersPace(); // the second view is counted by a call of its own
        read(list, "02", before[1] + 1);

        atAUsersPace();
        SentenceListActivity again = open(SentenceListActivity.class, listIntent);
        assertTrue(texts(again), waitFor(() -> Taps.row(again, "Sentence of " + MONTH + "-03") != null, 15000));
        assertEquals(before[0] + 1, views(again, "01"));
        assertEquals(before[1] + 1, views(again, "02"));
        assertEquals(before[2], views(again, "03"));
    }

    /**
     * A finger put down on the sentence's 更多 and taken over by the page's scroll (cancelled, not lifted) opens
     * nothing; lifted there, it opens the month's list.
     */
    @Test
    public void aScrollStartedOnTheSentenceOpensNothing() throws Exception {
        signIn(1);
        chooseBook();
        FragmentActivity tab = EnglishTab.host("Sentence of " + MONTH + "-03");
        View all = EnglishTab.find(tab.getWindow().getDecorView(), "mryj all");
        View page = all;
        while (page.findViewById(R.id.mryj_view) == null) page = (View) page.getParent();
        View touched = page.findViewById(R.id.mryj_view);
        int[] allAt = new int[2];
        int[] touchedAt = new int[2];
        all.getLocationOnScreen(allAt);
        touched.getLocationOnScreen(touchedAt);
        float x = allAt[0] + all.getWidth() / 2f;
        float y = allAt[1] - touchedAt[1] + all.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touched.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        touched.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_CANCEL, x, y + 20, 0));
        EnglishTab.frame();
        assertNull(nextStarted());

        touched.dispatchTouchEvent(MotionEvent.obtain(down + 100, down + 100, MotionEvent.ACTION_DOWN, x, y, 0));
        touched.dispatchTouchEvent(MotionEvent.obtain(down + 100, down + 150, MotionEvent.ACTION_UP, x, y, 0));
        EnglishTab.frame();
        assertEquals("a tap lifted there opens the list", SentenceListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The sentence read until its time (10 s) is up is scored; a tap on the score shows the details of the scoring. */
    @Test
    public void theScoreOfASentenceReadShowsItsDetails() throws Exception {
        signIn(1);
        chooseBook();
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        FragmentActivity tab = EnglishTab.host("Sentence of " + MONTH + "-03");
        SentenceListActivity list = open(SentenceListActivity.class, EnglishTab.tap(tab, "mryj all"));
        assertTrue(texts(list), waitFor(() -> Taps.row(list, "Sentence of " + MONTH + "-01") != null, 15000));
        Taps.tapRow(list, "Sentence of " + MONTH + "-01");
        SentenceActivity sentence = open(SentenceActivity.class, nextStarted());
        assertTrue(waitFor(() -> EvalEngineMgr.getInstance().isReady(), 20000));
        ShadowChoreographer.setPaused(true); // frames as the clock goes on while the user speaks
        EnglishTab.live(2100); // the engine takes one start in two seconds
        sentence.findViewById(R.id.speech_image_evaluation).performClick();
        assertTrue("recording", EnglishTab.liveUntil(() -> EvalEngineMgr.getInstance().isEvaluator(), 2000));
        assertTrue("scored", EnglishTab.liveUntil(() -> !EvalEngineMgr.getInstance().isEvaluator()
                && sentence.findViewById(R.id.score_box).getVisibility() == View.VISIBLE, 15000));
        EnglishTab.live(600);

        sentence.findViewById(R.id.score_box).performClick();
        EnglishTab.frame();
        assertTrue(sentence.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MyResultMsgDialog));
    }

    /** Opens the day's sentence from the list; the server counts the view. */
    private static void read(SentenceListActivity list, String day, int views) throws Exception {
        Taps.tapRow(list, "Sentence of " + MONTH + "-" + day);
        SentenceActivity sentence = open(SentenceActivity.class, nextStarted());
        assertTrue(texts(sentence), texts(sentence).contains("Sentence of " + MONTH + "-" + day));
        assertTrue(waitFor(() -> counted(day) == views, 10000));
    }

    /** The views that the list's row of the day shows. */
    private static int views(SentenceListActivity list, String day) {
        return Integer.parseInt(((TextView) Taps.row(list, "Sentence of " + MONTH + "-" + day).findViewById(R.id.hits)).getText().toString());
    }

    /** The views of the day's sentence that the server keeps (the list's call, made here). */
    private static int counted(String day) {
        try (java.io.InputStream in = new URL(server.url() + "textbook-api/api/yyb/v1/everyday/phone/getSentences?publishDate="
                + TODAY.getYear() + "-" + TODAY.getMonthValue() + "&pageIndex=1&pageSize=10").openStream()) {
            for (Object item : JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("obj").getJSONArray("list")) {
                if (((JSONObject) item).getString("id").equals(MONTH + "-" + day)) return ((JSONObject) item).getIntValue("scanCount");
            }
            return -1;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
