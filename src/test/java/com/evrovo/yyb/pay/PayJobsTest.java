/*
 * Drives two payment screens against the stub server's CommerceRoutes, which lists unpaid orders.
 * Each test reads the list size first and reads its own orders from that index on, so orders from
 * earlier tests don't matter. Checkout opens PayActivity for one item, selects Alipay and taps
 * pay. Top-up opens MyWalletActivity from the Mine tab and checks that a 5 amount is refused with
 * a toast and no dialog. It then runs topUp twice, each through a PayDialog. After each payment
 * the test waits for the unpaid-order toast and checks the kept order's fields.
 */
package com.evrovo.yyb.pay;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.stubserver.CommerceRoutes;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.profile.MineTab;
import com.evrovo.yyb.me.mywallet.MyWalletActivity;
import com.evrovo.yyb.pay.dialog.PayDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checkout and top-up ask the server for the payment; the server keeps the order and answers unpaid, and the
 * screen says so.
 */
public class PayJobsTest extends JobTest {

    @Test
    public void alipayCheckoutIsAskedForAndAnsweredUnpaid() throws Exception {
        signIn(1);
        // as DubbingListFragment opens it for a dubbing that is neither bought nor free
        PayActivity pay = open(PayActivity.class, PayActivity.newIntent(app(), 1, "d77", "趣味配音", "6.0", "5.0", "", ""));
        assertTrue(texts(pay), texts(pay).contains("趣味配音"));
        ((RadioButton) pay.findViewById(R.id.rb_zfb)).setChecked(true);
        // The order that this pay tap creates lands at index before.
        int before = CommerceRoutes.unpaidOrders().size();
        pay.findViewById(R.id.btn_pay).performClick();
        assertTrue(waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()), 20000));
        JSONObject order = CommerceRoutes.unpaidOrders().getJSONObject(before);
        assertEquals("d77", order.getString("itemId"));
        // The order is tied to the signed-in user.
        assertEquals(GloableParams.getCurrUserId(), order.getString("userId"));
        assertEquals("alipay", order.getString("channel"));
    }

    /** The wallet's top-up from the Mine tab: an amount under 10 refused, 20 by WeChat and 35.5 by Alipay asked unpaid. */
    @Test
    public void topUpOfTwoAmountsIsAskedForAndAnsweredUnpaid() throws Exception {
        signIn(1);
        Intent opened = MineTab.tap(MineTab.host(), R.id.wallet_layout);
        MyWalletActivity wallet = open(MyWalletActivity.class, opened);
        EditText amount = wallet.findViewById(R.id.edit_dialog_et);
        amount.setText("5");
        wallet.findViewById(R.id.btn_charge_money).performClick();
        assertEquals("请输入正确的充值金额，最低10元", ShadowToast.getTextOfLatestToast());
        // payDialog idles the main looper first, so a pending dialog would already be attached
        // when null is checked.
        assertTrue(payDialog(wallet) == null);

        int before = CommerceRoutes.unpaidOrders().size();
        // The dialog shows the typed amount with two decimals: "20" becomes "20.00" and "35.5"
        // becomes "35.50".
        topUp(wallet, "20", R.id.pay_btn_wx, "20.00");
        topUp(wallet, "35.5", R.id.pay_btn_ali, "35.50");
        JSONObject first = CommerceRoutes.unpaidOrders().getJSONObject(before);
        JSONObject second = CommerceRoutes.unpaidOrders().getJSONObject(before + 1);
        // The fields are joined with "|" so one assertion compares them all and a failure shows
        // every value.
        assertEquals("recharge|20.00|weixin|" + GloableParams.getCurrUserId(),
                first.getString("type") + "|" + first.getString("amount") + "|" + first.getString("channel") + "|" + first.getString("userId"));
        assertEquals("recharge|35.50|alipay", second.getString("type") + "|" + second.getString("amount") + "|" + second.getString("channel"));
    }

    private static void topUp(MyWalletActivity wallet, String typed, int channel, String shown) throws Exception {
        waitFor(() -> false, 400); // past the buttons' double-tap guard (300 ms)
        ((EditText) wallet.findViewById(R.id.edit_dialog_et)).setText(typed);
        wallet.findViewById(R.id.btn_charge_money).performClick();
        PayDialog dialog = payDialog(wallet);
        assertEquals(shown, ((TextView) dialog.getView().findViewById(R.id.money_tv)).getText().toString());
        // Picks the payment channel in the dialog before paying.
        dialog.getView().findViewById(channel).performClick();
        // Clearing the toasts makes the wait below match only this round's toast, not the previous
        // round's identical one.
        ShadowToast.reset();
        // Waits again past the double-tap guard between the channel tap and the pay tap.
        waitFor(() -> false, 400);
        dialog.getView().findViewById(R.id.pay_btn).performClick();
        assertTrue(waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // The dialog is closed and awaited, so the next round's payDialog finds the new dialog and
        // not this one.
        dialog.getView().findViewById(R.id.close_iv).performClick();
        waitFor(() -> payDialog(wallet) == null, 2000);
    }

    private static PayDialog payDialog(MyWalletActivity wallet) {
        // Idling the main looper runs pending fragment transactions, so a dialog just shown is
        // among the fragments.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment f : wallet.getSupportFragmentManager().getFragments()) {
            // Returns the first PayDialog found, or null below if there is none.
            if (f instanceof PayDialog) return (PayDialog) f;
        }
        return null;
    }
}
