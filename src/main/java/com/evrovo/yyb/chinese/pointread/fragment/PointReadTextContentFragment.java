/*
 * Shows the paragraphs of one text in a RecyclerView. Each row has its content, optional tappable
 * word spans and an optional annotation icon. Text size and the click-area highlight come from the
 * arguments, unless setTextSize was called before the views were built. A row tap asks the
 * listener to play that paragraph's MP3 and highlights the row. The annotation icon pauses the
 * host's audio, shows PointReadInterpretDialog and, when its callback runs, resumes audio if it
 * had been playing. The listener is set only by newFragment and is null-checked at every use.
 */
package com.evrovo.yyb.chinese.pointread.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.book.bean.ChineseWordBean;
import com.evrovo.book.recitation.ChineseRecitTextDialog;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CustomLinkMovementMethod;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.chinese.pointread.dialog.PointReadInterpretDialog;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadParagraphInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadTextInfo;
import com.evrovo.yyb.chinese.pointread.presenter.PointReadPresenter;

import java.util.List;

/**
 * 课文点读
 */
public class PointReadTextContentFragment extends BaseFragment {

    /**
     * Read from arguments in initViewsAndEvents; null means the list shows its empty state.
     */
    private PointReadTextInfo mTextInfo;
    private MRecyclerView mParagraphRV;
    private ParagraphAdapter mParagraphAdapter;
    /**
     * Holds the size given to setTextSize so a later initViewsAndEvents can use it instead of the
     * argument value.
     */
    private int mTextSize;
    /**
     * 弹出批注前是否正在播放音频
     */
    private boolean isAudioPlaying;
    /**
     * Empty until setTextSize runs; then "1" or "2" records showClickArea as true or false and
     * overrides the argument.
     */
    private String showClickAreaFlag;
    private OnTextContentListener mListener;
    /**
     * The listener is stored on the instance, not in the Bundle.
     */
    public static PointReadTextContentFragment newFragment(PointReadTextInfo textInfo, int textSize, boolean showClickArea, OnTextContentListener listener) {
        PointReadTextContentFragment fragment = new PointReadTextContentFragment();
        Bundle args = new Bundle();
        args.putParcelable("textInfo", textInfo);
        args.putInt("textSize", textSize);
        args.putBoolean("showClickArea", showClickArea);
        fragment.setArguments(args);
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_chinese_pr_text_content;
    }

