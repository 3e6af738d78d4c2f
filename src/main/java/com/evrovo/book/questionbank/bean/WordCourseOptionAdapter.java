/*
 * Binds the answer options of a word exercise into one of four row layouts and reports taps back
 * to the caller. getItemViewType reads the layout choice stored on each WordCourseOptionItem, and
 * getItemLayoutId turns it into a layout resource. bindData then uses the item's type to decide
 * which play button, image, caption and letter badge are visible. Tapping a letter badge checks
 * QuestionOptionItem.isRight(): a right answer recolors the row and calls clickRight, and a wrong
 * one shakes the row. Tapping a play button only forwards the row position, an optionType code
 * from 0 to 5 and the tapped ImageView to childClick; any audio playback happens in the caller.
 */
package com.evrovo.book.questionbank.bean;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class WordCourseOptionAdapter extends MRecyclerAdapter<WordCourseOptionItem> {
    /**
     * Read only in the IMAGE_HORIZONTAL_LIST branch, where it picks the background drawables for
     * the play button and the bottom letter badge.
     */
    private boolean isBottomDialog;//是否为底部弹窗类型

    /**
     * The listener is stored before any row is bound, and every play-button and correct-answer tap
     * calls it directly.
     */
    public WordCourseOptionAdapter(Context context, List<WordCourseOptionItem> data, boolean isBottomDialog, OnBaseRecyclerViewChildClick onChildClick) {
        super(context, data);
        this.onChildClick = onChildClick;
        this.isBottomDialog = isBottomDialog;
    }

    /**
     * Implemented by the screen that owns the list, which gets raw tap events and decides what to
     * play or how to advance.
     */
    public interface OnBaseRecyclerViewChildClick {

        /**
         * 选项播放按钮点击事件
         *
         * @param position 选项位置
         * @param optionType 区分不同布局中被点击的播放按钮，取值 0-5
         * @param imageView 播放按钮
         */
        void childClick(int position, int optionType, ImageView imageView);

        /**
         * 点击正确选项的回调
         */
        void clickRight();

    }

    private OnBaseRecyclerViewChildClick onChildClick;

    /**
     * The layout comes from each item's own itemViewType rather than from its position. For
     * example, an item set to 3 maps to IMAGE_HORIZONTAL_LIST and is inflated from
     * word_course_option_image_mp3_item. With an empty list it defers to the superclass.
     */
    @Override
    public int getItemViewType(int position) {
        if (mData.size() > 0){
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final WordCourseOptionItem item) {
        
        // Each branch looks up view ids that it expects in the layout getItemLayoutId chose for
        // the same view type, so the two switches must be kept in step when a type is added.
        switch (getItemViewType(position)){
            case WordCourseOptionItemType.TEXT_VERTICAL_LIST:
                final ImageView imageViewPlay = holder.getImageView(R.id.iv_play);
                // In the text list only type 0 gets a play button. The else branch must hide it
                // explicitly because RecyclerView reuses holders, and a reused row could otherwise
                // keep a button that was shown for an earlier option.
                if (item.getType() == 0){
                    imageViewPlay.setVisibility(View.VISIBLE);
                    imageViewPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Code 0 tells the caller the tap came from the text-list play button.
                            // The tapped view is passed on so the caller can change its icon.
                            onChildClick.childClick(position,0,(ImageView)v);
                        }
                    });
                }else {
                    imageViewPlay.setVisibility(View.GONE);
                }
                holder.getTextView(R.id.tv_abc).setText(item.getQuestionOptionItem().getAbc());
                holder.getTextView(R.id.tv_content).setText(item.getQuestionOptionItem().getContent());

                // The listener is replaced on every bind, so the item and position it captures are
                // always those of the row currently shown. A right answer sets a white play icon,
                // an orange badge, white text and a green row background before clickRight is
                // called. A wrong answer only shakes ll_option and leaves the colors unchanged.
                holder.getTextView(R.id.tv_abc).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getQuestionOptionItem().isRight()){
                            imageViewPlay.setImageResource(R.drawable.word_course_option_white_play);
                            holder.getTextView(R.id.tv_abc).setBackgroundResource(R.drawable.circle_solid_orange);
                            holder.getTextView(R.id.tv_abc).setTextColor(ContextCompat.getColor(mContext,R.color.white));
                            holder.getTextView(R.id.tv_content).setTextColor(ContextCompat.getColor(mContext,R.color.white));
                            holder.getLinearLayout(R.id.ll_option).setBackgroundResource(R.drawable.btn_green_round3);
                            onChildClick.clickRight();
                        }else {
                            Animation shakeAnimation = AnimationUtils.loadAnimation(mContext, R.anim.view_shake_anim);
                            holder.getLinearLayout(R.id.ll_option).startAnimation(shakeAnimation);
                        }
                    }
                });
                break;
            // All optional views are hidden first, and the inner switch then turns on only what
            // the current type needs, so a reused holder drops views shown for its previous
            // option.
            case WordCourseOptionItemType.MP3_HORIZONTAL_LIST:
                ImageView imageViewPLay = holder.getImageView(R.id.iv_play);
                imageViewPLay.setVisibility(View.GONE);
                ImageView imageViewImage = holder.getImageView(R.id.iv_image);
                imageViewImage.setVisibility(View.GONE);
                ImageView imageViewImagePlay = holder.getImageView(R.id.iv_image_play);
                imageViewImagePlay.setVisibility(View.GONE);
                TextView textViewOptionText = holder.getTextView(R.id.tv_option_text);
                textViewOptionText.setVisibility(View.GONE);
                TextView textViewAbc = holder.getTextView(R.id.tv_abc);
                // Type 0 or 1 shows the image with an overlaid play button (code 1). Type 2 shows
                // the image with a caption. Type 4 shows the image alone. Type 3 shows a
                // standalone play button (code 2). Any other value leaves only the letter badge.
                switch (item.getType()) {
                    case 0:
                    case 1:
                        imageViewImage.setVisibility(View.VISIBLE);
                        imageViewImagePlay.setVisibility(View.VISIBLE);
                        ImageLoaderUtil.getBitmap(mContext, imageViewImage, item.getQuestionOptionItem().getContentImage());
                        imageViewImagePlay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onChildClick.childClick(position,1,(ImageView)v);
                            }
                        });
                        break;
                    case 2:
                        imageViewImage.setVisibility(View.VISIBLE);
                        textViewOptionText.setVisibility(View.VISIBLE);
                        ImageLoaderUtil.getBitmap(mContext, imageViewImage, item.getQuestionOptionItem().getContentImage());
                        textViewOptionText.setText(item.getQuestionOptionItem().getContent());
                        break;
                    case 4:
                        imageViewImage.setVisibility(View.VISIBLE);
                        ImageLoaderUtil.getBitmap(mContext, imageViewImage, item.getQuestionOptionItem().getContentImage());
                        break;
                    case 3:
                        imageViewPLay.setVisibility(View.VISIBLE);
                        imageViewPLay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onChildClick.childClick(position,2,(ImageView)v);
                            }
                        });
                        break;
                }
                // The letter is filled for every type, so the badge stays usable even when no
                // content view is shown.
                textViewAbc.setText(item.getQuestionOptionItem().getAbc());
                // In this layout a right answer recolors only the badge; the row keeps its
                // background. A wrong answer shakes rl_option instead of ll_option.
                holder.getView(R.id.tv_abc).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getQuestionOptionItem().isRight()){
                            holder.getTextView(R.id.tv_abc).setBackgroundResource(R.drawable.circle_solid_orange);
                            holder.getTextView(R.id.tv_abc).setTextColor(ContextCompat.getColor(mContext,R.color.white));
                            onChildClick.clickRight();
                        }else {
                            Animation shakeAnimation = AnimationUtils.loadAnimation(mContext, R.anim.view_shake_anim);
                            holder.getView(R.id.rl_option).startAnimation(shakeAnimation);
                        }
                    }
                });
                break;
            // Binds like the text list, except that its play button reports code 3 so the caller
            // can tell the two layouts apart.
            case WordCourseOptionItemType.IMAGE_VERTICAL_LIST:
                final ImageView imagePLay = holder.getImageView(R.id.iv_play);
                // Only type 0 shows the play button. It is hidden otherwise for the same recycling
                // reason as in the text list.
                if (item.getType() == 0){
                    imagePLay.setVisibility(View.VISIBLE);
                    imagePLay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onChildClick.childClick(position,3,(ImageView)v);
                        }
                    });
                }else {
                    imagePLay.setVisibility(View.GONE);
                }

                holder.getTextView(R.id.tv_abc).setText(item.getQuestionOptionItem().getAbc());
                holder.getTextView(R.id.tv_content).setText(item.getQuestionOptionItem().getContent());
                // Same right and wrong handling as the text list. A right answer whitens the play
                // icon even when it is hidden.
                holder.getTextView(R.id.tv_abc).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getQuestionOptionItem().isRight()){
                            imagePLay.setImageResource(R.drawable.word_course_option_white_play);
                            holder.getTextView(R.id.tv_abc).setBackgroundResource(R.drawable.circle_solid_orange);
                            holder.getTextView(R.id.tv_abc).setTextColor(ContextCompat.getColor(mContext,R.color.white));
                            holder.getTextView(R.id.tv_content).setTextColor(ContextCompat.getColor(mContext,R.color.white));
                            holder.getLinearLayout(R.id.ll_option).setBackgroundResource(R.drawable.btn_green_round3);
                            onChildClick.clickRight();
                        }else {
                            Animation shakeAnimation = AnimationUtils.loadAnimation(mContext, R.anim.view_shake_anim);
                            holder.getLinearLayout(R.id.ll_option).startAnimation(shakeAnimation);
                        }
                    }
                });
                
                break;
            // This layout has two letter badges. tv_abc_top sits with the caption for type 2, and
            // tv_abc_bottom is used by every other type. All six optional views are reset to GONE
            // before the type decides which ones return.
            case WordCourseOptionItemType.IMAGE_HORIZONTAL_LIST:
                ImageView imagePlay = holder.getImageView(R.id.iv_play);
                ImageView iv_image = holder.getImageView(R.id.iv_image);
                ImageView iv_image_play = holder.getImageView(R.id.iv_image_play);
                TextView tv_option_text = holder.getTextView(R.id.tv_option_text);
                TextView tv_abc_top = holder.getTextView(R.id.tv_abc_top);
                TextView tv_abc_bottom = holder.getTextView(R.id.tv_abc_bottom);
                imagePlay.setVisibility(View.GONE);
                iv_image.setVisibility(View.GONE);
                iv_image_play.setVisibility(View.GONE);
                tv_option_text.setVisibility(View.GONE);
                tv_abc_top.setVisibility(View.GONE);
                tv_abc_bottom.setVisibility(View.GONE);
                // These backgrounds are set on every bind, whatever the type, so a reused holder
                // always matches the current isBottomDialog value.
                if (isBottomDialog){
                    imagePlay.setBackgroundResource(R.drawable.circle_solid_green);
                    tv_abc_bottom.setBackgroundResource(R.drawable.circle_solid_little_red);
                }else {
                    imagePlay.setBackgroundResource(R.drawable.circle_solid_white);
                    tv_abc_bottom.setBackgroundResource(R.drawable.circle_solid_white);
                }
                // Type 0 or 1 shows the image with its play button (code 4) and the bottom badge.
                // Type 2 shows the image, caption and top badge. Type 4 shows the image with the
                // bottom badge. Type 3 shows the standalone play button (code 5) with the bottom
                // badge. Any other value shows nothing.
                switch (item.getType()) {
                    case 0:
                    case 1:
                        iv_image.setVisibility(View.VISIBLE);
                        iv_image_play.setVisibility(View.VISIBLE);
                        tv_abc_bottom.setVisibility(View.VISIBLE);
                        ImageLoaderUtil.getBitmap(mContext, iv_image, item.getQuestionOptionItem().getContentImage());
                        iv_image_play.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onChildClick.childClick(position,4,(ImageView)v);
                            }
                        });
                        tv_abc_bottom.setText(item.getQuestionOptionItem().getAbc());
                        break;
                    case 2:
                        iv_image.setVisibility(View.VISIBLE);
                        tv_option_text.setVisibility(View.VISIBLE);
                        tv_abc_top.setVisibility(View.VISIBLE);
                        ImageLoaderUtil.getBitmap(mContext, iv_image, item.getQuestionOptionItem().getContentImage());
                        tv_option_text.setText(item.getQuestionOptionItem().getContent());
                        tv_abc_top.setText(item.getQuestionOptionItem().getAbc());
                        break;
                    case 4:
                        iv_image.setVisibility(View.VISIBLE);
                        tv_abc_bottom.setVisibility(View.VISIBLE);
                        ImageLoaderUtil.getBitmap(mContext, iv_image, item.getQuestionOptionItem().getContentImage());
                        tv_abc_bottom.setText(item.getQuestionOptionItem().getAbc());
                        break;
                    case 3:
                        imagePlay.setVisibility(View.VISIBLE);
                        tv_abc_bottom.setVisibility(View.VISIBLE);
                        imagePlay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onChildClick.childClick(position,5,(ImageView)v);
                            }
                        });
                        tv_abc_bottom.setText(item.getQuestionOptionItem().getAbc());
                        break;
                }
                // Both badges get a listener on every bind, but only the visible one can receive
                // taps, because Android does not deliver clicks to a view that is GONE.
                holder.getView(R.id.tv_abc_top).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getQuestionOptionItem().isRight()){
                            holder.getTextView(R.id.tv_abc_top).setBackgroundResource(R.drawable.circle_solid_orange);
                            holder.getTextView(R.id.tv_abc_top).setTextColor(ContextCompat.getColor(mContext,R.color.white));
                            onChildClick.clickRight();
                        }else {
                            Animation shakeAnimation = AnimationUtils.loadAnimation(mContext, R.anim.view_shake_anim);
                            holder.getView(R.id.rl_option).startAnimation(shakeAnimation);
                        }
                    }
                });
                // Mirrors the top-badge handling: a right answer recolors this badge and calls
                // clickRight, and a wrong one shakes rl_option.
                tv_abc_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getQuestionOptionItem().isRight()){
                            holder.getTextView(R.id.tv_abc_bottom).setBackgroundResource(R.drawable.circle_solid_orange);
                            holder.getTextView(R.id.tv_abc_bottom).setTextColor(ContextCompat.getColor(mContext,R.color.white));
                            onChildClick.clickRight();
                        }else {
                            Animation shakeAnimation = AnimationUtils.loadAnimation(mContext, R.anim.view_shake_anim);
                            holder.getView(R.id.rl_option).startAnimation(shakeAnimation);
                        }
                    }
                });
                break;
            default:
                break;
        }
        
    }

    /**
     * Any view type outside the four constants falls back to the text layout. bindData's default
     * branch leaves such a row unfilled.
     */
    @Override
    public int getItemLayoutId(int itemViewType) {
        switch (itemViewType){
            case WordCourseOptionItemType.TEXT_VERTICAL_LIST:
                return R.layout.word_course_option_text_item;
            case WordCourseOptionItemType.MP3_HORIZONTAL_LIST:
                return R.layout.word_course_option_mp3_item;
            case WordCourseOptionItemType.IMAGE_VERTICAL_LIST:
                return R.layout.word_course_option_image_item;
            case WordCourseOptionItemType.IMAGE_HORIZONTAL_LIST:
                return R.layout.word_course_option_image_mp3_item;
            default:
                return R.layout.word_course_option_text_item;
        }
    }
    
}
