/*
 * Opens word lookup from the Mine tab's translation icon and drives it only through the search
 * field and the search icon. A blank query is checked at once. The two words are then polled for,
 * because their translations come back from the server.
 */
package com.evrovo.yyb.main.find;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.profile.MineTab;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Word lookup from the Mine tab: an empty query refused; apple and happy translated by the translation host of
 * the app's settings (the stub server's word list).
 */
public class LookUpWordJobsTest extends JobTest {

    @Test
    public void twoWordsAreLookedUpAnEmptyQueryRefused() throws Exception {
        signIn(1);
        LookUpWordActivity lookup = open(LookUpWordActivity.class, MineTab.tap(MineTab.host(), R.id.translation_iv));
        // Two spaces count as empty: a toast refuses the query and the result area stays hidden.
        search(lookup, "  ");
        assertEquals("请输入要查询的单词！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, lookup.findViewById(R.id.fl_content).getVisibility());

        search(lookup, "apple");
        // The original word is read only after the translation has arrived, since both fill in
        // together.
        assertTrue(waitFor(() -> "苹果".contentEquals(text(lookup, R.id.tv_translation)), 20000));
        assertEquals("apple", text(lookup, R.id.tv_original));
        search(lookup, "happy");
        assertTrue(waitFor(() -> "快乐的".contentEquals(text(lookup, R.id.tv_translation)), 20000));
        assertEquals(View.VISIBLE, lookup.findViewById(R.id.ll_chinese).getVisibility());
    }

    /**
     * Sets the text and clicks without waiting; callers poll for the result.
     */
    private static void search(LookUpWordActivity lookup, String word) {
        ((EditText) lookup.findViewById(R.id.searchView)).setText(word);
        lookup.findViewById(R.id.iv_search).performClick();
    }

    private static String text(LookUpWordActivity lookup, int id) {
        return ((TextView) lookup.findViewById(id)).getText().toString();
    }
}
