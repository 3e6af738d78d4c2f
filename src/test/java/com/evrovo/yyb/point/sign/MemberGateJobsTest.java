package com.evrovo.yyb.point.sign;

import android.content.Intent;
import android.widget.Button;

import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.webpager.WebActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** C1: a user who is no member is offered membership, and the offer opens the member center (H5 module 20). */
public class MemberGateJobsTest extends JobTest {

    @Test
    public void nonMemberIsSentToTheMemberCenter() throws Exception {
        signIn(1);
        SignStudentActivity sign = open(SignStudentActivity.class, SignStudentActivity.newIntent(app()));
        Button openVip = sign.findViewById(R.id.openvip_btn);
        assertEquals("开通会员", openVip.getText().toString());
        while (nextStarted() != null) {
            // what the screen opened by itself
        }
        openVip.performClick();
        Intent member = nextStarted();
        assertNotNull(member);
        assertEquals(WebActivity.class.getName(), member.getComponent().getClassName());
        assertEquals("20", member.getStringExtra("moduleId"));
        assertEquals("会员中心", member.getStringExtra("title"));
    }
}
