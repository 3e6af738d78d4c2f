/*
 * Pops up a dialog with a MessageItem's title, content, remarks and an optional image. Pressing
 * the button or the close icon can open a news page, notifies an optional listener, then closes.
 * showDialog stores the item in the fragment arguments, which initViewsAndEvents reads back. The
 * callback is kept only in a field, not in the arguments.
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

public class MessageDialog extends BaseDialogFragment {

    /**
     * Set in initViewsAndEvents; onClick reads its ad id and title, so it must be set before any
     * click.
     */
    private MessageItem mItem;
    private OnMessageListener callback;

    public interface OnMessageListener {
        void doeEnsure();
    }

    /**
     * No callback is given here, so onClick skips the listener step.
     */
    public static void showDialog(Activity mActivity, MessageItem item) {
        MessageDialog mDialog = new MessageDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        mDialog.setArguments(bundle);
        mDialog.showDialog(mActivity, mDialog);
    }


    public static void showDialog(Activity mActivity, MessageItem item, OnMessageListener callback) {
        MessageDialog mDialog = new MessageDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        mDialog.setArguments(bundle);
        mDialog.callback = callback;
        mDialog.showDialog(mActivity, mDialog);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.message_dialog;
    }


    @Override
    protected void initViewsAndEvents(View view) {
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getButton(R.id.message_btn).setOnClickListener(this);
        getImageView(R.id.message_close).setOnClickListener(this);

        mItem = getArguments().getParcelable("item");
        // The title box is shown only for a non-empty title; otherwise it keeps the visibility set
        // in the layout.
        if (!TextUtils.isEmpty(mItem.getTitle())) {
            $(R.id.message_title_box).setVisibility(View.VISIBLE);
            getTextView(R.id.message_title).setText(mItem.getTitle());

        }
        getTextView(R.id.message_tv).setText(mItem.getContent());
        getTextView(R.id.message_tip).setText(mItem.getRemarks());
        // A non-empty award image URL takes precedence; failing that, a non-zero drawable id is
        // used; with neither, the image keeps its layout visibility.
        if (!TextUtils.isEmpty(mItem.getAwardImage())) {
            getImageView(R.id.message_image).setVisibility(View.VISIBLE);
            ImageLoaderUtil.getBitmap(mActivity, getImageView(R.id.message_image), mItem.getAwardImage());
        } else {
            if (mItem.getShowImage() != 0) {
                getImageView(R.id.message_image).setVisibility(View.VISIBLE);
                getImageView(R.id.message_image).setImageResource(mItem.getShowImage());
            }
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The button and the close icon share one branch and behave the same.
            case R.id.message_btn:
            case R.id.message_close: {
                // A non-empty ad id opens NewsActivity with a NewsListItem carrying that id and
                // the title, passing 1 as the third argument; after that the callback runs and the
                // dialog closes.
                if (!TextUtils.isEmpty(mItem.getAdId())) {
                    NewsListItem item = new NewsListItem();
                    item.setId(mItem.getAdId());
                    item.setTitle(mItem.getTitle());
                    startActivity(NewsActivity.newIntent(mActivity, item, 1));
                }
                if (callback != null)
                    callback.doeEnsure();
                closeDialog();
            }
            break;
        }
    }
}
