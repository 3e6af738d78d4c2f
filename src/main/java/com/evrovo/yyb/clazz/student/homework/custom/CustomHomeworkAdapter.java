/*
 * Renders a homework screen's mixed list of titles, hints, demo and submitted pictures, audio and
 * video, add buttons, a checkbox row and teacher comment rows. Each item supplies its own view
 * type, which picks a layout in getItemLayoutId and a filling branch in bindData. Every tappable
 * view forwards to one OnBaseRecyclerViewChildClick with the bind-time position and an action
 * code: 0 for the main tap, 1 for delete or the photo-style teacher button, and -1 for the
 * checkbox. The adapter changes item state itself only for the checkbox row. Shared state is
 * imageSize, computed once for picture rows, the video thumbnail loader, and the last bound
 * comment EditText exposed by getEditText.
 */
package com.evrovo.yyb.clazz.student.homework.custom;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.custom.model.CustomHomeworkItem;
import com.evrovo.yyb.framework.utils.image.MyVideoThumbLoader;

import java.util.List;

public class CustomHomeworkAdapter extends MRecyclerAdapter<CustomHomeworkItem> {

    /**
     * Set only while binding a type 14 row, so it holds the comment box of the most recently bound
     * such row and stays null until one is bound.
     */
    private EditText editText;
    /**
     * May be null; every click handler below checks it before forwarding, so taps then do nothing.
     */
    OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    // 图片边长：按屏幕宽度缩放后再减去 20dp
    int imageSize;
    /**
     * Created once and shared by all type 10 rows to load video thumbnails from the video URL.
     */
    MyVideoThumbLoader myVideoThumbLoader;


