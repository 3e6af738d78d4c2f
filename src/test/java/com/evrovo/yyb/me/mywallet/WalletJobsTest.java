package com.evrovo.yyb.me.mywallet;

import android.widget.TextView;

import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** C4: the wallet shows the balance that the server keeps for the user (nobody has paid in: 0). */
public class WalletJobsTest extends JobTest {

    @Test
    public void walletShowsTheServersBalance() throws Exception {
        signIn(1);
        MyWalletActivity wallet = open(MyWalletActivity.class, MyWalletActivity.newIntent(app(), 1));
        TextView money = wallet.findViewById(R.id.tv_money);
        assertTrue(texts(wallet), waitFor(() -> "0.00".equals(money.getText().toString()), 20000));
    }
}
