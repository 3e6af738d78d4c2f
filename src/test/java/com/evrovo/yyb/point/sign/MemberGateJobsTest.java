/*
 * Drives two journeys of a signed-in user who is not a member, each from the same state that the
 * @Before method builds. The first hosts the member tab, waits for its web page to load and calls
 * its bridge as the page script would. It then reads the user data that the app evaluates back
 * into the page. The second walks the click-read list with the helpers below: scrolledTo finds a
 * text (scrolling lists as it goes), rowOf lifts it to its list row for the tap, and gate looks
 * for the membership dialog among the screen's fragments.
 */
package com.evrovo.yyb.point.sign;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.book.clickread.EnClickReadMainActivity;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.Taps;
import com.evrovo.yyb.main.fragment.EnglishFragment;
import com.evrovo.yyb.main.home.MemberFragment;
import com.evrovo.yyb.main.profile.MineTab;
import com.evrovo.yyb.webpager.WebActivity;
import com.evrovo.yyb.webpager.YYBWebViewWidget;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A student who is no member sees the member tab's offer (its page is told of no membership) and, in a module
 * with a free count, uses the free unit and meets the gate at the next one, which leads to the member centre.
 */
public class MemberGateJobsTest extends JobTest {

    /**
     * Runs before each test, so both start signed in, with a book chosen and the Mine tab started
     * the way the splash starts it.
     */
    @Before
    public void aStudentWithABook() throws Exception {
        signIn(1);
        chooseBook();
        MineTab.startAsSplashDoes();
    }

    @Test
    public void memberTabTellsItsPageOfNoMembership() throws Exception {
        FragmentActivity host = hostTab(MemberFragment.newFragment());
        WebView page = find(host.getWindow().getDecorView(), WebView.class);
        // Waits until the web view has been told to load a page under the test server's h5/19/
        // path, so the bridge below has a page to answer.
        assertTrue(waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith(server.url() + "h5/19/"), 15000));
        // the page asks for the user, as its script does through the bridge
        find(host.getWindow().getDecorView(), YYBWebViewWidget.class).postMessage("{\"bridgeName\":\"getUserInfoFromApp\"}");
        // The app answers the bridge call by evaluating setUserInfoFromApp in the page; the wait
        // ends once that script is the last one evaluated.
        assertTrue(waitFor(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("setUserInfoFromApp"), 5000));
        String answer = shadowOf(page).getLastEvaluatedJavascript();
        // The user data travels as a quoted string inside the script, so its quotes arrive
        // escaped: an empty memberId reads as \"memberId\":\"\". Without a membership there is
        // also no overDate key.
        assertTrue(answer, answer.contains("\\\"memberId\\\":\\\"\\\"") && !answer.contains("overDate"));
    }

    @Test
    public void clickReadingGatesTheUnitAfterTheFreeOne() throws Exception {
        FragmentActivity english = hostTab(EnglishFragment.newFragment());
        TextView[] tileText = new TextView[1];
        assertTrue(waitFor(() -> (tileText[0] = scrolledTo(english.getWindow().getDecorView(), "课本点读")) != null, 15000));
        // Drains every start the tab made by itself, so the next nextStarted returns the intent of
        // the tile tap.
        while (nextStarted() != null) {
            // what the tab opened by itself
        }
        rowOf(tileText[0]).performClick();
        Intent tile = nextStarted();
        assertEquals(EnClickReadMainActivity.class.getName(), tile.getComponent().getClassName());
        EnClickReadMainActivity reader = open(EnClickReadMainActivity.class, tile);
        assertTrue(waitFor(() -> scrolledTo(reader.getWindow().getDecorView(), "Unit 2 Colours") != null, 20000));

        rowOf(scrolledTo(reader.getWindow().getDecorView(), "Unit 1 Hello!")).performClick(); // the free count: 1 unit
        // Tapping a unit within the free count must not add the membership dialog.
        assertNull(gate(reader));
        // the free unit goes on to its download (on mobile data the app asks first)
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Taps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续下载") != null, 5000));
        // Closes the download prompt so the next tap reaches the list rather than the dialog.
        ShadowDialog.getLatestDialog().dismiss();
        rowOf(scrolledTo(reader.getWindow().getDecorView(), "Unit 2 Colours")).performClick();
        // The second unit is past the free count of 1, so this time the dialog must be among the
        // fragments.
        RechargeVipDialog gate = gate(reader);
        assertNotNull(gate);
        // Taps the dialog's open-member area, which should start the member centre screen.
        gate.getView().findViewById(R.id.open_member_layout).performClick();
        Intent[] started = new Intent[1];
        // The started intent is kept in a one-slot array because the lambda can only read
        // effectively final locals.
        assertTrue(waitFor(() -> (started[0] = nextStarted()) != null, 5000));
        Intent member = started[0];
        assertEquals(WebActivity.class.getName(), member.getComponent().getClassName());
        // Both extras are joined into one string so that a failure shows the moduleId and title
        // together.
        assertEquals("20|会员中心", member.getStringExtra("moduleId") + "|" + member.getStringExtra("title"));
    }

    /**
     * Sleeps 300 ms by waiting on a condition that never holds, giving a dialog posted by the tap
     * time to be added. It then returns the first RechargeVipDialog among the activity's top-level
     * fragments, or null. Dialogs held as child fragments are not searched.
     */
    private static RechargeVipDialog gate(FragmentActivity screen) throws InterruptedException {
        waitFor(() -> false, 300);
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof RechargeVipDialog) return (RechargeVipDialog) f;
        }
        return null;
    }

    /**
     * Climbs from a view to the item view whose parent is a RecyclerView, which is the row the
     * list handles clicks on. The view must sit inside a RecyclerView: otherwise getParent runs
     * out at null and the loop throws.
     */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** The text's view, its lists scrolled through as a user scrolls them to find it. */
    private static TextView scrolledTo(View view, String text) {
        // Tries a plain search first. Only if the text is not found in a visible group does it
        // scroll any list inside.
        TextView found = textView(view, text);
        if (found != null || !(view instanceof ViewGroup) || view.getVisibility() != View.VISIBLE) return found;
        // Each adapter position is scrolled to in turn, and the main looper is idled so the row
        // gets bound. The list is searched again after each step. For example, a text on position
        // 7 of 10 is found after positions 0 to 7 have been shown.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                if ((found = textView(list, text)) != null) return found;
            }
        }
        // Nested lists are reached by recursing into every child, so a list inside another list is
        // scrolled too.
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if ((found = scrolledTo(((ViewGroup) view).getChildAt(i), text)) != null) return found;
        }
        return null;
    }

    /**
     * Searches depth first and skips any subtree that is not VISIBLE. It matches only a TextView
     * whose whole text equals the given one; a text that merely contains it does not match.
     */
    private static TextView textView(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Returns the first view of the type in a depth-first walk, the starting view included, or
     * null.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
