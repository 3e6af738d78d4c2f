package com.evrovo.yyb.webpager;

import android.webkit.WebView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;

import org.junit.Test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 module container and its bridge. */
public class WebJobsTest extends JobTest {

    /** The module's page is the one the server names; the page asks the app for the user and gets the signed-in one. */
    @Test
    public void moduleOpensThePageTheServerNamesAndAnswersItsBridgeCalls() throws Exception {
        String phone = signIn(1);
        // as OpenModuleUtil.openChengYuBaoDian opens it
        WebActivity web = open(WebActivity.class, WebActivity.newIntent(app(), "成语宝典", "50", false, true, true, false, ""));
        WebView view = web.findViewById(R.id.webview);
        String page = server.url() + "h5/50/index.html?";
        assertTrue(waitFor(() -> String.valueOf(shadowOf(view).getLastLoadedUrl()).startsWith(page), 20000));

        // what the page's script calls: yybJsInterface.postMessage
        YYBWebViewWidget bridge = (YYBWebViewWidget) shadowOf(view).getJavascriptInterface("yybJsInterface");
        bridge.postMessage("{\"bridgeName\":\"getUserInfoFromApp\"}");
        assertTrue(waitFor(() -> String.valueOf(shadowOf(view).getLastEvaluatedJavascript()).contains("setUserInfoFromApp"), 5000));
        String answer = shadowOf(view).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("javascript:yybJSBridge.receiveMessage(") && answer.contains(phone)
                && answer.contains(GloableParams.getCurrUserId()));
    }
}
