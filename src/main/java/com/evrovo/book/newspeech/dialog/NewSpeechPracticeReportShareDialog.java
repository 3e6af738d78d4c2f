/*
 * Builds a full-height sheet that draws a speech-practice report card and shares a snapshot of
 * that card. The card shows the user's avatar and name, the unit and chapter, a percentile, an
 * optional radar chart, an animated medal and a QR code. showDialog packs the unit, chapter,
 * result and radar flag into the fragment arguments, and initViewsAndEvents reads them back to
 * fill the views. Each share button calls getShareItem, which captures the content layout as a
 * bitmap once and caches it. WXHelper and DdHelper receive the bitmap directly, while the QQ and
 * enterprise-chat buttons first save it to a file and pass on its path.
 */
package com.evrovo.book.newspeech.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.evrovo.book.R;
import com.evrovo.book.newspeech.model.bean.NewSpeechPracticeResultInfo;
import com.evrovo.book.newspeech.presenter.NewSpeechPresenter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.share.DdHelper;
import com.evrovo.framework.share.QQShareHelper;
import com.evrovo.framework.share.ShareItem;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.BitmapUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.SVGAUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

public class NewSpeechPracticeReportShareDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * 单元名称
     */
    private String mUnitName;
    /**
     * 章节名称
     */
    private String mChapterName;
    /**
     * 练习结果数据
     */
    private NewSpeechPracticeResultInfo mPracticeResultInfo;
    /**
     * 分享内容布局
     */
    private ConstraintLayout mShareContentLayout;
    /**
     * 分享Item
     */
    private ShareItem mShareItem;
    /**
     * 奖牌SVG图片
     */
    private SVGAImageView mMedalSvgaIV;

    /**
     * Static copy of the medal: once the SVGA animation finishes, it receives a bitmap of the
     * animation view's final frame.
     */
    private ImageView mMedalIV;

    /**
     * Selects the layout variant: true shows the radar WebView and uses the medal_* views, false
     * uses the medal2_* views and leaves the WebView untouched.
     */
    private boolean isShowRadarChart;


    /**
     * Everything the sheet shows is passed through the argument Bundle rather than through fields,
     * so the values are read back in initViewsAndEvents after the fragment is created.
     */
    public static NewSpeechPracticeReportShareDialog showDialog(Activity pActivity,
                                                                String pUnitName,
                                                                String pChapterName,
                                                                NewSpeechPracticeResultInfo pNewSpeechPracticeResultInfo,
                                                                boolean isShowRadarChartParam) {
        NewSpeechPracticeReportShareDialog dialog = new NewSpeechPracticeReportShareDialog();
        Bundle bundle = new Bundle();
        bundle.putString("unitName", pUnitName);
        bundle.putString("chapterName", pChapterName);
        bundle.putParcelable("resultInfo", pNewSpeechPracticeResultInfo);
        bundle.putBoolean("isShowRadarChart", isShowRadarChartParam);
        dialog.setArguments(bundle);
        dialog.showDialog(pActivity, dialog);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog themed with ChooseDialog; the content view comes from
        // getContentViewLayoutID.
        return new Dialog(getActivity(), R.style.ChooseDialog);
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        setBackgroundTranslucent();
        mUnitName = TextTools.toString(getArguments().getString("unitName"));
        mChapterName = TextTools.toString(getArguments().getString("chapterName"));
        // The result may be null; every later read of it checks for null and falls back to 0 or
        // "0".
        mPracticeResultInfo = getArguments().getParcelable("resultInfo");
        isShowRadarChart = getArguments().getBoolean("isShowRadarChart");

        // 分享内容布局
        mShareContentLayout = rootView.findViewById(R.id.content_layout);

        rootView.findViewById(R.id.close_iv).setOnClickListener(this);

        // 用户信息
        User user = GloableParams.getCurrUser();
        ImageView userIV = rootView.findViewById(R.id.avatar_iv);
        // The avatar is loaded through Common.getOssUrl only when a user exists and has a
        // non-empty photo; otherwise the default drawable is shown.
        if (user != null && !TextUtils.isEmpty(user.getPhoto())) {
            Glide.with(getContext()).load(Common.getOssUrl(user.getPhoto())).into(userIV);
        } else {
            userIV.setImageResource(R.drawable.user_default);
        }
        TextView userLabel = rootView.findViewById(R.id.user_name_tv);
        // With no current user, the name label is left empty.
        userLabel.setText(user != null ? TextTools.toString(user.getNickName()) : "");
        TextView descLabel = rootView.findViewById(R.id.desc_tv);
        descLabel.setText(String.format("我在%s学英语，你也来加入吧~", GloableParams.getShowName(false)));

        // 单元名称
        TextView unitNameLabel = rootView.findViewById(R.id.unit_name_tv);
        unitNameLabel.setText(TextTools.toString(mUnitName));
        TextView chapterNameLabel = rootView.findViewById(R.id.chapter_name_tv);
        chapterNameLabel.setText(TextTools.toString(mChapterName));

        TextView labelRankingScale = rootView.findViewById(R.id.ranking_scale_tv);
        // For example, a people count of 85 gives "你已超过85%的用户啦~", and a missing result gives "0%".
        labelRankingScale.setText(String.format("你已超过%s的用户啦~",
                mPracticeResultInfo != null ? (mPracticeResultInfo.getPeopleCount() + "%") : "0%"));

        if (isShowRadarChart) {
            // 加载雷达图
            WebView webView = rootView.findViewById(R.id.radar_chart_webview);
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
            webView.setVisibility(View.VISIBLE);
            // SPEECH_RESULT_VIEW is used as a format string that takes three values in the order
            // fluency, integrity, accuracy; each is 0f when there is no result.
            webView.loadUrl(String.format(Constants.SPEECH_RESULT_VIEW,
                    mPracticeResultInfo != null ? mPracticeResultInfo.getFluency() : 0f,
                    mPracticeResultInfo != null ? mPracticeResultInfo.getIntegrity() : 0f,
                    mPracticeResultInfo != null ? mPracticeResultInfo.getAccuracy() : 0f));
        }

        // 奖牌
        mMedalSvgaIV = rootView.findViewById(isShowRadarChart ? R.id.medal_svga_iv : R.id.medal2_svga_iv);
        mMedalSvgaIV.setVisibility(View.VISIBLE);
        mMedalIV = rootView.findViewById(isShowRadarChart?R.id.medal_iv:R.id.medal2_iv);
        mMedalIV.setVisibility(View.VISIBLE);

        TextView moduleNameLabel = rootView.findViewById(R.id.module_name_tv);
        moduleNameLabel.setText(String.format("%s  语音评测", GloableParams.getShowName(false)));

        // 二维码
        ImageView qrCodeIV = rootView.findViewById(R.id.qr_code_imageview);
        // The QR code image comes from the sparedPic setting in the global system settings.
        ImageLoaderUtil.getBitmap(getContext(), qrCodeIV,
                GloableParams.getBaseConstants().getSysSet().getSparedPic());

        // 微信好友
        View weichatFriendLayout = rootView.findViewById(R.id.weichat_friend_layout);
        weichatFriendLayout.setOnClickListener(this);

        // 微信朋友圈
        View weichatTimeLineLayout = rootView.findViewById(R.id.weichat_timeline_layout);
        weichatTimeLineLayout.setOnClickListener(this);

        // QQ
        View qqLayout = rootView.findViewById(R.id.qq_layout);
        qqLayout.setOnClickListener(this);

        // 企业微信
        View qwLayout = rootView.findViewById(R.id.qw_layout);
        qwLayout.setOnClickListener(this);

        // 钉钉
        View ddLayout = rootView.findViewById(R.id.dingding_layout);
        ddLayout.setOnClickListener(this);

        rootView.findViewById(R.id.cancel_textview).setOnClickListener(this);

        // 播放SVG动画
        SVGAUtils.playSvga(getContext(), mMedalSvgaIV,
                NewSpeechPresenter.getStarSVGA(mPracticeResultInfo != null ? mPracticeResultInfo.getScore() : 0f),
                mPracticeResultInfo != null ? String.valueOf((int) mPracticeResultInfo.getScore()) : "0",
                SVGAUtils.createSVGATextPaint(26, Color.parseColor("#F87438"), true),
                "66", 100f, new SVGACallback() {
                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onFinished() {
                        // Copies the animation's final frame into mMedalIV, so the static medal
                        // shows the finished state.
                        if (mMedalIV != null) {
                            mMedalIV.setImageBitmap(BitmapUtils.createBitmapFromView(mMedalSvgaIV));
                        }
                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onStep(int frame, double percentage) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // All share targets plus the cancel and close buttons are routed through this single
        // listener, keyed by view id.
        final int id = v.getId();
        if (id == R.id.weichat_friend_layout) {
            // 分享
            ShareItem shareItem = getShareItem();
            // A null item means the layout could not be captured; the user sees a toast and
            // nothing is shared.
            if (shareItem == null) {
                Utils.showLongToast("生成图片失败, 请稍后重试");
                return;
            }

            // The friend button passes true here, while the timeline branch below passes false.
            WXHelper.getInstance(getContext().getApplicationContext()).shareImage(shareItem, true);
        } else if (id == R.id.weichat_timeline_layout) {
            // 分享
            ShareItem shareItem = getShareItem();
            if (shareItem == null) {
                Utils.showLongToast("生成图片失败, 请稍后重试");
                return;
            }

            WXHelper.getInstance(getContext().getApplicationContext()).shareImage(shareItem, false);
        } else if (id == R.id.qq_layout) {
            // QQ
            ShareItem shareItem = getShareItem();
            // QQ needs a file path, so the cached bitmap is saved under the mentalArithmetic file
            // name; an empty or null path is treated as the same failure as a missing snapshot.
            String shareUrl = shareItem == null || shareItem.getShareBitmap() == null ? null :
                    BitmapUtils.saveBitmapFile(shareItem.getShareBitmap(), DownLoadFileDefine.eDownLoadFileName.mentalArithmetic);
            if (TextUtils.isEmpty(shareUrl)) {
                Utils.showLongToast("生成图片失败, 请稍后重试");
                return;
            }
            // This sets the path on the cached item, so later shares reuse the same ShareItem
            // object with this path attached.
            shareItem.setShareUrl(shareUrl);
            QQShareHelper.getInstance(getContext().getApplicationContext())
                    .shareImage(getActivity(), shareItem, false, null);
        } else if (id == R.id.qw_layout) {
            // 企业微信
            ShareItem shareItem = getShareItem();
            String shareUrl = shareItem == null || shareItem.getShareBitmap() == null ? null :
                    BitmapUtils.saveBitmapFile(shareItem.getShareBitmap(), DownLoadFileDefine.eDownLoadFileName.mentalArithmetic);
            if (TextUtils.isEmpty(shareUrl)) {
                Utils.showLongToast("生成图片失败, 请稍后重试");
                return;
            }

            // The saved PNG is handed to another app by package name with the image/png MIME type.
            FileHelper.sendFileToApp(getActivity(), "com.tencent.wework", shareUrl, "image/png");
        } else if (id == R.id.dingding_layout) {
            // 钉钉
            ShareItem shareItem = getShareItem();
            if (shareItem == null) {
                Utils.showLongToast("生成图片失败, 请稍后重试");
                return;
            }

            // The bitmap is never null here, because getShareItem only creates an item after a
            // non-null capture.
            DdHelper.getInstance(getActivity()).sendByteImage(false, shareItem.getShareBitmap());
        } else if (id == R.id.cancel_textview || id == R.id.close_iv) {
            // Cancel and close both just dismiss; the cached snapshot goes away with the fragment.
            dismiss();
        }
    }

    /**
     * Captures mShareContentLayout lazily on the first share click and caches the result. The
     * image therefore reflects the card at that moment, for example the medal before or after its
     * animation finished. A failed capture leaves mShareItem null, so the next click tries again.
     */
    private ShareItem getShareItem() {
        // 分享图片
        if (mShareItem == null && mShareContentLayout != null) {
            Bitmap bitmap = BitmapUtils.createBitmapFromView(mShareContentLayout);
            if (bitmap != null) {
                mShareItem = new ShareItem();
                mShareItem.setShareBitmap(bitmap);
            }
        }

        return mShareItem;
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public boolean isCancelable() {
        // The sheet can always be dismissed with back or an outside touch.
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_newspeech_practice_report_share;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public void setDialogWidth() {
        // Sizes the window to full width and to the screen height minus the status bar, for
        // example 2340 - 80 = 2260 px; nothing is resized when the window is null.
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
                    Utils.getScreenHeight(getContext()) - CommonUtil.getStatusBarHeight(getContext()));
        }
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
}
