package com.evrovo.yyb.dubbing;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** D1: the picture-book hall, opened as OpenModuleUtil.openHuiBenGuan opens it. */
public class PictureBookHallJobsTest extends JobTest {

    @Test
    public void hallShowsTheCategoriesOfTheServer() throws Exception {
        signIn(1);
        NewDubbingMainActivity screen = open(NewDubbingMainActivity.class, NewDubbingMainActivity.newIntent(app()));
        assertTrue(texts(screen), waitFor(() -> texts(screen).contains("精品系列|童话故事|自然科学"), 10000));
    }
}
