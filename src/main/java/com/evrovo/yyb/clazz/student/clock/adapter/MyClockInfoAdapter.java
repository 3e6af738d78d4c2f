/*
 * Binds one post per MyProgressBean row: avatar, nickname, a date label, the text, and optional
 * audio, image and video attachments taken from comma-separated file lists. Each media list is
 * split, empty names are dropped and the rest are turned into URLs through Common.getOssUrl. Only
 * the first audio and the first video are shown, while all images go into a nested three-column
 * grid. Audio and video taps go to the OnChildClick given at construction with a type code, and
 * image taps open a photo preview directly. One MyVideoThumbLoader is made per adapter and shared
 * by all rows to fill video previews.
 */
package com.evrovo.yyb.clazz.student.clock.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.videoplayer.VideoUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.MyVideoThumbLoader;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.clock.model.MyProgressBean;
import com.evrovo.yyb.clazz.student.homework.custom.adapter.CustomImageAdapter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class MyClockInfoAdapter extends MRecyclerAdapter<MyProgressBean> {

    /**
     * Receives the audio (type 0) and video (type 1) taps from every row.
     */
    private OnChildClick onBaseRecyclerViewChildClick;
    private MyVideoThumbLoader myVideoThumbLoader;

    public MyClockInfoAdapter(Context c, List<MyProgressBean> mData, OnChildClick onBaseRecyclerViewChildClick) {
        super(c, mData);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
        myVideoThumbLoader = new MyVideoThumbLoader(mContext);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, MyProgressBean bean) {
        ImageView iv_user_image = holder.getImageView(R.id.iv_user_image);
        iv_user_image.setBackgroundResource(R.drawable.tch_head_img_border_bg);
        ImageLoaderUtil.getUserBitmap(mContext, iv_user_image, bean.getPhoto());
        holder.getTextView(R.id.tv_name).setText(bean.getNickName());
        TextView tv_date = holder.getTextView(R.id.tv_date);
        // With no createDate the label is cleared, even when planTime is set.
        if (!TextUtils.isEmpty(bean.getCreateDate())) {
            try {
                long date;
                // For status "2" with a planTime, the row shows the plan day, parsed as a date
                // only. Otherwise it shows the creation time, parsed with its time of day.
                if ("2".equals(bean.getStatus()) && !TextUtils.isEmpty(bean.getPlanTime())) {
                    date = Utils.stringToLong(bean.getPlanTime(), "yyyy-MM-dd");
                } else {
                    date = Utils.stringToLong(bean.getCreateDate(), "yyyy-MM-dd HH:mm:ss");
                }
                // Today shows "今天" plus hours and minutes. Other days show month and day as
                // MM月dd日, followed by the weekday from Utils.numberToWeek.
                if (bean.getToday() == 1) {
                    tv_date.setText("今天  " + Utils.longToString(date, "HH:mm"));
                } else {
                    tv_date.setText(Utils.longToString(date, "MM-dd").replace("-", "月") + "日  "
                            + Utils.numberToWeek(bean.getWeekDay() + ""));
                }
            } catch (ParseException e) {
                // A parse failure is only logged, leaving the label with whatever text it already
                // had.
                e.printStackTrace();
            }
        } else {
            tv_date.setText("");
        }
        holder.getTextView(R.id.tv_content).setText(bean.getTitle());
        View controller = holder.getView(R.id.controller);
        if (!TextUtils.isEmpty(bean.getAudios())) {
            List<String> audioList = new ArrayList<>();
            // A limit of -1 keeps trailing empty parts, which the loop then skips, so "a,,b,"
            // gives two entries.
            String[] audioArray = bean.getAudios().split(",", -1);
            for (String audioImage : audioArray) {
                if (TextUtils.isEmpty(audioImage) || audioImage.contains(",")) {
                    continue;
                }
                audioList.add(Common.getOssUrl(audioImage));
            }
            if (audioList.size() > 0) {
                controller.setVisibility(View.VISIBLE);
                // Only the first audio is playable; the click passes its URL with the tapped icon.
                holder.getImageView(R.id.iv_sound).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBaseRecyclerViewChildClick.childClick(0, audioList.get(0), (ImageView) v);
                    }
                });
                // The length is divided by 1000 and truncated, so 12500 shows as 12".
                long length = VideoUtil.getRingDuring(audioList.get(0));
                holder.getTextView(R.id.duration).setText("" + (int) (length / 1000) + "\"");
            } else {
                controller.setVisibility(View.GONE);
            }
        } else {
            controller.setVisibility(View.GONE);
        }
        MRecyclerView recyclerview = holder.getMRecyclerView(R.id.recyclerview);
        if (!TextUtils.isEmpty(bean.getImages())) {
            ArrayList<String> picList = new ArrayList<>();
            String[] imagesArray = bean.getImages().split(",", -1);
            for (String imageString : imagesArray) {
                if (TextUtils.isEmpty(imageString) || imageString.contains(",")) {
                    continue;
                }
                picList.add(Common.getOssUrl(imageString));
            }
            if (picList.size() > 0) {
                // A new grid and image adapter are built on every bind. A tap previews the whole
                // list from the tapped position, but only when the context is a BaseActivity.
                recyclerview.setLayoutManager(new GridLayoutManager(mContext, 3));
                recyclerview.setAdapter(new CustomImageAdapter(mContext, picList, true, new OnBaseRecyclerViewChildClick() {
                    @Override
                    public void childClick(int position, int childPosition) {
                        if (mContext instanceof BaseActivity) {
                            PhotoPickerMgr.getInstance().previewPhotoWrapper(((BaseActivity) mContext), picList, position);
                        }
                    }
                }));
                // Keeps the inner grid from taking part in nested scrolling with the outer list.
                recyclerview.setNestedScrollingEnabled(false);
                recyclerview.setVisibility(View.VISIBLE);
            } else {
                recyclerview.setVisibility(View.GONE);
            }
        } else {
            recyclerview.setVisibility(View.GONE);
        }
        LinearLayout ll_video_container = holder.getLinearLayout(R.id.ll_video_container);
        if (!TextUtils.isEmpty(bean.getVedios())) {
            List<String> videoList = new ArrayList<>();
            String[] videoArray = bean.getVedios().split(",", -1);
            for (String videoImage : videoArray) {
                if (TextUtils.isEmpty(videoImage) || videoImage.contains(",")) {
                    continue;
                }
                videoList.add(Common.getOssUrl(videoImage));
            }
            if (videoList.size() > 0) {
                ll_video_container.setVisibility(View.VISIBLE);
                // Only the first video is shown; its preview is filled through the shared loader.
                String mVideoPath = videoList.get(0);
                ImageView image_iv = holder.getImageView(R.id.image_iv);
                myVideoThumbLoader.showThumbByAsynctack(mVideoPath, image_iv);
                image_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBaseRecyclerViewChildClick.childClick(1, mVideoPath);
                    }
                });
            } else {
                ll_video_container.setVisibility(View.GONE);
            }
        } else {
            ll_video_container.setVisibility(View.GONE);
        }
        // A liked value of 0 shows the empty icon; any other value shows the liked icon.
        holder.getImageView(R.id.iv_like).setImageResource(bean.getLiked() == 0 ? R.drawable.my_clock_info_un_like : R.drawable.my_clock_info_like);
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.my_clock_info_item;
    }

    /**
     * Callback for media taps in a row. The two-argument form carries type 1 with a video URL, and
     * the three-argument form carries type 0 with an audio URL and the tapped sound icon.
     */
    public interface OnChildClick {
        void childClick(int type, String url);

        void childClick(int type, String url, ImageView imageView);
    }

}
