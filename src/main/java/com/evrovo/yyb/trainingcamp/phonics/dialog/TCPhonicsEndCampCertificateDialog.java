/*
 * Shows a certificate for a finished camp, filling in the camp name, the current user's nickname,
 * an optional tips line and the end date over an SVGA background, and plays a success sound. The
 * user can close it or save the certificate area to the gallery. Arguments are set before the
 * dialog is shown. The animation started in initViewsAndEvents is stopped in detoryViewAndThing.
 */
package com.evrovo.yyb.trainingcamp.phonics.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.BitmapUtils;
import com.evrovo.framework.utils.SVGAUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.yyb.trainingcamp.R;
import com.opensource.svgaplayer.SVGAImageView;

public class TCPhonicsEndCampCertificateDialog extends BaseDialogFragment {

    public static TCPhonicsEndCampCertificateDialog showDialog(Activity activity,
                                                               String campName,
                                                               String endCampTips,
                                                               long endCampTime){
        TCPhonicsEndCampCertificateDialog mDialog = new TCPhonicsEndCampCertificateDialog();
        Bundle mArguments = new Bundle();
        mArguments.putString("CAMP_NAME", campName);
        mArguments.putString("END_CAMP_TIPS", endCampTips);
        mArguments.putLong("END_CAMP_TIME", endCampTime);
        mDialog.setArguments(mArguments);
        mDialog.showDialog(activity, mDialog);
        mDialog.setUserVisibleHint(true);
        return mDialog;
    }

    /**
     * Kept as a field so detoryViewAndThing can stop the animation that initViewsAndEvents starts.
     */
    private SVGAImageView mBgSvgaIV;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_tc_phonics_end_camp_certificate;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogFadeAnim;
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void initViewsAndEvents(View root) {
        setBackgroundTranslucent();

        mBgSvgaIV = root.findViewById(R.id.bg_svga_iv);

        TextView mCampNameTV = root.findViewById(R.id.camp_name_tv);
        TextViewUtils.setText(mCampNameTV, getArguments() != null ? getArguments().getString("CAMP_NAME") : "");

        // When there is no current user the title is empty. TextTools.toString is applied to the
        // nickname before it is used.
        String mUserTitle = GloableParams.getCurrUser() != null
                ? TextTools.toString(GloableParams.getCurrUser().getNickName()) : "";

        TextView mUserNameTV = root.findViewById(R.id.user_name_tv);
        // The nickname gets the "同学" suffix unless it already ends with it. For example, "Amy"
        // becomes "Amy同学", "Amy同学" stays as it is, and an empty name becomes "同学" alone.
        TextViewUtils.setText(mUserNameTV,
                TextUtils.isEmpty(mUserTitle) || !mUserTitle.endsWith("同学") ? mUserTitle + "同学" : mUserTitle);

        String endCampTips = getArguments() != null ? getArguments().getString("END_CAMP_TIPS") : "";
        // When no tips are passed, the tips view keeps whatever text its layout defines.
        if(!TextUtils.isEmpty(endCampTips)){
            TextViewUtils.setText((TextView) root.findViewById(R.id.end_camp_tips_tv), endCampTips);
        }

        TextView mCurrTimeTV = root.findViewById(R.id.time_tv);
        // A missing time argument gives 0, which is formatted with the same year, month and day
        // pattern.
        long endCampTime = getArguments() != null ? getArguments().getLong("END_CAMP_TIME") : 0;
        TextViewUtils.setText(mCurrTimeTV, TimeUtils.formatTime(endCampTime, "yyyy年MM月dd日"));

        root.findViewById(R.id.got_tv).setOnClickListener(v -> closeDialog());

        root.findViewById(R.id.download_tv).setOnClickListener(v -> {
            // Only the recognition_layout subtree is saved, not the whole dialog. The dialog
            // closes only when saving returns true; otherwise it stays open so the user can tap
            // again.
            boolean result = BitmapUtils.saveViewToGallery(mActivity, root.findViewById(R.id.recognition_layout));
            if(result)closeDialog();
        });

        SVGAUtils.playSvga(getContext(), mBgSvgaIV, "tc_phonics_end_camp_end_camp_cer.svga", null);
        SoundPoolUtils.playChallengeSuccess();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {
        SVGAUtils.stopAnimation(mBgSvgaIV);
    }
}
