package com.evrovo.yyb.main.profile;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.user.dialog.ChangeLoginAccountDialog;
import com.evrovo.yyb.me.CustomerServiceActivity;
import com.evrovo.yyb.me.SettingActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab of MainActivity (hosted as MainActivity adds it) for the signed-in student. */
public class MineJobsTest extends JobTest {

    /**
     * Two accounts signed in on this device: the Mine tab's account switch lists both from the server; the account
     * in use can't be chosen, the other one is switched to and the home opens for it.
     */
    @Test
    public void mineTabSwitchesToTheOtherAccountOfThisDevice() throws Exception {
        String first = signIn(1);
        String second = signIn(1);
        MMKV.initialize(app()); // as SplashActivity's start does before it opens the main screen
        FragmentActivity host = hostTab(StuMineFragment.newFragment());
        assertTrue(texts(host).contains("账号: " + second));

        host.findViewById(R.id.change_account_layout).performClick();
        assertTrue("the accounts of this device", waitFor(() -> dialog(host) != null && dialog(host).getView() != null, 15000));
        RecyclerView accounts = dialog(host).getView().findViewById(R.id.account_rv);
        assertTrue(waitFor(() -> accounts.getChildCount() == 2, 5000));
        assertTrue(rowTexts(accounts, 0) + rowTexts(accounts, 1), (rowTexts(accounts, 0) + rowTexts(accounts, 1)).contains(first));

        int current = rowTexts(accounts, 0).contains(second) ? 0 : 1;
        accounts.getChildAt(current).performClick();
        assertNotNull("the account in use can't be chosen", dialog(host));
        accounts.getChildAt(1 - current).performClick();

        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = nextStarted()) != null, 15000));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(first, GloableParams.getCurrUser().getLoginName());
    }

    /** 帮助与反馈 of the Mine tab before any settings were stored (first start offline) opens and stays. */
    @Test
    public void customerServiceOpensWithoutStoredSettings() throws Exception {
        signIn(1);
        CustomerServiceActivity service = open(CustomerServiceActivity.class, CustomerServiceActivity.newIntent(app()));
        assertNull("no restart of the app", nextStarted());
        assertFalse(service.isFinishing());
        assertEquals(View.GONE, service.findViewById(R.id.official_account_layout).getVisibility());
    }

    /**
     * Each view of the Mine tab that the code makes clickable shows with a size, the menu rows below the
     * window too; the last row, 设置, is scrolled to inside the host window and a tap on it opens the settings.
     */
    @Test
    public void eachClickableViewOfTheMineTabShowsAndTheLastRowCanBeReached() throws Exception {
        signIn(1);
        MMKV.initialize(app());
        FragmentActivity host = hostTab(StuMineFragment.newFragment());
        assertTrue(waitFor(() -> texts(host).contains("设置"), 10000));

        View root = host.getWindow().getDecorView();
        int[] clickable = {0};
        each(root, v -> {
            if (v.isShown() && v.hasOnClickListeners()) {
                clickable[0]++;
                String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.toString();
                assertTrue(name, v.getWidth() > 0 && v.getHeight() > 0);
            }
        });
        assertTrue("clickable views: " + clickable[0], clickable[0] >= 25);

        View[] settings = {null};
        each(root, v -> {
            if (v instanceof TextView && "设置".contentEquals(((TextView) v).getText())) settings[0] = v;
        });
        View row = settings[0];
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        NestedScrollView scroll = null;
        for (View p = row; p != null && scroll == null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p instanceof NestedScrollView) scroll = (NestedScrollView) p;
        }
        Rect bounds = new Rect(0, 0, row.getWidth(), row.getHeight());
        scroll.offsetDescendantRectToMyCoords(row, bounds);
        scroll.scrollTo(0, bounds.bottom - scroll.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        assertTrue(row.getGlobalVisibleRect(shown));
        assertEquals(row.getHeight(), shown.height());
        assertTrue(shown.bottom <= root.getHeight());

        row.performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The member banner's pictures, which come from the server after the tab is shown, turn by themselves every three seconds. */
    @Test
    public void theMemberBannerTurnsByItself() throws Exception {
        signIn(1);
        MMKV.initialize(app());
        FragmentActivity host = hostTab(StuMineFragment.newFragment());
        RecyclerView banner = host.findViewById(R.id.member_banner_rv);
        assertTrue(waitFor(() -> banner.getAdapter() != null && banner.getChildCount() > 0, 15000));
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayoutManager pages = (LinearLayoutManager) banner.getLayoutManager();
        int shown = pages.findFirstCompletelyVisibleItemPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(shown + 1, pages.findFirstCompletelyVisibleItemPosition());
    }

    private static ChangeLoginAccountDialog dialog(FragmentActivity host) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChangeLoginAccountDialog) return (ChangeLoginAccountDialog) f;
        }
        return null;
    }

    private static String rowTexts(RecyclerView list, int row) {
        StringBuilder out = new StringBuilder();
        collect(list.getChildAt(row), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static void each(View v, java.util.function.Consumer<View> action) {
        action.accept(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) each(((ViewGroup) v).getChildAt(i), action);
        }
    }
}
