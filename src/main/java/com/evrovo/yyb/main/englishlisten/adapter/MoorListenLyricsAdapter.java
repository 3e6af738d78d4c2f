/*
 * Shows chapter paragraphs as a list, each row with the original text and its translation, the
 * selected row tinted colorPrimary. The lyric mode picks which of the two text views are visible
 * and is changed through setLyricMode, which rebinds every row. setSelectPosition moves the
 * highlight by rebinding just the old and new rows. Known vocabulary words inside a paragraph
 * become bold clickable spans; tapping one pauses AudioPlayerMgr and opens EasyWordStudyDialog for
 * that word.
 */
package com.evrovo.yyb.main.englishlisten.adapter;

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
import com.evrovo.yyb.main.englishlisten.model.MoorListenChapterParagraphInfo;

import java.util.List;

public class MoorListenLyricsAdapter extends MRecyclerAdapter<MoorListenChapterParagraphInfo> {
    /**
     * 1 shows only the translation, 2 only the original, 3 neither, and any other value both.
     */
    private int mLyricMode;
    /**
     * Starts at the int default 0, so row 0 is tinted as selected before setSelectPosition is ever
     * called.
     */
    private int mSelectPosition;

    public MoorListenLyricsAdapter(Context context, List<MoorListenChapterParagraphInfo> list, int lyricMode) {
        super(context, list);

        mLyricMode = lyricMode;
    }

    public void setLyricMode(int lyricMode) {
        if (mLyricMode == lyricMode)
            return;

        mLyricMode = lyricMode;

        notifyDataSetChanged();
    }

    /**
     * Returns false and changes nothing for the current or a negative position; e.g. moving from 2
     * to 5 rebinds row 2 back to normal colors and row 5 to colorPrimary.
     */
    public boolean setSelectPosition(int position) {
        if (mSelectPosition == position || position < 0) {
            return false;
        }
        int oldPosition = mSelectPosition;
        if (oldPosition >= 0) {
            notifyItemChanged(oldPosition);
        }
        notifyItemChanged(position);

        // Set after the notify calls; the rows are rebound on a later layout pass, so they still
        // see the new value.
        mSelectPosition = position;

        return true;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_listentext_lyrics;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final MoorListenChapterParagraphInfo data) {
        TextView tv = holder.getTextView(R.id.content_textview);

        tv.setTextColor(ContextCompat.getColor(mContext, position == mSelectPosition ? R.color.colorPrimary : R.color.textPrimary));

        if (mLyricMode == 1 || mLyricMode == 3) {
            if (tv.getVisibility() != View.GONE) {
                tv.setVisibility(View.GONE);
            }

            // Clearing the text keeps a recycled holder from holding spans or text of the row it
            // showed before.
            tv.setText("");

        } else {
            if (tv.getVisibility() != View.VISIBLE) {
                tv.setVisibility(View.VISIBLE);
            }
            setParagraphText(tv, data);
        }

        TextView trantv = holder.getTextView(R.id.translation_textview);

        if (mLyricMode == 2 || mLyricMode == 3) {
            if (trantv.getVisibility() != View.GONE) {
                trantv.setVisibility(View.GONE);
            }

            trantv.setText("");

        } else {
            if (trantv.getVisibility() != View.VISIBLE) {
                trantv.setVisibility(View.VISIBLE);
            }
            trantv.setTextColor(ContextCompat.getColor(mContext, position == mSelectPosition ? R.color.colorPrimary : R.color.textGray2));
            trantv.setText(data.getTranslate());
        }

    }

    /**
     * One span per matched word, carrying that word's detail for the dialog.
     */
    private class VocabularyClickableSpan extends ClickableSpan {

        private WordDetailBean mWordDetailInfo;

        public VocabularyClickableSpan(WordDetailBean wordDetailInfo) {
            mWordDetailInfo = wordDetailInfo;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setFakeBoldText(true);
            ds.setColor(ContextCompat.getColor(mContext, R.color.textBule));
        }

        @Override
        public void onClick(View widget) {
            AudioPlayerMgr.getInstance().pause();
            // Casts mContext to Activity, so the adapter must be built with an Activity context or
            // a click throws ClassCastException.
            EasyWordStudyDialog.showDialog((Activity) mContext, mWordDetailInfo);
        }
    }

    private void setParagraphText(TextView tv, MoorListenChapterParagraphInfo paragraph) {

        if (null == tv) {
            return;
        }

        String text = "";

        if (paragraph != null)
            text = TextTools.toString(paragraph.getContent());

        // An empty text or a paragraph without words gets plain text and no spans; a null
        // paragraph leaves text empty, so getWords is never called on null.
        if (TextUtils.isEmpty(text) || TextTools.isEmpty(paragraph.getWords())) {

            tv.setText(text);

            return;
        }
        SpannableString spannableString = new SpannableString(text);

        for (WordDetailBean worddetail : paragraph.getWords()) {
            String wordName = null;

            if (worddetail != null) {
                wordName = worddetail.getName();
            }

            if (TextUtils.isEmpty(wordName)) {

                continue;
            }

            // Words missing from the text, or with null or empty names, are skipped.
            int firstIndex = text.indexOf(wordName);
            if (firstIndex < 0) {

                continue;
            }
            // The scan runs no further than the last occurrence.
            int lastIndex = text.lastIndexOf(wordName);

            // Mark only the first occurrence that stands as a whole word
            while (firstIndex >= 0 && firstIndex <= lastIndex) {

                // A match preceded by a letter or by ’ is part of a longer word, so the search
                // moves past it. E.g. text "that at", word "at": index 2 follows 'h' and is
                // skipped; index 5 follows a space and ends the text, so 5..7 is marked.
                if (firstIndex > 0) {

                    String before = text.substring(firstIndex - 1, firstIndex);
                    if ("’".equals(TextTools.trim(before)) || TextTools.isAlphabet(before)) {

                        firstIndex = text.indexOf(wordName, firstIndex + wordName.length());

                        continue;
                    }
                }

                // A match that ends the text needs no following-character check; the end counts as
                // a word boundary.
                if (firstIndex + wordName.length() < text.length()) {

                    String after = text.substring(firstIndex + wordName.length(), firstIndex + wordName.length() + 1);

                    if ("’".equals(TextTools.trim(after)) || TextTools.isAlphabet(after)) {

                        firstIndex = text.indexOf(wordName, firstIndex + wordName.length());

                        continue;
                    }
                }

                if (firstIndex >= 0) {

                    spannableString.setSpan(new VocabularyClickableSpan(worddetail), firstIndex, firstIndex + wordName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                }

                // Only the first whole-word occurrence gets a span for each word entry.
                break;
            }
        }

        // The movement method lets the spans receive taps, and the transparent highlight hides the
        // tint shown while a span is pressed.
        tv.setMovementMethod(CustomLinkMovementMethod.getInstance());
        tv.setHighlightColor(ContextCompat.getColor(mContext, R.color.transparent));
        tv.setText(spannableString);
    }

}
