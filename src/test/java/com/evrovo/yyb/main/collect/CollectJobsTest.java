package com.evrovo.yyb.main.collect;

import com.evrovo.activities.dubbing.NewInterestDubbingDetailActivity;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.profile.MineTab;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.evrovo.yyb.main.MainTabsTest.listTexts;
import static org.junit.Assert.assertTrue;

/**
 * S3: two dubbings made favourites on their pages (as OpenActivityReceiver opens them); the Mine tab's favourites list
 * them in the dubbing tab, as the server keeps them for the user.
 */
public class CollectJobsTest extends JobTest {

    @Test
    public void twoFavouritesAreMadeAndListed() throws Exception {
        signIn(1);
        collect("d1", "Peppa at the Park");
        collect("d2", "The Lion and the Mouse");

        CollectActivity favourites = open(CollectActivity.class, MineTab.tapFunction(MineTab.host(), "我的收藏"));
        ((TabLayout) favourites.findViewById(R.id.table_layout)).getTabAt(4).select(); // 趣味配音
        assertTrue(listTexts(favourites), waitFor(() -> listTexts(favourites).contains("Peppa at the Park")
                && listTexts(favourites).contains("The Lion and the Mouse"), 20000));
    }

    private static void collect(String resourceId, String name) throws InterruptedException {
        NewInterestDubbingDetailActivity page = open(NewInterestDubbingDetailActivity.class,
                NewInterestDubbingDetailActivity.newIntent(app(), resourceId, -1, true, false, "", "", null, "", null, 0));
        assertTrue(texts(page), waitFor(() -> texts(page).contains(name), 20000));
        ShadowToast.reset();
        waitFor(() -> false, 1500); // a while on the page (the app sends the same call again only after a second)
        page.findViewById(R.id.rl_collect).performClick();
        assertTrue(waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 20000));
    }
}
