package com.evrovo.yyb.me;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.base.model.AppManager;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertTrue;

/** S1: help and feedback shows the service phone of the server's system settings (read at the app's start). */
public class SupportJobsTest extends JobTest {

    @Test
    public void customerServiceShowsTheServicePhone() throws Exception {
        signIn(1);
        // the settings as SplashActivity reads and keeps them at every start
        AtomicBoolean kept = new AtomicBoolean();
        AppManager.getInstance().getSysSet(Utils.getVersionCode(app()), new BaseHttpViewListener<com.evrovo.framework.bean.SysSetItem>() {
            @Override
            public void setSuccess(com.evrovo.framework.bean.SysSetItem item, List<com.evrovo.framework.bean.SysSetItem> list, int code, Object... others) {
                kept.set(true);
            }

            @Override
            public void setError(HttpErrorItem error, Object... others) {
            }
        });
        assertTrue(waitFor(kept::get, 20000));
        CustomerServiceActivity service = open(CustomerServiceActivity.class, CustomerServiceActivity.newIntent(app()));
        assertTrue(texts(service), texts(service).contains("400-000-0000"));
    }
}
