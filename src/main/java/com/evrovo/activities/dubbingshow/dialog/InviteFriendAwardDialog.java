/*
 * showDialog packs the roll bean and the activity id and url into arguments. initViewsAndEvents
 * shows the roll's two texts, and onClick either just closes the dialog or starts the invited
 * friends screen with that id and url before closing. Nothing is reported back to the caller.
 */
package com.evrovo.activities.dubbingshow.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.CheckInviteFriendActivity;
import com.evrovo.activities.dubbingshow.model.DubbingRollBean;
import com.evrovo.framework.ui.BaseDialogFragment;

/**
 * Shows the tickets won by inviting friends (the roll's msg and info); its button opens the list
 * of invited friends of the activity.
 */
public class InviteFriendAwardDialog extends BaseDialogFragment {

    public static void showDialog(Activity activity, DubbingRollBean dubbingRoll, String activityId, String activityUrl) {
        InviteFriendAwardDialog dialog = new InviteFriendAwardDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("dubbingRoll", dubbingRoll);
        bundle.putString("activityId", activityId);
        bundle.putString("activityUrl", activityUrl);
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_invite_friend_award;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // Transparent window background, so that only the layout's own shape shows.
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        DubbingRollBean dubbingRoll = getArguments().getParcelable("dubbingRoll");
        // Without a roll bean, the layout's default texts stay in place.
        if (dubbingRoll != null) {
            getTextView(R.id.tv_msg).setText(dubbingRoll.getMsg());
            getTextView(R.id.tv_info).setText(dubbingRoll.getInfo());
        }
        $(R.id.iv_close).setOnClickListener(this);
        $(R.id.btn_check_invite).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            closeDialog();
        } else if (id == R.id.btn_check_invite) {
            // The id and url are read from the arguments at click time rather than kept in fields,
            // and the screen is started before closeDialog runs.
            startActivity(CheckInviteFriendActivity.newIntent(getActivity(),
                    getArguments().getString("activityId"), getArguments().getString("activityUrl")));
            closeDialog();
        }
    }

    @Override
    protected void detoryViewAndThing() {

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
}
