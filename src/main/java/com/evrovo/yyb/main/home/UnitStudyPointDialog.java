/*
 * A dialog fragment that shows the number of points passed to showDialog. It has a close icon, and
 * the rest of its content area opens a WebActivity page. showDialog stores the point in the
 * argument bundle, and the value is read back and displayed only in onFirstUserVisible. Views and
 * click handlers are set up in initViewsAndEvents.
 */
package com.evrovo.yyb.main.home;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;
import com.evrovo.yyb.webpager.WebActivity;

public class UnitStudyPointDialog extends BaseDialogFragment {

    /**
     * Creates the fragment, shows it over the given activity and attaches a bundle holding the
     * point under the key "point", then returns the fragment.
     */
    public static UnitStudyPointDialog showDialog(Activity activity, int point) {
        Bundle args = new Bundle();
        args.putInt("point", point);
        UnitStudyPointDialog fragment = new UnitStudyPointDialog();
        fragment.showDialog(activity, fragment);
        fragment.setUserVisibleHint(true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        setCancelable(true);

        ImageView ivClose = getImageView(R.id.iv_close);
        ivClose.setOnClickListener(v -> dismiss());
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onFirstUserVisible() {
        int point = getArguments().getInt("point");
        // The int is joined with an empty string so that TextView.setText(CharSequence) is used;
        // setText(int) would treat the number as a string resource id.
        getTextView(R.id.tv_point).setText(point + "");

        $(R.id.fl_container).setOnClickListener(v -> {
            // Every tap on the container opens WebActivity with the same fixed arguments; the
            // point value is not passed along.
            startActivity(WebActivity.newIntent(mActivity, "", "12", false, true, true, false, ""));
        });
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.unit_study_point_dialog;
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }
}
