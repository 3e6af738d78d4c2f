package com.evrovo.yyb.main.profile;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.R;
import com.tencent.mmkv.MMKV;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine tab as MainActivity adds it (behind its signature check, JobTest.hostTab) and its entries tapped: a view by
 * id, or a row of its function lists as their adapter binds it (the lists may lie below the host window).
 */
public final class MineTab {

    private MineTab() {
    }

    public static FragmentActivity host() throws InterruptedException {
        startAsSplashDoes();
        return JobTest.hostTab(StuMineFragment.newFragment());
    }

    /** What SplashActivity does at every start before the main screen: MMKV, and the system settings read and kept. */
    public static void startAsSplashDoes() throws InterruptedException {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        AtomicBoolean kept = new AtomicBoolean();
        AppManager.getInstance().getSysSet(Utils.getVersionCode(RuntimeEnvironment.getApplication()), new BaseHttpViewListener<SysSetItem>() {
            @Override
            public void setSuccess(SysSetItem item, List<SysSetItem> list, int code, Object... others) {
                kept.set(true);
            }

            @Override
            public void setError(HttpErrorItem error, Object... others) {
                throw new AssertionError(error.getMsg());
            }
        });
        com.evrovo.yyb.JobTest.Allowance allowance = new com.evrovo.yyb.JobTest.Allowance(20000);
        while (!kept.get() && !allowance.over()) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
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
