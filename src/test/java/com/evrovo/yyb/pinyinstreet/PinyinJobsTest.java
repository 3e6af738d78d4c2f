package com.evrovo.yyb.pinyinstreet;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.pinyinstreet.bean.PinyinStreetInfo;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Z6 pinyin street: the first house, always open, plays the server's first pinyin video. */
public class PinyinJobsTest extends JobTest {

    @Test
    public void firstHouseOpensItsPinyinVideo() throws Exception {
        signIn(1);
        PinyinMainActivity street = open(PinyinMainActivity.class, PinyinMainActivity.newIntent(app()));
        View firstHouse = houseAt(street.getWindow().getDecorView(), 0);
        AtomicReference<Intent> next = new AtomicReference<>();
        // The house does nothing until the server's street has come.
        assertTrue(waitFor(() -> {
            firstHouse.performClick();
            next.set(nextStarted());
            return next.get() != null;
        }, 20000));
        assertEquals(PinyinVideoActivity.class.getName(), next.get().getComponent().getClassName());
        PinyinStreetInfo.ListEntity house = next.get().getParcelableExtra("info");
        assertEquals("a o e", house.getName());
    }

    private static View houseAt(View view, int position) {
        if (view.getId() == R.id.iv_house && Integer.valueOf(position).equals(view.getTag())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = houseAt(((ViewGroup) view).getChildAt(i), position);
                if (found != null) return found;
            }
        }
        return null;
    }
}
