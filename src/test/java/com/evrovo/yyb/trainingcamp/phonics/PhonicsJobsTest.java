/*
 * Runs the phonics camp journeys through real screens. The first test goes from the discover tab's
 * camp tile, through the web page's openPage bridge call, to the camp, a day's detail and its
 * practice. It then checks the points dialog and that the reopened camp counts the day. The second
 * test opens the camp directly with the same camp ids and takes the practice screen through pause,
 * stop, restart and resume while the move to the next question is pending. pick does the tapping
 * inside questions and returns the row it tapped.
 */
package com.evrovo.yyb.trainingcamp.phonics;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.Taps;
import com.evrovo.yyb.main.discover.DiscoverFragment;
import com.evrovo.yyb.trainingcamp.phonics.dialog.TCPhonicsGetPointsDialog;
import com.evrovo.yyb.webpager.WebActivity;
import com.evrovo.yyb.webpager.YYBWebViewWidget;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Phonics training camp, from the discover tab's camp: its page (module 74) opens the camp's free trial
 * (openPage "page:spellCamp"); the first day's practice is done (one wrong pick first), the camp shows the day done;
 * the second day is for buyers.
 */
public class PhonicsJobsTest extends JobTest {

    /**
     * Walks the camp from its tile to a finished trial day and reopens the camp to check that the
     * day is counted.
     */
    @Test
    public void theTrialDaysPracticeIsDoneAndCountedTheNextDayStaysLocked() throws Exception {
        signIn(1);
        // MMKV is initialised with the test application before any camp screen is opened.
        MMKV.initialize(app());
        FragmentActivity discover = hostTab(DiscoverFragment.newFragment());
        assertTrue(texts(discover), waitFor(() -> Taps.scrollTo(discover, "自然拼读训练营") != null, 20000));
        Taps.tapRow(discover, "自然拼读训练营");
        WebActivity page = open(WebActivity.class, nextStarted());
        // Posts the openPage message that the camp page's script would send. It asks for
        // page:spellCamp with the camp and manage ids, and isFree "1".
        find(page.getWindow().getDecorView()).postMessage("{\"bridgeName\":\"openPage\",\"data\":{\"content\":\"page:spellCamp\","
                + "\"trainingCampId\":\"tc-threeGrade-4\",\"manageId\":\"m-threeGrade-4\",\"isFree\":\"1\"}}");
        Intent[] next = new Intent[1];
        // The intent is kept so that the camp can be opened again with the very same extras at the
        // end.
        assertTrue(waitFor(() -> (next[0] = nextStarted()) != null, 20000));
        Intent campIntent = next[0];
        TCPhonicsMainActivity camp = open(TCPhonicsMainActivity.class, campIntent);
        assertTrue(texts(camp), waitFor(() -> texts(camp).contains("Unit 1 Hello!") && texts(camp).contains("Unit 2 Colours"), 20000));

        camp.findViewById(R.id.unit2_layout).performClick();
        // Tapping the second day starts nothing, so nextStarted stays null.
        assertEquals("the second day is for buyers", null, nextStarted());
        camp.findViewById(R.id.unit1_layout).performClick();
        TCPhonicsUnitDetailsActivity day = open(TCPhonicsUnitDetailsActivity.class, nextStarted());
        View practice = day.findViewById(R.id.practice_right_layout);
        // the day's steps loaded: the practice shown, its lock taken off (the layout shows every step locked)
        assertTrue(waitFor(() -> practice.getVisibility() == View.VISIBLE
                && day.findViewById(R.id.practice_right_lock_iv).getVisibility() != View.VISIBLE, 20000));
        practice.performClick();
        TCPhonicsPractiseHomeActivity questions = open(TCPhonicsPractiseHomeActivity.class, nextStarted());
        // At question 0 the word name is the wrong pick; its row must show the error mark.
        View wrong = pick(questions, 0, "name");
        assertEquals("a wrong pick is marked", View.VISIBLE, wrong.findViewById(R.id.error_iv).getVisibility());
        // A 500 ms pause, waiting on a condition that never holds, lets the wrong pick settle
        // before the right one is tapped.
        waitFor(() -> false, 500);
        pick(questions, 0, "hello");
        // pick waits until the pager is on question 1, so this call also proves that the right
        // pick moved the pager on.
        View last = pick(questions, 1, "name");
        ((View) last.getParent().getParent()).findViewById(R.id.next_question_tv).performClick();
        TCPhonicsGetPointsDialog[] points = new TCPhonicsGetPointsDialog[1];
        // The points dialog is a fragment of the practice screen. It is searched for until it has
        // been added, because it appears only after the last question.
        assertTrue(waitFor(() -> (points[0] = (TCPhonicsGetPointsDialog) questions.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TCPhonicsGetPointsDialog).findFirst().orElse(null)) != null, 20000));
        TextView won = points[0].getDialog().findViewById(R.id.points_tips_tv);
        assertEquals("恭喜你！获得了2积分", won.getText().toString());
        // Leaving through the dialog's back button must finish the practice screen.
        points[0].getDialog().findViewById(R.id.back_tv).performClick();
        assertTrue(questions.isFinishing());

