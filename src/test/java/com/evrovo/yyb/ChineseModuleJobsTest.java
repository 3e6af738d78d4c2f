package com.evrovo.yyb;

import android.content.Intent;
import android.webkit.WebView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.yyb.main.fragment.ExpandChineseFragment;
import com.evrovo.yyb.webpager.WebActivity;
import com.evrovo.yyb.webpager.YYBWebViewWidget;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chinese H5 modules from the 语文 page's tiles: each opens the module's page that the server names, for the user;
 * the page's script calls the app through yybJsInterface.postMessage, as here, and reads the answers the app sends
 * back to yybJSBridge.receiveMessage.
 */
public class ChineseModuleJobsTest extends JobTest {

    /** 谜语 (46): the page asks for the user, keeps the riddle it reached in the app and reads it back. */
    @Test
    public void riddlesPageGetsTheUserAndKeepsItsPlace() throws Exception {
        String phone = signIn(1);
        WebView page = openTile("谜语", "46");
        bridge(page).postMessage("{\"bridgeName\":\"getUserInfoFromApp\"}");
        assertTrue(waitFor(() -> answer(page).contains("setUserInfoFromApp") && answer(page).contains(phone), 5000));

        bridge(page).postMessage("{\"bridgeName\":\"setStoreCache\",\"data\":{\"key\":\"riddleLevel\",\"value\":\"3\"}}");
        assertTrue(waitFor(() -> answer(page).contains("\"key\":\"riddleLevel\""), 5000));
        bridge(page).postMessage("{\"bridgeName\":\"getStoreCache\",\"data\":{\"key\":\"riddleLevel\"}}");
        assertTrue(waitFor(() -> answer(page).contains("\"result\":\"3\""), 5000));
        bridge(page).postMessage("{\"bridgeName\":\"getStoreCache\",\"data\":{\"key\":\"idiomLevel\"}}"); // never kept
        assertTrue(waitFor(() -> answer(page).contains("\"key\":\"idiomLevel\"") && answer(page).contains("\"result\":\"\""), 5000));
    }

    /** 成语宝典 (50): the page gets the user's session token for its own calls and opens an idiom's page of the module. */
    @Test
    public void idiomsPageGetsTheTokenAndOpensAnIdiom() throws Exception {
        signIn(1);
        WebView page = openTile("成语宝典", "50");
        bridge(page).postMessage("{\"bridgeName\":\"getToken\"}");
        assertTrue(waitFor(() -> answer(page).contains("setToken") && answer(page).contains(GloableParams.getToken()), 5000));

        bridge(page).postMessage("{\"bridgeName\":\"goToPage\",\"data\":{\"url\":\"detail.html?id=cy12\",\"header\":true}}");
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = nextStarted()) != null, 5000));
        assertEquals(WebActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("50", next[0].getStringExtra("moduleId"));
        assertEquals("detail.html?id=cy12", next[0].getStringExtra("url"));
    }

    /** Taps the page's tile and returns the module's page once it loads the server's address for the user. */
    private static WebView openTile(String name, String moduleId) throws InterruptedException {
        Intent next = ExpandTab.tapTile(ExpandTab.page(ExpandChineseFragment.class), name);
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(moduleId, next.getStringExtra("moduleId"));
        WebActivity web = open(WebActivity.class, next);
        WebView view = web.findViewById(R.id.webview);
        String address = server.url() + "h5/" + moduleId + "/index.html?";
        assertTrue(waitFor(() -> String.valueOf(shadowOf(view).getLastLoadedUrl()).startsWith(address), 20000));
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("userId=" + GloableParams.getCurrUserId()));
        return view;
    }

    private static YYBWebViewWidget bridge(WebView page) {
        return (YYBWebViewWidget) shadowOf(page).getJavascriptInterface("yybJsInterface");
    }

    /** The last answer the app sent the page (the JSON message, unquoted). */
    private static String answer(WebView page) {
        return String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).replace("\\\"", "\"");
    }
}
