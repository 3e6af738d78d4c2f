package com.evrovo.yyb.main.profile;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evrovo.yyb.JobTest;
import com.tencent.mmkv.MMKV;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.me.SettingActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** U7: the Mine tab of MainActivity (built before its signature check closes it) shows the signed-in student. */
public class MineJobsTest extends JobTest {

    @Test
    public void mineTabShowsTheStudentsAccount() throws Exception {
        String phone = signIn(1);
        MMKV.initialize(app()); // as SplashActivity's start does before it opens the main screen
        MainActivity main = open(MainActivity.class, null);

        main.findViewById(R.id.rl_six_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        StuMineFragment mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StuMineFragment) mine = (StuMineFragment) f;
        }
        assertNotNull(mine);
        assertFalse("the Mine tab is shown", mine.isHidden());
        assertTrue(texts(main).contains("账号: " + phone));
    }

    /**
     * Issue 29: each view of the Mine tab that the code makes clickable shows with a size, the menu rows below the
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

    private static void each(View v, java.util.function.Consumer<View> action) {
        action.accept(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) each(((ViewGroup) v).getChildAt(i), action);
        }
    }
}
