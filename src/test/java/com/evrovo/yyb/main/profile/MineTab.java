package com.evrovo.yyb.main.profile;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.tencent.mmkv.MMKV;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine tab as MainActivity adds it (behind its signature check, JobTest.hostTab) and its entries tapped: a view by
 * id, or a row of its function lists as their adapter binds it (the lists may lie below the host window).
 */
public final class MineTab {

    private MineTab() {
    }

    public static FragmentActivity host() {
        MMKV.initialize(RuntimeEnvironment.getApplication()); // as SplashActivity's start does
        return JobTest.hostTab(StuMineFragment.newFragment());
    }

    /** Taps the view; the screen that the tab started, or null. */
    public static Intent tap(FragmentActivity host, int id) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the tab opened by itself
        }
        host.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the row of the common or more functions that shows the label; the screen it started. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Intent tapFunction(FragmentActivity host, String label) {
        for (int list : new int[]{R.id.common_func_rv, R.id.more_func_rv}) {
            RecyclerView rv = host.findViewById(list);
            RecyclerView.Adapter adapter = rv.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder row = adapter.createViewHolder(rv, adapter.getItemViewType(i));
                adapter.bindViewHolder(row, i);
                TextView text = row.itemView.findViewById(R.id.menu_label_tv);
                if (label.contentEquals(text.getText())) {
                    View tapped = row.itemView;
                    while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                        // what the tab opened by itself
                    }
                    tapped.performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
            }
        }
        throw new AssertionError("no row " + label);
    }
}
