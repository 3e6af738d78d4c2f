/*
 * Cancelable dialog that shows ticket details with a cancel button and a buy button. Buy makes no
 * purchase here: it sends a broadcast with a fixed action and then closes, and whatever receiver
 * listens for that action handles the purchase.
 */
package com.evrovo.activities.dubbingshow.dialog;

import android.content.Intent;
import android.view.View;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbing.model.DubbingShowPresenter;
import com.evrovo.framework.ui.BaseDialogFragment;

public class DubbingTicketDetailDialog extends BaseDialogFragment {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dubbing_ticket_detail_dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        mPresenter = new DubbingShowPresenter(this);
        // Dialog.getWindow can return null, so the translucent background is applied only when a
        // window exists.
        if(getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawableResource(R.color.colorTranslucent);

        setCancelable(true);
        // The dialog is the click listener for both buttons, and onClick routes each click by view
        // id.
        $(R.id.btn_cancel).setOnClickListener(this);
        $(R.id.btn_to_buy).setOnClickListener(this);
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_to_buy) {
            Intent intent=new Intent();
            intent.setAction("com.evrovo.yyb.buy.dubbing.ticket");
            getActivity().sendBroadcast(intent);
            dismiss();
        }
    }
}
