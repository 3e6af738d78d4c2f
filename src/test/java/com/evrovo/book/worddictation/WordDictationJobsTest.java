/*
 * Runs word dictation end to end against the stub server: sign in, open the unit list from the
 * English tab's tile, list one unit's words, then dictate them. Before each word is written, the
 * test reads by reflection which clip the player holds. The second test stops at the play-type
 * menu and checks that its dialog lays out a bottom box. The helpers keep no state of their own;
 * write and player both act on whatever the test activity shows at that moment.
 */
package com.evrovo.book.worddictation;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.evrovo.book.R;
import com.evrovo.book.StudyTaps;
import com.evrovo.book.datalist.ModuleListActivity;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.ListSelectDialog;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.stubserver.EnglishModuleRoutes;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.main.fragment.EnglishTab;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Word dictation: the English tab's tile, a unit's words read out and written (one wrong), the result shown and kept. */
public class WordDictationJobsTest extends JobTest {

    @Test
    public void aUnitsWordsAreDictatedAndTheResultKept() throws Exception {
        signIn(1);
        chooseBook();
        FragmentActivity home = EnglishTab.host("单词听写");
        ModuleListActivity units = open(ModuleListActivity.class, EnglishTab.tap(home, "单词听写"));
        assertTrue(waitFor(() -> StudyTaps.findInLists(StudyTaps.root(units), "Unit 1 Hello!") != null, 20000));
        StudyTaps.tapInList(units, "Unit 1 Hello!");
        Intent words = nextStarted();
        NewWordDictationShowActivity list = open(NewWordDictationShowActivity.class, words);
        // each word with its phonetic
        assertTrue(texts(list), waitFor(() -> texts(list).contains("新词汇 2 个") && texts(list).contains("hello [həˈləʊ]"), 20000));

        list.findViewById(R.id.start_btn).performClick();
        WordDictationTestActivity test = open(WordDictationTestActivity.class, nextStarted());
        // the first word is read out when the user taps play, the next ones as they come
        StudyTaps.shownPage(test).findViewById(R.id.image_play).performClick();
        // The player is read from the activity's private field, and the wait ends once its path
        // names the first word's clip, so the tap on play has taken effect before anything is
        // written.
        assertTrue(waitFor(() -> player(test).getPlayPath().endsWith("stubres/hello.mp3"), 10000));
        write(test, "hello");
        // Writing hello and going on moves to the next word, whose clip path ends in name.mp3.
        assertTrue(waitFor(() -> player(test).getPlayPath().endsWith("stubres/name.mp3"), 5000));
        // The letters of name swapped, so one word of two is wrong, which the result below counts
        // as one right and 50%.
        write(test, "nmae");

        // A one-element array lets the lambda hand the started intent out; the wait keeps calling
        // nextStarted until the result screen's intent shows up.
        Intent[] started = new Intent[1];
        assertTrue(waitFor(() -> (started[0] = nextStarted()) != null, 10000));
        // The result's class comes from the intent's component name, so the test opens whichever
        // screen the app chose without naming it.
        FragmentActivity result = (FragmentActivity) open((Class<? extends FragmentActivity>) classOf(started[0]), started[0]);
        assertTrue(texts(result), texts(result).contains("共计2个单词，答对1个，正确率50%"));

        // the dictation is kept: the unit's words show its result, and it counts as done for the user
        NewWordDictationShowActivity again = open(NewWordDictationShowActivity.class, words);
        // Reopening with the first intent makes the list load again, so the score it shows comes
        // from what was kept.
        assertTrue(texts(again), waitFor(() -> texts(again).contains("成绩单：共2个单词，错1个"), 20000));
        // The stub server's record of finished work for the signed-in user must gain the entry for
        // unit 10101.
        assertTrue(waitFor(() -> EnglishModuleRoutes.finished(GloableParams.getCurrUserId()).contains("finish_word_dictation 23 10101"), 5000));
    }

    /** The play settings of the dictation open as a list with its cancel button shown. */
    @Test
    public void aPlaySettingListShowsItsCancelButton() throws Exception {
        signIn(1);
        chooseBook();
        FragmentActivity home = EnglishTab.host("单词听写");
        ModuleListActivity units = open(ModuleListActivity.class, EnglishTab.tap(home, "单词听写"));
        assertTrue(waitFor(() -> StudyTaps.findInLists(StudyTaps.root(units), "Unit 1 Hello!") != null, 20000));
        StudyTaps.tapInList(units, "Unit 1 Hello!");
        NewWordDictationShowActivity list = open(NewWordDictationShowActivity.class, nextStarted());
        assertTrue(texts(list), waitFor(() -> texts(list).contains("hello [həˈləʊ]"), 20000));
        list.findViewById(R.id.start_btn).performClick();
        WordDictationTestActivity test = open(WordDictationTestActivity.class, nextStarted());

        test.findViewById(R.id.menu_play_type).performClick();
        ListSelectDialog[] menu = new ListSelectDialog[1];
        // Polls the fragment manager until a ListSelectDialog is attached and its view is built;
        // getView is null before that, and the check below needs the view.
        assertTrue(waitFor(() -> (menu[0] = (ListSelectDialog) test.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ListSelectDialog).findFirst().orElse(null)) != null && menu[0].getView() != null, 5000));
        assertFalse("no cancel button", StudyTaps.withId(menu[0].getView(), R.id.bottom_box).isEmpty());
    }

    /** Writes the word on the page shown and goes on. */
    private static void write(WordDictationTestActivity test, String word) throws InterruptedException {
        View page = StudyTaps.shownPage(test);
        ((EditText) page.findViewById(R.id.et_word)).setText(word);
        waitFor(() -> false, 600);
        test.findViewById(R.id.next_button).performClick();
        waitFor(() -> false, 600);
    }

    private static AudioPlayer player(WordDictationTestActivity test) {
        try {
            java.lang.reflect.Field player = WordDictationTestActivity.class.getDeclaredField("audioPlayer");
            player.setAccessible(true);
            return (AudioPlayer) player.get(test);
        } catch (ReflectiveOperationException e) {
            // Any lookup or access failure becomes an AssertionError, so the test fails instead of
            // passing a checked exception up.
            throw new AssertionError(e);
        }
    }

    private static Class<?> classOf(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName());
    }
}
