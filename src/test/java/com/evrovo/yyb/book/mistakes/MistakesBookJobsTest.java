/*
 * Runs one user journey from end to end. It signs in and chooses a book, then hands in a unit
 * exercise with one wrong answer. It opens the Mine tab's 错题本 row and drives its web page through
 * the bridge, redoes the wrong question right, and checks the report, the server's list of today's
 * wrong questions and the module the report opens. exercise must run before the book opens, since
 * the book can only list an answer that was already handed in. page, answer, tapFunction and find
 * are the helpers that tap and search the screens along the way.
 */
package com.evrovo.yyb.book.mistakes;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.newlistentext.NewListenListActivity;
import com.evrovo.book.questionbank.BaseQuestionActivity2;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.book.review.ReviewMainActivity;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.Taps;
import com.evrovo.yyb.main.MainTabsTest;
import com.evrovo.yyb.main.profile.StuMineFragment;
import com.evrovo.yyb.webpager.WebActivity;
import com.evrovo.yyb.webpager.YYBWebViewWidget;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Mistakes book: the question screen's wrong answer (a unit's review exercise, one of two answers wrong) is listed
 * by the book that the Mine tab's 错题本 opens: web module 44, whose page opens today's wrong questions (its bridge
 * call openPage "page:goWrongExercise") in MistakesQuestionActivity; redone right, it leaves the book, and the report
 * recommends modules to study.
 */
public class MistakesBookJobsTest extends JobTest {

    @Test
    public void theWrongAnswerOfAnExerciseIsListedByTheBookAndOpens() throws Exception {
        signIn(1);
        chooseBook();
        exercise();

        FragmentActivity mine = hostTab(StuMineFragment.newFragment());
        Intent book = tapFunction(mine, "错题本");
        assertEquals(WebActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("44", book.getStringExtra("moduleId"));

        WebActivity page = open(WebActivity.class, book);
        // find returns the first YYBWebViewWidget in depth-first child order; if none were found,
        // postMessage would throw a NullPointerException.
        YYBWebViewWidget bridge = find(page.getWindow().getDecorView());
        // The message is posted as the page's script would send it, without waiting for the page
        // to load.
        bridge.postMessage("{\"bridgeName\":\"openPage\",\"data\":{\"content\":\"page:goWrongExercise\",\"from\":\"1\",\"resourceName\":\"今日错题\"}}");
        // The one-slot array lets the lambdas below store the intent they polled, and it is reused
        // for the report's intent.
        Intent[] wrong = new Intent[1];
        assertTrue(waitFor(() -> (wrong[0] = nextStarted()) != null, 20000));
        assertEquals(MistakesQuestionActivity.class.getName(), wrong[0].getComponent().getClassName());
        // One entry, because only the first of the exercise's two answers was wrong.
        assertEquals(1, wrong[0].getParcelableArrayListExtra("questionItem").size());

        MistakesQuestionActivity mistakes = open(MistakesQuestionActivity.class, wrong[0]);
        assertTrue(texts(mistakes), waitFor(() -> texts(mistakes).contains("Choose the meaning of \"hello\""), 20000));

        // redone right and handed in: the question leaves the book, and the report recommends the English modules of
        // the user's grade, with no error; the one tapped opens on the chosen book
        answer(mistakes, "你好");
        assertTrue(waitFor(() -> (wrong[0] = nextStarted()) != null, 20000));
        MistakesReportActivity report = open(MistakesReportActivity.class, wrong[0]);
        RecyclerView recommended = report.findViewById(R.id.recommend_recyclerview);
        assertTrue(waitFor(() -> recommended.getAdapter() != null, 20000));
        String shown = MainTabsTest.listTexts(report);
        assertTrue(shown, shown.contains("听课文|英语三年级上册：Unit 1 Hello!、Unit 2 Colours|") && shown.contains("巧学单词|"));
        // String.valueOf turns a missing toast into "null", so the check also passes when no toast
        // was shown.
        assertFalse(ShadowToast.getTextOfLatestToast(), String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("没有这个接口"));
        // Reads the current user's wrong questions for today straight from the server over HTTP,
        // so the result does not depend on what the screen shows.
        try (java.io.InputStream in = new java.net.URL(server.url() + "api/questionrecord/v50/errorqn/querytodayerrorqn?subject=english&userId="
                + GloableParams.getCurrUserId()).openStream()) {
            String left = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(left, left.contains("\"success\":true") && !left.contains("hello"));
        }
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // needs the first recommended row on screen.
        recommended.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_study).performClick();
        Intent listen = nextStarted();
        assertEquals(NewListenListActivity.class.getName(), listen.getComponent().getClassName());
        NewListenListActivity units = open(NewListenListActivity.class, listen);
        assertTrue(texts(units), waitFor(() -> texts(units).contains("Unit 1 Hello!"), 20000));
    }

