package com.evrovo.yyb.me.mywallet;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.stubserver.CommerceRoutes;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.onlivecourse.NewOnlinePlayMainFragment;
import com.evrovo.yyb.main.profile.MineTab;
import com.evrovo.yyb.me.purchased.PurchasedActivity;
import com.evrovo.yyb.message.CouponDialog;
import com.evrovo.yyb.pay.PayActivity;
import com.evrovo.yyb.webpager.WebActivity;
import com.evrovo.yyb.webpager.YYBWebViewWidget;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.evrovo.yyb.main.MainTabsTest.listTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the server keeps for a student: the wallet's balance (nothing paid in), the coupon taken from the online
 * courses tab (valid until the day that its offer showed) on the coupon page of Mine's 我的优惠券, the textbook among the
 * purchased items once its order is paid (a test's own call stands for the payment provider), and the orders page of
 * the user.
 */
public class WalletJobsTest extends JobTest {

    @Test
    public void walletCouponsPurchasesAndOrdersShowWhatTheServerKeeps() throws Exception {
        signIn(1);
        FragmentActivity mine = MineTab.host();
        MyWalletActivity wallet = open(MyWalletActivity.class, MineTab.tap(mine, R.id.wallet_layout));
        TextView money = wallet.findViewById(R.id.tv_money);
        assertTrue(texts(wallet), waitFor(() -> "0.00".contentEquals(money.getText()), 20000));

        // the online courses tab offers its coupon; the user takes it
        FragmentActivity online = hostTab(NewOnlinePlayMainFragment.newInstance());
        CouponDialog[] offer = new CouponDialog[1];
        assertTrue(waitFor(() -> (offer[0] = dialog(online)) != null, 20000));
        assertEquals("网课专享券", ((TextView) offer[0].getView().findViewById(R.id.tv_title)).getText().toString());
        String validity = ((TextView) offer[0].getView().findViewById(R.id.tv_period_of_validity)).getText().toString();
        assertTrue(validity, validity.matches("有效期 \\d{4}-\\d{2}-\\d{2}"));
        offer[0].getView().findViewById(R.id.tv_use_ticket).performClick();
        // Mine's 我的优惠券: the server's coupon page (web module 43) for the user; the page asks the app for the user's
        // token and lists the user's coupons (as MyCardTicketModel asks for them): the one taken, not the home's
        Intent couponPage = MineTab.tapFunction(mine, "我的优惠券");
        assertEquals("43", couponPage.getStringExtra("moduleId"));
        WebView page = open(WebActivity.class, couponPage).findViewById(R.id.webview);
        assertTrue(waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith(server.url() + "h5/43/index.html?"), 20000));
        String userId = Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("userId");
        assertEquals(GloableParams.getCurrUserId(), userId);
        ((YYBWebViewWidget) shadowOf(page).getJavascriptInterface("yybJsInterface")).postMessage("{\"bridgeName\":\"getToken\"}");
        assertTrue(waitFor(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains(GloableParams.getToken()), 5000));
        String coupons;
        try (java.io.InputStream in = new java.net.URL(server.url() + "v2/coupon/findCouponByUserId?pageIndex=1&pageSize=20&userId=" + userId).openStream()) {
            coupons = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
        assertTrue(coupons, coupons.contains("网课专享券") && coupons.contains("\"useThreshold\":99") && !coupons.contains("书城满减券"));
        assertTrue(coupons, coupons.contains("\"endDate\":\"" + validity.substring("有效期 ".length()) + "\""));

        // a textbook's checkout stays unpaid, so nothing is bought yet
        PayActivity pay = open(PayActivity.class, PayActivity.newIntent(app(), 0, "101", "英语三年级上册", "30.0", "40.0", "", "12"));
        ((RadioButton) pay.findViewById(R.id.rb_zfb)).setChecked(true);
        pay.findViewById(R.id.btn_pay).performClick();
        assertTrue(waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()), 20000));
        PurchasedActivity none = open(PurchasedActivity.class, PurchasedActivity.newIntent(app()));
        waitFor(() -> false, 2000);
        assertFalse(listTexts(none), listTexts(none).contains("英语三年级上册"));
        CommerceRoutes.confirmPayment(GloableParams.getCurrUserId(), "101");
        PurchasedActivity bought = open(PurchasedActivity.class, PurchasedActivity.newIntent(app()));
        assertTrue(listTexts(bought), waitFor(() -> listTexts(bought).contains("英语三年级上册") && listTexts(bought).contains("购买日期："), 20000));

        // the orders: the web host's page of the user's orders
        Intent orders = MineTab.tapFunction(mine, "我的订单");
        assertEquals(WebActivity.class.getName(), orders.getComponent().getClassName());
        assertTrue(String.valueOf(orders.getExtras()), String.valueOf(orders.getExtras()).contains(Constants.RECHARGE_HISTORY + GloableParams.getCurrUserId()));
    }

    private static CouponDialog dialog(FragmentActivity host) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof CouponDialog && f.getView() != null) return (CouponDialog) f;
        }
        return null;
    }
}
