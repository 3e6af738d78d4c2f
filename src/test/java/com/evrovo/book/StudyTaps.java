package com.evrovo.book;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    /** The text view with exactly this text under the root, each list scrolled through its rows to find it, or null. */
    public static TextView findInLists(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                for (int c = 0; c < list.getChildCount(); c++) {
                    TextView found = findInLists(list.getChildAt(c), text);
                    if (found != null) return found;
                }
            }
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findInLists(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Taps the row (or the view in it) that shows the text in a list of the screen, as a user scrolls to it and taps:
     * the list is scrolled to the row's position, then the view with the text there is tapped.
     */
    public static void tapInList(Activity screen, String text) {
        View view = findInLists(root(screen), text);
        assertNotNull(text + " not in a list", view);
        View row = view;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        RecyclerView list = (RecyclerView) row.getParent();
        int position = list.getChildAdapterPosition(row);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(text + " row not laid out", holder);
        tap(holder.itemView, text);
        shadowOf(Looper.getMainLooper()).idle();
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

    /** Whether the screen shows none of the views of these ids (a question's check and next buttons before a choice). */
    public static boolean noneShown(Activity screen, int... ids) {
        for (int id : ids) if (!withId(root(screen), id).isEmpty()) return false;
        return true;
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /** The page of the screen's pager that the user sees: its current item's fragment (FragmentPagerAdapter's tag). */
    public static View shownPage(FragmentActivity screen) {
        ViewPager pager = pager(root(screen));
        assertNotNull("no pager shown", pager);
        long itemId = ((FragmentPagerAdapter) pager.getAdapter()).getItemId(pager.getCurrentItem());
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + itemId);
        assertNotNull("no page shown", page);
        return page.getView();
    }

    private static ViewPager pager(View view) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof ViewPager) return (ViewPager) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = pager(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the choice option with this text on the question page shown (the option's view, tagged with its index). */
    public static void choose(FragmentActivity screen, String option) {
        View view = find(shownPage(screen), option);
        assertNotNull(option + " not on the question shown: " + texts(shownPage(screen)), view);
        while (!(view.getTag() instanceof Integer) || !view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /** The shown texts under the view, joined by "|". */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The root of the screen's window. */
    public static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }
}
