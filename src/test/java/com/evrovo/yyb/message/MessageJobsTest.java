/*
 * Drives the Mine tab's message list for a signed-in user. The first test waits for both titles,
 * checks the unread one is bold, and opens each message through its row into
 * MessageDetailActivity. It then reopens the list and checks neither title is bold any more. The
 * second test builds a MessageListBean by hand, opens its detail page and feeds a tel: link to the
 * page's WebViewClient, expecting a VIEW intent. The helpers find a title's row, read its
 * typeface, and search the view tree for the WebView.
 */
package com.evrovo.yyb.message;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.profile.MineTab;
import com.evrovo.yyb.message.model.MessageListBean;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine tab's messages list the two notices that the server keeps for the user, unread; each opens in the
 * message page with its content, and the server keeps it read.
 */
public class MessageJobsTest extends JobTest {

    @Test
    public void twoMessagesAreListedOpenedAndKeptRead() throws Exception {
        signIn(1);
        FragmentActivity mine = MineTab.host();
        MessageListActivity list = open(MessageListActivity.class, MineTab.tap(mine, R.id.message_iv));
        // The failure message is the screen's texts, so a timeout shows what was listed. The wait
        // lasts up to 20000 ms.
        assertTrue(texts(list), waitFor(() -> texts(list).contains("欢迎使用") && texts(list).contains("签到送积分"), 20000));
        // bold reads the typeface of the TextView that title returns, so this title must be among
        // the rows already laid out.
        assertTrue("unread", bold(title(list, "欢迎使用")));

        open(list, "欢迎使用", "欢迎来到英语学习");
        waitFor(() -> false, 1500); // read for a while (the app sends a call again only after a second)
        open(list, "签到送积分", "每日签到可得5积分");
        waitFor(() -> false, 1500);

        // A new MessageListActivity from newIntent reloads the rows from the server instead of
        // reusing the first list's.
        MessageListActivity again = open(MessageListActivity.class, MessageListActivity.newIntent(app()));
        assertTrue(waitFor(() -> title(again, "签到送积分") != null, 20000));
        // One assertion covers both rows: it fails if either title is still bold.
        assertFalse("read", bold(title(again, "欢迎使用")) || bold(title(again, "签到送积分")));
    }

    /** A phone link in a message's content ("tel:" with no slashes, as links are written) opens the dialer. */
    @Test
    public void aPhoneLinkInAMessageOpensTheDialer() throws Exception {
        signIn(1);
        // The bean is built locally, so the detail page opens without the list or the server.
        MessageListBean bean = new MessageListBean();
        bean.setId("m-tel");
        bean.setReadFlag(true);
        bean.setCreateDate("2026-12-01");
        bean.setContent("<a href=\"tel:4001234567\">4001234567</a>");
        MessageDetailActivity detail = JobTest.open(MessageDetailActivity.class, MessageDetailActivity.newIntent(bean, app()));
        WebView page = find(detail.findViewById(R.id.webview_box));
        // The WebViewClient is called directly, as the WebView would call it on a link tap.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:4001234567");
        Intent dial = nextStarted();
        // String.valueOf(dial) prints "null" when nothing was started, so the message still reads.
        assertTrue(String.valueOf(dial), dial != null && Intent.ACTION_VIEW.equals(dial.getAction()) && "tel:4001234567".equals(String.valueOf(dial.getData())));
    }

    /** Taps the message; its page shows the time and hands the content to its web view once loaded. */
    private static void open(MessageListActivity list, String title, String content) throws InterruptedException {
        // From the title TextView, the loop climbs until the parent is the RecyclerView, leaving
        // the row's item view, which receives the click.
        View row = title(list, title);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        Intent next = nextStarted();
        MessageDetailActivity detail = JobTest.open(MessageDetailActivity.class, next);
        // Only a prefix of the creation date is matched, so either message's day passes.
        assertTrue(texts(detail), texts(detail).contains("2026-12-0"));
        WebView page = find(detail.findViewById(R.id.webview_box));
        // Robolectric's WebView loads no page, so onPageFinished is fired by hand to make the
        // activity pass on the content.
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/html/index.html");
        // Joins the last evaluated JavaScript and the last loaded URL, then URL-decodes them. The
        // content is found whichever way it was handed over, and encoded text compares as plain:
        // "a%20b" becomes "a b".
        String shown = Uri.decode(String.valueOf(shadowOf(page).getLastEvaluatedJavascript()) + shadowOf(page).getLastLoadedUrl());
        assertTrue(shown, shown.contains(content));
    }

    /**
     * A null typeface counts as not bold. The style must equal BOLD exactly, so BOLD_ITALIC is not
     * bold.
     */
    private static boolean bold(TextView text) {
        return text.getTypeface() != null && text.getTypeface().getStyle() == android.graphics.Typeface.BOLD;
    }

    /**
     * Scans only the attached children and returns null before rows are bound. contentEquals also
     * matches styled CharSequence text.
     */
    private static TextView title(MessageListActivity list, String title) {
        RecyclerView rows = list.findViewById(R.id.message_recycler_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.message_title_tv);
            if (title.contentEquals(text.getText())) return text;
        }
        return null;
    }

    /**
     * Depth-first, in child order: returns the first WebView met, or null if there is none.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
