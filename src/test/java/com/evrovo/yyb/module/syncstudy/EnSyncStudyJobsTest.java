/*
 * Both tests sign in, choose a book, host the English tab and open EnSyncStudyMainActivity from
 * its free-trial row. The first test passes the guide and reads the unit's targets and 0%
 * progress. It then goes through ModuleListActivity, NewWordDictationShowActivity and
 * WordDictationTestActivity, writing two words with one misspelt. Last, it waits for the sync
 * screen, still open, to show the dictation at 100% and the unit at 50%. The second test taps the
 * book name and checks that SwitchBookActivity is started next.
 */
package com.evrovo.yyb.module.syncstudy;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.evrovo.book.R;
import com.evrovo.book.StudyTaps;
import com.evrovo.book.datalist.ModuleListActivity;
import com.evrovo.book.worddictation.NewWordDictationShowActivity;
import com.evrovo.book.worddictation.WordDictationTestActivity;
import com.evrovo.choosebook.SwitchBookActivity;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.Taps;
import com.evrovo.yyb.main.fragment.EnglishTab;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** English unit sync study: the English tab's sync-study row, the unit's modules, its words dictated (one wrong), the unit's progress. */
public class EnSyncStudyJobsTest extends JobTest {

    @Test
    public void aUnitsModuleStudiedCountsInItsProgress() throws Exception {
        signIn(1);
        chooseBook();
        FragmentActivity home = EnglishTab.host("免费试学");
        EnSyncStudyMainActivity sync = open(EnSyncStudyMainActivity.class, EnglishTab.tap(home, "免费试学"));
        // the first entry's guide, then the unit's targets and modules
        assertTrue(texts(sync), waitFor(() -> texts(sync).contains("本册共2个单元"), 20000));
        // The greeting is built from the signed-in user's nickname.
        assertTrue(texts(sync).contains(GloableParams.getCurrUser().getNickName() + "同学，你好！"));
        // StudyTaps.root scopes the tap to this screen's own views.
        StudyTaps.tap(StudyTaps.root(sync), "开始学习");
        assertTrue(texts(sync), waitFor(() -> texts(sync).contains("会听、说、认读单词：hello, name") && texts(sync).contains("知识过关|")
                && texts(sync).contains("完成0%"), 20000));

        // the unit's word dictation: both words written, one wrong
        StudyTaps.tap(StudyTaps.root(sync), "单词听写");
        // Each nextStarted call takes the intent the previous tap started, so the screens must be
        // opened in this order.
        ModuleListActivity units = open(ModuleListActivity.class, nextStarted());
        assertTrue(waitFor(() -> StudyTaps.findInLists(StudyTaps.root(units), "Unit 1 Hello!") != null, 20000));
        StudyTaps.tapInList(units, "Unit 1 Hello!");
        NewWordDictationShowActivity words = open(NewWordDictationShowActivity.class, nextStarted());
        assertTrue(texts(words), waitFor(() -> texts(words).contains("新词汇 2 个"), 20000));
        words.findViewById(R.id.start_btn).performClick();
        WordDictationTestActivity test = open(WordDictationTestActivity.class, nextStarted());
        // Play is tapped on the page currently shown, before any word is written.
        StudyTaps.shownPage(test).findViewById(R.id.image_play).performClick();
        write(test, "hello");
        // "nmae" is the one wrong answer; "hello" above is right.
        write(test, "nmae");
        // After the last word the test screen starts another screen; only that something was
        // started is checked.
        assertTrue(waitFor(() -> nextStarted() != null, 10000));

        // back on the sync study: the unit's dictation done, its knowledge pass not yet: the unit half done
        assertTrue(texts(sync), waitFor(() -> texts(sync).contains("单词听写|完成100%|知识过关|完成0%") && texts(sync).contains("完成50%"), 20000));
    }

    @Test
    public void theBookNameOpensTheBookSwitch() throws Exception {
        signIn(1);
        chooseBook();
        FragmentActivity home = EnglishTab.host("免费试学");
        EnSyncStudyMainActivity sync = open(EnSyncStudyMainActivity.class, EnglishTab.tap(home, "免费试学"));
        assertTrue(texts(sync), waitFor(() -> texts(sync).contains("本册共2个单元"), 20000));
        // The view id comes from the book module's R, as imported.
        Taps.tap(sync, R.id.switch_book_tv);
        Intent books = nextStarted();
        assertEquals(SwitchBookActivity.class.getName(), books.getComponent().getClassName());
    }

    /** Writes the word on the page shown and goes on. */
    private static void write(WordDictationTestActivity test, String word) throws InterruptedException {
        // Fixed waits pace each entry: before typing, after typing and after tapping next.
        waitFor(() -> false, 1200);
        ((EditText) StudyTaps.shownPage(test).findViewById(R.id.et_word)).setText(word);
        waitFor(() -> false, 600);
        // The next button belongs to the activity, not to the page shown.
        test.findViewById(R.id.next_button).performClick();
        waitFor(() -> false, 600);
    }
}
