/*
 * Shows a dialog after a textbook purchase, with the book's image and name from GloableParams and
 * a button that shares a prepared ShareItem through WXHelper.shareToPengyouQuan. A result listener
 * is registered with ShareListenerUtils when the views are set up and removed in
 * detoryViewAndThing. The host activity, if it implements OnBuyBookShareListener, is also told
 * there that the flow has finished. A result code of 1 records a share_buyBook point and closes
 * the dialog.
 */
package com.evrovo.framework.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.evrovo.framework.R;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.base.ShareListenerUtils;
import com.evrovo.framework.base.ShareResultListener;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.share.ShareItem;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.LogUtils;

/**
 * 购买教材成功后的分享对话框
 */
public class BuyBookSuccessDialog extends BaseDialogFragment {
    /**
     * Set in onAttach from the host context, and left null when the host does not implement the
     * interface.
     */
    private OnBuyBookShareListener onBuyBookShareListener;

    /**
     * 分享回调
     */
    private ShareResultListener shareResultListener = new ShareResultListener() {
        @Override
        public void shareResult(int resultCode, int shareType, String content) {
            // Only code 1 counts. Any other result leaves the dialog open so the user can share
            // again.
            if (resultCode == 1) {
                BroadcastUtils.addPoint(mActivity, "share_buyBook", "", "");
                closeDialog();
            }
        }
    };

    /**
     * No arguments are needed, since all the content comes from GloableParams.
     */
    public static BuyBookSuccessDialog showDialog(Activity activity) {
        BuyBookSuccessDialog fragmentTransection = new BuyBookSuccessDialog();
        fragmentTransection.showDialog(activity, fragmentTransection);
        fragmentTransection.setUserVisibleHint(true);
        return fragmentTransection;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface throws ClassCastException, which is
            // caught and logged, leaving the listener null.
            onBuyBookShareListener = (OnBuyBookShareListener) context;
        } catch (Exception e) {
            LogUtils.e("未实现OnBuyBookShareListener");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.buy_book_success_dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        setCancelable(true);
        // This registration pairs with the removal in detoryViewAndThing. Without that removal,
        // the listener would stay registered after the dialog is gone.
        ShareListenerUtils.getInstance(mActivity).addListener(shareResultListener);
        // 设置教材图片，名称等
        ImageLoaderUtil.getBitmap(getActivity(), getImageView(R.id.iv_image), GloableParams.getBookInfoItem().getImage());
        getTextView(R.id.tv_book_name).setText(GloableParams.getBookInfoItem().getName());

        getButton(R.id.btn_share).setOnClickListener(this);
        getImageView(R.id.iv_close).setOnClickListener(this);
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
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            closeDialog();
        } else if (view.getId() == R.id.btn_share) {
            ShareItem item = new ShareItem();
            // Both texts insert the show name from GloableParams.getShowName(false), and the link
            // target is the fixed BUY_BOOK_SHARE_URL constant.
            item.setTitle(String.format("我正在【%s】APP中学习小学英语，快来跟我一起学习吧！", GloableParams.getShowName(false)));
            item.setDesc(String.format("%s，小学英语好帮手！与教材完全匹配，课本点读、课文动画、听课文、单词听写、听力训练、语音测评、趣味练习、听力与答案8大功能模块，好玩又好学！", GloableParams.getShowName(false)));
            item.setTarget(Constants.BUY_BOOK_SHARE_URL);
            WXHelper.getInstance(mActivity).shareToPengyouQuan(item);
        }
    }

    @Override
    protected void detoryViewAndThing() {
        // shareFinish fires on every teardown, whether or not a share succeeded.
        if (onBuyBookShareListener != null) {
            onBuyBookShareListener.shareFinish();
        }
        ShareListenerUtils.getInstance(mActivity).removeListener(shareResultListener);

    }

    public interface OnBuyBookShareListener {
        void shareFinish();
    }
}
