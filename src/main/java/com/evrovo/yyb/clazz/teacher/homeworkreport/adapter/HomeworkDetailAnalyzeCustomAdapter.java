/*
 * Renders a mixed list for a custom homework report, where each CustomHomeworkItem carries its own
 * view type that picks both the row layout and how bindData fills it. The types cover headers,
 * title rows, audio clips with a play state, image grids built with
 * HomeworkDetailAnalyzeImageAdapter, video thumbnails, and submitter rows that mark status 2 as
 * late. Taps are not handled here; they are forwarded to the OnBaseRecyclerViewChildClick given at
 * construction, as the row position plus a child code. Play state and progress are read from the
 * items on each bind, so the audio display changes only when a row is bound again.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.custom.model.CustomHomeworkItem;
import com.evrovo.yyb.framework.utils.image.MyVideoThumbLoader;

import java.util.List;

public class HomeworkDetailAnalyzeCustomAdapter extends MRecyclerAdapter<CustomHomeworkItem> {

    /**
     * Receives every tap this adapter forwards; it may be null, in which case taps are ignored.
     */
    OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;
    private LinearLayoutManager mLinearLayoutManager;

    public HomeworkDetailAnalyzeCustomAdapter(Context context, List<CustomHomeworkItem> data, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, data);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
        myVideoThumbLoader = new MyVideoThumbLoader(context);

    }

    /**
     * Loads video thumbnails for view type 10; it is created in the constructor from the same
     * context.
     */
    MyVideoThumbLoader myVideoThumbLoader;

    @Override
    public int getItemViewType(int position) {
        // With an empty list, the base class's type is returned instead of indexing into mData.
        return mData.size() > 0 ? mData.get(position).getItemViewType() : super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, CustomHomeworkItem customHomeworkItem) {
        int itemType = getItemViewType(position);

        switch (itemType) {
            case 0:
                //标题
                holder.getTextView(R.id.header_tv).setText(customHomeworkItem.getTitle());

                break;
            case 1:

                holder.getTextView(R.id.title_tv).setText(customHomeworkItem.getTitle());
                //小字说句话
                holder.getTextView(R.id.sub_tv).setText(customHomeworkItem.getSub());
                break;

            case 2:

                //自定义作业状态
                holder.getView(R.id.del_iv).setVisibility(View.GONE);
                if (customHomeworkItem.isPlaying()) {
                    // The tag on iv_sound records which drawable is loaded. While playing, the
                    // animation is therefore loaded only once, and later rebinds just update the
                    // duration text.
                    if (holder.getImageView(R.id.iv_sound).getTag(R.id.iv_sound) == null || (Integer) holder.getImageView(R.id.iv_sound).getTag(R.id.iv_sound) != R.drawable.white_sound) {
                        holder.getImageView(R.id.iv_sound).setTag(R.id.iv_sound, R.drawable.white_sound);
                        ImageLoaderUtil.getGifBitmap(mContext, holder.getImageView(R.id.iv_sound), R.drawable.white_sound);
                    }
                    // Playing rows show elapsed progress; idle rows show the full clip length,
                    // both formatted by Utils.getTimeStr.
                    holder.getTextView(R.id.duration).setText(Utils.getTimeStr(customHomeworkItem.getAudioProgress()));
                } else {
                    holder.getTextView(R.id.duration).setText(Utils.getTimeStr(customHomeworkItem.getMaxAudioLength()));
                    // The idle branch always reloads the static icon and resets the tag, so the
                    // next switch to playing loads the animation again.
                    holder.getImageView(R.id.iv_sound).setTag(R.id.iv_sound, R.drawable.icon_yuyin);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_sound), R.drawable.icon_yuyin);
                }
                // Child code 0 means the play control; the position is the value captured at this
                // bind.
                holder.getView(R.id.controller).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onBaseRecyclerViewChildClick) {
                            onBaseRecyclerViewChildClick.childClick(position, 0);
                        }
                    }
                });
                // Child code 1 is reserved for the delete icon, which this adapter hides for this
                // type.
                holder.getView(R.id.del_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onBaseRecyclerViewChildClick) {
                            onBaseRecyclerViewChildClick.childClick(position, 1);
                        }
                    }
                });
                break;
            case 4:
                //视频的提示信息
                holder.getTextView(R.id.hint_tv).setText(customHomeworkItem.getTitle());
                break;
            case 3:

                //自定义作业状态
                MRecyclerView mRecyclerView = holder.getMRecyclerView(R.id.recyclerview);

                // The images go into a fresh three-column grid adapter on every bind, sized with a
                // 20 dip reduction. An image tap forwards the row position, with the image
                // adapter's reported id as the child code. A null or empty list hides only the
                // grid.
                if (null != customHomeworkItem.getImageList() && customHomeworkItem.getImageList().size() > 0) {
                    MRecyclerAdapter<String> imgAdapter = new HomeworkDetailAnalyzeImageAdapter(mContext, customHomeworkItem.getImageList(), 3, 20);
                    mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                    mRecyclerView.setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.tv).setVisibility(View.GONE);
                    imgAdapter.setOnItemClickListener((vi, id) -> {
                        if (null != onBaseRecyclerViewChildClick) {
                            onBaseRecyclerViewChildClick.childClick(position, id);
                        }
                    });
                    mRecyclerView.setAdapter(imgAdapter);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                }
                break;
            // Types 8, 10 and 12 call getHolidayHomeworkDetailCompleteItem() without a null check,
            // so items of these types must carry one. Status 2 appends "（补交）" to the name.
            case 8:
                String studentName = customHomeworkItem.getHolidayHomeworkDetailCompleteItem().getStudentName();
                holder.getTextView(R.id.tv_name).setText(2 == customHomeworkItem.getHolidayHomeworkDetailCompleteItem().getStatus() ? studentName + "（补交）" : studentName);
                if (customHomeworkItem.isPlaying()) {
                    // This is the same tag check as type 2: the animation loads once each time the
                    // row enters the playing state.
                    if (holder.getImageView(R.id.iv_sound).getTag(R.id.iv_sound) == null || (Integer) holder.getImageView(R.id.iv_sound).getTag(R.id.iv_sound) != R.drawable.white_sound) {
                        holder.getImageView(R.id.iv_sound).setTag(R.id.iv_sound, R.drawable.white_sound);
                        ImageLoaderUtil.getGifBitmap(mContext, holder.getImageView(R.id.iv_sound), R.drawable.white_sound);
                    }
                    holder.getTextView(R.id.duration).setText(Utils.getTimeStr(customHomeworkItem.getAudioProgress()));
                } else {
                    holder.getTextView(R.id.duration).setText(Utils.getTimeStr(customHomeworkItem.getMaxAudioLength()));
                    holder.getImageView(R.id.iv_sound).setTag(R.id.iv_sound, R.drawable.icon_yuyin);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_sound), R.drawable.icon_yuyin);
                }
                holder.getView(R.id.controller).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onBaseRecyclerViewChildClick) {
                            onBaseRecyclerViewChildClick.childClick(position, 0);
                        }
                    }
                });
                //自定义作业状态
                holder.getView(R.id.del_iv).setVisibility(View.GONE);

                break;
            case 9:
                //填写内容的 图片list
                //提交人(补交)
                if (null != customHomeworkItem.getHolidayHomeworkDetailCompleteItem()) {
                    TextView tv = holder.getTextView(R.id.tv);
                    String studentName2 = customHomeworkItem.getHolidayHomeworkDetailCompleteItem().getStudentName();
                    tv.setText(2 == customHomeworkItem.getHolidayHomeworkDetailCompleteItem().getStatus() ? studentName2 + "（补交）" : studentName2);
                    // Six columns with a 5 dip reduction give smaller cells than the three-column
                    // grid of type 3.
                    MRecyclerAdapter<String> imgAdapter = new HomeworkDetailAnalyzeImageAdapter(mContext, customHomeworkItem.getImageList(), 6, 5);

                    MRecyclerView submitRecyclerView = holder.getMRecyclerView(R.id.recyclerview);
                    submitRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 6));
                    submitRecyclerView.setAdapter(imgAdapter);
                    imgAdapter.setOnItemClickListener((vi, id) -> {
                        if (null != onBaseRecyclerViewChildClick) {
                            onBaseRecyclerViewChildClick.childClick(position, id);
                        }
                    });
                }

                break;
            case 10:
                String studentName3 = customHomeworkItem.getHolidayHomeworkDetailCompleteItem().getStudentName();
                holder.getTextView(R.id.tv_name).setText(2 == customHomeworkItem.getHolidayHomeworkDetailCompleteItem().getStatus() ? studentName3 + "（补交）" : studentName3);
                // A non-empty video URL has its thumbnail loaded asynchronously by
                // myVideoThumbLoader; otherwise the default picture is shown.
                if (!TextUtils.isEmpty(customHomeworkItem.getVideoUrl())) {
                    myVideoThumbLoader.showThumbByAsynctack(customHomeworkItem.getVideoUrl(), holder.getImageView(R.id.image_iv));
                } else {
                    ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.image_iv), R.drawable.pic_default);
                }
                // Tapping the thumbnail reports child code 0, the same code the audio rows use for
                // their play control.
                holder.getView(R.id.image_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onBaseRecyclerViewChildClick) {
                            onBaseRecyclerViewChildClick.childClick(position, 0);
                        }
                    }
                });
                //自定义作业状态
                holder.getView(R.id.btn_delete).setVisibility(View.GONE);
                break;
            case 11:
                //提交人数
                TextView textView1 = holder.getTextView(R.id.title_tv);
                textView1.setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
                textView1.setText("提交人数（" + customHomeworkItem.getTitle() + "）");
                break;
            case 12:
                holder.getTextView(R.id.header_tv).setText(customHomeworkItem.getHolidayHomeworkDetailCompleteItem().getStudentName());
                break;


        }


    }

    @Override
    public int getItemLayoutId(int position) {
        switch (position) {
            case 0:
                //标题
                return R.layout.simple_txt_header_item;

            case 1:
                //大字
                return R.layout.simple_txt_title_item;

            case 2:
                //音频
                return R.layout.simple_audio_listen_item;

            case 4:
                //视频的提示
                return R.layout.simple_hint_item;
            case 3:
                //填写内容的图片list
                return R.layout.item_homework_detail_analyze_grounding_submit;
            case 8:
                return R.layout.simple_audio_listen_item2;
            case 9:
                //填写内容的 图片list (补交)
                return R.layout.item_homework_detail_analyze_grounding_submit;
            case 10:
                return R.layout.simple_video_item2;

            case 11:
                return R.layout.simple_txt_title_item;
            case 12:
                return R.layout.simple_txt_header_item;
            case -1:
                return R.layout.list_segment_item;
            case -2:
                return R.layout.list_horizontal_line_item;
            default:
                return R.layout.book_item_template;
        }
    }


}
