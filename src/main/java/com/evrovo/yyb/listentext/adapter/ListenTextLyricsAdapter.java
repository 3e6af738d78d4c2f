/*
 * Binds each paragraph of a listen-text chapter to a list row that shows its text and its
 * translation, colors the row at the selected position, and hides either part according to the
 * display mode. The playing code moves the highlight through setSelectPosition and switches modes
 * through setLyricMode, and each call triggers a rebind. Inside the text, setParagraphText marks
 * one whole-word occurrence of each listed word with a clickable span. Tapping that word pauses
 * the shared audio player and opens the word study dialog over the hosting Activity.
 */
package com.evrovo.yyb.listentext.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.easywords.dialog.EasyWordStudyDialog;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.CustomLinkMovementMethod;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.listentext.model.bean.ListenTextChapterParagraphInfo;

import java.util.List;

/**
 * 朗读听知的句子列表的适配器
 */

public class ListenTextLyricsAdapter extends MRecyclerAdapter<ListenTextChapterParagraphInfo> {

    // 当前正在朗读的句子
    private int mSelectPosition;
    // 显示模式：1、3 不显示正文；2、3 不显示翻译
    private int mLyricMode;

    /**
     * The selected position starts at 0, so the first row is colored as playing until
     * setSelectPosition moves the highlight.
     */
    public ListenTextLyricsAdapter(Context context, List<ListenTextChapterParagraphInfo> list, int mode) {
        super(context, list);
        mLyricMode = mode;
    }

    /**
     * An unchanged mode returns early, so the rows are not all rebound for nothing.
     */
    public void setLyricMode(int mode) {
        if (mLyricMode == mode) {
            return;
        }
        mLyricMode = mode;
        notifyDataSetChanged();
    }

    /**
     * Returns true only when the highlight moved; a negative or unchanged position is ignored and
     * returns false. Both the old row and the new row are rebound, so the old one loses the
     * primary color and the new one gains it; for example, moving from 3 to 4 refreshes rows 3 and
     * 4.
     */
    public boolean setSelectPosition(int position) {
        if (mSelectPosition == position || position < 0) {
            return false;
        }

        int lastPosition = mSelectPosition;

        if (lastPosition >= 0) {
            notifyItemChanged(lastPosition);
        }

        notifyItemChanged(position);

        mSelectPosition = position;

        return true;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_listentext_lyrics;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, ListenTextChapterParagraphInfo item) {
        // 正文
        TextView contentTXT = holder.getTextView(R.id.content_textview);
        contentTXT.setTextColor(ContextCompat.getColor(mContext, (position == mSelectPosition) ? R.color.colorPrimary : R.color.textPrimary));
        if (mLyricMode == 1 || mLyricMode == 3) {
            // Visibility is set only when it changes. The text is cleared so a recycled row keeps
            // no old text or spans.
            if (contentTXT.getVisibility() != View.GONE) {
                contentTXT.setVisibility(View.GONE);
            }
            contentTXT.setText("");
        } else {
            if (contentTXT.getVisibility() != View.VISIBLE) {
                contentTXT.setVisibility(View.VISIBLE);
            }
            setParagraphText(contentTXT, item);
        }

        // 翻译
        TextView translationTXT = holder.getTextView(R.id.translation_textview);
        if ((mLyricMode == 2) || (mLyricMode == 3)) {
            if (translationTXT.getVisibility() != View.GONE) {
                translationTXT.setVisibility(View.GONE);
            }
            translationTXT.setText("");
        } else {
            if (translationTXT.getVisibility() != View.VISIBLE) {
                translationTXT.setVisibility(View.VISIBLE);
            }
            translationTXT.setTextColor(ContextCompat.getColor(mContext, (position == mSelectPosition) ? R.color.colorPrimary : R.color.textGray2));
            translationTXT.setText(item.getTranslate());
        }
    }

    /**
     * 设置段落正文的文字内容，包含了可以点击的单词
     */
    private void setParagraphText(TextView textView, ListenTextChapterParagraphInfo paragraphInfo) {
        if (textView == null) {
            return;
        }

        // A null paragraph becomes empty text. With no text or no word list, the plain string is
        // shown without spans.
        String paragraphText = (paragraphInfo != null) ? TextTools.toString(paragraphInfo.getContent()) : "";
        if (TextUtils.isEmpty(paragraphText) || TextTools.isEmpty(paragraphInfo.getListenArticleWordList())) {
            textView.setText(paragraphText);
            return;
        }

        SpannableString spanble = new SpannableString(paragraphText);
        for (WordDetailBean wordInfo : paragraphInfo.getListenArticleWordList()) {
            String wordText = (wordInfo != null) ? wordInfo.getName() : null;
            if (TextUtils.isEmpty(wordText)) {
                continue;
            }
            // Only one occurrence of each word is marked. The loop walks the occurrences from the
            // first up to lastIndex, spans the first one that is not joined to a neighbouring
            // character, then breaks.
            int index = paragraphText.indexOf(wordText);
            if (index < 0) {
                continue;
            }
            int lastIndex = paragraphText.lastIndexOf(wordText);
            while (index >= 0 && index <= lastIndex) {
                // An occurrence is skipped when the character before or after it is a right single
                // quote, or a character that TextTools.isAlphabet accepts. This way a word inside
                // a longer word or a contraction is not marked. For example, take "he" in "The
                // hen, he ran", with letters counted as alphabet: index 1 is preceded by T, index
                // 4 is followed by n, and index 9 gets the span.
                if (index > 0) {
                    String beforeText = paragraphText.substring(index - 1, index);
                    if ("’".equals(TextTools.trim(beforeText)) || TextTools.isAlphabet(beforeText)) {
                        index = paragraphText.indexOf(wordText, index + wordText.length());
                        continue;
                    }
                }
                int endIndex = index + wordText.length();
                if (endIndex < paragraphText.length()) {
                    String afterText = paragraphText.substring(endIndex, endIndex + 1);
                    if ("’".equals(TextTools.trim(afterText)) || TextTools.isAlphabet(afterText)) {
                        index = paragraphText.indexOf(wordText, index + wordText.length());
                        continue;
                    }
                }
                if (index >= 0) {
                    spanble.setSpan(new VocabularyClickableSpan(wordInfo),
                            index, index + wordText.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;
            }
        }
        // Without this movement method the spans would not receive taps. The transparent highlight
        // keeps a pressed word from showing a colored background.
        textView.setMovementMethod(CustomLinkMovementMethod.getInstance());
        textView.setHighlightColor(ContextCompat.getColor(mContext, R.color.transparent));
        textView.setText(spanble);
    }

    /**
     * 可以点击的单词
     */
    private class VocabularyClickableSpan extends ClickableSpan {
        private WordDetailBean mWordDetailInfo;

        public VocabularyClickableSpan(WordDetailBean info) {
            mWordDetailInfo = info;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setFakeBoldText(true);
            ds.setColor(ContextCompat.getColor(mContext, R.color.textBule));
        }

        @Override
        public void onClick(View widget) {
            // mContext must be an Activity for this cast to work. Playback is paused before the
            // dialog opens.
            AudioPlayerMgr.getInstance().pause();
            EasyWordStudyDialog.showDialog((Activity) mContext, mWordDetailInfo);
        }
    }
}