    public CustomHomeworkAdapter(Context mContext, List<CustomHomeworkItem> list, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(mContext, list);

        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;

        // Computed once per adapter rather than per bind, so every picture row (types 3, 9 and 17)
        // gets the same square size; the result is in pixels because the 20dp margin goes through
        // dip2px before it is subtracted.
        imageSize = Utils.scaling(Utils.getScreenWidth(mContext), 3.0, 1.0);
        imageSize -= Utils.dip2px(mContext, 20);

        myVideoThumbLoader = new MyVideoThumbLoader(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        // The item decides its own view type, so adding a row kind means adding a case in both
        // getItemLayoutId and bindData; the size check leaves an empty list on the base class's
        // type.
        if (mData.size() > 0)
            return mData.get(position).getItemViewType();
        return super.getItemViewType(position);
    }

    @Override
    public int getItemLayoutId(int viewType) {

        int layoutId;

        // Several types share one layout (3, 9 and 17 for pictures; 5, 6 and 7 for add buttons; 15
        // and 16 for teacher image comments) and are told apart only in bindData. Any unlisted
        // type, such as 11 or 12, gets book_item_template.
        switch (viewType) {
            // 分割线
            case -2:
                layoutId = R.layout.list_horizontal_line_item;
                break;
            case -1:
                layoutId = R.layout.list_segment_item;
                break;

            // 头部标题
            case 0:
                layoutId = R.layout.custom_txt_item;
                break;

            case 1:
                layoutId = R.layout.custom_txt_title_item;
                break;

            // 演示音频
            case 2:
                layoutId = R.layout.custom_audio_listen_item;
                break;

            // 图片
            case 3:
            case 9:
            case 17:
                layoutId = R.layout.simple_pic_item;
                break;

            // 提示
            case 4:
                layoutId = R.layout.simple_hint_item;
                break;

            // 添加图片、音频、视频
            case 5:
            case 6:
            case 7:
                layoutId = R.layout.custom_add_content_item;
                break;

            // 完成音频
            case 8:
                layoutId = R.layout.simple_audio_listen_item;
                break;

            // 完成视频
            case 10:
                layoutId = R.layout.simple_video_item;
                break;

            case 13:
                layoutId = R.layout.item_very_good;
                break;
            case 15:
            case 16:
                layoutId = R.layout.custom_teacher_image_comment;
                break;
            case 14:
                layoutId = R.layout.custom_teacher_comment;
                break;

            default:
                layoutId = R.layout.book_item_template;
                break;

        }
        return layoutId;

    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, final CustomHomeworkItem item) {

        // Types -2, -1 and any unlisted type have no case below, so their rows stay exactly as
        // inflated.
        int itemType = getItemViewType(position);

        switch (itemType) {

            // 头部标题
            case 0:
                // Only titles containing '</' go through Html.fromHtml; a title such as "Unit 1"
                // is set unchanged.
                if (item.getTitle().contains("</")) {
                    holder.getTextView(R.id.header_tv).setText(Html.fromHtml(item.getTitle()));
                } else {
                    holder.getTextView(R.id.header_tv).setText(item.getTitle());
                }
                // getTextColor holds a color resource id that is resolved here, and the
                // one-argument setTextSize takes scaled pixels.
                holder.getTextView(R.id.header_tv).setTextColor(ContextCompat.getColor(mContext, item.getTextColor()));
                holder.getTextView(R.id.header_tv).setTextSize(item.getTextSize());
                holder.getTextView(R.id.tv_sub_title).setText(item.getSub());
                break;

            case 1:

                // Unlike type 0, this title always goes through Utils.fromHtml whether or not it
                // has markup.
                holder.getTextView(R.id.title_tv).setText(Utils.fromHtml(item.getTitle()));
                holder.getTextView(R.id.sub_tv).setText(item.getSub());

                break;

            // 提示
            case 4:
                holder.getTextView(R.id.hint_tv).setText(item.getTitle());
                break;

            // 演示图片
            case 3:

                // 如果需要尺寸变化，则调整
                if (holder.getView(R.id.pic_iv).getLayoutParams().width != imageSize) {
                    holder.getView(R.id.pic_iv).getLayoutParams().width = imageSize;
                    holder.getView(R.id.pic_iv).getLayoutParams().height = imageSize;
                }

                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.pic_iv), item.getPicUrl());
                // Demo pictures always load from picUrl and have no delete control. Each listener
                // captures the position from this bind, so the reported index is right only while
                // rows are rebound after the list shifts.
                holder.getView(R.id.pic_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != onBaseRecyclerViewChildClick)
                            onBaseRecyclerViewChildClick.childClick(position, 0);
                    }
                });
                break;

            // 演示音频
            case 2:

                // The delete icon is hidden first, so the delete listener set below sits on a view
                // that cannot be tapped.
                holder.getView(R.id.del_iv).setVisibility(View.GONE);

                // 开始播放
                if (item.isPlaying()) {

                    // The tag stores which drawable the icon shows. While playing, each rebind,
                    // such as one that refreshes the progress text, skips reloading when the tag
                    // already says white_sound, so the GIF is not restarted.
                    if (holder.getImageView(R.id.iv_sound).getTag(R.id.iv_sound) == null || (Integer) holder.getImageView(R.id.iv_sound).getTag(R.id.iv_sound) != R.drawable.white_sound) {
                        holder.getImageView(R.id.iv_sound).setTag(R.id.iv_sound, R.drawable.white_sound);
                        ImageLoaderUtil.getGifBitmap(mContext, holder.getImageView(R.id.iv_sound), R.drawable.white_sound);
                    }
                    // While playing the label shows elapsed progress; when stopped it shows the
                    // full length, both formatted by Utils.getTimeStr.
                    holder.getTextView(R.id.duration).setText(Utils.getTimeStr(item.getAudioProgress()));
                } else {
                    holder.getTextView(R.id.duration).setText(Utils.getTimeStr(item.getMaxAudioLength()));
                    // The stopped branch always resets the tag, so the next switch to playing
                    // loads the GIF again.
                    holder.getImageView(R.id.iv_sound).setTag(R.id.iv_sound, R.drawable.icon_yuyin);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_sound), R.drawable.icon_yuyin);
                }

                holder.getView(R.id.controller).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != onBaseRecyclerViewChildClick)
                            onBaseRecyclerViewChildClick.childClick(position, 0);
                    }
                });

                // 除底部练习外都不提供删除按钮
                holder.getView(R.id.del_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != onBaseRecyclerViewChildClick)
                            onBaseRecyclerViewChildClick.childClick(position, 1);
                    }
                });

                break;
            case 13:
                // Once checked, the box is made unclickable and no new listener is set, so a
                // checked item cannot be unchecked from this row.
                CheckBox mCb = holder.getCheckBox(R.id.checkbox);
                if (item.isChecked()) {
                    holder.getTextView(R.id.tv_good).setVisibility(View.VISIBLE);
                    mCb.setChecked(true);
                    mCb.setClickable(false);
                } else {
                    mCb.setChecked(false);
                    mCb.setClickable(true);
                    holder.getTextView(R.id.tv_good).setVisibility(View.GONE);
                    // Android toggles the box before onClick runs, so isChecked here is already
                    // the new state; it is copied into the item before action -1 is reported. The
                    // tv_good label and the click lock change only on the next bind.
                    mCb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            item.setChecked(mCb.isChecked());
                            if (null != onBaseRecyclerViewChildClick)
                                onBaseRecyclerViewChildClick.childClick(position, -1);
                        }
                    });
                }
                break;
            // 完成音频
            case 8:

                // 开始播放
                if (item.isPlaying()) {

                    // Same tag check as type 2, which keeps the playing GIF from restarting when
                    // progress rebinds the row.
                    if (holder.getImageView(R.id.iv_sound).getTag(R.id.iv_sound) == null || (Integer) holder.getImageView(R.id.iv_sound).getTag(R.id.iv_sound) != R.drawable.white_sound) {
                        holder.getImageView(R.id.iv_sound).setTag(R.id.iv_sound, R.drawable.white_sound);
                        ImageLoaderUtil.getGifBitmap(mContext, holder.getImageView(R.id.iv_sound), R.drawable.white_sound);
                    }
                    holder.getTextView(R.id.duration).setText(Utils.getTimeStr(item.getAudioProgress()));

                } else {
                    holder.getTextView(R.id.duration).setText(Utils.getTimeStr(item.getMaxAudioLength()));

                    holder.getImageView(R.id.iv_sound).setTag(R.id.iv_sound, R.drawable.icon_yuyin);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_sound), R.drawable.icon_yuyin);
                }

                holder.getView(R.id.controller).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != onBaseRecyclerViewChildClick)
                            onBaseRecyclerViewChildClick.childClick(position, 0);
                    }
                });

                holder.getView(R.id.del_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != onBaseRecyclerViewChildClick)
                            onBaseRecyclerViewChildClick.childClick(position, 1);
                    }
                });
                // Unlike type 2, the delete icon stays visible until the item is submitted and is
                // hidden after that.
                holder.getView(R.id.del_iv).setVisibility(item.isSubmit() ? View.GONE : View.VISIBLE);

                break;

            //文本框
            case 14:
                // The reference is replaced on every bind of a type 14 row and read later through
                // getEditText.
                editText = holder.getEditText(R.id.tch_content_edit);
                break;

            case 15:
                // Types 15 and 16 share a layout; 15 swaps in the photo background and reports
                // action 1, while 16 keeps the layout's own button and reports action 0.
                holder.getButton(R.id.btn_add).setBackgroundResource(R.drawable.homework_btn_photo2);

                holder.getButton(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != onBaseRecyclerViewChildClick)
                            onBaseRecyclerViewChildClick.childClick(position, 1);
                    }
                });
                break;

            case 16:

                holder.getButton(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != onBaseRecyclerViewChildClick)
                            onBaseRecyclerViewChildClick.childClick(position, 0);
                    }
                });

                break;

            // 添加图片、音频、视频
            case 5:
            case 6:
            case 7:

                ImageView addImg = holder.getImageView(R.id.add_iv);

                // The outer case already limits itemType to 5, 6 or 7, so exactly one icon is set.
                // All three report action 0, and the owner tells them apart by position.
                switch (itemType) {
                    case 5:
                        addImg.setImageResource(R.drawable.custom_add_image);
                        break;

                    case 6:
                        addImg.setImageResource(R.drawable.custom_add_mp3);
                        break;

                    case 7:
                        addImg.setImageResource(R.drawable.custom_add_video);
                        break;
                }

                addImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != onBaseRecyclerViewChildClick)
                            onBaseRecyclerViewChildClick.childClick(position, 0);
                    }
                });

                break;

            // 完成图片
            case 9:
            case 17:

                // 如果需要尺寸变化，则调整
                if (holder.getView(R.id.pic_iv).getLayoutParams().width != imageSize) {
                    holder.getView(R.id.pic_iv).getLayoutParams().width = imageSize;
                    holder.getView(R.id.pic_iv).getLayoutParams().height = imageSize;
                }

                // A non-empty picUrl wins over the local file. With neither, no load call is made
                // and the view keeps whatever image it already shows.
                if (!TextUtils.isEmpty(item.getPicUrl())) {
                    // 传了地址,则显示网络图片
                    ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.pic_iv), item.getPicUrl());

                } else if (item.getUserImageFile() != null) {
                    // 地址为空时使用本地图片
                    ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.pic_iv), item.getUserImageFile());
                }

                // The visibility set here is overridden at the end of this case by isSubmit, so
                // only that final call decides whether delete shows.
                holder.getView(R.id.del_iv).setVisibility(View.VISIBLE);

                holder.getView(R.id.pic_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != onBaseRecyclerViewChildClick)
                            onBaseRecyclerViewChildClick.childClick(position, 0);
                    }
                });

                holder.getView(R.id.del_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != onBaseRecyclerViewChildClick)
                            onBaseRecyclerViewChildClick.childClick(position, 1);
                    }
                });

                holder.getView(R.id.del_iv).setVisibility(item.isSubmit() ? View.GONE : View.VISIBLE);

                break;

            // 完成视频
            case 10:

                // A non-empty video URL gets an asynchronous thumbnail, and an empty one falls
                // back to the default picture.
                if (!TextUtils.isEmpty(item.getVideoUrl())) {
                    myVideoThumbLoader.showThumbByAsynctack(item.getVideoUrl(), holder.getImageView(R.id.image_iv));
                } else {
                    ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.image_iv), R.drawable.pic_default);
                }

                holder.getView(R.id.image_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != onBaseRecyclerViewChildClick)
                            onBaseRecyclerViewChildClick.childClick(position, 0);
                    }
                });

                // The delete button is hidden once the item is submitted and reports action 1 when
                // tapped.
                holder.getView(R.id.btn_delete).setVisibility(item.isSubmit() ? View.GONE : View.VISIBLE);
                holder.getView(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != onBaseRecyclerViewChildClick)
                            onBaseRecyclerViewChildClick.childClick(position, 1);
                    }
                });

                break;

        }
    }

    /**
     * Returns the comment box of the most recently bound type 14 row, or null if none has been
     * bound yet.
     */
    public EditText getEditText() {
        return editText;
    }

}
