package com.evrovo.book;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Taps of the English study job tests: a shown view by its text or id, as a user taps it. */
public final class StudyTaps {

    private StudyTaps() {
    }

    /** The shown text view under the view whose text is exactly this, or null. */
    public static TextView find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the shown view with this text, or the nearest parent that reacts to a tap. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull(text + " not shown", view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        assertTrue(view.performClick());
    }

    /** The shown views under the root with the id, in order. */
    public static List<View> withId(View root, int id) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /** The page of the screen's pager that the user sees (the fragment with the visible hint). */
    public static View shownPage(FragmentActivity screen) {
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page.getUserVisibleHint() && page.getView() != null) return page.getView();
        }
        throw new AssertionError("no page shown");
    }

    /** Taps the choice option with this text on the question page shown (the option's view, tagged with its index). */
    public static void choose(FragmentActivity screen, String option) {
        View view = find(shownPage(screen), option);
        assertNotNull(option + " not on the question shown", view);
        while (!(view.getTag() instanceof Integer) || !view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /** The root of the screen's window. */
    public static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }
}
