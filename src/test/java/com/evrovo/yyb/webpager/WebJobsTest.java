package com.evrovo.yyb.webpager;

import android.webkit.WebView;

import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;

import org.junit.Test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A6 the H5 module container. */
public class WebJobsTest extends JobTest {

    @Test
    public void moduleOpensThePageTheServerNamesForIt() throws Exception {
        signIn(1);
        // as OpenModuleUtil.openChengYuBaoDian opens it
        WebActivity web = open(WebActivity.class, WebActivity.newIntent(app(), "成语宝典", "50", false, true, true, false, ""));
        WebView view = web.findViewById(R.id.webview);
        String page = server.url() + "h5/50/index.html?";
        assertTrue(waitFor(() -> String.valueOf(shadowOf(view).getLastLoadedUrl()).startsWith(page), 20000));
    }
}
