package com.evrovo.yyb.main.find;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * S4: word lookup asks only outside dictionaries (fanyi-api.baidu.com, dict-co.iciba.com) that no test may reach;
 * what it does when no answer can come: with the device offline it asks for the network and sends nothing.
 */
public class LookUpWordJobsTest extends JobTest {

    @Test
    public void lookupOfflineAsksForTheNetwork() throws Exception {
        signIn(1);
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // as EnglishFragment opens it
        LookUpWordActivity lookup = open(LookUpWordActivity.class, LookUpWordActivity.newIntent(app()));
        ((EditText) lookup.findViewById(R.id.searchView)).setText("apple");
        lookup.findViewById(R.id.iv_search).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 2000);
        assertEquals("请开启网络！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, lookup.findViewById(R.id.fl_content).getVisibility());
    }
}
