/*
 * Binds word entries into a RecyclerView where every row uses one style chosen at construction,
 * and getItemLayoutId maps styles 1, 2 and 3 to their layouts, with anything else getting style 4.
 * Each row shows the name, a sound button when the word has an audio URL, and a translation hidden
 * behind a reveal button; depending on the style it adds a picture, study and mastery labels and a
 * checkbox. Sound taps go to the OnBaseRecyclerViewChildClick with code 1 and checkbox changes
 * with code 2. An optional OnWordListener can block the reveal and the checkbox. The adapter keeps
 * a single playback animation, which startSoundPlayAnimation replaces and
 * releaseSoundPlayAnimation releases.
 */
package com.evrovo.yyb.easyword.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.easyword.model.bean.EasyWordWordInfo;
import com.evrovo.yyb.easyword.presenter.EasyWordPresenter;

import java.util.List;

public class EWWordAdapter extends MRecyclerAdapter<EasyWordWordInfo> {
    /**
     * Style number applied to every row; only values above zero override the base view type.
     */
    private int mViewType;
    private OnBaseRecyclerViewChildClick mViewChildClick;
    private OnWordListener mWordListener;
    /**
     * Only the most recent animation is held here; starting one on another row releases the
     * previous one first.
     */
    private FrameAnimation mSoundPlayBtnAnimation;

    public EWWordAdapter(Context mContext, int mViewType, List<EasyWordWordInfo> list, OnBaseRecyclerViewChildClick viewChildClick) {
        super(mContext, list);
        this.mViewType = mViewType;
        this.mViewChildClick = viewChildClick;
    }

