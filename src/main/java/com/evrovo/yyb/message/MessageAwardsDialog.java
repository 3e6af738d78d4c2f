/*
 * Shows a prize notice built from a MessageItem, with a go button that opens the linked news page
 * and two controls that just close the dialog. showDialog stores the item as a Parcelable
 * argument. initViewsAndEvents reads it into mItem, fills the texts and loads the award image, and
 * onClick uses mItem to build the page request.
 */
package com.evrovo.yyb.message;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;
import com.evrovo.yyb.news.NewsActivity;
import com.evrovo.yyb.news.model.NewsListItem;

/**
 * 通知消息奖品对话框
 */

public class MessageAwardsDialog extends BaseDialogFragment {
    public static void showDialog(Activity activity, MessageItem item) {
        MessageAwardsDialog dialog = new MessageAwardsDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.message_awards_dialog;
    }

    /**
     * Set in initViewsAndEvents and read in onClick, so the go button depends on setup having run
     * first.
     */
    private MessageItem mItem;

    @Override
    protected void initViewsAndEvents(View rootView) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        getButton(R.id.message_btn).setOnClickListener(this);
        getButton(R.id.message_cancel_btn).setOnClickListener(this);
        getImageView(R.id.message_close).setOnClickListener(this);

        // Reads back the Parcelable that showDialog stored under the same key.
        mItem = getArguments().getParcelable("item");

        getTextView(R.id.message_title).setText(mItem.getTitle());
        getTextView(R.id.message_tv).setText(mItem.getContent());
        getTextView(R.id.message_tip).setText(mItem.getRemarks());
        // The image loads only when the award image value is non-empty; otherwise the layout's
        // image view is left unchanged.
        if (!TextUtils.isEmpty(mItem.getAwardImage())){
            ImageLoaderUtil.getBitmap(mActivity,getImageView(R.id.message_image),mItem.getAwardImage());
        }

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.message_btn:
                //打开奖品对应的广告页
                NewsListItem tmp = new NewsListItem();
                tmp.setId(mItem.getAdId());
                tmp.setTitle(mItem.getTitle());
                startActivity(NewsActivity.newIntent(mActivity, tmp, 1));
                closeDialog();
                break;
            // Cancel and the close icon both just dismiss the dialog.
            case R.id.message_cancel_btn:
                closeDialog();
                break;

            case R.id.message_close:
                closeDialog();
                break;
        }
    }
}
