/*
 * Binds a mixed list of word-dictation rows, where each item decides its own view type. Type 2 is
 * a word row with the name, phonetic, paraphrase, a horn icon or note, and an optional right/wrong
 * mark. Types 1, -1 and -2 use fixed layouts and bind no data. Each word row's flags (tip,
 * downloading, playing, right) decide which of the note text and horn icon are shown. isResult is
 * fixed at construction and decides whether grading marks appear.
 */
package com.evrovo.book.worddictation;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.book.worddictation.bean.WordDictationShowItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class WordDictationShowAdapter extends MRecyclerAdapter<WordDictationShowItem> {

    /**
     * Icon size is computed once in the constructor from 25dp and reused by every word row.
     */
    private int imageWidth;
    private int imageHeight;

    private Typeface typeFace;

    private boolean isResult;

    public WordDictationShowAdapter(Context mContext, List<WordDictationShowItem> mData, boolean isResult) {
        super(mContext, mData);
        try {
            // A missing or unreadable font asset is swallowed. typeFace then stays null, so rows
            // keep the layout's default font.
            typeFace = Typeface.createFromAsset(mContext.getAssets(),"fonts/eyyb.TTF");
        }catch (Throwable throwable){

        }
        imageWidth = Utils.dip2px(mContext, 25);
        imageHeight = Utils.scaling(imageWidth, 43.0, 40.0);

        this.isResult = isResult;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list this falls back to the base class type. Otherwise the item's own type
        // drives both getItemLayoutId and bindData.
        if (mData.size() > 0)
            return mData.get(position).getItemViewType();
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, WordDictationShowItem item) {
        // Only type 2 rows receive data; every other type keeps its layout as inflated.
        switch (getItemViewType(position)) {
            case 2:
                // Holders are recycled, so the size is written only when the existing params
                // differ.
                if (holder.getView(R.id.list_right_image).getLayoutParams().width != imageWidth) {
                    holder.getView(R.id.list_right_image).getLayoutParams().width = imageWidth;
                    holder.getView(R.id.list_right_image).getLayoutParams().height = imageHeight;
                }
                // The content goes through Html.fromHtml. For example, name "apple" with phonetic
                // "ˈæpl" renders as "apple  [ˈæpl]", and any HTML in either part is interpreted.
                String content = item.getItem().getName();

                if ( ! TextUtils.isEmpty(item.getItem().getAudio())) {
                    //音标添加方括号
                    content += "  [" + item.getItem().getAudio() + "]";
                }

                TextView tv = holder.getTextView(R.id.list_content);
                if (typeFace!= null){
                    tv.setTypeface(typeFace);
                }
                tv.setText(Html.fromHtml(content));

                holder.getTextView(R.id.list_sub).setText(item.getItem().getParaphrase());

                // With no tip, the plain horn icon is shown; with a tip, the note is shown and the
                // icon is hidden.
                if (TextUtils.isEmpty(item.getTip())) {
                    holder.getTextView(R.id.list_note).setVisibility(View.GONE);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.list_right_image),
                            R.drawable.icon_horn);
                    holder.getImageView(R.id.list_right_image).setVisibility(View.VISIBLE);
                } else {
                    holder.getTextView(R.id.list_note).setText(item.getTip());
                    holder.getTextView(R.id.list_note).setVisibility(View.VISIBLE);
                    holder.getImageView(R.id.list_right_image).setVisibility(View.GONE);
                }


                // These flags override the tip branch. Downloading replaces the note with "下载中"
                // and hides the icon. Playing switches to the pressed horn and shows it, even when
                // a tip is also visible.
                if (item.isDownloading()) {
                    holder.getTextView(R.id.list_note).setText("下载中");
                    holder.getTextView(R.id.list_note).setVisibility(View.VISIBLE);
                    holder.getImageView(R.id.list_right_image).setVisibility(View.GONE);
                } else if (item.isPlaying()) {
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.list_right_image),
                            R.drawable.icon_horn_click);
                    holder.getImageView(R.id.list_right_image).setVisibility(View.VISIBLE);
                }

                // Every rebind sets the mark's visibility explicitly, so a recycled holder drops
                // the previous row's mark when grading is off.
                if (isResult) {
                    holder.getImageView(R.id.iv_right).setVisibility(View.VISIBLE);
                    if (item.isRight()) {
                        holder.getImageView(R.id.iv_right).setImageResource(R.drawable.word_dictation_right);
                    } else {
                        holder.getImageView(R.id.iv_right).setImageResource(R.drawable.word_dictation_error);
                    }
                } else {
                    holder.getImageView(R.id.iv_right).setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Unknown types fall back to the line layout, the same as -2.
        switch (viewType) {
            case 2:
                return R.layout.simple_list_item_3;
            case 1:
                return R.layout.main_list_title_item;
            case -1:
                return R.layout.list_segment_item;
            case -2:
                return R.layout.list_horizontal_line_item;
            default:
                return R.layout.list_horizontal_line_item;
        }
    }
}
