package com.evrovo.yyb.expand.expandPlay.comments;

import android.app.Activity;
import android.view.View;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;

/**
 * 拓展视听 回复评论: the reply box opened from a comment's reply button. The comments model has no
 * reply request, so closing and publishing both just close the box.
 */
public class ExpandPlayCommentsDialog extends BaseDialogFragment {

    public static ExpandPlayCommentsDialog showDialog(Activity activity) {
        ExpandPlayCommentsDialog dialog = new ExpandPlayCommentsDialog();
        dialog.showDialog(activity, dialog);
        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_dubbing_comment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        rootView.findViewById(R.id.close_btn).setOnClickListener(this);
        rootView.findViewById(R.id.publish_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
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
}
