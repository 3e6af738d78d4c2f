/*
 * Checks through Robolectric that MultiImageSelectorActivity, started with a limit of two picks
 * and one path already chosen, opens an ACTION_GET_CONTENT picker as soon as setup finishes. When
 * that picker returns two images, the activity must finish with RESULT_OK and a list of exactly
 * two paths. The earlier choice stays first, and the second entry must be a file that exists. The
 * helper writes real files so that every URI handed back to the activity points at readable
 * content.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MultiImageSelectorActivityTest {

    private static Uri image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        return Uri.fromFile(file);
    }

    @Test
    public void picksBeyondTheLimitAreDroppedAndEarlierChoicesKept() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiImageSelectorActivity.class)
                .putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 2)
                .putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, new ArrayList<>(Arrays.asList("/kept.jpg")));
        ActivityController<MultiImageSelectorActivity> controller = Robolectric.buildActivity(MultiImageSelectorActivity.class, intent).setup();
        MultiImageSelectorActivity activity = controller.get();
        // setup() has already run the start lifecycle, so the picker request is queued by now. The
        // same intent is passed to receiveResult below so the result is matched to that request.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());

        ClipData picked = ClipData.newRawUri("a", image("a.jpg"));
        picked.addItem(new ClipData.Item(image("b.jpg")));
        Intent data = new Intent();
        data.setClipData(picked);
        // Two picks arrive as ClipData items, but the limit leaves room for only one: 2 allowed
        // minus 1 default path = 1. That is why the result holds two entries, not three.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, data);

        ArrayList<String> result = shadowOf(activity).getResultIntent().getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
        assertEquals(2, result.size());
        assertEquals("/kept.jpg", result.get(0));
        assertTrue(new File(result.get(1)).exists());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
