package com.evrovo.yyb.pinyinstreet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evrovo.yyb.ExpandTab;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.fragment.ExpandChineseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import com.evrovo.yyb.pinyinstreet.bean.PinyinStreetInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pinyin street, from the 语文 page's 拼音街 tile. */
public class PinyinJobsTest extends JobTest {

    /**
     * The first house plays its video to the end (the second is locked for a user who is no member); its animal then
     * shows, and its game downloads, opens and, at its end, is kept as played.
     */
    @Test
    public void aHousesVideoPlaysAndItsGameDownloadsAndRuns() throws Exception {
        signIn(1);
        Intent main = ExpandTab.tapTile(ExpandTab.page(ExpandChineseFragment.class), "拼音街");
        PinyinMainActivity street = open(PinyinMainActivity.class, main);
        View decor = street.getWindow().getDecorView();
        assertTrue("the street's houses", waitFor(() -> ReflectionHelpers.getField(street, "streetInfo") != null, 20000));
        at(decor, R.id.iv_house, 1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(nextStarted()); // locked

        at(decor, R.id.iv_house, 0).performClick();
        Intent video = nextStarted();
        assertEquals(PinyinVideoActivity.class.getName(), video.getComponent().getClassName());
        PinyinVideoActivity player = open(PinyinVideoActivity.class, video);
        // on the host's mobile network the player asks first; a second tap plays
        assertTrue(waitFor(() -> texts(player).contains("当前为非WiFi网络，再次点击播放"), 20000));
        player.findViewById(R.id.center_start).performClick();
        screenReady(player.getWindow().getDecorView());
        assertTrue("played to its end", waitFor(() -> shadowOf(player).getResultCode() == Activity.RESULT_OK, 60000));

        back(street, video, player);

        View animal = at(decor, R.id.iv_item_animal, 0);
        assertTrue("the animal shows once the video was watched", waitFor(() -> "1".equals(house(street).getVideoFlag())
                && ((View) animal.getParent()).isShown(), 20000));
        animal.performClick();
        Intent[] game = new Intent[1];
        assertTrue("downloaded", waitFor(() -> (game[0] = nextStarted()) != null, 30000));
        assertEquals(PinyinGameWebActivity.class.getName(), game[0].getComponent().getClassName());
        PinyinGameWebActivity run = open(PinyinGameWebActivity.class, game[0]);
        WebView page = web(run.getWindow().getDecorView());
        String url = "/index.html?userId=" + com.evrovo.framework.base.GloableParams.getCurrUserId();
        assertTrue(waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith(url), 20000));
        String file = shadowOf(page).getLastLoadedUrl();
        assertTrue(new java.io.File(file.substring("file://".length(), file.indexOf('?'))).isFile()); // unpacked from the package
        atAUsersPace(); // a game lasts longer than the second in which the app answers a repeated call from its cache
        run.postMessage("{\"bridgeName\":\"gameOverMessage\",\"data\":{\"isfinish\":true}}"); // as the game's page ends
        assertTrue(waitFor(run::isFinishing, 20000));
        back(street, game[0], run);
        assertTrue("the street shows the game played", waitFor(() -> "1".equals(house(street).getGameFlag()), 20000));
    }

    /** The screen closed: its result goes back to the street, as Android hands it on. */
    private static void back(Activity street, Intent started, Activity closed) {
        closed.finish();
        shadowOf(street).receiveResult(started, shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
    }

    private static PinyinStreetInfo.ListEntity house(PinyinMainActivity street) {
        PinyinStreetInfo houses = ReflectionHelpers.getField(street, "streetInfo");
        return houses.getList().get(0);
    }

    /** The video's surface comes, as a device's display gives it to the player's TextureView. */
    private static void screenReady(View view) {
        if (view instanceof android.view.TextureView) {
            android.view.TextureView texture = (android.view.TextureView) view;
            texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 16, 9);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) screenReady(((ViewGroup) view).getChildAt(i));
        }
    }

    private static View at(View view, int id, int position) {
        if (view.getId() == id && Integer.valueOf(position).equals(view.getTag())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = at(((ViewGroup) view).getChildAt(i), id, position);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static WebView web(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = web(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
