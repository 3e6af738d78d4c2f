/*
 * Signs in, opens the book mall and checks that both server books are listed. It then searches
 * twice and checks that each search leaves only the book whose title holds the typed words.
 */
package com.evrovo.yyb.mall;

import android.widget.EditText;

import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The book mall lists the server's books; a search shows those whose title holds the typed words. */
public class MallJobsTest extends JobTest {

    @Test
    public void mallListsAndSearchesTheServersBooks() throws Exception {
        signIn(1);
        MallBookListActivity mall = open(MallBookListActivity.class, MallBookListActivity.newIntent(app()));
        assertTrue(texts(mall), waitFor(() -> texts(mall).contains("数学口算天天练") && texts(mall).contains("英语同步练习 三年级"), 20000));

        search(mall, "口算");
        // The math title shows both before and after this search, so the English title going away
        // is what marks the new result as shown.
        assertTrue(waitFor(() -> !texts(mall).contains("英语同步练习 三年级"), 20000));
        assertTrue(texts(mall).contains("数学口算天天练"));
        search(mall, "英语");
        assertTrue(waitFor(() -> texts(mall).contains("英语同步练习 三年级"), 20000));
        assertFalse(texts(mall).contains("数学口算天天练"));
    }

    /**
     * Types the words and taps the search icon without waiting, so each caller waits on the list
     * itself.
     */
    private static void search(MallBookListActivity mall, String words) throws InterruptedException {
        ((EditText) mall.findViewById(R.id.book_search_key)).setText(words);
        mall.findViewById(R.id.book_search_iv).performClick();
    }
}
