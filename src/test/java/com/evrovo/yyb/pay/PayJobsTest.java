package com.evrovo.yyb.pay;

import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.stubserver.CommerceRoutes;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** C2: checkout asks the server for the payment of the item; the server answers unpaid and the screen says so. */
public class PayJobsTest extends JobTest {

    @Test
    public void alipayCheckoutIsAskedForAndAnsweredUnpaid() throws Exception {
        signIn(1);
        // as DubbingListFragment opens it for a dubbing that is neither bought nor free
        PayActivity pay = open(PayActivity.class, PayActivity.newIntent(app(), 1, "d77", "趣味配音", "6.0", "5.0", "", ""));
        assertTrue(texts(pay), texts(pay).contains("趣味配音"));
        ((RadioButton) pay.findViewById(R.id.rb_zfb)).setChecked(true);
        int before = CommerceRoutes.unpaidOrders().size();
        pay.findViewById(R.id.btn_pay).performClick();
        assertTrue(waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()), 20000));
        JSONObject order = CommerceRoutes.unpaidOrders().getJSONObject(before);
        assertEquals("d77", order.getString("itemId"));
        assertEquals(GloableParams.getCurrUserId(), order.getString("userId"));
        assertEquals("alipay", order.getString("channel"));
    }
}
