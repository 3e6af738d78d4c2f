/*
 * Shows a phonics word-list page: an optional caption with its own audio, a prompt shown as an
 * image or as text with audio, and a tappable list of words with highlighted letters. Audio clips
 * are told apart by id suffix: "_TG" for the caption, "_TM" for the prompt and "_DC" for a word.
 * Player start and pause callbacks drive the speaker animations and the selected row. When the
 * caption finishes, a click on the prompt speaker is simulated, so the two clips play one after
 * the other. The study button hands control to the parent spelling fragment's next page.
 */
package com.evrovo.yyb.trainingcamp.phonics.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.utils.SVGAUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.trainingcamp.R;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsWordInfo;
import com.evrovo.yyb.trainingcamp.phonics.presenter.TCPhonicsPresenter;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.List;

public class TCPhonicsQuestionWordsFragment extends TCPhonicsBaseQuestionFragment {

    private ConstraintLayout mQuestionTitleLayout;
    private TextView mQuestionTitleTV;
    private SVGAImageView mQuestionSpeakerSVGAIV;
    private ImageView mZpPicIV;
    private TextView mZpContentTV;
    private SVGAImageView mZpSpeakerSVGAIV;
    private RecyclerView mWordRV;
    private WordAdapter mWordAdapter;
    /**
     * Relative paths of the caption and prompt audio; an empty value hides the matching speaker
     * and makes its click do nothing.
     */
    private String mCaptionMp3, mZpMp3;

    /**
     * The word list is cast to ArrayList to fit into the Bundle, so callers must pass an
     * ArrayList.
     */
    public static TCPhonicsQuestionWordsFragment newFragment(String caption, String captionMp3, String zPTitle, String zPTitleAudio, String zPImage, List<TCPhonicsWordInfo> wordInfoList) {
        TCPhonicsQuestionWordsFragment fragment = new TCPhonicsQuestionWordsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("caption", caption);
        bundle.putString("captionMp3", captionMp3);
        bundle.putString("zpCon", zPTitle);
        bundle.putString("zpMp3", zPTitleAudio);
        bundle.putString("zpImage", zPImage);
        bundle.putParcelableArrayList("word_info_list", (ArrayList<? extends Parcelable>) wordInfoList);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_tc_phonics_question_words;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        mQuestionTitleLayout = view.findViewById(R.id.question_title_layout);
        mQuestionTitleLayout.setOnClickListener(this);
        mQuestionTitleTV = view.findViewById(R.id.question_title_tv);
        mQuestionSpeakerSVGAIV = view.findViewById(R.id.question_speaker_svga_iv);
        mZpPicIV = view.findViewById(R.id.zp_pic_iv);
        mZpContentTV = view.findViewById(R.id.zp_content_tv);
        mZpSpeakerSVGAIV = view.findViewById(R.id.zp_speaker_svga_iv);
        mZpSpeakerSVGAIV.setOnClickListener(this);
        mWordRV = view.findViewById(R.id.word_rv);
        mWordRV.setLayoutManager(new LinearLayoutManager(getContext()));
        view.findViewById(R.id.study_tv).setOnClickListener(this);
        initData();
    }

    @Override
    protected void detoryViewAndThing() {
        SVGAUtils.stopAnimation(mQuestionSpeakerSVGAIV);
        SVGAUtils.stopAnimation(mZpSpeakerSVGAIV);
    }

    /**
     * Fills every view from the arguments; each argument read falls back to "" or null when no
     * arguments were set.
     */
    private void initData() {
        String caption = getArguments() != null ? getArguments().getString("caption") : "";
        TextViewUtils.setTextFromHtml(mQuestionTitleTV, caption);
        ViewUtils.setVisibility(mQuestionTitleLayout, !TextUtils.isEmpty(caption) ? View.VISIBLE : View.GONE);
        mCaptionMp3 = getArguments() != null ? getArguments().getString("captionMp3") : "";
        ViewUtils.setVisibility(mQuestionSpeakerSVGAIV, !TextUtils.isEmpty(mCaptionMp3) ? View.VISIBLE : View.GONE);
        String imgPath = getArguments() != null ? getArguments().getString("zpImage") : "";
        // With an image, the prompt text view is hidden and the picture is shown instead.
        if (!TextUtils.isEmpty(imgPath) && getContext() != null && mZpPicIV != null) {
            ViewUtils.setVisibility(mZpPicIV, View.VISIBLE);
            ViewUtils.setVisibility(mZpContentTV, View.GONE);
            Glide.with(getContext()).load(Common.getImgUrl(imgPath)).into(mZpPicIV);
        }
        mZpMp3 = getArguments() != null ? getArguments().getString("zpMp3") : "";
        ViewUtils.setVisibility(mZpSpeakerSVGAIV, !TextUtils.isEmpty(mZpMp3) ? View.VISIBLE : View.GONE);
        String zpCon = getArguments() != null ? getArguments().getString("zpCon") : "";
        TextViewUtils.setText(mZpContentTV, zpCon);

        List<TCPhonicsWordInfo> wordList = getArguments() != null ? getArguments().getParcelableArrayList("word_info_list") : null;
        if (TextTools.isEmpty(wordList)) {
            return;
        }
        // Each word with a name gets its highlighted HTML computed once here, and WordAdapter
        // renders it.
        for (TCPhonicsWordInfo info : wordList) {
            if (info == null || TextUtils.isEmpty(info.getWordName())) {
                continue;
            }
            info.setHighlightWord(TCPhonicsPresenter.onHighlightWord(info));
        }
        mWordAdapter = new WordAdapter(getContext(), wordList);
        // Tapping a word plays its audio with the row position attached; onAudioStart uses that
        // position to select the row.
        mWordAdapter.setOnItemClickListener((view, position) -> {
            TCPhonicsWordInfo info = mWordAdapter.getItem(position);
            if (info == null || TextUtils.isEmpty(info.getWordMp3())) {
                return;
            }
            AudioPlayerMgr.getInstance().playAudio(getContext(), new AudioInfo(info.getWordName() + "_DC", Common.getOssUrl(info.getWordMp3())).setItemPos(position));
        });
        mWordRV.setAdapter(mWordAdapter);
        // Visibility may already have fired before the views existed, so the caption (or else the
        // prompt) is started here in that case.
        if (isFragmentVisible) {
            if (mQuestionTitleLayout != null && !TextUtils.isEmpty(mCaptionMp3)) {
                mQuestionTitleLayout.performClick();
            } else if (mZpSpeakerSVGAIV != null && !TextUtils.isEmpty(mZpMp3)) {
                mZpSpeakerSVGAIV.performClick();
            }
        }

    }


