package com.evrovo.yyb;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Finds what a user taps on a screen: the visible view that shows a text, or the list row that holds it. */
public final class Taps {

    private Taps() {
    }

    /** The first visible TextView whose text is the given one, or null. */
    public static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The visible TextView that shows the text, after scrolling the screen's lists to it as a user would (the rows
     * that a list has not laid out show nothing yet); null when no list holds it.
     */
    public static TextView scrollTo(Activity screen, String text) {
        View root = screen.getWindow().getDecorView();
        TextView found = text(root, text);
        List<RecyclerView> lists = new ArrayList<>();
        lists(root, lists);
        for (RecyclerView list : lists) {
            for (int i = 0; found == null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                found = text(root, text);
            }
        }
        return found;
    }

    private static void lists(View view, List<RecyclerView> lists) {
        if (view instanceof RecyclerView && view.getVisibility() == View.VISIBLE) lists.add((RecyclerView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) lists(((ViewGroup) view).getChildAt(i), lists);
        }
    }

    /**
     * Taps the list row that shows the text (scrolled to): a RecyclerView row by its click listener, an AdapterView
     * row by the list.
     */
    public static void tapRow(Activity screen, String text) {
        View row = scrollTo(screen, text);
        while (row != null && !(row.getParent() instanceof RecyclerView) && !(row.getParent() instanceof AdapterView)) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        if (row == null) throw new AssertionError("no row \"" + text + "\" in " + JobTest.texts(screen));
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
    }

    /** The screen's own view of the id: the first one outside the pager of the id pagerId (whose pages may have theirs). */
    public static View own(Activity screen, int id, int pagerId) {
        return own(screen.getWindow().getDecorView(), id, pagerId);
    }

    private static View own(View view, int id, int pagerId) {
        if (view.getId() == id) return view;
        if (view.getId() == pagerId || !(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = own(((ViewGroup) view).getChildAt(i), id, pagerId);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the option that shows the text on the question page shown (a page's option view: its tag is its index). */
    public static void tapOption(View page, String option) {
        View view = text(page, option);
        if (view == null) throw new AssertionError("no option \"" + option + "\"");
        while (!(view.getTag() instanceof Integer) || !view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }
}
