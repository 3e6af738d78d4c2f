/*
 * Drives the Chinese book catalogue the way a user would. After sign-in, the 语文 page's sync-study
 * entry opens the catalogue, two lessons open in turn, a second-unit header is tapped, and the
 * page is fetched again. Each screen is launched from the intent that the previous tap started, so
 * the steps must run in this order.
 */
package com.evrovo.yyb.main.chinese;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evrovo.yyb.ExpandTab;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.fragment.ExpandChineseFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chinese book catalogue, from the 语文 page's 同步学习 entry. */
public class ChineseBookJobsTest extends JobTest {

    /**
     * Two lessons open with their details and each is kept as the user's last study; the second unit is beyond the
     * free lessons (membership) and doesn't open; the page then shows the unit studied.
     */
    @Test
    public void twoLessonsOpenWithTheirDetailsAndTheStudyIsKept() throws Exception {
        signIn(1);
        ExpandChineseFragment page = ExpandTab.page(ExpandChineseFragment.class);
        ChineseBookCatalogActivity catalogue = open(ChineseBookCatalogActivity.class, ExpandTab.tap(page, R.id.sync_study_layout));
        assertTrue(waitFor(() -> texts(catalogue).contains("大青树下的小学|"), 20000));
        assertTrue(texts(catalogue), texts(catalogue).contains("部编版|三年级上册|"));

        for (String lesson : new String[]{"大青树下的小学", "花的学校"}) {
            // The same catalogue screen serves both lessons; tapTile gives the intent that tapping
            // the named tile started, and open launches it.
            Intent next = ExpandTab.tapTile(catalogue.getWindow().getDecorView(), lesson);
            ChineseChapterDetailsActivity details = open(ChineseChapterDetailsActivity.class, next);
            assertTrue(texts(details), waitFor(() -> texts(details).contains(lesson + " 课文学习|"), 20000));
            assertTrue(texts(details), texts(details).contains("识字|") && texts(details).contains(lesson + " 知识清单|"));
            // Checked inside the loop, so each lesson's study must be kept, not only the last
            // one's.
            assertTrue(waitFor(() -> shadowOf(details).getResultCode() == 30001, 10000)); // the study kept
        }

        ExpandTab.tile(catalogue.getWindow().getDecorView(), "第二单元").findViewById(R.id.unit_info_layout).performClick();
        // Runs the main looper so the click is handled before the checks; the absent lesson and
        // the null started intent together show that the unit stayed shut.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(texts(catalogue).contains("古诗三首|"));
        assertNull(nextStarted());

        // Fetched anew after the lessons, so its view reflects the kept study rather than the
        // state before it.
        ExpandChineseFragment again = ExpandTab.page(ExpandChineseFragment.class);
        TextView unit = again.requireView().findViewById(R.id.study_unit_tv);
        assertTrue(waitFor(() -> "第一单元 同步学习".contentEquals(unit.getText()), 20000));
        assertEquals(View.VISIBLE, again.requireView().findViewById(R.id.sync_study_layout).getVisibility());
    }
}