    @Override
    protected void initViewsAndEvents(View contentView) {
        mTextInfo = getArguments().getParcelable("textInfo");
        int textSize = getArguments().getInt("textSize");
        boolean showClickArea = getArguments().getBoolean("showClickArea");
        // Example: setTextSize(18, false) before the views exist sets the flag to "2", so this run
        // uses showClickArea false and size 18 rather than the argument values.
        if (!TextUtils.isEmpty(showClickAreaFlag)) {
            showClickArea = "1".equals(showClickAreaFlag);
            textSize = mTextSize;
        }

        mParagraphRV = (MRecyclerView) contentView.findViewById(R.id.paragraph_rv);
        mParagraphRV.setLayoutManager(new LinearLayoutManager(getContext()));
        if (mTextInfo != null && "2".equals(mTextInfo.getSegmentType())) {
            // Segment type "2" adds 20 fitted units of space below every row except the last.
            mParagraphRV.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                           @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // The try swallows failures such as a null adapter when the recite list was
                    // empty, leaving the offset at zero.
                    try {
                        if (parent.getChildAdapterPosition(view) != mParagraphAdapter.getItemCount() - 1) {
                            // 不是最后一个Item
                            outRect.bottom = FitUtils.getRealSize(20);
                        }
                    } catch (Throwable e) {}
                }
            });
        }
        if (mTextInfo != null && !TextTools.isEmpty(mTextInfo.getReciteList())) {
            mParagraphAdapter = new ParagraphAdapter(getContext(), mTextInfo.getReciteList(), textSize, showClickArea, (position, type) -> {
                // Child-click type 1 comes only from the annotation icon in bindData.
                if (type == 1) {
                    //点击批注
                    PointReadParagraphInfo paragraphInfo = (mParagraphAdapter != null) ? mParagraphAdapter.getItem(position) : null;
                    if (paragraphInfo == null) {
                        return;
                    }
                    //暂停主页面音频，记录之前是否在播放
                    isAudioPlaying = (mListener != null && mListener.onPauseAudio());
                    PointReadInterpretDialog.showDialog(getActivity(), paragraphInfo.getReadMp3(), paragraphInfo.getReadContent(), () -> {
                        if (isAudioPlaying && mListener != null) {
                            mListener.onPlayAudio(null);
                        }
                        if (mParagraphAdapter != null) {
                            mParagraphAdapter.cancelAnnotate();
                        }
                    });
                }
            });
            mParagraphAdapter.setOnItemClickListener((v, position) -> {
                PointReadParagraphInfo paragraphInfo = (mParagraphAdapter != null) ? mParagraphAdapter.getItem(position) : null;
                // Paragraphs without an MP3 URL ignore taps and are not highlighted.
                if (paragraphInfo == null || TextUtils.isEmpty(paragraphInfo.getMp3Url())) {
                    return;
                }
                if (mListener != null) {
                    mListener.onPlayAudio(paragraphInfo.getMp3Url());
                }
                mParagraphAdapter.setClickPos(position);
            });
            mParagraphRV.setAdapter(mParagraphAdapter);
        } else {
            mParagraphRV.showEmpty();
        }
    }

    /**
     * Works before and after the views exist. It always stores the values for initViewsAndEvents,
     * and pushes them to the adapter once there is one.
     */
    public void setTextSize(int textSize, boolean showClickArea) {
        showClickAreaFlag = (showClickArea) ? "1" : "2";
        mTextSize = textSize;
        if (mParagraphAdapter != null) {
            mParagraphAdapter.setTextSize(textSize);
            mParagraphAdapter.setShowClickArea(showClickArea);
        }
    }

    /**
     * Position -1 matches no row, so no paragraph stays highlighted.
     */
    public void resetClickPos() {
        if (mParagraphAdapter != null) {
            mParagraphAdapter.setClickPos(-1);
        }
    }

    /**
     * A null or empty list is ignored, so any earlier word list stays on the adapter.
     */
    public void setWordInfoList(List<ChineseWordBean> wordInfoList) {
        if (mParagraphAdapter != null && !TextTools.isEmpty(wordInfoList)) {
            mParagraphAdapter.setWordInfoList(wordInfoList);
        }
    }

    public String getModuleUnitConfigId() {
        return mTextInfo != null ? mTextInfo.getModuleUnitConfigId() : null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is null before the view is created; the try lets that case pass silently.
        try {
            getView().setVisibility((isVisibleToUser) ? View.VISIBLE : View.GONE);
        } catch (Throwable e) {}
        // A hidden page drops its highlight so it is not shown again when it returns.
        if (!isVisibleToUser && mParagraphAdapter != null) {
            mParagraphAdapter.setClickPos(-1);
        }
    }

    @Override
    protected void detoryViewAndThing() {}

    @Override
    protected void onFirstUserVisible() {}

    private class ParagraphAdapter extends MRecyclerAdapter<PointReadParagraphInfo> {

        private int mTextSize;
        private boolean isShowClickArea;
        private OnBaseRecyclerViewChildClick mChildClick;
        private List<ChineseWordBean> mWordInfoList;
        /**
         * -1 means no row is highlighted; otherwise it is the adapter position of the tapped
         * paragraph.
         */
        private int mClickPos = -1;

        public ParagraphAdapter(Context context, List<PointReadParagraphInfo> scheduleList, int textSize, boolean showClickArea, OnBaseRecyclerViewChildClick childClick) {
            super(context, scheduleList);
            mChildClick = childClick;
            mTextSize = textSize;
            isShowClickArea = showClickArea;
            // Zero or a negative size, such as a missing "textSize" argument, falls back to the
            // presenter's default.
            if (mTextSize <= 0) {
                mTextSize = PointReadPresenter.getDefaultTextSize();
            }
        }

        public void setClickPos(int position) {
            // Each setter returns early on an unchanged value to skip a full notifyDataSetChanged
            // rebind.
            if (mClickPos == position) {
                return;
            }
            mClickPos = position;
            notifyDataSetChanged();
        }

        public void setTextSize(int textSize) {
            if (mTextSize == textSize) {
                return;
            }
            mTextSize = textSize;
            notifyDataSetChanged();
        }

        public void setShowClickArea(boolean showClickArea) {
            if (isShowClickArea == showClickArea) {
                return;
            }
            isShowClickArea = showClickArea;
            notifyDataSetChanged();
        }

        /**
         * Always rebinds, because the word spans are built in bindData from this list.
         */
        public void setWordInfoList(List<ChineseWordBean> wordInfoList) {
            mWordInfoList = wordInfoList;
            notifyDataSetChanged();
        }

        public boolean isShowClickArea() {
            return isShowClickArea;
        }

        public void cancelAnnotate() {
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_chinese_pr_paragraph;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, PointReadParagraphInfo item) {
            ImageView annotateIV = holder.getImageView(R.id.annotate_iv);
            // The icon shows only when the paragraph has annotation text, which is what the dialog
            // displays.
            if (!TextUtils.isEmpty(item.getReadContent())) {
                annotateIV.setVisibility(View.VISIBLE);
                annotateIV.setOnClickListener((v) -> {
                    if (mChildClick != null) {
                        mChildClick.childClick(position, 1);
                    }
                });
            } else {
                annotateIV.setVisibility(View.GONE);
            }
            TextView contentTextView = holder.getTextView(R.id.content_tv);
            contentTextView.setTextSize(mTextSize);
            //对齐
            contentTextView.setGravity((item.getTextAlign() == 1) ? Gravity.LEFT : (item.getTextAlign() == 2 ? Gravity.CENTER : Gravity.RIGHT));
            //背景颜色
            contentTextView.setBackgroundColor(isShowClickArea ? Color.parseColor("#70C5ECB5") : ContextCompat.getColor(mContext, R.color.transparent));
            //字体颜色
            contentTextView.setTextColor((mClickPos == position) ? Color.parseColor("#439B63") : ContextCompat.getColor(mContext, R.color.textPrimary));
            // With no word list or no content, the HTML is shown plain. A null content becomes a
            // string through TextTools.toString first.
            if (TextTools.isEmpty(mWordInfoList) || TextUtils.isEmpty(item.getContent())) {
                contentTextView.setText(Utils.fromHtml(TextTools.toString(item.getContent())));
            } else {
                SpannableStringBuilder ssb = (SpannableStringBuilder) Utils.fromHtml(item.getContent());
                // Each word gets its own span that opens its detail dialog and pauses the host's
                // audio from that dialog's callback.
                for (ChineseWordBean wordInfo : mWordInfoList) {
                    if (wordInfo == null) {
                        continue;
                    }
                    ClickableSpan clickSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            ChineseRecitTextDialog.showDialog(getActivity(), wordInfo.getExpendList(), wordInfo.getName(), wordInfo.getId(), () -> {
                                if (mListener != null) {
                                    mListener.onPauseAudio();
                                }
                            });
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(Color.parseColor("#B28B36"));
                        }
                    };
                    // The search runs on the plain text after HTML conversion, so span offsets
                    // match the displayed characters.
                    String content = ssb.toString();
                    int wordIndex = content.indexOf(wordInfo.getName());
                    if (wordIndex != -1) {
                        // Only the first occurrence is marked, and the span covers one character.
                        // Example: name "春天" in "我爱春天" gives index 2, so only "春" becomes
                        // tappable.
                        ssb.setSpan(clickSpan, wordIndex, wordIndex + 1,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // A movement method is needed for the ClickableSpans to receive taps. Spans are
                // rebuilt on every bind from the converted HTML.
                contentTextView.setMovementMethod(CustomLinkMovementMethod.getInstance());
                contentTextView.setText(ssb);
            }
        }
    }

    /**
     * onPlayAudio takes a URL to play, or null to resume. onPauseAudio's return is used as whether
     * audio was playing before.
     */
    public interface OnTextContentListener {
        void onPlayAudio(String playList);
        boolean onPauseAudio();
    }
}
