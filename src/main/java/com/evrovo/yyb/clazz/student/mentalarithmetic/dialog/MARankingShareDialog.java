/*
 * Builds a full-screen dialog that shows a mental-arithmetic ranking card filled from
 * MARankingShareInfo, and shares a snapshot of that card to chat apps. The constructor inflates
 * the layout, and initView fills the texts, the avatar and the QR image and wires the buttons to
 * onClick. Each share button calls getShareItem, which renders content_layout into a bitmap once
 * and caches it in mShareItem, so later shares reuse the same image. QQ and WeCom first save that
 * bitmap to a file and pass its path, while WeChat and DingTalk take the ShareItem or bitmap
 * directly.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.share.DdHelper;
import com.evrovo.framework.share.QQShareHelper;
import com.evrovo.framework.share.ShareItem;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BitmapUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MARankingInfo;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MARankingShareInfo;

public class MARankingShareDialog extends Dialog implements View.OnClickListener{
    /**
     * The QQ and WeCom branches cast this to BaseActivity, so those buttons work only when the
     * dialog was built from one.
     */
    private Context mActivity;
    private MARankingShareInfo mRankingShareInfo;
    /**
     * The card area that getShareItem renders into the shared image.
     */
    private ConstraintLayout mShareContentLayout;
    /**
     * Cached share image. It stays null until a render succeeds.
     */
    private ShareItem mShareItem;

    public MARankingShareDialog(Context context,MARankingShareInfo mRankingInfo) {
        super(context);
        mActivity = context;
        mRankingShareInfo = mRankingInfo;
        // The view is inflated with no parent and is then set as the dialog content in initView.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_ma_ranking_share, null);
        initView(contentView);
    }

    private void initView(View contentView){
        Window window =getWindow();
        // Clearing the decor padding and background, then setting MATCH_PARENT width and height,
        // lets the layout fill the whole window.
        window.getDecorView().setPadding(0,0,0,0);
        window.setBackgroundDrawable(null);

        WindowManager.LayoutParams lp=window.getAttributes();
        lp.gravity=Gravity.CENTER;
        lp.width=ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height=ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        setContentView(contentView);

        mShareContentLayout = contentView.findViewById(R.id.content_layout);

        TextView contentTextView = contentView.findViewById(R.id.practice_content_textview);
        // With no share info, both counts fall back to 1.
        contentTextView.setText(String.format("您已坚持练习%d天，口算%d次",mRankingShareInfo!=null?mRankingShareInfo.getTotalDay():1,mRankingShareInfo!=null?mRankingShareInfo.getMentalNum():1));

        TextView knowledgeTextView = contentView.findViewById(R.id.knowledge_textview);
        knowledgeTextView.setText(String.format("知识点：%s",mRankingShareInfo!=null?TextTools.toString(mRankingShareInfo.getChapterName()):""));

        // With no share info, rankingInfo is null, and the fields below fall back to an empty
        // name, rank 0 and zero stats.
        MARankingInfo rankingInfo = mRankingShareInfo!=null?mRankingShareInfo.getOwnRanking():null;
        // This lookup is made on the dialog, so it finds the view only because setContentView has
        // already run.
        ImageView userImg = (ImageView) findViewById(R.id.user_avatar_imageview);
        // A non-empty photo path is turned into a full URL by Common.getOssUrl. Otherwise the
        // default avatar is shown.
        if(rankingInfo!=null && !TextUtils.isEmpty(rankingInfo.getUserPhoto())){
            Glide.with(getContext()).load(Common.getOssUrl(rankingInfo.getUserPhoto())).into(userImg);
        }else{
            userImg.setImageResource(R.drawable.user_default);
        }

        TextView userNameTextView = contentView.findViewById(R.id.user_name_textview);
        userNameTextView.setText(rankingInfo!=null?TextTools.toString(rankingInfo.getUserName()):"");

        TextView rankingTextView = contentView.findViewById(R.id.ranking_textview);
        rankingTextView.setText(String.format("第%d名",rankingInfo!=null?rankingInfo.getRanking():0));

        TextView recordTextView = contentView.findViewById(R.id.record_info_textview);
        // The average is cast to int, which drops any fraction, so 3.8 shows as 3. The rate gets a
        // "%" appended. The spend time is scaled by 1000 before TimeUtils.parseDuration, so 75
        // becomes 75000.
        recordTextView.setText(String.format("最高纪录  平均%d秒/题\n" +
                        "正确率%s 用时%s",
                rankingInfo!=null?(int)rankingInfo.getQuestionAverage():0,
                (rankingInfo!=null?rankingInfo.getTrueRate():0)+"%",
                TimeUtils.parseDuration(rankingInfo!=null?rankingInfo.getSpendTime()*1000L:0L,true)));

        ImageView qrCodeImgView = contentView.findViewById(R.id.qr_code_imageview);
        // The QR image comes from the spared-pic address in the global system settings.
        ImageLoaderUtil.getBitmap(getContext(), qrCodeImgView
                , GloableParams.getBaseConstants().getSysSet().getSparedPic());

        contentView.findViewById(R.id.weichat_friend_layout).setOnClickListener(this);
        contentView.findViewById(R.id.weichat_timeline_layout).setOnClickListener(this);
        contentView.findViewById(R.id.qq_layout).setOnClickListener(this);
        contentView.findViewById(R.id.qw_layout).setOnClickListener(this);
        contentView.findViewById(R.id.dingding_layout).setOnClickListener(this);
        contentView.findViewById(R.id.cancel_textview).setOnClickListener(this);

        TextView scanTipsTextView = contentView.findViewById(R.id.scan_tips_textview);
        // The scan hint starts with the name from GloableParams.getShowName(false).
        scanTipsTextView.setText(String.format("%s 语数外三科同步学习",GloableParams.getShowName(false)));
    }

    @Override
    public void onClick(View v) {
        // Every share case first asks getShareItem for the image. A null result, or a failed file
        // save, shows the same failure toast.
        switch (v.getId()){
            case R.id.weichat_friend_layout:
                ShareItem shareItem = getShareItem();
                if(shareItem!=null){
                    // The two WeChat cases differ only in the boolean passed to shareImage.
                    WXHelper.getInstance(getContext().getApplicationContext()).shareImage(shareItem, true);
                }else{
                    Utils.showLongToast("生成图片失败, 请稍后重试");
                }
                break;
            case R.id.weichat_timeline_layout:
                ShareItem shareItem2 = getShareItem();
                if(shareItem2!=null){
                    WXHelper.getInstance(getContext().getApplicationContext()).shareImage(shareItem2, false);
                }else{
                    Utils.showLongToast("生成图片失败, 请稍后重试");
                }
                break;
            case R.id.qq_layout:
                ShareItem shareQQItem = getShareItem();
                String shareImgPath = null;
                if(shareQQItem!=null && shareQQItem.getShareBitmap()!=null){
                    // QQ gets a saved file, not the bitmap. The path is stored as the item's share
                    // URL below.
                    shareImgPath = BitmapUtils.saveBitmapFile(shareQQItem.getShareBitmap()
                            , DownLoadFileDefine.eDownLoadFileName.mentalArithmetic);
                }
                if(TextUtils.isEmpty(shareImgPath)){
                    Utils.showLongToast("生成图片失败, 请稍后重试");
                    return;
                }
                // shareQQItem is non-null here, because a non-empty path can only come from the
                // branch that checked it.
                shareQQItem.setShareUrl(shareImgPath);
                // The cast of mActivity requires the dialog's context to be a BaseActivity.
                QQShareHelper.getInstance(getContext().getApplicationContext())
                        .shareImage((BaseActivity) mActivity,shareQQItem,false,null);
                break;
            case R.id.qw_layout:
                ShareItem qyShareItem = getShareItem();
                String qyPath = null;
                if(qyShareItem!=null && qyShareItem.getShareBitmap()!=null){
                    qyPath = BitmapUtils.saveBitmapFile(qyShareItem.getShareBitmap()
                            , DownLoadFileDefine.eDownLoadFileName.mentalArithmetic);
                }
                if(TextUtils.isEmpty(qyPath)){
                    Utils.showLongToast("生成图片失败, 请稍后重试");
                    return;
                }
                // Sends the saved file, typed image/png, to the com.tencent.wework package.
                FileHelper.sendFileToApp((BaseActivity) mActivity, "com.tencent.wework", qyPath, "image/png");
                break;
            case R.id.dingding_layout:
                ShareItem ddShareItem = getShareItem();
                if(ddShareItem!=null){
                    // DingTalk receives the bitmap itself, with no file saved.
                    DdHelper.getInstance(mActivity).sendByteImage(false,ddShareItem.getShareBitmap());
                }else{
                    Utils.showLongToast("生成图片失败, 请稍后重试");
                }
                break;
            case R.id.cancel_textview:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the cached item if there is one. Otherwise it renders mShareContentLayout into a
     * bitmap, and that bitmap is only as complete as the layout at that moment. If rendering
     * yields null, nothing is cached and the next click tries again.
     */
    private ShareItem getShareItem(){
        if(mShareItem != null){
            return mShareItem;
        }
        if(mShareContentLayout == null){
            return null;
        }
        Bitmap shareContant = BitmapUtils.createBitmapFromView(mShareContentLayout);
        if(shareContant != null) {
            mShareItem = new ShareItem();
            mShareItem.setShareBitmap(shareContant);
        }
        return mShareItem;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
