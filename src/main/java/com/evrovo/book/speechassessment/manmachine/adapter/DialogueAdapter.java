/*
 * Binds the rows of the man-machine dialogue list. Each row's own view type picks its layout: 0
 * and 1 are left and right dialogue rows, and anything else is a segment or a separator line. Left
 * and right rows show the text and its translation, a progress button for playing and recording,
 * and either an avatar or, after submission, a score. The outer screen drives the display through
 * setCurrentPosition, which sets the highlighted and expanded row, and setSubmit, which switches
 * to score mode. Taps come back through OnBaseRecyclerViewChildClick with the position and an
 * action code.
 */
package com.evrovo.book.speechassessment.manmachine.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.speechassessment.manmachine.DialogueListItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.progressbtn.ProgressButton;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.List;

/**
 * 人机对话适配器
 */
public class DialogueAdapter extends MRecyclerAdapter<DialogueListItem> {

    /**
     * 当前播放的position
     */
    private int currentPosition = -1;

    /**
     * Once true, rows show the score instead of the avatar, and the progress ring on right rows
     * turns from subRed to colorPrimary. It changes only through setSubmit.
     */
    private boolean isSubmit;

    /**
     * Rebinds both the previously highlighted row and the new one, so the bold, colored and
     * expanded state moves between them. Passing the value already set does nothing.
     */
    public void setCurrentPosition(int position) {
        if (currentPosition != position){
            int origin = currentPosition;
            currentPosition = position;

            notifyItemChanged(origin);
            notifyItemChanged(currentPosition);
        }
    }

    public void setSubmit(boolean submit) {
        if (isSubmit != submit){
            isSubmit = submit;
            // Refreshes the whole list because every dialogue row switches between the avatar
            // layout and the score layout.
            notifyDataSetChanged();
        }
    }

    /**
     * Resolved once in the constructor: defaultColor is for unselected text, leftSelectedColor
     * (subOrange) for the selected left row and rightSelectedColor (colorPrimary) for the selected
     * right row.
     */
    private int defaultColor,leftSelectedColor,rightSelectedColor;
    //播放，计分点击
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    public DialogueAdapter(Context context, List<DialogueListItem> list, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick){
        super(context,list);
        this.defaultColor = ContextCompat.getColor(context, R.color.textPrimary);
        this.leftSelectedColor = ContextCompat.getColor(context, R.color.subOrange);
        this.rightSelectedColor = ContextCompat.getColor(context, R.color.colorPrimary);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }

