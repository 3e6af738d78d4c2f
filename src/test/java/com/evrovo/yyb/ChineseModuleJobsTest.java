package com.evrovo.yyb;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.yyb.webpager.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Z7 Chinese H5 modules, opened through OpenModuleUtil as the Chinese expand grid does. */
public class ChineseModuleJobsTest extends JobTest {

    @Test
    public void riddlesOpenTheirH5PageForTheUser() throws Exception {
        signIn(1);
        OpenModuleUtil.openZiMiGaoShou(Robolectric.setupActivity(Activity.class));
        Intent next = nextStarted();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("46", next.getStringExtra("moduleId"));

        WebActivity web = open(WebActivity.class, next);
        WebView view = web.findViewById(R.id.webview);
        String page = server.url() + "h5/46/index.html?";
        assertTrue(waitFor(() -> String.valueOf(shadowOf(view).getLastLoadedUrl()).startsWith(page), 20000));
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("&userId=" + GloableParams.getCurrUserId()));
    }
}
