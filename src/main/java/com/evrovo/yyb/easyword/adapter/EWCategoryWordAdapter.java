/*
 * Binds the word rows of a category list: each row shows a width-capped word name, its
 * translation, an image from the word's extended info, a check box, a play button and colored
 * status icons for listening, follow-reading and dictation. The translation is shown on every row
 * when the adapter-wide flag is on; otherwise each word shows it only after its reveal button is
 * tapped. Check-box and sound taps go to the OnBaseRecyclerViewChildClick given at construction
 * with codes 1 and 2, while an optional OnWordListener can block reveal and check-box taps.
 * mCheckedItemPos marks the highlighted row, and onChangeWordPlayState drives one shared
 * FrameAnimation on a visible row's sound icon.
 */
package com.evrovo.yyb.easyword.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.easyword.model.bean.EasyWordWordExampleInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordWordInfo;
import com.evrovo.yyb.easyword.presenter.EasyWordPresenter;

import java.util.List;

public class EWCategoryWordAdapter extends MRecyclerAdapter<EasyWordWordInfo> {


    /**
     * Receives childClick(position, 1) after a check-box toggle and childClick(position, 2) when
     * the sound icon is tapped.
     */
    private OnBaseRecyclerViewChildClick mViewChildClick;

    /**
     * When true, every row shows its translation and hides the reveal button; when false, each
     * word's own showTranslation flag decides.
     */
    private boolean isShowTranslate;

    /**
     * Adapter position of the highlighted row; -1 means no row is highlighted.
     */
    private int mCheckedItemPos = -1;

    /**
     * Set in the constructor to 65% of the width passed in, truncated, so 400 becomes 260; a value
     * of 0 or less leaves the name view's max width as it is.
     */
    private int mNameMaxWidth;

    /**
     * The single animation on a sound icon; it is released before any new one starts, so at most
     * one row animates.
     */
    private FrameAnimation mPlayBtnAnimation;

    public void setShowTranslate(boolean showTranslate) {
        // Skips the full rebind when the flag is unchanged.
        if (isShowTranslate == showTranslate) return;
        isShowTranslate = showTranslate;
        notifyDataSetChanged();
    }

    /**
     * Rebinds only the previously and newly highlighted rows, each only if it lies in
     * 0..itemCount-1, so passing -1 clears the highlight without redrawing a new row.
     */
    public void setCheckedItemPos(int position) {
        if (position == mCheckedItemPos) return;
        int lastPos = mCheckedItemPos;
        mCheckedItemPos = position;
        if (lastPos >= 0 && lastPos < getItemCount()) {
            notifyItemChanged(lastPos);
        }
        if (mCheckedItemPos >= 0 && mCheckedItemPos < getItemCount()) {
            notifyItemChanged(mCheckedItemPos);
        }
    }

    public EWCategoryWordAdapter(Context context, List<EasyWordWordInfo> data, boolean isShowTranslate, int nameMaxWidth, OnBaseRecyclerViewChildClick viewChildClick) {
        super(context, data);
        this.isShowTranslate = isShowTranslate;
        this.mViewChildClick = viewChildClick;
        mNameMaxWidth = (int) (nameMaxWidth * 0.65f);
    }

