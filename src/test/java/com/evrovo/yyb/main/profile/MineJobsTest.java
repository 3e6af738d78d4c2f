package com.evrovo.yyb.main.profile;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.user.dialog.ChangeLoginAccountDialog;
import com.evrovo.yyb.me.CustomerServiceActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** U7: the Mine tab of MainActivity (hosted as MainActivity adds it) for the signed-in student. */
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
}