    /** The review of unit 1 and its exercise on the question screen: "hello" answered wrong, "name" right. */
    private static void exercise() throws Exception {
        ReviewMainActivity review = open(ReviewMainActivity.class, ReviewMainActivity.newIntent(app(), "10101", "101", "Unit 1 Hello!"));
        assertTrue(waitFor(() -> texts(review).contains("巩固练习"), 20000));
        ((View) Taps.find(review.getWindow().getDecorView(), "巩固练习").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) review.findViewById(R.id.view_pager)).getChildAt(1).findViewById(R.id.bottom_btn).performClick();
        Intent intent = nextStarted();
        BaseQuestionActivity2 questions = open(BaseQuestionActivity2.class, intent);
        assertTrue(texts(questions), waitFor(() -> texts(questions).contains("你好"), 20000));
        // 名字 is the wrong answer to the first question ("hello"), and the same option answers the
        // second question right.
        answer(questions, "名字");
        // Waits up to 5 seconds for a view showing 红色 on the visible page before the second answer
        // is given.
        assertTrue(waitFor(() -> Taps.find(page(questions).getView(), "红色") != null, 5000));
        answer(questions, "名字");
        // The screen finishing is taken as the sign that the exercise was handed in.
        assertTrue("submitted", waitFor(questions::isFinishing, 20000));
    }

    private static Fragment page(FragmentActivity screen) {
        // Picks the first fragment whose user-visible hint is true; get() throws
        // NoSuchElementException if no fragment has it.
        return screen.getSupportFragmentManager().getFragments().stream().filter(Fragment::getUserVisibleHint).findFirst().get();
    }

    /**
     * Each waitFor with an always-false condition only spends its 600 ms timeout, which spaces out
     * the option tap, the check tap and the next tap.
     */
    private static void answer(FragmentActivity screen, String option) throws InterruptedException {
        Taps.tapOption(page(screen).getView(), option);
        waitFor(() -> false, 600);
        Taps.own(screen, R.id.check_btn, R.id.view_pager).performClick();
        waitFor(() -> false, 600);
        Taps.own(screen, R.id.next_btn, R.id.view_pager).performClick();
        waitFor(() -> false, 600);
    }

    /** Taps the Mine tab's function row that shows the label (as its list binds it: the list lies below the window). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Intent tapFunction(FragmentActivity mine, String label) {
        RecyclerView list = mine.findViewById(R.id.common_func_rv);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Creates and binds a fresh holder for each position instead of reading laid-out rows,
            // so rows below the window are reached as well.
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(row, i);
            if (Taps.find(row.itemView, label) != null) {
                row.itemView.performClick();
                // Idling the main looper runs the work the click posted before nextStarted reads
                // the started intent.
                shadowOf(Looper.getMainLooper()).idle();
                return nextStarted();
            }
        }
        // Reached only when no bound row shows the label.
        throw new AssertionError("no row " + label);
    }

    /**
     * Depth-first search in child order that returns the first widget found, or null when there is
     * none.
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
