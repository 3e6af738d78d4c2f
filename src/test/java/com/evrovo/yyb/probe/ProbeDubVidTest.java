package com.evrovo.yyb.probe;

import android.app.Activity;
import android.content.Intent;

import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.main.extracurricular.model.bean.ExpDataItem;

import org.junit.Test;

public class ProbeDubVidTest extends JobTest {

    private void probe(String name, Class<? extends Activity> c, Intent i) throws Exception {
        System.err.println("PROBE-START " + name);
        try {
            Activity a = open(c, i);
            waitFor(() -> false, 4000);
            System.err.println("PROBE " + name + " texts=" + texts(a));
            Intent n = nextStarted();
            System.err.println("PROBE " + name + " next=" + (n == null ? null : n.getComponent() + " " + n.getExtras()));
        } catch (Throwable t) {
            System.err.println("PROBE " + name + " FAIL " + t);
            t.printStackTrace();
        }
    }

    @Test
    public void probeAll() throws Exception {
        signIn(1);
        probe("D1", com.evrovo.yyb.dubbing.NewDubbingMainActivity.class, com.evrovo.yyb.dubbing.NewDubbingMainActivity.newIntent(app()));
        probe("D2", com.evrovo.yyb.picturebook.PictureBookDetailsActivity.class, com.evrovo.yyb.picturebook.PictureBookDetailsActivity.newIntent(app(), "pb1"));
        probe("D3", com.evrovo.yyb.clazz.student.dubbing.DubbingMainActivity.class, com.evrovo.yyb.clazz.student.dubbing.DubbingMainActivity.newIntent(app(), "funDubbing", ""));
        probe("D4", com.evrovo.activities.dubbing.NewInterestDubbingDetailActivity.class, com.evrovo.activities.dubbing.NewInterestDubbingDetailActivity.newIntent(app(), "d1", -1, true, false, "book", "unit", null, "u1", null, 0));
        probe("D5", com.evrovo.activities.dubbingshow.DubbingShowMainActivity.class, com.evrovo.activities.dubbingshow.DubbingShowMainActivity.newIntent(app(), "act1"));
        probe("D8", com.evrovo.yyb.contest.ContestActivity.class, com.evrovo.yyb.contest.ContestActivity.newIntent(app()));
        ExpDataItem e = new ExpDataItem();
        e.setId("v4_yingyushipin");
        e.setName("英语视频");
        probe("V3", com.evrovo.yyb.expand.VideoListActivity.class, com.evrovo.yyb.expand.VideoListActivity.newIntent(app(), e, true));
        probe("V5", com.evrovo.yyb.microclass.MicroClassClassificationActivity.class, com.evrovo.yyb.microclass.MicroClassClassificationActivity.newIntent(app(), "mc1"));
    }
}
