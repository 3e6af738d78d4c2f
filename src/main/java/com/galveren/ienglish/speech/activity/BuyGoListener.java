/*
 * Buy handler on the speech evaluation screen: passes the activity, its book id and its serialized
 * data to zf with the module tag speech.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.dn.BookService;

/**
 * 购买提示框的“前往购买”：套餐选择框（dn.BookService.zf）
 */
class BuyGoListener implements View.OnClickListener {

    private final SpeechActivity activity;

    BuyGoListener(SpeechActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SDKClient.getService(BookService.class).zf(activity, activity.bookId, activity.serialData, "speech");
    }
}
