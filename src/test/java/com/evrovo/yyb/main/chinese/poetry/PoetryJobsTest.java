/*
 * Walks the poetry conference from the 语文 page: the copper balance, the level list and level 1's
 * web questions, then a freshly opened main screen with its balance, ranking and collection. Each
 * screen is opened from the intent that the previous click started, read with nextStarted. Level 1
 * must be opened first, since the later checks expect the 10-copper charge, the user on the
 * ranking and level 1's poem unlocked.
 */
package com.evrovo.yyb.main.chinese.poetry;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.yyb.ExpandTab;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.fragment.ExpandChineseFragment;
import com.evrovo.yyb.webpager.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The poetry conference, from the 语文 page's 诗词大会 entry. */
public class PoetryJobsTest extends JobTest {

    /**
     * The levels are listed; the third is refused before the first two; the first opens its questions (web module 47)
     * for 10 copper; the ranking then holds the user, and the collection opens a poem of level 1 but not one of level 2.
     */
    @Test
    public void aLevelOpensItsQuestionsAndTheRankingAndCollectionShow() throws Exception {
        signIn(1);
        PoetryMainActivity home = open(PoetryMainActivity.class, ExpandTab.tap(ExpandTab.page(ExpandChineseFragment.class), R.id.scdh_layout));
        TextView copper = home.findViewById(R.id.tv_money);
        // Waits for the loaded balance; with level 1 costing 10 copper, the 120 here becomes the
        // 110 checked later.
        assertTrue(texts(home), waitFor(() -> "120".contentEquals(copper.getText()), 20000));

        home.findViewById(R.id.iv_start).performClick();
        PoetryListActivity levels = open(PoetryListActivity.class, nextStarted());
        // Level 5's view existing with a listener is taken as the list being bound; tapping before
        // that could hit views with no handler yet.
        assertTrue(waitFor(() -> levels.findViewById(R.id.iv_level5) != null && levels.findViewById(R.id.iv_level5).hasOnClickListeners(), 20000));
        levels.findViewById(R.id.iv_level3).performClick();
        assertEquals("请先完成前面的关卡！", ShadowToast.getTextOfLatestToast());
        // A refused level starts nothing, so nextStarted gives null.
        assertNull(nextStarted());
        levels.findViewById(R.id.iv_level1).performClick();
        // A one-slot array lets the lambda store the intent, and the assignment inside the
        // condition keeps the first intent that appears.
        Intent[] questions = new Intent[1];
        assertTrue(waitFor(() -> (questions[0] = nextStarted()) != null, 20000));
        assertEquals("47", questions[0].getStringExtra("moduleId"));
        WebActivity web = open(WebActivity.class, questions[0]);
        WebView page = web.findViewById(R.id.webview);
        // String.valueOf turns a null URL, before anything has loaded, into "null", so startsWith
        // can't throw while waiting.
        assertTrue(waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith(server.url() + "h5/47/index.html?"), 20000));
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("poetryLevelId=pl1"));

        // A new main screen reloads the balance after the charge.
        PoetryMainActivity again = open(PoetryMainActivity.class, new Intent());
        assertTrue(waitFor(() -> "110".contentEquals(((TextView) again.findViewById(R.id.tv_money)).getText()), 20000));
        again.findViewById(R.id.iv_ranking).performClick();
        PoetryRankingActivity ranking = open(PoetryRankingActivity.class, nextStarted());
        TextView place = ranking.findViewById(R.id.tv_my_ranking);
        // Accepts any positive whole number, not one fixed place.
        assertTrue(waitFor(() -> place.getText().toString().matches("[1-9]\\d*"), 20000));
        assertEquals("1-平民", ((TextView) ranking.findViewById(R.id.tv_level_name)).getText().toString());

        again.findViewById(R.id.iv_collect_book).performClick();
        PoetryCollectActivity collection = open(PoetryCollectActivity.class, nextStarted());
        // Titles and author names are laid out one character per line, hence the newlines in these
        // texts.
        assertTrue(texts(collection), waitFor(() -> texts(collection).contains("静\n夜\n思|"), 20000));
        // The adapter is kept so that the reload after the author tap can be seen as a replaced
        // adapter.
        RecyclerView poems = (RecyclerView) ExpandTab.tile(collection.getWindow().getDecorView(), "静\n夜\n思").getParent();
        RecyclerView.Adapter<?> shown = poems.getAdapter();
        ExpandTab.tile(collection.getWindow().getDecorView(), "李\n白").performClick(); // the first author again: one poem open, one locked
        assertTrue(waitFor(() -> poems.getAdapter() != shown, 20000));
        assertEquals(2, poems.getAdapter().getItemCount());
        poems.scrollToPosition(1);
        // Positions not yet laid out have no view holder, so each click waits for one after its
        // scroll.
        assertTrue(waitFor(() -> poems.findViewHolderForAdapterPosition(1) != null, 20000));
        poems.findViewHolderForAdapterPosition(1).itemView.performClick(); // 望庐山瀑布, of level 2
        assertEquals("暂未解锁！", ShadowToast.getTextOfLatestToast());
        poems.scrollToPosition(0);
        assertTrue(waitFor(() -> poems.findViewHolderForAdapterPosition(0) != null, 20000));
        poems.findViewHolderForAdapterPosition(0).itemView.performClick();
        PoetryCollectDetailsActivity poem = open(PoetryCollectDetailsActivity.class, nextStarted());
        assertTrue(waitFor(() -> texts(poem).contains("床前明月光，疑是地上霜。|"), 20000));
    }
}
