/*
 * Shows a score card for a dubbing result: a background image, the current user's avatar, a name,
 * the score, and a tier badge whose drawable, label and colours depend on the numeric score. One
 * of two showDialog overloads packs the values into arguments and attaches the caller's CallBalk.
 * initViewsAndEvents reads them back and draws the card. Taps on the two share buttons and the
 * save button go to the callback, with the ll_shot_view container passed to onDownload, while the
 * close button only closes the dialog.
 */
package com.evrovo.activities.dubbingshow.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evrovo.activities.R;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseDialogFragment;

public class DubbingCardDialog extends BaseDialogFragment {

    /**
     * Held per instance, so each card keeps its own callback and releases it with the dialog.
     */
    private CallBalk mCallBalk;

    /**
     * Actions the card hands to its caller; each one is called only when a callback was supplied.
     */
    public interface CallBalk {

        void onDownload(View view);

        void onWeichatFriend();

        void onWeichatTimeline();

    }

    /**
     * Stores the integer score only under "total", so the card shows that number both as the score
     * text and for the badge.
     */
    public static void showDialog(Activity activity, String image, int scroe, String userName, CallBalk callBalk) {
        DubbingCardDialog dialog = new DubbingCardDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("total", scroe);
        bundle.putString("image", image);
        bundle.putString("userName", userName);
        dialog.setArguments(bundle);
        dialog.mCallBalk = callBalk;
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
    }

    /**
     * The String score is stored under "totalScore" for display, and its numeric value under
     * "total" for the badge (0 when it cannot be read as a number).
     */
    public static void showDialog(Activity activity, String image, String scroe, String userName, CallBalk callBalk) {
        DubbingCardDialog dialog = new DubbingCardDialog();
        Bundle bundle = new Bundle();
        bundle.putString("totalScore", scroe);
        bundle.putInt("total", parseScore(scroe));
        bundle.putString("image", image);
        bundle.putString("userName", userName);
        dialog.setArguments(bundle);
        dialog.mCallBalk = callBalk;
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
    }

    /**
     * Parses a decimal and truncates it toward zero: " 95.8 " becomes 95, "abc" becomes 0, and
     * null or empty also gives 0. Because of the truncation, a displayed "95.8" earns the 90 to 95
     * badge, not the top one.
     */
    private static int parseScore(String scroe) {
        if (TextUtils.isEmpty(scroe)) {
            return 0;
        }
        try {
            return (int) Double.parseDouble(scroe.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_dubbing_card;
    }

    @Override
    protected void initViewsAndEvents(View view) {

        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);

        // getInt returns 0 when the key is absent.
        int total = getArguments().getInt("total");
        String image = getArguments().getString("image");
        String userName = getArguments().getString("userName");
        // Only the String overload sets "totalScore"; when it is absent or empty, the integer
        // total is shown instead.
        String totalScore = getArguments().getString("totalScore");

        $(R.id.weichat_friend).setOnClickListener(this);
        $(R.id.weichat_timeline).setOnClickListener(this);
        $(R.id.iv_delete).setOnClickListener(this);
        $(R.id.tv_save).setOnClickListener(this);

        ImageLoaderUtil.getBitmap(getActivity(), getImageView(R.id.iv_bg), image);
        // The avatar always comes from the current user, whatever userName was passed in.
        ImageLoaderUtil.getUserBitmap(getActivity(), getImageView(R.id.iv_user_image), GloableParams.getCurrUser().getPhoto());
        getTextView(R.id.tv_name).setText(userName);
        if (!TextUtils.isEmpty(totalScore)) {
            getTextView(R.id.tv_score).setText(totalScore);
        } else {
            getTextView(R.id.tv_score).setText(total + "");
        }


        // Tiers by integer score: 96 and above gets the first drawable and colour, 90 to 95 the
        // second, and anything lower, including the 0 from an unreadable score, the third. The
        // name text takes the same colour as the badge label.
        if (total >= 96) {
            getLinearLayout(R.id.ll_peiyin_bg).setBackgroundResource(R.drawable.dubbing_show_first);
            getTextView(R.id.tv_peiyin).setText("王牌配音员");
            getTextView(R.id.tv_peiyin).setTextColor(ContextCompat.getColor(getActivity(), R.color.peiyinxiu_first));
            getTextView(R.id.tv_name).setTextColor(ContextCompat.getColor(getActivity(), R.color.peiyinxiu_first));
        } else if (total >= 90) {
            getLinearLayout(R.id.ll_peiyin_bg).setBackgroundResource(R.drawable.dubbing_show_second);
            getTextView(R.id.tv_peiyin).setText("金牌配音员");
            getTextView(R.id.tv_peiyin).setTextColor(ContextCompat.getColor(getActivity(), R.color.peiyinxiu_second));
            getTextView(R.id.tv_name).setTextColor(ContextCompat.getColor(getActivity(), R.color.peiyinxiu_second));
        } else {
            getLinearLayout(R.id.ll_peiyin_bg).setBackgroundResource(R.drawable.dubbing_show_third);
            getTextView(R.id.tv_peiyin).setText("银牌配音员");
            getTextView(R.id.tv_peiyin).setTextColor(ContextCompat.getColor(getActivity(), R.color.peiyinxiu_third));
            getTextView(R.id.tv_name).setTextColor(ContextCompat.getColor(getActivity(), R.color.peiyinxiu_third));
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.weichat_friend) {
            if (mCallBalk != null) {
                mCallBalk.onWeichatFriend();
            }
        } else if (id == R.id.weichat_timeline) {
            if (mCallBalk != null) {
                mCallBalk.onWeichatTimeline();
            }
        } else if (id == R.id.iv_delete) {
            closeDialog();
        } else if (id == R.id.tv_save) {
            if (mCallBalk != null) {
                // Hands the ll_shot_view container to the callback as the view for onDownload.
                mCallBalk.onDownload($(R.id.ll_shot_view));
            }
        }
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
