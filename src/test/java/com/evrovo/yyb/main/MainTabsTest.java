package com.evrovo.yyb.main;

import androidx.fragment.app.FragmentActivity;

import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.main.discover.DiscoverFragment;
import com.evrovo.yyb.main.fragment.EnglishFragment;
import com.evrovo.yyb.main.fragment.ExpandFragment;
import com.evrovo.yyb.main.home.MemberFragment;
import com.evrovo.yyb.main.onlivecourse.NewOnlinePlayMainFragment;
import com.evrovo.yyb.main.profile.StuMineFragment;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;

public class MainTabsTest extends JobTest {

    @Before
    public void signedIn() throws Exception {
        signIn(1);
        chooseBook();
        MMKV.initialize(app());
    }

    private static void show(String name, androidx.fragment.app.Fragment f) throws Exception {
        FragmentActivity host = hostTab(f);
        waitFor(() -> false, 8000);
        System.out.println("TAB " + name + ": " + texts(host));
    }

    @Test public void english() throws Exception { show("english", EnglishFragment.newFragment()); }
    @Test public void expand() throws Exception { show("expand", ExpandFragment.newFragment()); }
    @Test public void member() throws Exception { show("member", MemberFragment.newFragment()); }
    @Test public void online() throws Exception { show("online", NewOnlinePlayMainFragment.newInstance()); }
    @Test public void discover() throws Exception { show("discover", DiscoverFragment.newFragment()); }
    @Test public void mine() throws Exception { show("mine", StuMineFragment.newFragment()); }
}
