/*
 * A signed-in student opens the anniversary web page through the same intent its banner builds.
 * The test checks that the page loaded the URL made with the user's id. It then calls the page's
 * bridge method, opens the blessing screen that this started, and checks that playing and liking a
 * row update that row's numbers. Finally it reopens the screen to see the like kept by the server.
 */
package com.evrovo.yyb.activies.anniversary;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.Taps;
import com.evrovo.yyb.news.model.BannerPageUtils;

import org.junit.Test;

import static com.evrovo.yyb.Taps.tap;
import static com.evrovo.yyb.main.MainTabsTest.listTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The anniversary campaign, opened by its banner ("page:anniversary"); its page's bridge opens the blessing screen. */
public class AnniversaryJobsTest extends JobTest {

    @Test
    public void campaignPageOpensTheBlessingsWhichTheUserListensToAndLikes() throws Exception {
        signIn(1);
        Intent banner = BannerPageUtils.bannerToActivity(app(), "page:anniversary", "b2", "周年活动", null);
        AnniversaryWebActivity page = open(AnniversaryWebActivity.class, banner);
        WebView web = (WebView) page.getLinearLayout(R.id.web_view_box).getChildAt(0);
        assertEquals(String.format(Constants.ANNIVERSARY_URL, GloableParams.getCurrUserId()), shadowOf(web).getLastLoadedUrl());
        // the page's "invite friends to bless" button calls the app through its yyb interface
        page.toBlessing();
        // A condition that is never true just runs the main looper for the allowance, so the
        // posted activity start takes place.
        waitFor(() -> false, 300);
        Intent next = nextStarted();
        assertEquals(AnniversaryActivity.class.getName(), next.getComponent().getClassName());

        AnniversaryActivity blessings = open(AnniversaryActivity.class, next);
        assertTrue(listTexts(blessings), waitFor(() -> listTexts(blessings).contains("参赛记录|(2)")
                && listTexts(blessings).contains("小明"), 10000));
        tap(blessings, "小明", R.id.listen_btn_play);
        // Playing the row makes it show 13 and 5; a like then raises the 5 to 6, and a second like
        // leaves it at 6.
        assertTrue(listTexts(blessings), waitFor(() -> listTexts(blessings).contains("小明|2018-10-01|13|5|"), 10000));
        tap(blessings, "小明", R.id.like_box);
        assertTrue(listTexts(blessings), waitFor(() -> listTexts(blessings).contains("小明|2018-10-01|13|6|"), 10000));
        // a blessing is liked once
        tap(blessings, "小明", R.id.like_box);
        waitFor(() -> false, 500);
        assertTrue(listTexts(blessings), listTexts(blessings).contains("小明|2018-10-01|13|6|"));

        blessings.finish();
        // Without this wait, the reopened screen would be handed the answer kept by
        // SameRequestFilterInterceptor instead of asking the server again.
        atAUsersPace(); // the blessings are asked for again
        AnniversaryActivity again = open(AnniversaryActivity.class, next);

        assertTrue(listTexts(again), waitFor(() -> listTexts(again).contains("小明|2018-10-01|13|6|"), 10000));
        // The checked box shows that the server, not the closed screen, kept the like.
        assertTrue(((CheckBox) Taps.row(again, "小明").findViewById(R.id.like_cb)).isChecked());
    }
}