    /**
     * Header entries report type 1 and other entries type 2; out-of-range positions fall back to
     * the base type, and getItemLayoutId gives every type the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (!TextTools.isEmpty(mData) && mData.size() > position) {
            EasyWordWordInfo entity = getItem(position);
            return entity.isHeader() ? 1 : 2;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder mHolder, final int position, final EasyWordWordInfo entity) {
        // Both branches set a background, so a recycled view never keeps another row's highlight.
        mHolder.itemView.setBackgroundResource(mCheckedItemPos == position ?
                R.drawable.c6fc4ec_round_10_bg : R.drawable.white_bg2);
        //单词、翻译
        TextView nameTextView = mHolder.itemView.findViewById(R.id.name_textview);
        if (mNameMaxWidth > 0) {
            nameTextView.setMaxWidth(mNameMaxWidth);
        }
        TextViewUtils.setText(nameTextView, entity.getName());
        TextView translateTextView = mHolder.getTextView(R.id.translate_textview);
        translateTextView.setText(entity.getTranslation());
        // Visible when the global flag is on or this word was already revealed, otherwise GONE.
        translateTextView.setVisibility(isShowTranslate ? View.VISIBLE : entity.isShowTranslation() ? View.VISIBLE : View.GONE);
        TextView showTranslateBtnTextView = mHolder.getTextView(R.id.show_translate_btn);
        // Drops any listener left by a recycled row before deciding whether this row needs one.
        showTranslateBtnTextView.setOnClickListener(null);
        // The reveal button appears only when the global flag is off, the translation is non-empty
        // and the word has not been revealed yet.
        showTranslateBtnTextView.setVisibility(isShowTranslate || TextUtils.isEmpty(entity.getTranslation()) ? View.GONE :
                entity.isShowTranslation() ? View.GONE : View.VISIBLE);
        if (showTranslateBtnTextView.getVisibility() == View.VISIBLE) {
            showTranslateBtnTextView.setOnClickListener(v -> {
                if (mWordListener != null) {
                    // While the word listener reports disabled clicks, the tap leaves the button
                    // and the translation unchanged.
                    if (mWordListener.isDisabledClick()) return;
                }
                if (showTranslateBtnTextView != null) {
                    showTranslateBtnTextView.setVisibility(View.GONE);
                    showTranslateBtnTextView.setOnClickListener(null);
                }
                if (entity != null) {
                    // Storing the reveal on the entity keeps the translation visible after the row
                    // is rebound or recycled.
                    entity.setShowTranslation(true);
                }
                if (translateTextView != null && translateTextView.getVisibility() != View.VISIBLE) {
                    translateTextView.setVisibility(View.VISIBLE);
                }
            });
        }
        //单词图片
        EasyWordWordExampleInfo wordExampleInfo = EasyWordPresenter.getWordExpendInfo(entity, "dctp");
        if (wordExampleInfo != null && !TextUtils.isEmpty(wordExampleInfo.getFilePath())) {
            Glide.with(mContext)
                    .load(Common.getUserImgUrl(wordExampleInfo.getFilePath()))
                    .apply(new RequestOptions().placeholder(R.drawable.pic_default))
                    .fitCenter()
                    .into(mHolder.getImageView(R.id.word_imageview));
        } else {
            ImageView wordImageView = mHolder.getImageView(R.id.word_imageview);
            // Clearing Glide first cancels a load started for an earlier item in this recycled
            // view, which could otherwise replace the placeholder.
            Glide.with(mContext).clear(wordImageView);
            wordImageView.setImageResource(R.drawable.pic_default);
        }
        //CheckBox
        CheckBox checkBox = mHolder.getCheckBox(R.id.word_checkbox);
        checkBox.setChecked(entity.isChecked());
        // Returning true consumes the touch, so while clicks are disabled the check box neither
        // toggles nor fires its click listener.
        checkBox.setOnTouchListener((v, event) -> {
            if (mWordListener != null) {
                return mWordListener.isDisabledClick();
            }
            return false;
        });
        // The entity is updated before the callback, so the callback sees the new checked state
        // for the position captured at bind time.
        checkBox.setOnClickListener(v -> {
            if (entity != null) {
                entity.setChecked(checkBox.isChecked());
            }
            if (mViewChildClick != null) {
                mViewChildClick.childClick(position, 1);
            }
        });
        //单词播放
        ImageView soundImageView = mHolder.getImageView(R.id.sound_imageview);
        soundImageView.setOnClickListener((v) -> {
            if (mViewChildClick != null) {
                mViewChildClick.childClick(position, 2);
            }
        });
        //单词听选（1绿色 2橙色 其他灰色）
        ImageView chooseImageview = mHolder.getImageView(R.id.choose_imageview);
        // Comparing from the literal lets a null status fall through to the grey icon.
        if ("1".equalsIgnoreCase(entity.getIsListen())) {
            chooseImageview.setImageResource(R.drawable.ew_choose_green_icon);
        } else if ("2".equalsIgnoreCase(entity.getIsListen())) {
            chooseImageview.setImageResource(R.drawable.ew_choose_orange_icon);
        } else {
            chooseImageview.setImageResource(R.drawable.ew_choose_grey_icon);
        }
        //单词跟读（1绿色 2橙色 其他灰色）
        ImageView followImageview = mHolder.getImageView(R.id.follow_imageview);
        if ("1".equalsIgnoreCase(entity.getIsSpoken())) {
            followImageview.setImageResource(R.drawable.ew_follow_green_icon);
        } else if ("2".equalsIgnoreCase(entity.getIsSpoken())) {
            followImageview.setImageResource(R.drawable.ew_follow_orange_icon);
        } else {
            followImageview.setImageResource(R.drawable.ew_follow_grey_icon);
        }
        //默写（1绿色 2橙色 其他灰色）
        ImageView dictationImageview = mHolder.getImageView(R.id.dictation_imageview);
        //AppStatus 是否出现默写按钮，1显示，其他不显示
        if ("1".equalsIgnoreCase(entity.getAppStatus())) {
            if ("1".equalsIgnoreCase(entity.getIsWhite())) {
                dictationImageview.setImageResource(R.drawable.ew_dictation_green_icon);
            } else if ("2".equalsIgnoreCase(entity.getIsWhite())) {
                dictationImageview.setImageResource(R.drawable.ew_dictation_orange_icon);
            } else {
                dictationImageview.setImageResource(R.drawable.ew_dictation_grey_icon);
            }
            // Visibility is changed only when it differs from the wanted state.
            if (dictationImageview.getVisibility() != View.VISIBLE) {
                dictationImageview.setVisibility(View.VISIBLE);
            }
        } else {
            if (dictationImageview.getVisibility() != View.GONE) {
                dictationImageview.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 修改单词播放状态
     */
    public void onChangeWordPlayState(MRecyclerView recyclerView, int pos, boolean isPlay) {
        // Works only on rows that currently have a view holder; for a row without one it returns
        // and leaves the current animation running.
        if (recyclerView != null && pos >= 0 && pos < getItemCount()) {
            try {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(pos);
                ImageView soundImageView = null;
                if (holder != null && holder.itemView != null) {
                    soundImageView = (ImageView) holder.itemView.findViewById(R.id.sound_imageview);
                }
                if (soundImageView == null) return;
                // The previous animation is always released, so isPlay false just stops it and
                // isPlay true restarts on this row's icon.
                if (mPlayBtnAnimation != null) {
                    mPlayBtnAnimation.release();
                }
                if (isPlay) {
                    mPlayBtnAnimation = new FrameAnimation(mContext, soundImageView, R.drawable.sound_play_anim, true);
                }
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_ew_category_word;
    }

    /**
     * Optional; while null, reveal-button and check-box taps are always allowed.
     */
    private OnWordListener mWordListener;

    public void setWordListener(OnWordListener listener) {
        mWordListener = listener;
    }


    /**
     * Returning true blocks reveal-button and check-box taps.
     */
    public interface OnWordListener {
        boolean isDisabledClick();
    }
}
