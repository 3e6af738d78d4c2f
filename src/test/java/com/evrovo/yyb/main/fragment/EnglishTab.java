package com.evrovo.yyb.main.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.yyb.JobTest;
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
        JobTest.Allowance allowance = new JobTest.Allowance(15000);
        while (find(host.getWindow().getDecorView(), tile) == null && !allowance.over()) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        return host;
    }

    /** Taps the view that shows the text (the tile, row or button), as a user would; returns the screen it started. */
    public static Intent tap(android.app.Activity screen, String text) {
        TextView view = find(screen.getWindow().getDecorView(), text);
        assertNotNull(text + " not on " + shown(screen.getWindow().getDecorView()), view);
        View clickable = view;
        while (!clickable.hasOnClickListeners() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        assertTrue(clickable.performClick());
        frame();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the first shown view with the id that reacts to a tap (a button of a row whose placeholder layout is flat). */
    public static void tapId(android.app.Activity screen, int id) {
        tapId(screen, id, 0);
    }

    /** Taps the index-th shown view with the id that reacts to a tap (the button of the index-th row). */
    public static void tapId(android.app.Activity screen, int id, int index) {
        java.util.List<View> views = new java.util.ArrayList<>();
        withId(screen.getWindow().getDecorView(), id, views);
        assertTrue("no view " + screen.getResources().getResourceName(id) + " #" + index, views.size() > index);
        assertTrue(views.get(index).performClick());
        frame();
    }

    /** How many shown views with the id react to a tap. */
    public static int tappable(android.app.Activity screen, int id) {
        java.util.List<View> views = new java.util.ArrayList<>();
        withId(screen.getWindow().getDecorView(), id, views);
        return views.size();
    }

    private static void withId(View view, int id, java.util.List<View> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getId() == id && view.hasOnClickListeners()) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) withId(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /**
     * Runs the app for the time as a device would, the device's clock going on with the wall clock: the app times
     * some things (a recording, an audio range) by one and some by the other. The device's clock goes the whole time
     * on: on a busy host the wall clock goes further.
     */
    public static void live(long millis) throws InterruptedException {
        long end = android.os.SystemClock.uptimeMillis() + millis;
        long last = System.nanoTime();
        while (android.os.SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
            long now = System.nanoTime();
            // at most a few frames at a time: a long stall here is the host's, not the device's
            long step = Math.min(Math.min(now - last, 50_000_000L), Math.max(0, end - android.os.SystemClock.uptimeMillis()) * 1_000_000L);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofNanos(step));
            last = now;
        }
    }

    /** Runs the app as a device would (live) until the condition holds or the time is over; whether it holds. */
    public static boolean liveUntil(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
        JobTest.Allowance allowance = new JobTest.Allowance(millis);
        while (!done.getAsBoolean() && !allowance.over()) {
            live(100);
        }
        return done.getAsBoolean();
    }

    /** Runs what is due and the next frame (a frame comes as the clock goes on when ShadowChoreographer is paused). */
    public static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    /** The shown texts under the view, joined by "|". */
    public static String shown(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The shown text view with exactly this text; when none is on screen, each list scrolled through its rows to find it. */
    public static TextView find(View view, String text) {
        TextView shown = find(view, text, false);
        return shown != null ? shown : find(view, text, true);
    }

    private static TextView find(View view, String text, boolean scroll) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (scroll && view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                frame();
                for (int c = 0; c < list.getChildCount(); c++) {
                    TextView found = find(list.getChildAt(c), text, true);
                    if (found != null) return found;
                }
            }
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text, scroll);
                if (found != null) return found;
            }
        }
        return null;
    }
}
