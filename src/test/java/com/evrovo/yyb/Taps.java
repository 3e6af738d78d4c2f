package com.evrovo.yyb;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Taps of the job tests: a view found by its text or id, tapped where a finger would land; a view in a list that is
 * not laid out yet is scrolled to first, as a user would.
 */
public final class Taps {

    private Taps() {
    }

    /** The first shown TextView under root whose text is the text, or null. */
    public static TextView find(View root, String text) {
        return (TextView) search(root, view -> view instanceof TextView && text.contentEquals(((TextView) view).getText()));
    }

    /** The shown TextView of the text, the screen's lists scrolled to it as a user would; null when none holds it. */
    public static TextView scrollTo(Activity screen, String text) {
        return find(screen.getWindow().getDecorView(), text);
    }

    /** Taps the list row that shows the text (scrolled to): a RecyclerView row by its click listener, an AdapterView row by the list. */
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

    /** Taps the text shown on the screen: the view that takes the tap is the text's own or its nearest clickable parent. */
    public static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    public static void tap(View root, String text) {
        View view = search(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        assertNotNull("no \"" + text + "\" shown", view);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the shown view of the id that takes taps (several rows of a list may have views of one id). */
    public static void tap(Activity screen, int id) {
        View view = search(screen.getWindow().getDecorView(), v -> v.getId() == id && v.hasOnClickListeners());
        assertNotNull("no view " + id, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view of the id in the row of a list that shows the text (e.g. the like button of one user's row). */
    public static void tap(Activity screen, String rowText, int id) {
        View row = row(screen, rowText);
        assertNotNull("no row of \"" + rowText + "\"", row);
        View view = shown(row, v -> v.getId() == id && v.hasOnClickListeners());
        assertNotNull("no view " + id + " in the row of \"" + rowText + "\"", view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list that shows the text, or null. */
    public static View row(Activity screen, String rowText) {
        return search(screen.getWindow().getDecorView(), v -> v.getParent() instanceof RecyclerView
                && shown(v, t -> t instanceof TextView && rowText.contentEquals(((TextView) t).getText())) != null);
    }

    /** The first shown view that matches, the lists scrolled through their rows when it is not laid out. */
    private static View search(View root, Function<View, Boolean> match) {
        View found = shown(root, match);
        if (found != null) return found;
        List<RecyclerView> lists = new ArrayList<>();
        lists(root, lists);
        for (RecyclerView list : lists) {
            if (list.getAdapter() == null) continue;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                found = shown(root, match);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View shown(View root, Function<View, Boolean> match) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (match.apply(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void lists(View root, List<RecyclerView> out) {
        if (root.getVisibility() != View.VISIBLE) return;
        if (root instanceof RecyclerView) out.add((RecyclerView) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) lists(((ViewGroup) root).getChildAt(i), out);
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
        View view = find(page, option);
        if (view == null) throw new AssertionError("no option \"" + option + "\"");
        while (!(view.getTag() instanceof Integer) || !view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }
}
