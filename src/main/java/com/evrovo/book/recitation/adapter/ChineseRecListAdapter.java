/*
 * Renders the lines of a text for tap-to-read with a chosen size, alignment and highlight. When a
 * word list is supplied, each word is looked up in the line's text. A clickable colored span goes
 * on the first character of the word's first occurrence. Tapping it opens ChineseRecitTextDialog,
 * whose pause callback is forwarded to mRecitListener. clickPos marks the highlighted line, and
 * each setter redraws the whole list.
 */
package com.evrovo.book.recitation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.bean.ChineseWordBean;
import com.evrovo.book.bean.ListtextreciteBean;
import com.evrovo.book.recitation.ChineseRecitMainActivity;
import com.evrovo.book.recitation.ChineseRecitTextDialog;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CustomLinkMovementMethod;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

/**
 * 语文点读的Adapter
 */
public class ChineseRecListAdapter extends MRecyclerAdapter<ListtextreciteBean.ReciteListBean> {

    /**
     * -1, set in the constructor, matches no position, so no line starts highlighted.
     */
    private int clickPos;
    private int textSize = 21;
    private boolean showClickArea;
    private List<ChineseWordBean> chineseWordBeans;
    private OnRecitListener mRecitListener;

    /**
     * Redraws even when the position is unchanged, unlike the size and area setters.
     */
    public void setClickPos(int clickPos) {
        this.clickPos = clickPos;
        notifyDataSetChanged();
    }

    /**
     * Redraws only when the size actually differs.
     */
    public void setTextSize(int textSize) {
        if (this.textSize != textSize) {
            this.textSize = textSize;
            notifyDataSetChanged();
        }
    }

    /**
     * The Boolean is unboxed for the comparison, so null throws here and in the constructor.
     */
    public void setShowClickArea(Boolean showClickArea) {
        if (this.showClickArea != showClickArea) {
            this.showClickArea = showClickArea;
            notifyDataSetChanged();
        }
    }

    public ChineseRecListAdapter(Context context, List<ListtextreciteBean.ReciteListBean> listData, List<ChineseWordBean> chineseWordBeans, Boolean showClickArea, OnRecitListener mRecitListener) {
        super(context, listData);
        this.chineseWordBeans = chineseWordBeans;
        this.showClickArea = showClickArea;
        clickPos = -1;
        this.mRecitListener = mRecitListener;
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_chinese_click_read;
    }


    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, final ListtextreciteBean.ReciteListBean item) {
        TextView textView = holder.getTextView(R.id.tv_content);

        if (chineseWordBeans != null) {
            // The cast requires Utils.fromHtml to return a SpannableStringBuilder; spans are added
            // to that object in place before it is set on the view.
            SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) Utils.fromHtml(item.getContent());
            for (int i = 0; i < chineseWordBeans.size(); i++) {
                // Empty content adds no spans, though the loop still runs once per word.
                if (!TextUtils.isEmpty(item.getContent())) {
                    final List<ChineseWordBean.ExpendListBean> expendList = chineseWordBeans.get(i).getExpendList();
                    final String name = chineseWordBeans.get(i).getName();
                    final String id = chineseWordBeans.get(i).getId();
                    // indexOf finds only the first occurrence; later repeats of the word get no
                    // span.
                    int start = spannableStringBuilder.toString().indexOf(name);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // mContext is cast to ChineseRecitMainActivity, so this adapter must
                            // be created with that activity or a tap throws.
                            ChineseRecitTextDialog.showDialog((ChineseRecitMainActivity) mContext, expendList, name, id, new ChineseRecitTextDialog.OnRecitTextListener() {
                                @Override
                                public void onPausePlay() {
                                    if (mRecitListener != null)
                                        mRecitListener.onPausePlay();
                                }
                            });
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Overrides the default link look: no underline and a fixed brown
                            // color.
                            ds.setUnderlineText(false);//去掉下划线
                            ds.setColor(Color.parseColor("#B28B36"));
                        }
                    };

                    // The span covers one character, e.g. a word found at index 4 gets [4,5);
                    // words absent from the line (-1) are skipped.
                    if (start != -1)
                        spannableStringBuilder.setSpan(clickableSpan, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // A link movement method is needed for ClickableSpan taps to reach onClick.
            textView.setMovementMethod(CustomLinkMovementMethod.getInstance());
            textView.setText(spannableStringBuilder);
        } else {
            textView.setText(Utils.fromHtml(item.getContent()));
        }
        textView.setTextSize(textSize);
        // textAlign 1 is left, 2 is center, and any other value is right.
        textView.setGravity(item.getTextAlign() == 1 ? Gravity.LEFT : (item.getTextAlign() == 2 ? Gravity.CENTER : Gravity.RIGHT));

        // Both branches set background and text color, so a reused view never keeps another row's
        // highlight.
        if (position == clickPos) {
            textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            textView.setTextColor(Color.parseColor("#439B63"));
        } else {
            // When showClickArea is on, non-selected lines get a translucent green tint marking
            // tappable areas.
            textView.setBackgroundColor(showClickArea ? Color.parseColor("#30C5ECB5") : ContextCompat.getColor(mContext, R.color.white));
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
        }
    }

    public interface OnRecitListener {

        void onPausePlay();
    }
}