    @Override
    public int getItemViewType(int position) {
        // Each row supplies its own view type. On an empty list the superclass type is returned
        // instead of calling mData.get.
        return mData.size()>0?mData.get(position).getItemViewType():super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, DialogueListItem item) {
        // 0：对话左，1：对话右
        if (getItemViewType(position) == 0 ||
                getItemViewType(position) == 1) {
            // Only left (0) and right (1) rows are bound here; segment and line rows keep their
            // static layouts.
            int progressBox = R.id.progress_box;
            ProgressButton pb = holder.getView(progressBox);//两个都会用到，所以拿出来
            pb.setPlaySize(30);
            if(getItemViewType(position) == 0){
                pb.setCpvProgressColor(R.color.colorPrimary);
            }else{
                // Right rows show a subRed ring until submission and then the same colorPrimary
                // ring as left rows.
                pb.setCpvProgressColor(isSubmit ? R.color.colorPrimary : R.color.subRed);
            }
            // 加载文字和翻译
            if (item.getSpeechItem() != null){
                holder.getTextView(R.id.message_tv).setText(item.getSpeechItem().getText());
                holder.getTextView(R.id.translate_tv).setText(item.getSpeechItem().getTranslate());

                if (isSubmit) {
                    // 加载得分
                    if (item.getScore() > 70){
                        // Scores above 70 get a green circle, and 70 or below get a red one: 71 is
                        // green, 70 is red.
                        holder.getTextView(R.id.score_tv).setBackgroundResource(R.drawable.circle_green_bg);
                    }else{
                        holder.getTextView(R.id.score_tv).setBackgroundResource(R.drawable.circle_red_bg);
                    }
                    pb.setCbBgRes(R.drawable.play_cb_bg);

                    holder.getTextView(R.id.score_tv).setText(""+item.getScore());
                    holder.getView(R.id.score_tv).setVisibility(View.VISIBLE);
                    holder.getView(R.id.score_tip_tv).setVisibility(View.VISIBLE);
                    holder.getView(R.id.user_iv).setVisibility(View.GONE);


                    // Tapping the score reports action code 1, the progress box reports 0 and the
                    // dialogue box reports 2, so the listener tells the three taps apart by this
                    // second argument.
                    holder.getView(R.id.score_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //点击计分
                            if(onBaseRecyclerViewChildClick!=null)
                                onBaseRecyclerViewChildClick.childClick(position, 1);
                        }
                    });
                } else {
                    //加载头像
                    holder.getView(R.id.user_iv).setVisibility(View.VISIBLE);
                    holder.getView(R.id.score_tv).setVisibility(View.GONE);
                    holder.getView(R.id.score_tip_tv).setVisibility(View.GONE);

                    if(getItemViewType(position) == 1){
                        // Right rows load the logged-in user's avatar by phone number. Nothing is
                        // loaded when there is no current user.
                        if(GloableParams.getCurrUser()!=null) ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.user_iv), GloableParams.getCurrUser().getPhone());//显示用户头像
                    }else{
                        //显示男女头像
                        if (TextUtils.equals("A", item.getSpeechItem().getReadSex())) {
                            // Left rows use the boy icon when readSex is exactly "A" and the girl
                            // icon otherwise.
                            ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.user_iv), R.drawable.icon_boy);
                        } else {
                            ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.user_iv), R.drawable.icon_girl);
                        }
                    }
                }
            }


           //播放/语音测评进度操作
            pb.setRuning(false);

            // The ring is first reset to idle. Playback then takes precedence over recording, so
            // an item that is both playing and speeching shows the play state. Each branch loads
            // its own max and current progress.
            if (item.isPlaying()) {
                pb.setCbBgRes(R.drawable.play_cb_bg);
                pb.setCpvMax(item.getPlayMaxProgress());
                pb.setCpvProgress(item.getPlayProgress());
                pb.setRuning(true);
            } else if(item.isSpeeching()){
                pb.setCbBgRes(R.drawable.microphone_cb_bg);
                pb.setCpvMax(item.getSpeechMaxProgress());
                pb.setCpvProgress(item.getSpeechProgress());
                pb.setRuning(true);
            }


            // item展开操作
            if (position == currentPosition){
                // Only the current row shows its progress box and bold, colored text. Every other
                // row is reset to hidden, defaultColor and normal weight, which is needed because
                // holders are reused.
                holder.getView(progressBox).setVisibility(View.VISIBLE);
                if(getItemViewType(position) == 0){
                    holder.getTextView(R.id.message_tv).setTextColor(leftSelectedColor);
                    holder.getTextView(R.id.translate_tv).setTextColor(leftSelectedColor);
                }else{
                    holder.getTextView(R.id.message_tv).setTextColor(rightSelectedColor);
                    holder.getTextView(R.id.translate_tv).setTextColor(rightSelectedColor);
                }
                holder.getTextView(R.id.message_tv).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                holder.getView(progressBox).setVisibility(View.GONE);
                holder.getTextView(R.id.message_tv).setTextColor(defaultColor);
                holder.getTextView(R.id.translate_tv).setTextColor(defaultColor);
                holder.getTextView(R.id.message_tv).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            }

            //播放，语音测评按钮
            holder.getView(R.id.progress_box).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击播放，语音测评
                    if(onBaseRecyclerViewChildClick!=null)
                        onBaseRecyclerViewChildClick.childClick(position, 0);
                }
            });

            holder.getView(R.id.dialogue_box).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击对话框
                    if(onBaseRecyclerViewChildClick!=null)
                        onBaseRecyclerViewChildClick.childClick(position, 2);
                }
            });
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // 0 and 1 map to the left and right dialogue layouts and -1 to the segment layout. -2 and
        // any unknown type fall back to the horizontal line. The values -1 and -2 equal
        // SpeechItemType.LIST_SEGMENT and LIST_LINE.
        switch (viewType){
            case 0://对话左
                return R.layout.question_dialogue_left_item;
            case 1://对话右
                return R.layout.question_dialogue_right_item;

            case -1://切割段
                return R.layout.list_segment_item;
            case -2://切割线
            default:
                return R.layout.list_horizontal_line_item;
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public boolean isSubmit() {
        return isSubmit;
    }
}
