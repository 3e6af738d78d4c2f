package com.evrovo.book.grounding;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evrovo.book.R;
import com.evrovo.book.datalist.TeachingAssistantsListActivity;
import com.evrovo.stubserver.EnglishModuleRoutes;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.main.fragment.EnglishTab;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Basic training: the English tab's tile, the book's listening materials unit by unit, listened to the end. */
public class GroundingJobsTest extends JobTest {

    @Test
    public void basicTrainingListensToAUnitsMaterials() throws Exception {
        signIn(1);
        chooseBook();
        FragmentActivity home = EnglishTab.host("基础训练");
        Intent tile = EnglishTab.tap(home, "基础训练");
        GroundingActivity screen = open(GroundingActivity.class, tile);
        // the counts have come when the video button (no video for the book) is gone
        assertTrue(waitFor(() -> screen.findViewById(R.id.video_explanation_btn).getVisibility() == View.GONE, 20000));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.hearing_audio_btn).getVisibility());

        screen.findViewById(R.id.hearing_audio_btn).performClick();
        TeachingAssistantsListActivity units = open(TeachingAssistantsListActivity.class, nextStarted());
        assertTrue(texts(units), waitFor(() -> texts(units).contains("Unit 1 Hello!") && texts(units).contains("共2个"), 20000));
        ListenerMaterialDetailsActivity materials = open(ListenerMaterialDetailsActivity.class, EnglishTab.tap(units, "Unit 1 Hello!"));
        assertTrue(waitFor(() -> texts(materials).contains("1/2"), 20000));
        assertTrue(texts(materials), texts(materials).contains("Listen and repeat: hello"));
        materials.findViewById(R.id.btn_next).performClick();
        assertTrue(waitFor(() -> texts(materials).contains("2/2") && texts(materials).contains("Listen and repeat: name"), 5000));

        // the last material listened to the end: the app reports the unit's basic training finished, the server keeps it
        materials.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.play_box).performClick();
        String userId = com.evrovo.framework.base.GloableParams.getCurrUserId();
        assertTrue(waitFor(() -> EnglishModuleRoutes.finished(userId).contains("finish_grounding 31 10101"), 10000));
    }
}
