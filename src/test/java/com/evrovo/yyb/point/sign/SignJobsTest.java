package com.evrovo.yyb.point.sign;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.profile.MineTab;
import com.evrovo.yyb.point.MyPointActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A teacher signs in for the day from the Mine tab (once: the button then stays off); the page, and the points
 * page with the server's points rules, show the points that the server counted.
 */
public class SignJobsTest extends JobTest {

    @Test
    public void dailySignInGivesThePointsThatThePointsPageShows() throws Exception {
        signIn(2);
        GloableParams.setSignPointInfo(null); // a new start: nothing of an earlier user's sign-in is cached
        FragmentActivity mine = MineTab.host();
        SignActivity sign = open(SignActivity.class, MineTab.tap(mine, R.id.sign_in_iv));
        Button button = sign.findViewById(R.id.btn_sign);
        assertTrue(texts(sign), waitFor(() -> "签到".contentEquals(button.getText()) && button.isEnabled(), 20000));
        assertEquals("已连续签到 0 天", text(sign, R.id.sign_tv));

        button.performClick();
        assertTrue(waitFor(() -> "已签到".contentEquals(button.getText()), 20000));
        assertFalse(button.isEnabled());
        assertEquals("已连续签到 1 天|5|1天", text(sign, R.id.sign_tv) + "|" + text(sign, R.id.sign_my_point) + "|" + text(sign, R.id.sign_total_day));

        MyPointActivity points = open(MyPointActivity.class, MineTab.tap(mine, R.id.points_layout));
        // the rules from the server, handed to the page when it has loaded
        assertTrue(waitFor(() -> "当前积分：5".equals(text(points, R.id.integral_tv)) && webView(points.findViewById(R.id.webview_box)) != null, 20000));
        WebView rules = webView(points.findViewById(R.id.webview_box));
        shadowOf(rules).getWebViewClient().onPageFinished(rules, "file:///android_asset/html/index.html");
        assertTrue(Uri.decode(shadowOf(rules).getLastEvaluatedJavascript()).contains("每日签到可得5积分"));
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
