package com.evrovo.yyb;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.yyb.main.fragment.ExpandFragment;
import com.tencent.mmkv.MMKV;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The Expand tab as MainActivity adds it (JobTest.hostTab), for the signed-in user: its pages (语文, 数学 ...) and the
 * entries a user taps on them. Each job of the tab starts here.
 */
public final class ExpandTab {

    private ExpandTab() {
    }

    /**
     * Hosts the tab with no Chinese or maths book chosen yet (each page takes the first the server offers for the
     * user's grade), shows the page of this class as its tab is tapped, and returns it.
     */
    public static <T extends Fragment> T page(Class<T> type) {
        MMKV.initialize(JobTest.app()); // as SplashActivity's start does before it opens the main screen
        GloableParams.setCnBookInfoItem(null);
        GloableParams.setMathBookInfoItem(null);
        FragmentActivity host = JobTest.hostTab(ExpandFragment.newFragment());
        Fragment tab = host.getSupportFragmentManager().getFragments().get(0);
        ViewPager pager = tab.requireView().findViewById(R.id.view_pager);
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                pager.setCurrentItem(tab.getChildFragmentManager().getFragments().indexOf(page));
                return type.cast(page);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Reads and keeps the server's system settings, as SplashActivity does at every start (uploads read them). */
    public static void keepSettings() throws InterruptedException {
        java.util.concurrent.atomic.AtomicBoolean kept = new java.util.concurrent.atomic.AtomicBoolean();
        com.evrovo.yyb.base.model.AppManager.getInstance().getSysSet(com.evrovo.framework.utils.Utils.getVersionCode(JobTest.app()),
                new com.evrovo.framework.mvp.BaseHttpViewListener<com.evrovo.framework.bean.SysSetItem>() {
                    @Override
                    public void setSuccess(com.evrovo.framework.bean.SysSetItem item, java.util.List<com.evrovo.framework.bean.SysSetItem> list, int code, Object... others) {
                        kept.set(true);
                    }

                    @Override
                    public void setError(com.evrovo.framework.bean.HttpErrorItem error, Object... others) {
                    }
                });
        assertTrue("settings", JobTest.waitFor(kept::get, 20000));
    }

    /** Taps the page's entry once the page shows it (after the server's answer) and returns the screen it started. */
    public static Intent tap(Fragment page, int viewId) throws InterruptedException {
        View entry = page.requireView().findViewById(viewId);
        return tapWhenShown(() -> entry.isShown() ? entry : null);
    }

    /** Taps the tile of the page's module grids that shows this name and returns the screen it started. */
    public static Intent tapTile(Fragment page, String name) throws InterruptedException {
        return tapTile(page.requireView(), name);
    }

    public static Intent tapTile(View screen, String name) throws InterruptedException {
        return tapWhenShown(() -> tile(screen, name));
    }

    private static Intent tapWhenShown(java.util.function.Supplier<View> entry) throws InterruptedException {
        Intent[] next = new Intent[1];
        assertTrue("entry shown and opening a screen", JobTest.waitFor(() -> {
            View view = entry.get();
            if (view != null) view.performClick();
            return (next[0] = JobTest.nextStarted()) != null;
        }, 20000));
        assertNotNull(next[0]);
        return next[0];
    }

    /** The row of a list on the screen whose texts hold this name, or null. */
    public static View tile(View view, String name) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof ViewGroup) { // the innermost row: a list's row may hold another list
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tile(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return view.getParent() instanceof RecyclerView && holds(view, name) ? view : null;
    }

    private static boolean holds(View view, String name) {
        if (view instanceof TextView) return name.contentEquals(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), name)) return true;
            }
        }
        return false;
    }
}
