package com.evrovo.activities.dubbing;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** D4: the interest dubbing player, opened as OpenActivityReceiver (type 6) opens it. */
public class InterestDubbingJobsTest extends JobTest {

    @Test
    public void dubbingDetailShowsTheResourceAndItsDubbers() throws Exception {
        signIn(1);
        NewInterestDubbingDetailActivity screen = open(NewInterestDubbingDetailActivity.class,
                NewInterestDubbingDetailActivity.newIntent(app(), "d1", -1, true, false, "英语三年级上册", "Unit 1", null, "u1", null, 0));
        assertTrue(texts(screen), waitFor(() -> texts(screen).contains("Peppa at the Park") && texts(screen).contains("共有3人完成配音"), 10000));
    }
}
