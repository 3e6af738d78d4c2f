/*
 * Dialog telling the user how many membership days remain. `showDialog` packs the day count and
 * type into the arguments and shows the dialog. `initViewsAndEvents` reads them back, builds the
 * message with an enlarged, coloured digit and wires two buttons: one opens the membership web
 * page with a parameter map and dismisses, the other only dismisses. The visibility hooks are
 * empty.
 */
package com.evrovo.yyb.main;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.HashMap;

public class VipRemainingDialog extends BaseDialogFragment {
    /**
     * Values go into the arguments Bundle so they survive fragment re-creation, which instance
     * fields would not.
     */
    public static VipRemainingDialog showDialog(Activity mActivity,int day,String type) {
        VipRemainingDialog dialog = new VipRemainingDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("day", day);
        bundle.putString("type", type);
        dialog.setArguments(bundle);
        dialog.showDialog(mActivity, dialog);
        dialog.setUserVisibleHint(true);
        return dialog;
    }
    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.vip_remaining_dialog;
    }

    @Override
    protected void initViewsAndEvents(View mRootView) {
        // day defaults to 0 when absent; a null type is put into the map unchanged.
        int day = getArguments().getInt("day", 0);
        String type = getArguments().getString("type");

        setBackgroundTranslucent();
        // Lets a back press dismiss the dialog as well as the close button.
        setCancelable(true);

        getImageView(R.id.iv_to_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SerializableMap serializableMap = new SerializableMap();
                HashMap<String,String> hashMap = new HashMap<>();
                hashMap.put("moduleConfigId", "980");
                hashMap.put("type", type);
                // moduleType is 1 when the aivip module is enabled, otherwise 0.
                hashMap.put("moduleType", AppManager.getInstance().isModuleEnable("aivip")?"1":"0");
                serializableMap.setMap(hashMap);
                startActivity(WebActivity.newIntent(mActivity, "会员中心", "20", false, true,
                        true, false, false, serializableMap, "", ""));
                // Dismissed after launching, so the dialog is gone when the user returns.
                dismiss();
            }
        });

        SpannableString content = new SpannableString("您会员有效期还有"+day+"天\n赶紧续费保留您的特权吧！");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF8282"));
        // 50 dp converted to pixels, since this AbsoluteSizeSpan constructor takes pixels.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(Utils.dp2px(50));
        // The eight-character prefix puts the day at index 8, and the range 8 to 9 covers only its
        // first character. For example, for day 15 only the 1 is coloured and enlarged.
        content.setSpan(colorSpan,8,9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setSpan(sizeSpan, 8, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        getTextView(R.id.tv_content).setText(content);
        getImageView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }
}
