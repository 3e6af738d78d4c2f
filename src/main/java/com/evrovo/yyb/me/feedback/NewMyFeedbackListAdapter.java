/*
 * Binds each FeedbackItem into a row: a problem-type label plus the content, the reply text, the
 * date, an audio icon when fileType is set and a three-column image grid when filePath is set.
 * Tapping the audio icon passes the row position to OnSpeechListener, and the icon drawn depends
 * on the item's playSysAudio flag, which the owner sets before redrawing. Tapping a grid image
 * opens a photo preview of all that row's images, built as full URLs with Common.getOssUrl.
 */
package com.evrovo.yyb.me.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.GridSpacingItemDecoration;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.publichomework.bean.PublicHomeworkPhotoItem;
import com.evrovo.yyb.message.NewFeedBackPhotoAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewMyFeedbackListAdapter extends MRecyclerAdapter<FeedbackItem> {
    public interface OnSpeechListener {
        void doPlay(int position);
    }

    /**
     * Supplied at construction and called without a null check when the audio icon is tapped, so
     * it must not be null.
     */
    OnSpeechListener onSpeechListener;

    public NewMyFeedbackListAdapter(Context context, List<FeedbackItem> list, OnSpeechListener onSpeechListener) {
        super(context, list);
        this.onSpeechListener = onSpeechListener;
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.newmyfeedback_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, FeedbackItem item) {
        String problemType = "";
        // Only values 1 and 2 have their own labels; any other value, including 0, gets the third
        // label. For example, value 2 with content "x" shows the second label followed by "x".
        if (item.getValue() == 1) {
            problemType = "【功能不好】";
        } else if (item.getValue() == 2) {
            problemType = "【内容有问题】";
        } else {
            problemType = "【其他】";
        }
        if (!TextUtils.isEmpty(item.getContent())) {
            holder.getTextView(R.id.tv_problem).setText(problemType + item.getContent());
        } else {
            holder.getTextView(R.id.tv_problem).setText(problemType);
        }
        holder.getTextView(R.id.tv_answer).setText(item.getReplyContent());
        // Keeps only the text before the first space, so "A B" is shown as "A". When the date is
        // empty, the text view is left as it was.
        if (!TextUtils.isEmpty(item.getCreateDate())) {
            holder.getTextView(R.id.tv_time).setText(item.getCreateDate().split(" ")[0]);
        }

        if (!TextUtils.isEmpty(item.getFileType())) {
            holder.getImageView(R.id.iv_record).setVisibility(View.VISIBLE);
            ImageView imageView = holder.getImageView(R.id.iv_record);
            // The click passes the position captured at bind time to doPlay.
            holder.getImageView(R.id.iv_record).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSpeechListener.doPlay(position);
                }
            });
            // The item's playing flag chooses between the playing icon and the idle record icon.
            if (item.isPlaySysAudio()) {
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, imageView, R.drawable.tch_spoken_playing);
            } else {
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, imageView, R.drawable.newmyfeedback_icon_record);
            }
        } else {
            holder.getImageView(R.id.iv_record).setVisibility(View.GONE);
        }

        MRecyclerView mRecyclerView = holder.getMRecyclerView(R.id.recyclerview);
        if (!TextUtils.isEmpty(item.getFilePath())) {
            mRecyclerView.setVisibility(View.VISIBLE);
            ArrayList<String> imgList = new ArrayList<>();
            // filePath is a comma-separated list of image paths, so "a.jpg,b.jpg" gives two grid
            // entries.
            for (int i = 0; i < item.getFilePath().split(",").length; i++) {
                imgList.add(item.getFilePath().split(",")[i]);
            }
            ArrayList<PublicHomeworkPhotoItem> itemList = handleImageData(imgList);
            NewFeedBackPhotoAdapter photoAdapter = new NewFeedBackPhotoAdapter(mContext, itemList, false);
            // A new grid layout manager and a new photo adapter are set on every bind, so a
            // recycled row always shows the current item's images.
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
            // The tag marks that this inner list already has its spacing decoration. Without this
            // check, every rebind of a recycled row would add another 3-column, 20-spacing
            // decoration and the gaps would grow.
            if (mRecyclerView.getTag(R.id.recyclerview) == null) {
                mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 20, false));
                mRecyclerView.setTag(R.id.recyclerview, Boolean.TRUE);
            }
            mRecyclerView.setAdapter(photoAdapter);
            photoAdapter.setListener(new NewFeedBackPhotoAdapter.PhotoItemClickListener() {
                @Override
                public void onBtnMethodClick() {

                }

                @Override
                public void onAddBtnClick() {

                }

                @Override
                public void onImageClick(int position) {
                    ArrayList<String> imageUrls = new ArrayList<>();
                    // All of the row's paths are turned into full URLs so the preview can page
                    // through every image, starting at the tapped one.
                    for (int i = 0; i < photoAdapter.getImagePathList().size(); i++) {
                        imageUrls.add(Common.getOssUrl(photoAdapter.getImagePathList().get(i)));
                    }
                    // The preview needs a BaseActivity; with any other context, tapping an image
                    // does nothing.
                    if (mContext instanceof BaseActivity) {
                        PhotoPickerMgr.getInstance().previewPhotoWrapper((BaseActivity) mContext, imageUrls, position);
                    }
                }

                @Override
                public void noPhoto() {

                }

                @Override
                public void onMinusBtnClcik(int position) {

                }
            });
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps each path in a PublicHomeworkPhotoItem with item type 7 for the photo adapter. A null
     * list yields an empty result.
     */
    private ArrayList<PublicHomeworkPhotoItem> handleImageData(ArrayList<String> list) {
        ArrayList<PublicHomeworkPhotoItem> dataList = new ArrayList<>();
        if (list == null) {
            list = new ArrayList<>();
        }
        for (int i = 0; i < list.size(); i++) {
            PublicHomeworkPhotoItem imageItem = new PublicHomeworkPhotoItem();
            // item type 7: grid image entry
            imageItem.setItemType(7).setImagePath(list.get(i));
            dataList.add(imageItem);
        }
        return dataList;
    }
}
