package com.evrovo.yyb.activies.anniversary;

import android.content.Intent;
import android.webkit.WebView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** D7: the anniversary campaign page, opened as the banners (BannerPageUtils "page:anniversary") open it. */
public class AnniversaryJobsTest extends JobTest {

    @Test
    public void campaignPageOfTheUserOpensTheBlessingScreen() throws Exception {
        signIn(1);
        String url = String.format(Constants.ANNIVERSARY_URL, GloableParams.getCurrUserId());
        AnniversaryWebActivity screen = open(AnniversaryWebActivity.class,
                AnniversaryWebActivity.newIntent(app(), url, AnniversaryWebActivity.WebType.eShare));
        WebView page = (WebView) screen.getLinearLayout(com.evrovo.yyb.R.id.web_view_box).getChildAt(0);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // The page's "invite friends to bless" button calls the app through its yyb interface.
        screen.toBlessing();
        waitFor(() -> false, 400);
        Intent next = nextStarted();
        assertEquals(AnniversaryActivity.class.getName(), next.getComponent().getClassName());
    }
}