    @Override
    public void onAudioStart(AudioInfo audioInfo) {
        // Callbacks are matched only by id suffix, so a "_DC" clip from anywhere also moves the
        // row selection.
        if (audioInfo.getId().endsWith("_TG")) {
            SVGAUtils.playSvga(getContext(), mQuestionSpeakerSVGAIV, "tc_phonics_stem_audio_play.svga", null);
        } else if (audioInfo.getId().endsWith("_TM")) {
            SVGAUtils.playSvga(getContext(),mZpSpeakerSVGAIV,"tc_phonics_speaker_yellow_white.svga",null);
        } else if (audioInfo.getId().endsWith("_DC")&&mWordAdapter!=null) {
            mWordAdapter.updateSelectedPos(audioInfo.getItemPos());
        }
    }

    @Override
    public void onAudioPause(AudioInfo audioInfo) {
        if (audioInfo.getId().endsWith("_TG")) {
            SVGAUtils.stopAnimation(mQuestionSpeakerSVGAIV);
            // Finishing the caption simulates a click on the prompt speaker; onClick ignores it
            // when there is no prompt audio.
            if(mZpSpeakerSVGAIV!=null){
                mZpSpeakerSVGAIV.performClick();
            }
        } else if (audioInfo.getId().endsWith("_TM")) {
            SVGAUtils.stopAnimation(mZpSpeakerSVGAIV);
        } else if (audioInfo.getId().endsWith("_DC") && mWordAdapter != null) {
            // -1 clears the selection when the word clip stops.
            mWordAdapter.updateSelectedPos(-1);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        final int id = view.getId();
        if (id == R.id.question_title_layout) {
            if (TextUtils.isEmpty(mCaptionMp3)) {
                return;
            }
            // The id is the audio path's hashCode plus a suffix that the player callbacks use to
            // route events.
            AudioPlayerMgr.getInstance().playAudio(getContext(), new AudioInfo(mCaptionMp3.hashCode() + "_TG", Common.getOssUrl(mCaptionMp3)));
        }else if(id==R.id.zp_speaker_svga_iv ){
            if(TextUtils.isEmpty(mZpMp3)){
                return;
            }
            AudioPlayerMgr.getInstance().playAudio(getContext(), new AudioInfo(mZpMp3.hashCode() + "_TM", Common.getOssUrl(mZpMp3)));
        }else if(id==R.id.study_tv){
            if(getParentFragment() instanceof TCPhonicsSpellingQuestionFragment){
                ((TCPhonicsSpellingQuestionFragment) getParentFragment()).nextPage();
            }
        }
    }

    @Override
    public void onFragmentVisible(boolean isVisible) {
        super.onFragmentVisible(isVisible);
        if (mQuestionTitleLayout == null) {
            return;
        }
        // Each showing replays the caption, or the prompt if there is no caption.
        if (!TextUtils.isEmpty(mCaptionMp3)) {
            mQuestionTitleLayout.performClick();
        } else if (mZpSpeakerSVGAIV != null && !TextUtils.isEmpty(mZpMp3)) {
            mZpSpeakerSVGAIV.performClick();
        }
    }

    /**
     * Single-selection word list: the selected row's text view gets the selected state.
     */
    class WordAdapter extends MRecyclerAdapter<TCPhonicsWordInfo> {
        private int mSelectedPos = -1;

        public WordAdapter(Context context, List<TCPhonicsWordInfo> dataList) {
            super(context, dataList);
        }

        public void updateSelectedPos(int pos) {
            // Repeating the current position, or passing one at or past the item count, changes
            // nothing; -1 clears the selection. Moving from 2 to 5 refreshes rows 2 and 5 only.
            if (pos == mSelectedPos || pos >= getItemCount()) {
                return;
            }
            final int oldPos = mSelectedPos;
            mSelectedPos = pos;
            if (oldPos >= 0) {
                notifyItemChanged(oldPos);
            }
            if (mSelectedPos >= 0) {
                notifyItemChanged(mSelectedPos);
            }
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, TCPhonicsWordInfo itemInfo) {
            TextView contentTV = holder.getTextView(R.id.content_tv);
            contentTV.setSelected(mSelectedPos == position);
            TextViewUtils.setTextFromHtml(contentTV, TextTools.toString(itemInfo.getHighlightWord()));
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_tc_phonics_spelling_words;
        }
    }
}
