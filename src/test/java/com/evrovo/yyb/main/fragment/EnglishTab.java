package com.evrovo.yyb.main.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.main.MainTabsTest;
import com.tencent.mmkv.MMKV;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The English tab as MainActivity adds it (JobTest.hostTab), for the job tests of the English modules: the tab loads
 * the chosen book's home from the stub server, and a tile tapped runs the tab's own click (OpenModuleUtil).
 */
public final class EnglishTab {

    private EnglishTab() {
    }

    /** Hosts the English tab (MMKV set up as SplashActivity does) and waits until its grid shows the tile. */
    public static FragmentActivity host(String tile) {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        FragmentActivity host = JobTest.hostTab(EnglishFragment.newFragment());
        long end = System.currentTimeMillis() + 15000;
        while (find(host.getWindow().getDecorView(), host, tile) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        return host;
    }

    /** Taps the view that shows the text (the tile, row or button), as a user would; returns the screen it started. */
    public static Intent tap(FragmentActivity host, String text) {
        TextView view = find(host.getWindow().getDecorView(), host, text);
        assertNotNull(text + " not on " + MainTabsTest.listTexts(host), view);
        View clickable = view;
        while (!clickable.hasOnClickListeners() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        assertTrue(clickable.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The shown text view with exactly this text, each list scrolled through its rows to find it. */
    private static TextView find(View view, FragmentActivity host, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                for (int c = 0; c < list.getChildCount(); c++) {
                    TextView found = find(list.getChildAt(c), host, text);
                    if (found != null) return found;
                }
            }
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), host, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
