/*
 * Shows the result after clearing the poetry challenge: a highlighted title, the time taken, the
 * current ranking and, when an image string is given, the honour avatar with its caption.
 * showDialog puts the time, ranking and image into the arguments and keeps the callback in a
 * field. initViewsAndEvents builds the styled texts from those arguments. Both buttons report
 * their choice to the callback, if one is set, and then dismiss.
 */
package com.evrovo.yyb.main.chinese.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;

/**
 * 闯关通关成功
 */

public class PromotionSuccessDialog extends BaseDialogFragment {

    private OnSureListener onSureListener;

    /**
     * constTime and ranking are ints. An empty or null image hides the avatar and its caption.
     * onSureListener should be non-null. It is not kept when the dialog is recreated; the buttons then only close it.
     */
    public static PromotionSuccessDialog showDialog(Activity activity, int constTime, int ranking,String image, OnSureListener onSureListener){
        PromotionSuccessDialog fragment=new PromotionSuccessDialog();

        Bundle bundle = new Bundle();
        bundle.putInt("constTime",constTime);
        bundle.putInt("ranking",ranking);
        bundle.putString("image",image);
        fragment.setArguments(bundle);
        fragment.showDialog(activity,fragment);
        fragment.onSureListener = onSureListener;
        fragment.setUserVisibleHint(true);
        return fragment;
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.promotion_success_dialog;
    }



    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if(null!=dialog.getWindow()) {
            dialog.getWindow().setLayout(FitUtils.getRealSize(320), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    @Override
    protected void initViewsAndEvents(View currentView) {
        setBackgroundTranslucent();
        setCancelable(true);

        // The ranking button asks the callback to open the ranking, and the replay button below
        // asks it to start again.
        getImageView(R.id.iv_ranking).setOnClickListener(v -> {
            if (onSureListener != null) {
                onSureListener.onOpenRanking();
            }
            dismiss();
        });

        getImageView(R.id.iv_reset_start).setOnClickListener(v -> {
            if (onSureListener != null) {
                onSureListener.onResetStart();
            }
            dismiss();
        });

        String titleStr = "恭喜您已经成为"+"状元"+"了";
        SpannableString spannableString = new SpannableString(titleStr);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FE3B14"));
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);//加粗
        // Offsets 7 to 9 cover the two characters of 状元 in the ten-character title, since each
        // character is one UTF-16 unit, so only that word is red and bold.
        spannableString.setSpan(colorSpan, 7, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(styleSpan, 7, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        getTextView(R.id.tv_title).setText(spannableString);
        // A missing key yields 0, and the value is formatted by Utils.secToTime.
        int constTime = getArguments().getInt("constTime");
        getTextView(R.id.tv_cost_time).setText("用时 "+ Utils.secToTime(constTime));

        String ranking = "" + getArguments().getInt("ranking");
        String rankingStr = "当前排名 "+ranking+"  已上榜";
        SpannableString spannableString1 = new SpannableString(rankingStr);
        // The label 当前排名 plus a space is five characters, so the number starts at offset 5; for
        // ranking 12 the red span runs from 5 to 7. The same ForegroundColorSpan instance is
        // reused for this text and the avatar caption.
        spannableString1.setSpan(colorSpan, 5, ranking.length()+5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        getTextView(R.id.tv_ranking).setText(spannableString1);
        String image = getArguments().getString("image","");

        ImageView iv_user_image = getImageView(R.id.iv_user_image);
        if(!TextUtils.isEmpty(image)){
            // The suffix test is case-sensitive: a name ending in .gif goes to the GIF loader, and
            // anything else, including .GIF, goes to the user-image loader.
            if (image.endsWith(".gif")) {
                ImageLoaderUtil.getGifBitmap(mActivity, iv_user_image, image);
            }else {
                ImageLoaderUtil.getUserBitmap(mActivity, iv_user_image, image);
            }
            String str = "获得荣誉头像"+"【诗词状元】";
            SpannableString spannableString2 = new SpannableString(str);
            // The six-character prefix stays plain, and the span from offset 6 to the end colours
            // the bracketed title.
            spannableString2.setSpan(colorSpan, 6, spannableString2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            getTextView(R.id.tv_get_image).setText(spannableString2);
        }else{
            iv_user_image.setVisibility(View.GONE);
            getTextView(R.id.tv_get_image).setVisibility(View.GONE);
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


    public interface OnSureListener{
        void onOpenRanking();
        void onResetStart();
    }
}