        atAUsersPace(); // the screen asks again for what it showed before
        TCPhonicsMainActivity again = open(TCPhonicsMainActivity.class, campIntent);
        TextView days = again.findViewById(R.id.clock_in_value_tv);
        // Waits for the day counter to read one day done out of four, as the reopened camp loads
        // it from the server.
        assertTrue(days.getText().toString(), waitFor(() -> "1/4天".contentEquals(days.getText()), 20000));
        assertEquals(View.VISIBLE, again.findViewById(R.id.unit1_complete_iv).getVisibility());
        assertTrue(texts(again), texts(again).contains("你已按时打卡1天"));
    }

    /**
     * The right pick starts a count to the next question. The user then leaves and returns during
     * that count, and the pager must still move on.
     */
    @Test
    public void aRightPickStillMovesOnWhenTheUserLeavesDuringTheCountAndComesBack() throws Exception {
        signIn(1);
        MMKV.initialize(app());
        // Opens the camp directly with the ids that the page's openPage message carries in the
        // first test.
        TCPhonicsMainActivity camp = open(TCPhonicsMainActivity.class, TCPhonicsMainActivity.newIntent(app(), "tc-threeGrade-4", "m-threeGrade-4", true));
        assertTrue(texts(camp), waitFor(() -> texts(camp).contains("Unit 1 Hello!"), 20000));
        camp.findViewById(R.id.unit1_layout).performClick();
        TCPhonicsUnitDetailsActivity day = open(TCPhonicsUnitDetailsActivity.class, nextStarted());
        View practice = day.findViewById(R.id.practice_right_layout);
        assertTrue(waitFor(() -> practice.getVisibility() == View.VISIBLE
                && day.findViewById(R.id.practice_right_lock_iv).getVisibility() != View.VISIBLE, 20000));
        practice.performClick();
        // The started intent is pointed at the practice class explicitly, so the controller builds
        // exactly that activity.
        ActivityController<TCPhonicsPractiseHomeActivity> screen = Robolectric.buildActivity(TCPhonicsPractiseHomeActivity.class,
                nextStarted().setClass(app(), TCPhonicsPractiseHomeActivity.class));
        // Holds the main message queue's monitor while the screen is created, started and resumed.
        // Other threads that post to the main looper then wait until setup has finished.
        synchronized (Looper.getMainLooper().getQueue()) {
            screen.setup();
        }
        // Runs the work that setup and the held posts queued, so the first question is in place
        // before it is picked.
        shadowOf(Looper.getMainLooper()).idle();
        TCPhonicsPractiseHomeActivity questions = screen.get();

        // the right pick starts the count to the next question; the user goes to the home screen and comes back
        pick(questions, 0, "hello");
        // Stopping without finishing is what the home button does to the screen.
        screen.pause().stop();
        // The screen stays stopped for 1.5 s while the count to the next question runs.
        waitFor(() -> false, 1500);
        screen.restart().resume();
        // If the count was lost during the stop, pick's wait for question 1 fails after 15 s.
        pick(questions, 1, "name");
    }

    /** Taps the word on the question page of the index, as a user does; the row tapped. */
    private static View pick(TCPhonicsQuestionActivity screen, int index, String word) throws InterruptedException {
        // Waits until the pager has an adapter and shows the page at index, so a pick can never
        // land on an earlier question. It then finds the word on that page's fragment view. The
        // click goes to the word's RecyclerView row, the view whose click the list handles, and
        // that row is returned.
        ViewPager pager = screen.findViewById(R.id.view_pager);
        assertTrue(texts(screen), waitFor(() -> pager.getAdapter() != null && pager.getCurrentItem() == index, 15000));
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
        View row = Taps.find(page, word);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        return row;
    }

    /**
     * Returns the first YYBWebViewWidget found depth first from the view, or null, so messages can
     * be posted to the page as its script would post them.
     */
    private static YYBWebViewWidget find(View view) {
        if (view instanceof YYBWebViewWidget) return (YYBWebViewWidget) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                YYBWebViewWidget found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