    @Override
    public int getItemViewType(int position) {
        // With zero or a negative style the base class picks the type, and getItemLayoutId still
        // maps it.
        if (mViewType > 0) return mViewType;
        return super.getItemViewType(position);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(RecyclerViewHolder holder, int position, EasyWordWordInfo item) {
        /**播放按钮**/
        String url = getWordAudioUrl(item);
        ImageView soundImageView = holder.getImageView(R.id.sound_imageview);
        // INVISIBLE rather than GONE keeps the button's space, so rows with and without audio line
        // up.
        soundImageView.setVisibility(TextUtils.isEmpty(url) ? View.INVISIBLE : View.VISIBLE);
        // The listener is replaced on every bind, so it reports the position of the item currently
        // bound to this holder.
        soundImageView.setOnClickListener(v -> {
            if (mViewChildClick != null)
                mViewChildClick.childClick(position, 1);
        });

        holder.setText(R.id.name_textview, item.getName());
        /**翻译**/
        TextView translateTextView = holder.getTextView(R.id.translate_textview);
        translateTextView.setText(item.getTranslation());
        translateTextView.setVisibility(item.isShowTranslation() ? View.VISIBLE : View.GONE);
        /**显示翻译按钮**/
        TextView showTranslateBtnTextView = holder.getTextView(R.id.show_translate_btn);
        // The listener is cleared first because a recycled holder would otherwise keep the
        // previous word's listener.
        showTranslateBtnTextView.setOnClickListener(null);
        // The reveal button shows only when a translation exists and is still hidden.
        showTranslateBtnTextView.setVisibility(TextUtils.isEmpty(item.getTranslation()) || item.isShowTranslation() ? View.GONE : View.VISIBLE);
        if (showTranslateBtnTextView.getVisibility() == View.VISIBLE)
            showTranslateBtnTextView.setOnClickListener(v -> {
                if (mWordListener != null && mWordListener.isDisabledClick()) return;
                showTranslateBtnTextView.setVisibility(View.GONE);
                showTranslateBtnTextView.setOnClickListener(null);
                // The flag is stored on the item so that a later rebind of this row keeps the
                // translation visible.
                item.setShowTranslation(true);
                translateTextView.setVisibility(View.VISIBLE);
            });

        switch (mViewType) {
            case 1: {
                // A null or any value other than "1" counts as not studied, because
                // equalsIgnoreCase returns false for null.
                boolean isStudied = "1".equalsIgnoreCase(item.getIsStudy());
                TextView studyStatusTV = holder.getTextView(R.id.studying_status_textview);
                studyStatusTV.setTextColor(ContextCompat.getColor(mContext, isStudied ? R.color.blue_64cef1 : R.color.textGray));
                studyStatusTV.setText(isStudied ? "已学习" : "待学习");
                TextView masterStatusTV = holder.getTextView(R.id.master_status_textview);
                // masterRate is a fraction. For example, 0.456 becomes 46 and shows "掌握程度46%",
                // 0.004 rounds to 0 and shows "未掌握", and 0.996 rounds to 100 and shows "已掌握".
                int masterProgress = Math.round(item.getMasterRate() * 100);
                masterStatusTV.setTextColor(ContextCompat.getColor(mContext, masterProgress > 0 ? R.color.blue_64cef1 : R.color.textGray));
                if (masterProgress <= 0) {
                    masterStatusTV.setText("未掌握");
                } else if (masterProgress >= 100) {
                    masterStatusTV.setText("已掌握");
                } else {
                    masterStatusTV.setText("掌握程度" + masterProgress + "%");
                }

                // The picture is the first "dctp" resource URL, and the placeholder shows while it
                // loads.
                Glide.with(mContext)
                        .load(getWordPictureUrl(item))
                        .apply(new RequestOptions().placeholder(R.drawable.pic_default))
                        .fitCenter()
                        .into(holder.getImageView(R.id.word_imageview));
                CheckBox checkBox = holder.getCheckBox(R.id.word_checkbox);
                checkBox.setChecked(item.isChecked());
                // A click has already toggled the box. When clicks are disabled, the box is reset
                // from the item; otherwise the new state is written back and reported with code 2.
                checkBox.setOnClickListener(v -> {
                    if (mWordListener != null && mWordListener.isDisabledClick()) {
                        checkBox.setChecked(item.isChecked());
                        return;
                    }
                    item.setChecked(checkBox.isChecked());
                    if (mViewChildClick != null)
                        mViewChildClick.childClick(position, 2);
                });
                break;
            }
            case 2: {
                Glide.with(mContext)
                        .load(getWordPictureUrl(item))
                        .apply(new RequestOptions().placeholder(R.drawable.pic_default))
                        .fitCenter()
                        .into(holder.getImageView(R.id.word_imageview));
                break;
            }
            // Style 3 has no picture, status labels or checkbox.
            case 3:
                break;
            // Style 4, the fallback, matches style 1 but has no study or mastery labels.
            default: {
                Glide.with(mContext)
                        .load(getWordPictureUrl(item))
                        .apply(new RequestOptions().placeholder(R.drawable.pic_default))
                        .fitCenter()
                        .into(holder.getImageView(R.id.word_imageview));

                CheckBox checkBox = holder.getCheckBox(R.id.word_checkbox);
                checkBox.setChecked(item.isChecked());
                checkBox.setOnClickListener(v -> {
                    if (mWordListener != null && mWordListener.isDisabledClick()) {
                        checkBox.setChecked(item.isChecked());
                        return;
                    }
                    item.setChecked(checkBox.isChecked());
                    if (mViewChildClick != null)
                        mViewChildClick.childClick(position, 2);
                });
                break;
            }
        }
    }

    public void startSoundPlayAnimation(MRecyclerView recyclerView, int position) {
        if (recyclerView == null || position < 0 || position >= getItemCount())
            return;
        ImageView target = null;
        // This is null when the row at that position is not currently laid out, and then no
        // animation starts.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder != null && viewHolder.itemView != null)
            target = viewHolder.itemView.findViewById(R.id.sound_imageview);
        if (target == null) return;
        // The old animation is released before being replaced, so two rows never animate at once.
        if (mSoundPlayBtnAnimation != null)
            mSoundPlayBtnAnimation.release();
        mSoundPlayBtnAnimation = new FrameAnimation(mContext, target, R.drawable.sound_play_anim, true);
    }

    public void releaseSoundPlayAnimation() {
        if (mSoundPlayBtnAnimation != null)
            mSoundPlayBtnAnimation.release();
    }

    /**
     * Returns the first "dcyp" resource URL, or "" when there is none; bindData uses it to decide
     * whether the sound button shows.
     */
    public static String getWordAudioUrl(EasyWordWordInfo wordInfo) {
        List<String> urlList = EasyWordPresenter.getWordResUrlList(wordInfo, "dcyp");
        return !TextTools.isEmpty(urlList) ? urlList.get(0) : "";
    }

    private static String getWordPictureUrl(EasyWordWordInfo wordInfo) {
        List<String> urlList = EasyWordPresenter.getWordResUrlList(wordInfo, "dctp");
        return !TextTools.isEmpty(urlList) ? urlList.get(0) : "";
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Any value other than 1, 2 or 3, including the base class's type, falls through to the
        // style 4 layout.
        switch (viewType) {
            case 1:
                return R.layout.item_ew_words_style1;
            case 2:
                return R.layout.item_ew_words_style2;
            case 3:
                return R.layout.item_ew_words_style3;
        }
        return R.layout.item_ew_words_style4;
    }

    public void setWordListener(OnWordListener wordListener) {
        this.mWordListener = wordListener;
    }

    /**
     * 单词监听回调接口
     */
    public interface OnWordListener {
        boolean isDisabledClick();
    }
}
