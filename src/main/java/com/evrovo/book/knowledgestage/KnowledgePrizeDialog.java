/*
 * Dialog announcing points won. showDialog puts the point count in the fragment arguments, which
 * initViewsAndEvents reads into the message while wiring the confirm button to close the dialog.
 * The box-opening frame animation is built on first visibility and released when the dialog tears
 * down its views.
 */
package com.evrovo.book.knowledgestage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evrovo.book.R;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.ui.BaseDialogFragment;

public class KnowledgePrizeDialog extends BaseDialogFragment {
    public static void showDialog(Activity activity, int point) {
        KnowledgePrizeDialog dialog = new KnowledgePrizeDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("point", point);
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.knowledge_prize_dialog;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        setBackgroundTranslucent();
        $(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        // Read from the arguments set in showDialog, so the count is kept if the fragment is
        // recreated.
        int point = getArguments().getInt("point");
        getTextView(R.id.tv_prize_point).setText("非常棒哦!获得" + point + "积分！");
    }

    @Override
    protected void onUserVisible() {

    }

    /**
     * Stays null until onFirstUserVisible and is released and cleared in detoryViewAndThing.
     */
    private FrameAnimation frameAnimation;

    @Override
    protected void onFirstUserVisible() {
        frameAnimation = new FrameAnimation(getContext(), getImageView(R.id.iv_open_box), R.drawable.knowledge_take_prize_anim, false);
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void detoryViewAndThing() {
        if (frameAnimation != null) {
            frameAnimation.release();
            frameAnimation = null;
        }
    }
}
