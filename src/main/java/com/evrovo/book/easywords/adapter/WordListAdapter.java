/*
 * Binds WordListItem rows into a RecyclerView, choosing each row's layout from the item's own view
 * type and filling word, phonetic, meaning, image and audio-state views for types 0 and 1.
 * getItemViewType feeds both getItemLayoutId, which picks the layout, and bindData, which picks
 * the binding branch, so a type number must mean the same row shape in both. Taps are not handled
 * here. They are forwarded to the OnBaseRecyclerViewChildClick passed in, with the row position
 * and a child code of 0 for image views and 1 for play or text views. Each item's playing flag
 * decides which play indicator is shown.
 */
package com.evrovo.book.easywords.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.book.R;
import com.evrovo.book.easywords.bean.WordListItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.richtext.RichTextView;

import java.util.List;

public class WordListAdapter extends MRecyclerAdapter<WordListItem> {

    /**
     * Receiver for child taps; may be null, in which case every listener below does nothing.
     */
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    public WordListAdapter(Context context, List<WordListItem> data,OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, data);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }

    @Override
    public int getItemViewType(int position) {
        // With a non-empty list the type comes from the item itself; the size check only covers
        // the empty case, where the base adapter's type is used.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, WordListItem word) {
        // Only types 0 and 1 bind anything; rows of type -1, -2 or any other value keep their
        // layout's static content.
        switch (getItemViewType(position)) {

            // Type 0 rows are inflated from word_list_title_item, per getItemLayoutId.
            case 0:
                // While the word is playing only the play indicators are refreshed
                if (!word.isPlaying()) {
                    // The picture is shown and sized only when the word has a picture URL;
                    // otherwise the view is hidden so a recycled holder does not keep the previous
                    // row's picture.
                    if (!(TextUtils.isEmpty(word.getWordListBean().getWordPic()))){
                        holder.getView(R.id.iv_bg).setVisibility(View.VISIBLE);
                        FitUtils.setWidthAndHeight(holder.getView(R.id.iv_bg), 187.5, 141.0);
                        ImageLoaderUtil.getBitmap(mContext,holder.getImageView(R.id.iv_bg),word.getWordListBean().getWordPic());
                        holder.getView(R.id.iv_bg).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onBaseRecyclerViewChildClick != null) {
                                    // The position captured here is the one from this bind; child
                                    // code 0 marks an image tap.
                                    onBaseRecyclerViewChildClick.childClick(position, 0);
                                }
                            }
                        });
                    }else{
                        holder.getView(R.id.iv_bg).setVisibility(View.GONE);
                    }

                    if (!(TextUtils.isEmpty(word.getWordListBean().getAudio()))) {
                        // The phonetic text is wrapped in square brackets before HTML parsing,
                        // e.g. an audio value of ˈæpl shows as [ˈæpl]; an empty value clears the
                        // text so recycled rows show nothing.
                        holder.getTextView(R.id.tv_soundmark).setText(Utils.fromHtml("[" + word.getWordListBean().getAudio() + "]"));
                    } else {
                        holder.getTextView(R.id.tv_soundmark).setText("");
                    }
                    holder.getTextView(R.id.tv_word).setText(Utils.fromHtml(word.getWordListBean().getName()));
                    holder.getTextView(R.id.paraphrase_tv).setText(Utils.fromHtml(word.getWordListBean().getParaphrase()));

                    // The play box is shown only when an audio file exists, and its tap reports
                    // child code 1.
                    if (TextUtils.isEmpty(word.getWordListBean().getAudioFile())) {
                        holder.getView(R.id.play_box).setVisibility(View.GONE);
                    } else {
                        holder.getView(R.id.play_box).setVisibility(View.VISIBLE);
                        holder.getView(R.id.play_box).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onBaseRecyclerViewChildClick != null) {
                                    onBaseRecyclerViewChildClick.childClick(position, 1);
                                }
                            }
                        });
                    }
                }
                // The play icon shows only when there is audio and nothing is playing, while the
                // progress bar shows exactly while playing; e.g. audio present and playing gives
                // icon GONE and progress VISIBLE, and no audio while not playing gives both GONE.
                holder.getView(R.id.play_iv).setVisibility(TextUtils.isEmpty(word.getWordListBean().getAudioFile())?View.GONE:(word.isPlaying()?View.GONE:View.VISIBLE));
                holder.getView(R.id.play_pb).setVisibility(word.isPlaying()?View.VISIBLE:View.GONE);
                break;
            // Type 1 rows use easyword_study_list_item; here the play box also holds the title and
            // is shown only when the item has a title.
            case 1:
                if (!TextUtils.isEmpty(word.getTitle())) {
                    holder.getView(R.id.play_box).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.title_tv).setText(Utils.fromHtml(word.getTitle()));
                } else {
                    holder.getView(R.id.play_box).setVisibility(View.GONE);
                }
                // Tapping the rich text reports child code 1, the same code as the play box, so
                // the receiver cannot tell these two taps apart by code.
                holder.getView(R.id.word_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onBaseRecyclerViewChildClick != null) {
                            onBaseRecyclerViewChildClick.childClick(position, 1);
                        }
                    }
                });
                ((RichTextView)holder.getView(R.id.word_tv)).setRichText(word.getValue());


                // Same icon and progress rule as type 0, but keyed on the play URL instead of an
                // audio file.
                holder.getView(R.id.play_iv).setVisibility(TextUtils.isEmpty(word.getPlayUrl())?View.GONE:(word.isPlaying()?View.GONE:View.VISIBLE));
                holder.getView(R.id.play_pb).setVisibility(word.isPlaying()?View.VISIBLE:View.GONE);

                holder.getView(R.id.play_box).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onBaseRecyclerViewChildClick != null) {
                            onBaseRecyclerViewChildClick.childClick(position, 1);
                        }
                    }
                });

                // Images get the same size as in type 0 rows; isGif picks the animated loader, and
                // a tap reports child code 0.
                if (!TextUtils.isEmpty(word.getImage())) {
                    FitUtils.setWidthAndHeight(holder.getView(R.id.word_iv), 187.5, 141.0);
                    holder.getView(R.id.word_iv).setVisibility(View.VISIBLE);

                    if (word.isGif()){
                        ImageLoaderUtil.getGifBitmap(mContext,holder.getImageView(R.id.word_iv),  word.getImage());
                    }else {
                        ImageLoaderUtil.getBitmap(mContext,holder.getImageView(R.id.word_iv),  word.getImage());
                    }

                    holder.getImageView(R.id.word_iv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onBaseRecyclerViewChildClick != null) {
                                onBaseRecyclerViewChildClick.childClick(position, 0);
                            }
                        }
                    });
                } else {
                    holder.getView(R.id.word_iv).setVisibility(View.GONE);
                }


        }
    }

    @Override
    public int getItemLayoutId(int viewlayout) {
        // Maps view types to layouts; -2 and any unknown type both fall back to the horizontal
        // line layout, so a new type needs its own case here and in bindData.
        switch (viewlayout) {

            case 0:
                return R.layout.word_list_title_item;
            case -2:
                return R.layout.list_horizontal_line_item;
            case 1:
                return R.layout.easyword_study_list_item;
            case -1:
                return R.layout.list_segment_item;
            default:
                return R.layout.list_horizontal_line_item;
        }
    }
}
