package com.evrovo.yyb.me.vip;

import android.content.Intent;
import android.view.View;

import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** C5: a teacher without an application is offered the VIP application, which opens its form. */
public class VipJobsTest extends JobTest {

    @Test
    public void teacherWithoutApplicationIsOfferedTheForm() throws Exception {
        signIn(2);
        VipActivity vip = open(VipActivity.class, VipActivity.newIntent(app()));
        View apply = vip.findViewById(R.id.ll_apply_vip);
        assertTrue(texts(vip), waitFor(() -> apply.getVisibility() == View.VISIBLE, 20000));
        vip.findViewById(R.id.btn_apply_vip).performClick();
        Intent next = nextStarted();
        assertEquals(ApplyVipActivity.class.getName(), next.getComponent().getClassName());
    }
}
