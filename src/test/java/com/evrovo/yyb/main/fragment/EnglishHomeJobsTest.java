/*
 * Checks the English home of the chosen book twice. The first time it shows the first unit and a
 * module tile started with the book id. Then a unit record is saved through MainModel, and the tab
 * is hosted anew to show the saved unit, whose button starts sync study for that unit. The order
 * matters, because the second hosting reads the record that the save wrote.
 */
package com.evrovo.yyb.main.fragment;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.evrovo.book.newspeech.NewSpeechMainActivity;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.main.model.MainModel;
import com.evrovo.yyb.module.syncstudy.EnSyncStudyMainActivity;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.evrovo.yyb.main.MainTabsTest.listTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** English home: the chosen book's module grid and the user's sync-study unit; a tile opens its module for the book. */
public class EnglishHomeJobsTest extends JobTest {

    @Test
    public void homeShowsTheBooksModulesAndTheUnitTheUserStudies() throws Exception {
        signIn(1);
        chooseBook();
        FragmentActivity home = EnglishTab.host("口语训练");
        assertTrue(listTexts(home), listTexts(home).contains("Unit 1 Hello!|免费试学"));
        // tap returns the intent the click started, so the module screen is checked without being
        // opened.
        Intent speech = EnglishTab.tap(home, "口语训练");
        assertEquals(NewSpeechMainActivity.class.getName(), speech.getComponent().getClassName());
        assertEquals("101", speech.getStringExtra("bookId"));

        // the user goes on to unit 2: the sync study's unit switch saves it (MainModel), the home shows it next time
        AtomicReference<Object> saved = new AtomicReference<>();
        // The save goes through MainModel directly rather than through the sync-study screen; its
        // answer lands in saved.
        new MainModel().saveStudyUnitRecord("101", "10102", "Unit 2 Colours", listener(saved));
        // An empty string means success: setItem turns a null item into "", while onError stores
        // the HttpErrorItem, so a failed save times out this wait.
        assertTrue(waitFor(() -> "".equals(saved.get()), 10000));
        // Hosting the tab again makes it load its home from the server, now with unit 2.
        FragmentActivity again = EnglishTab.host("口语训练");
        assertTrue(listTexts(again), listTexts(again).contains("Unit 2 Colours|"));
        Intent study = EnglishTab.tap(again, "去学习");
        assertEquals(EnSyncStudyMainActivity.class.getName(), study.getComponent().getClassName());
        assertEquals("10102", study.getStringExtra("unit_id"));
    }

    /**
     * Only setItem and onError write to the reference; list data and messages are ignored.
     */
    private static BaseHttpModelListener<String> listener(AtomicReference<Object> answer) {
        return new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                answer.set(item == null ? "" : item);
            }

            @Override
            public void setListData(List<String> list, int type) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                answer.set(error);
            }
        };
    }
}
