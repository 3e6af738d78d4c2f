package com.evrovo.yyb.expand;

import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.main.extracurricular.model.bean.ExpDataItem;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** V3: the expand videos, opened as ExpandVideoFragment's English video entry opens them. */
public class ExpandVideoJobsTest extends JobTest {

    @Test
    public void videoListShowsTheSeriesOfTheModule() throws Exception {
        signIn(1);
        ExpDataItem item = new ExpDataItem();
        item.setId("v4_yingyushipin");
        item.setName("英语视频");
        VideoListActivity screen = open(VideoListActivity.class, VideoListActivity.newIntent(app(), item, true));
        assertTrue(texts(screen), waitFor(() -> texts(screen).contains("英文动画") && texts(screen).contains("英语儿歌"), 10000));
    }
}
