/*
 * Shows a small dialog with a points value and a close icon. showDialog stores the point string in
 * the arguments, and initViewsAndEvents only makes the window background transparent. The text and
 * close handler are bound later in onFirstUserVisible, so they take effect only once that callback
 * runs.
 */
package com.evrovo.yyb.main.chinese.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;

public class ReadAddPointDialog extends BaseDialogFragment {

    public static void showDialog(Activity activity, String point) {
        ReadAddPointDialog fragment = new ReadAddPointDialog();

        Bundle bundle = new Bundle();
        bundle.putString("point",point);
        fragment.setArguments(bundle);

        fragment.showDialog(activity,fragment);
        fragment.setUserVisibleHint(true);
    }



    @Override
    protected int getContentViewLayoutID() {
        return R.layout.read_point_dialog;
    }

    @Override
    protected void initViewsAndEvents(View currentView) {
        if(null!=getDialog().getWindow())
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onFirstUserVisible() {
        // A missing key gives null here.
        String point = getArguments().getString("point");
        getTextView(R.id.tv_point).setText(point);
        getImageView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public boolean isCancelable() {
        return true;
    }

}
