/*
 * Runs one spelling question: the word parsed from the arguments becomes a row of blank slots, and
 * the letter options, some of them several letters long, fill a second row. Tapping an option
 * picks the first open slot, flies a floating copy of the option there and then checks the move: a
 * wrong move shakes the slot and puts the option back, and a right move fills one or more slots.
 * When no open slot is left, every slot gets status 4 and the letter clips and then the word clip
 * play as one queue. The audio callbacks light slots with status 5 and, after the clip marked End,
 * enable the next-question button. mStartMoveTime is a lock shared by the tap handler, the fly
 * animation and the shake, and each of them sets it back to 0 when the move ends.
 */
package com.evrovo.yyb.trainingcamp.phonics.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.utils.DeviceUtil;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.SVGAUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.AutoFitTextView;
import com.evrovo.framework.widget.recyclerview.FlowLayoutManager;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.SpaceItemDecoration;
import com.evrovo.yyb.trainingcamp.R;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsQuestionOptionInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsWordInfo;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼词题：选择字母拼写单词
 */

public class TCPhonicsQuestionSortWordFragment extends TCPhonicsQuestionFillWordFragment {

    /**
     * Made visible only when the word has an image; it holds the picture and the first speaker.
     */
    private ConstraintLayout mPicLayout;//图片layout

    private ImageView mPicIV;//图片ImageView

    /**
     * Only one of the two speakers is made visible, chosen by whether there is an image; the audio
     * callbacks and onFragmentVisible check visibility to decide which one to animate or click.
     */
    private SVGAImageView mWordSpeakerSVGAIV;//拼词题：单词发音的ImageView，有图时显示

    private SVGAImageView mWordSpeaker2SVGAIV;//拼词题：单词发音的ImageView，无图时显示


    /**
     * Its y position is where the flying letter ends vertically, and it is set selected once the
     * word clip of the completion queue starts.
     */
    private ConstraintLayout mFillWordLayout;//拼词题：需要填空字母layout

    private RecyclerView mFillWordRV;//拼词题：显示需要填入字母的RecyclerView

    private RecyclerView mFillOptionRV;//拼词题：提供的字母选择的RecyclerView


    //拼词题：填入字母RecyclerView的Adapter & 数据集合
    private FillLetterAdapter mFillWordAdapter;private List<FillLetterAdapterItem> mFillAdapterItemList;

    /**
     * Armed in initData when the word has audio. onAudioPause (after a _TG clip) or
     * onFragmentVisible then clicks a speaker once and clears it, and the first option tap clears
     * it so the word is not auto-played after the child has started.
     */
    private boolean isPlayWordAudio;

    private TCPhonicsQuestionOptionInfo mOptionInfo;//题目信息

    /**
     * Null when the content JSON is missing; initData then asks the parent to skip the page.
     */
    private TCPhonicsWordInfo mWordInfo;//拼词题信息

    /**
     * 0 means no move is running. A tap within 1500 ms of a non-zero value is ignored. Each way a
     * move can end (views not found, animation cancelled, wrong answer restored, answer checked)
     * sets it back to 0, so the next tap is accepted at once.
     */
    private long mStartMoveTime;//移动开始时间，一次移动取结束后才能开始下一次移动

    /**
     * Built only when the word is complete; its last entry gets the desc "End", which onAudioPause
     * waits for.
     */
    private List<AudioInfo> mAudioInfoList;//音频资源（单词 + 字母）

    //拼词题：字母选项RecyclerView的Adapter & 数据集合
    private FillLetterAdapter mFillOptionAdapter;private List<FillLetterAdapterItem> mOptionAdapterItemList;


    /**
     * The option info is stored under "optionInfo", the key initData reads it back from.
     */
    public static TCPhonicsQuestionSortWordFragment newFragment(TCPhonicsQuestionOptionInfo item) {
        TCPhonicsQuestionSortWordFragment frag = new TCPhonicsQuestionSortWordFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("optionInfo",item);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_tc_phonics_question_sort_word;
    }

    @Override
    protected void initViewsAndEvents(View contentView) {
        mPicLayout = contentView.findViewById(R.id.pic_layout);
        contentView.findViewById(R.id.pic_bg_iv2).setOnClickListener(this);

        mPicIV = contentView.findViewById(R.id.pic_iv);
        mPicIV.setOnClickListener(this);
        mWordSpeakerSVGAIV = contentView.findViewById(R.id.word_speaker_svga_iv);
        mWordSpeakerSVGAIV.setOnClickListener(this);
        mWordSpeaker2SVGAIV = contentView.findViewById(R.id.word_speaker2_svga_iv);

        mFillWordLayout = contentView.findViewById(R.id.fill_word_layout);

        mFillWordRV = contentView.findViewById(R.id.fill_word_rv);
        mFillWordRV.setLayoutManager(new FlowLayoutManager());

        mFillOptionRV = contentView.findViewById(R.id.option_rv);
        mFillOptionRV.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(getContext(), 8)));
        mFillOptionRV.setLayoutManager(new FlowLayoutManager());

        mNextQuestionTV = contentView.findViewById(R.id.next_question_tv);
        mNextQuestionTV.setOnClickListener(this);
        // Relabels the button when the question is already flagged as the last one; onLastQuestion
        // does the same if the flag comes later.
        if (isLastQuestion) {//是最后一题
            TextViewUtils.setText(mNextQuestionTV, "完成");
        }

        initData();
    }

    private void initData() {

        // Null when there are no arguments, and the next line then leaves mWordInfo null too.
        mOptionInfo = getArguments() != null ? (TCPhonicsQuestionOptionInfo) getArguments().getParcelable("optionInfo") : null;

        mWordInfo = mOptionInfo != null && !TextUtils.isEmpty(mOptionInfo.getContent()) ? JSON.parseObject(mOptionInfo.getContent(), TCPhonicsWordInfo.class) : null;

        // With no word there is nothing to spell, so the parent is moved on when it is the sort
        // fragment; the views keep their layout defaults either way.
        if (mWordInfo == null || TextUtils.isEmpty(mWordInfo.getWordName())) {
            if (getParentFragment() instanceof TCPhonicsQuestionSortFragment) {
                ((TCPhonicsQuestionSortFragment) getParentFragment()).nextPage();
            }
            return;
        }
        // The literal string "null" is treated the same as having no image.
        if (!TextUtils.isEmpty(mWordInfo.getWordImage()) && !"null".equals(mWordInfo.getWordImage())) {//有图片
            ViewUtils.setVisibility(mPicLayout, View.VISIBLE);

            Glide.with(BaseApp.getInstance()).load(Common.getImgUrl(mWordInfo.getWordImage())).into(mPicIV);

            // The speaker is shown and auto-play is armed only when the word has its own audio.
            if (!TextUtils.isEmpty(mWordInfo.getWordMp3())) {
                isPlayWordAudio = true;
                ViewUtils.setVisibility(mWordSpeakerSVGAIV, View.VISIBLE);
                mWordSpeakerSVGAIV.setOnClickListener(this);
            }
        } else {//无图片
            if (!TextUtils.isEmpty(mWordInfo.getWordMp3())) {
                isPlayWordAudio = true;
                ViewUtils.setVisibility(mWordSpeaker2SVGAIV, View.VISIBLE);
                mWordSpeaker2SVGAIV.setOnClickListener(this);
            }
        }

        List<TCPhonicsQuestionOptionInfo> questionOptionList = mWordInfo.getQuestionOptionList();

        // With no options, neither adapter is created; getFillItemPos, onAudioStart and
        // onResetView check for a null adapter.
        if (TextTools.isEmpty(questionOptionList)) {
            return;
        }
        //初始化单词字母数据：第一个位置状态为2，其余为1
        mFillAdapterItemList = new ArrayList<>();
        // Each character of the word becomes one slot, holding its 0-based index as its fill
        // position. The first slot gets status 2 (current target) and the rest get 1. For example,
        // "cat" gives c{0}:2, a{1}:1, t{2}:1.
        char[] chars = mWordInfo.getWordName().toCharArray();
        boolean isFirstLetter = false;
        for (int i=0; i<chars.length; i++) {
            char c = chars[i];
            mFillAdapterItemList.add(new FillLetterAdapterItem(String.valueOf(c), new int[]{i}, isFirstLetter ? 1 : 2));
            isFirstLetter = true;
        }

        //初始化选项数据
        mOptionAdapterItemList = new ArrayList<>();
        // The option text has its underscores removed, and its fill positions come from the
        // comma-separated answer index, which is 1-based. For example, content "_sh_" with "3,4"
        // becomes letter "sh" at positions {3,4}. Options use status 3, so they bind as filled,
        // coloured tiles.
        for (TCPhonicsQuestionOptionInfo item : questionOptionList) {
            mOptionAdapterItemList.add(
                    new FillLetterAdapterItem(
                            item.getContent().replace("_", ""),
                            TextTools.splitStringToInt(item.getAnswerIndexStr(), ","),
                            3)
                    .setLetterMp3(item.getContentAudio())
                    .setAnswerIndexStr(item.getAnswerIndexStr())
            );
        }

        //超过7个时按屏幕宽度均分item宽度
        int fillItemWidth = 0;
        // With more than 7 tiles, each gets 95% of the screen width divided by the count: for
        // example, 1080 px and 9 tiles gives 1026 / 9 = 114 px. Otherwise the width stays 0, which
        // means wrap content.
        if (mFillAdapterItemList.size() > 7) {
            fillItemWidth = (int) (DeviceUtil.getScreenWidth(getContext()) * 0.95f / mFillAdapterItemList.size());

        }
        // A new ArrayList is passed, so the kept mFillAdapterItemList is not the list object the
        // adapter holds; onResetView hands the adapter another copy.
        mFillWordAdapter = new FillLetterAdapter(getContext(), fillItemWidth, new ArrayList<>(mFillAdapterItemList));

        mFillWordRV.setAdapter(mFillWordAdapter);

        int optionItemWidth = 0;
        if (mOptionAdapterItemList.size() > 7) {
            optionItemWidth = (int) (DeviceUtil.getScreenWidth(getContext()) * 0.95f / mOptionAdapterItemList.size());

        }
        mFillOptionAdapter = new FillLetterAdapter(getContext(), optionItemWidth, new ArrayList<>(mOptionAdapterItemList));

        // A tap carries out one move: find the option, check the lock, find the target slot, stop
        // pending word audio, take the lock and start the fly animation.
        mFillOptionAdapter.setOnItemClickListener((view, position) -> {
            //点击移除选项字母
            FillLetterAdapterItem item = mFillOptionAdapter.getItem(position);
            if (item == null) {
                return;
            }
            // Ignores the tap unless TimeUtils.isTimeOut reports 1500 ms since mStartMoveTime; a
            // finished move resets the value to 0 so the check passes at once.
            if (!TimeUtils.isTimeOut(mStartMoveTime, 1500)) {//正在移动位置
                return;
            }
            List<FillLetterAdapterItem> listData = mFillWordAdapter.getListData();
            if (TextTools.isEmpty(listData)) {
                return;
            }

            // The target is the first slot with status 1 or 2; -1 means every slot is taken, so
            // the tap does nothing.
            int fillItemPos = getFillItemPos();

            if (fillItemPos < 0) {
                return;
            }

            // Once the child starts moving letters, the auto word playback is disarmed and any
            // playing clip is paused.
            isPlayWordAudio = false;
            AudioPlayerMgr.getInstance().pause();

            mStartMoveTime = TimeUtils.currentTimeMillis();

            // The move runs from the option list's message queue, with the adapter position and
            // the slot index taken now.
            mFillOptionRV.post(() -> moveLetterItem(position, fillItemPos));

        });
        mFillOptionRV.setAdapter(mFillOptionAdapter);
    }

    @Override
    public void onAudioStart(AudioInfo info) {
        // Only clips whose id starts with the word name are handled; onClick builds word+"_DC" and
        // the completion queue builds word+"_..._COMPLETE".
        if (null == mWordInfo || TextUtils.isEmpty(mWordInfo.getWordName()) || !TextTools.toString(info.getId()).startsWith(mWordInfo.getWordName())) {
            return;
        }
        if (info.getId().endsWith("_DC")){//单词发音
            if (mWordSpeakerSVGAIV != null && mWordSpeakerSVGAIV.getVisibility() == View.VISIBLE) {


                SVGAUtils.playSvga(getContext(), mWordSpeakerSVGAIV, "tc_phonics_speaker_yellow_white.svga", null);
            }
            if (mWordSpeaker2SVGAIV != null && mWordSpeaker2SVGAIV.getVisibility() == View.VISIBLE) {

                SVGAUtils.playSvga(getContext(), mWordSpeaker2SVGAIV, "tc_phonics_speaker_yellow_white.svga", null);
            }
        }else if (info.getId().endsWith("_COMPLETE")){//完成一步放音

            // For a completion clip, each slot whose letter audio URL the clip URL ends with is
            // lit with status 5, and every slot is lit when the clip is the word audio.
            List<FillLetterAdapterItem> listData = mFillWordAdapter == null ? null : mFillWordAdapter.getListData();
            if (TextTools.isEmpty(listData)) {
                return;
            }

            boolean isPlayedWord = mWordInfo != null && !TextUtils.isEmpty(mWordInfo.getWordMp3())
                && TextTools.toString(info.getUrl()).endsWith(mWordInfo.getWordMp3());

            FillLetterAdapterItem fillLetterAdapterItem;
            String answerIndexStr = "";
            for (int i=0; i<listData.size(); i++) {
                fillLetterAdapterItem = listData.get(i);
                if (fillLetterAdapterItem == null) {
                    continue;
                }
                boolean isPlayedLetter = !TextUtils.isEmpty(fillLetterAdapterItem.getLetterMp3())
                        && TextTools.toString(info.getUrl()).endsWith(fillLetterAdapterItem.getLetterMp3());

                if (isPlayedLetter) {
                    // Keeps the answer index of the slot whose clip is playing, so the slots that
                    // share that option can be lit below.
                    answerIndexStr = fillLetterAdapterItem.getAnswerIndexStr();
                }
                if (isPlayedWord || isPlayedLetter) {
                    fillLetterAdapterItem.setStatus(5);
                    mFillWordAdapter.notifyItemChanged(i);
                }
            }

            // A multi-letter option keeps its audio only on its first slot, so the other slots are
            // found through the 1-based positions. For example, "sh" at "3,4" lights slot index 2
            // in the loop above and slot index 3 here.
            int[] positions = TextTools.splitStringToInt(answerIndexStr, ",");

            if (positions != null) {
                for (int pos : positions) {
                    fillLetterAdapterItem = mFillWordAdapter.getItem(pos - 1);
                    if (fillLetterAdapterItem != null && fillLetterAdapterItem.getStatus() != 5 && TextUtils.isEmpty(fillLetterAdapterItem.getLetterMp3())) {
                        fillLetterAdapterItem.setStatus(5);
                        mFillWordAdapter.notifyItemChanged(pos - 1);
                    }
                }
            }

            // Marks the whole word row once the word clip itself starts.
            if (isPlayedWord && mFillWordLayout != null) {
                mFillWordLayout.setSelected(true);
            }
        }
    }
    @Override
    public void onAudioPause(AudioInfo info) {

        // Checked before the word-name filter. When a _TG clip pauses while auto-play is armed,
        // the first visible speaker is clicked after 500 ms, and onClick then plays the word.
        if (info.getId().endsWith("_TG") && isPlayWordAudio) {//停止音频后播放单词发音

            isPlayWordAudio = false;

            if (mWordSpeakerSVGAIV != null && mWordSpeakerSVGAIV.getVisibility() == View.VISIBLE) {
                mWordSpeakerSVGAIV.postDelayed(() -> mWordSpeakerSVGAIV.performClick(), 500);
            } else if (mWordSpeaker2SVGAIV != null && mWordSpeaker2SVGAIV.getVisibility() == View.VISIBLE) {
                mWordSpeaker2SVGAIV.postDelayed(() -> mWordSpeaker2SVGAIV.performClick(), 500);
            }
            return;
        }

        // The remaining cases only apply to this word's own clips, with the same prefix rule as
        // onAudioStart.
        if (null == mWordInfo || TextUtils.isEmpty(mWordInfo.getWordName()) || !TextTools.toString(info.getId()).startsWith(mWordInfo.getWordName())) {
            return;
        }
        // The word clip ending stops the speaker animation that onAudioStart began.
        if (info.getId().endsWith("_DC")){//单词发音

            SVGAUtils.stopAnimation(mWordSpeakerSVGAIV);
            SVGAUtils.stopAnimation(mWordSpeaker2SVGAIV);

        }else if (info.getId().endsWith("_COMPLETE") && "End".equalsIgnoreCase(info.getDesc())){//完成放音结束
            if (mNextQuestionTV != null && !mNextQuestionTV.isEnabled()) {
                mNextQuestionTV.setEnabled(true);

                startNextQuestionCountdownTask();
            }

            SoundPoolUtils.playQuestionRight();
        }
    }

    @Override
    public void onClick(View v) {
        // The image, its background and either speaker replay the word with id word+"_DC", which
        // the audio callbacks use to start and stop the speaker animation. The next button sets
        // the inherited isCancelNextQuestionTask flag before asking the parent for the next page.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.word_speaker_svga_iv || id == R.id.word_speaker2_svga_iv
                || id == R.id.pic_bg_iv2 || id == R.id.pic_iv) {
            if (mWordInfo != null && !TextUtils.isEmpty(mWordInfo.getWordMp3())) {
                AudioPlayerMgr.getInstance().playAudio(getContext(), new AudioInfo(mWordInfo.getWordName()+"_DC", Common.getOssUrl(mWordInfo.getWordMp3())));
            }
        } else if (id == R.id.next_question_tv) {//下一题、完成
            isCancelNextQuestionTask = true;
            if (getParentFragment() instanceof TCPhonicsQuestionSortFragment) {
                ((TCPhonicsQuestionSortFragment) getParentFragment()).nextPage();
            }
        }
    }

    //移动字母位置
    private void moveLetterItem(int optPos, int fillPos) {

        // Both tiles must have bound views; if either is not laid out, the lock is released and
        // nothing moves, and the option stays in place.
        try {
            RecyclerView.ViewHolder optionHolder = mFillOptionRV.findViewHolderForAdapterPosition(optPos);
            View optionItemView = optionHolder != null ? optionHolder.itemView : null;

            RecyclerView.ViewHolder fillHolder = mFillWordRV.findViewHolderForAdapterPosition(fillPos);
            View fillItemView = fillHolder != null ? fillHolder.itemView : null;

            if (null == optionItemView || null == fillItemView) {
                mStartMoveTime = 0;
                return;
            }

            //mFillOptionRV坐标
            int[] fillOptRV = new int[2];
            // X runs between the two tiles' screen x positions, while Y runs from the option
            // list's y to the fill layout's y, both measured in their parents.
            mFillOptionRV.getLocationOnScreen(fillOptRV);

            int[] optItemView = new int[2];
            optionItemView.getLocationOnScreen(optItemView);

            int[] fillWordRV = new int[2];
            mFillWordRV.getLocationOnScreen(fillWordRV);

            int[] fillItemView1 = new int[2];
            fillItemView.getLocationOnScreen(fillItemView1);

            //获取选项
            FillLetterAdapterItem fillLetterAdapterItem = mFillOptionAdapter.getItem(optPos);

            //创建副本View
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_tc_phonics_question_fill_letter, null);

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            view.setLayoutParams(layoutParams);

            TextView letterTV = view.findViewById(R.id.letter_tv);
            letterTV.setSelected(true);
            letterTV.setText(fillLetterAdapterItem.getLetter());

            ((ViewGroup) mFillOptionRV.getParent()).addView(view);

            ValueAnimator positionAnimatorX = ObjectAnimator.ofFloat(view, "translationX", optItemView[0],
                    fillItemView1[0]);
            ValueAnimator positionAnimatorY = ObjectAnimator.ofFloat(view, "translationY", mFillOptionRV.getY(),
                    mFillWordLayout.getY());
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(positionAnimatorX, positionAnimatorY);
            positionAnimatorX.setRepeatMode(ValueAnimator.RESTART);
            positionAnimatorY.setRepeatMode(ValueAnimator.RESTART);
            // The move takes 500 ms. The option is deleted from its adapter when the animation
            // starts, so only the copy is seen moving; on end the copy is removed and the answer
            // checked, and a cancel only releases the lock.
            animatorSet.setDuration(500);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mFillOptionAdapter.delete(optPos);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ((ViewGroup) mFillOptionRV.getParent()).removeView(view);
                    onTranslateAnimationEnd(optPos, fillPos, fillLetterAdapterItem);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mStartMoveTime = 0;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();
        } catch (Throwable e) {
            // Any failure while building the move is only logged.
            LogUtils.e(e);
        }
    }

    /*
    * 字母移动动画结束，判断是否正确
    * */
    private void onTranslateAnimationEnd(int optPos, int fillPos, FillLetterAdapterItem fillLetterAdapterItem) {

        // First check: the option's first character must equal the slot's letter. For example,
        // option "sh" passes on a slot holding "s".
        char[] optChars = fillLetterAdapterItem.getLetter().toCharArray();
        FillLetterAdapterItem wordFillItem = mFillWordAdapter.getItem(fillPos);
        boolean isRight = TextTools.toString(optChars[0]).equals(wordFillItem.getLetter());// 判断选项首字母是否与当前位置的字母相同

        //多字母选项：判断选项的起始位置是否为当前填入位置
        if (isRight && optChars.length > 1) {
            try {
                isRight = wordFillItem.mFillPosArray[0] + 1 == fillLetterAdapterItem.getFillPosArray()[0];
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }

        // Wrong: the slot shows the option's text in orange with status 3 and the error sound
        // plays. After the shake, the slot is cleared back to status 2, the option is re-inserted
        // at its old adapter index and the lock is released.
        if (!isRight) {//错误

            wordFillItem.setOptionLetter(fillLetterAdapterItem.getLetter());
            wordFillItem.setStatus(3);//添加字母到选择
            mFillWordAdapter.notifyItemChanged(fillPos);

            SoundPoolUtils.playQuestionError();

            mFillWordRV.post(() -> {

                //获取填入位置的View
                RecyclerView.ViewHolder holder = mFillWordRV.findViewHolderForAdapterPosition(fillPos);
                View view = holder != null ? holder.itemView : null;

                Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                        try {
                            wordFillItem.setOptionLetter("");
                            wordFillItem.setStatus(2);//取消拼写单词字母
                            mFillWordAdapter.notifyItemChanged(fillPos);

                            mFillOptionAdapter.add(optPos, fillLetterAdapterItem);//添加回字母选项

                            mStartMoveTime = 0;
                        } catch (Throwable e) {

                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        mStartMoveTime = 0;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                };

                // If the slot view is missing, shakeView calls the end listener directly, so the
                // restore still happens.
                shakeView(view, animatorListener);
            });
            return;
        }

        SoundPoolUtils.playQuestionSuccess();

        List<FillLetterAdapterItem> virtualFillList = mFillWordAdapter.getListData();//拼写单词的数据集合

        // The slot keeps the option's answer index string for onAudioStart; a single-letter option
        // overrides it with the slot's own 1-based position.
        wordFillItem.setAnswerIndexStr(TextTools.toString(fillLetterAdapterItem.getAnswerIndexStr()));

        int[] fillPosArray = fillLetterAdapterItem.getFillPosArray();
        if (fillPosArray != null) {
            // Single letter: the slot shows its own letter as filled (status 3) and takes the
            // option's audio.
            if (fillPosArray.length == 1) {
                wordFillItem.setAnswerIndexStr(String.valueOf(fillPos + 1));
                wordFillItem.setOptionLetter("");
                wordFillItem.setStatus(3);
                wordFillItem.setLetterMp3(fillLetterAdapterItem.getLetterMp3());

                mFillWordAdapter.notifyItemChanged(fillPos);
            } else {//多字母选项：依次填入对应的所有位置，音频只设置在第一个位置
                // Multi-letter: each listed 1-based position is filled and only the first gets the
                // audio. For example, {3,4} gives index 2 the clip and index 3 "". A bad position
                // is logged and skipped.
                String letterMp3 = fillLetterAdapterItem.getLetterMp3();
                for (int pos : fillPosArray) {

                    try {
                        FillLetterAdapterItem posItem = virtualFillList.get(pos - 1);

                        posItem.setOptionLetter("");
                        posItem.setStatus(3);
                        posItem.setLetterMp3(letterMp3);// 设置第一个字母的音频

                        letterMp3 = "";

                        mFillWordAdapter.notifyItemChanged(pos - 1);
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                }
            }
        }

        // The word counts as complete when each non-null slot has status 0 or 3 and no wrong
        // option letter on show.
        boolean isComplete = true;

        for (FillLetterAdapterItem item : mFillWordAdapter.getListData()) {
            if (item != null && (item.getStatus() != 0 && item.getStatus() != 3 || !TextUtils.isEmpty(item.getOptionLetter()))) {//还有未正确填入的位置
                isComplete = false;
                break;
            }
        }

        // The lock is released before the next target is marked or the completion queue starts.
        mStartMoveTime = 0;
        if (!isComplete) {//还未完成填入全部字母

            // Slots start at status 1, so the next open slot is promoted to 2 here, which shows
            // its checked marker.
            int fillItemPos = getFillItemPos();
            if (fillItemPos >= 0) {
                try {
                    FillLetterAdapterItem nextFillItem = mFillWordAdapter.getItem(fillItemPos);
                    nextFillItem.setStatus(2);//标记下一个将要插入的位置
                    mFillWordAdapter.notifyItemChanged(fillItemPos);
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }
            return;
        }

        //全部字母设置完成，播放音频：letter 1 -> ... -> letter n -> word
        mAudioInfoList = new ArrayList<>();

        // Every slot turns to status 4. Each slot with audio queues a clip whose id is
        // word_letter_index_COMPLETE: for "fish" filled as f, i and "sh", that gives fish_f_0,
        // fish_i_1 and fish_s_2, followed by fish_word_COMPLETE.
        for (int i=0; i<mFillWordAdapter.getListData().size(); i++) {
            FillLetterAdapterItem item = mFillWordAdapter.getListData().get(i);
            if (item != null) {
                if (!TextUtils.isEmpty(item.getLetterMp3())) {
                    mAudioInfoList.add(new AudioInfo(mWordInfo.getWordName()+"_"+item.getLetter()+"_"+i+"_COMPLETE", Common.getOssUrl(item.getLetterMp3())));
                }
                if (item.getStatus() != 4) {
                    item.setStatus(4);//状态变为正确
                    mFillWordAdapter.notifyItemChanged(i);
                }
            }
        }

        if (mWordInfo != null && !TextUtils.isEmpty(mWordInfo.getWordMp3())) {
            //添加完全部字母后，播放单词发音
            mAudioInfoList.add(new AudioInfo(mWordInfo.getWordName()+"_word_COMPLETE", Common.getOssUrl(mWordInfo.getWordMp3())));
        }

        if (!TextTools.isEmpty(mAudioInfoList)) {
            // Marks the final clip so onAudioPause knows the queue is over.
            mAudioInfoList.get(mAudioInfoList.size()-1).setDesc("End");
            AudioPlayerMgr.getInstance().playAudio(BaseApp.getInstance(), mAudioInfoList);
        }

        // Fallback: after 20 seconds the button is enabled if onAudioPause has not done it yet,
        // and the isEnabled check keeps the countdown from starting twice.
        new Handler(Looper.getMainLooper()).postDelayed(()->{
            if (mNextQuestionTV != null && !mNextQuestionTV.isEnabled()) {
                mNextQuestionTV.setEnabled(true);

                startNextQuestionCountdownTask();//开始倒计时自动换题
            }
        }, 20000);
    }

    /**
     * Returns the first slot index with status 1 or 2, or -1 when the adapter or its list is
     * missing or empty or no slot is open.
     */
    private int getFillItemPos() {
        List<FillLetterAdapterItem> listData = mFillWordAdapter != null ? mFillWordAdapter.getListData() : null;
        if (TextTools.isEmpty(listData)) {
            return -1;
        }
        //获取需要插入的位置
        for (int i=0; i<listData.size(); i++) {
            FillLetterAdapterItem fillItem = listData.get(i);
            if (fillItem != null && (fillItem.getStatus() == 1 || fillItem.getStatus() == 2)) {//找到需要填入的位置
                return i;
            }
        }
        return -1;
    }

    private void shakeView(View view, Animator.AnimatorListener animatorListener) {
        // With no view there is nothing to shake; the listener's end step runs at once with a null
        // animator, and the lock is released.
        if (view == null) {
            if (animatorListener != null) {
                animatorListener.onAnimationEnd(null);
            }
            mStartMoveTime = 0;
            return;
        }

        // Each run lasts 300 ms, and a repeat count of 2 makes three runs; the listener's end
        // fires only after the last one.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, 10, -10, 10, -10, 0);
        animator.setDuration(300);
        animator.setRepeatCount(2);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addListener(animatorListener);
        animator.start();
    }

    /*
    * 是最后一道题
    * */
    @Override
    public void onLastQuestion() {
        // Relabels the button for a last question flagged after the view was built.
        super.onLastQuestion();
        TextViewUtils.setText(mNextQuestionTV, "完成");
    }

    /**
     * Returns when auto-play is not armed, or when the fragment is visible while a _TG clip is
     * current, since onAudioPause handles that case. Otherwise, including when visible is false,
     * it disarms and clicks the first visible speaker once.
     */
    @Override
    public void onFragmentVisible(boolean visible) {
        super.onFragmentVisible(visible);
        AudioInfo currPlayAudioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
        if ((visible && currPlayAudioInfo != null && TextTools.toString(currPlayAudioInfo.getId()).endsWith("_TG")) || !isPlayWordAudio) {//未在播放_TG音频时，播放单词发音
            return;
        }

        if (mWordSpeakerSVGAIV != null && mWordSpeakerSVGAIV.getVisibility() == View.VISIBLE) {
            isPlayWordAudio = false;
            mWordSpeakerSVGAIV.post(() -> mWordSpeakerSVGAIV.performClick());
        } else if (mWordSpeaker2SVGAIV != null && mWordSpeaker2SVGAIV.getVisibility() == View.VISIBLE) {
            isPlayWordAudio = false;
            mWordSpeaker2SVGAIV.post(() -> mWordSpeaker2SVGAIV.performClick());
        }
    }

    /**
     * Both adapters get new copies of the lists built in initData, which restores the original
     * order and membership of the slots and options; the next button is disabled again.
     */
    @Override
    public void onResetView() {
        if (mFillWordAdapter != null) {
            mFillWordAdapter.setListData(new ArrayList<>(mFillAdapterItemList));
        }

        if (mFillOptionAdapter != null) {
            mFillOptionAdapter.setListData(new ArrayList<>(mOptionAdapterItemList));
        }

        if (mNextQuestionTV != null) {
            // A label starting with 下一题 is set back to exactly 下一题, dropping anything after it;
            // the 完成 label is left as it is.
            if (TextTools.toString(mNextQuestionTV.getText()).startsWith("下一题")) {
                TextViewUtils.setText(mNextQuestionTV, "下一题");
            }
            mNextQuestionTV.setEnabled(false);
        }
    }

    @Override
    protected void detoryViewAndThing() {
        SVGAUtils.stopAnimation(mWordSpeakerSVGAIV);
        SVGAUtils.stopAnimation(mWordSpeaker2SVGAIV);
    }

    /*
    *
    * 选择字母Adapter
    * */
    class FillLetterAdapter extends MRecyclerAdapter<FillLetterAdapterItem> {

        //固定item的宽度，0表示不固定
        private int mItemWidth;

        /**
         * An item width of 0 leaves the tile at wrap content; a positive width fixes it and turns
         * on auto-fit text.
         */
        public FillLetterAdapter(Context context, int itemWidth, List<FillLetterAdapterItem> listData) {
            super(context, listData);
            mItemWidth = itemWidth;
        }

        @Override
        public int getItemLayoutId(int type) {
            return R.layout.item_tc_phonics_question_fill_letter;
        }

        /**
         * Maps status to looks. Status 1 and 2 give an empty, enabled, unselected tile; 3 gives a
         * selected orange tile showing the wrong option letter if there is one, else its own
         * letter; 4 and 5 give a disabled tile in white, or yellow for 5. The checked marker is
         * shown only for 2.
         */
        @Override
        public void bindData(RecyclerViewHolder holder, int position, FillLetterAdapterItem item) {

            View letterLayout = holder.getView(R.id.letter_layout);
            if (mItemWidth > 0) {
                letterLayout.setLayoutParams(new ConstraintLayout.LayoutParams(mItemWidth, -2));
            }
            TextView letterTV = holder.getTextView(R.id.letter_tv);
            if (letterTV instanceof AutoFitTextView) {
                ((AutoFitTextView) letterTV).setEnable(mItemWidth > 0);
            }
            if (item.getStatus() == 1 || item.getStatus() == 2) {//待填入
                letterLayout.setEnabled(true);
                letterLayout.setSelected(false);
                letterTV.setTextColor(Color.parseColor("#FFFFFF"));
                letterTV.setText("");
            } else if (item.getStatus() == 3) {//已填入选项
                letterLayout.setSelected(true);
                letterTV.setTextColor(Color.parseColor("#FA812C"));
                letterTV.setText(!TextUtils.isEmpty(item.getOptionLetter()) ? item.getOptionLetter() : item.getLetter());
            } else {//已填入正确的字母
                letterLayout.setEnabled(false);
                letterTV.setText(item.getLetter());
                letterTV.setTextColor(Color.parseColor(item.getStatus() == 5 ? "#FEDD43" : "#FFFFFF"));
            }
            ViewUtils.setVisibility(holder.getView(R.id.checked_view), item.getStatus() == 2 ? View.VISIBLE : View.GONE);
        }


    }

    /*
    * 拼词选择字母Adapter对应的Item实体
    * */
    private static class FillLetterAdapterItem {
        /**
         * For a slot this is one character of the word; for an option it is the option text with
         * underscores removed.
         */
        private String mLetter;//字母
        /**
         * Set only while a wrong attempt is on show, and cleared when the shake ends.
         */
        private String mOptionLetter;//填错时显示的选项字母
        //在单词中对应的位置
        private int[] mFillPosArray;
        //选项的音频
        private String mLetterMp3;

        /**
         * Comma-separated 1-based slot positions, matched by onAudioStart to light the slots that
         * share one clip.
         */
        private String mAnswerIndexStr;
        /*
        * 1：待填入的位置
        * 2：当前将要填入的位置
        * 3：选项字母 / 已填入的字母
        * 4：单词全部拼写完成
        * 5：正在播放对应音频，高亮显示
        * */
        private int mStatus;

        public FillLetterAdapterItem(String letter, int[] fillPosArray, int status) {
            mLetter = letter;
            mFillPosArray = fillPosArray;
            mStatus = status;
        }

        public int getStatus() {
            return mStatus;
        }

        public String getLetterMp3() {
            return mLetterMp3;
        }

        public String getAnswerIndexStr() {
            return mAnswerIndexStr;
        }

        public FillLetterAdapterItem setAnswerIndexStr(String answerIndexStr) {
            mAnswerIndexStr = answerIndexStr;
            return this;
        }

        public void setStatus(int status) {
            mStatus = status;
        }

        public FillLetterAdapterItem setLetterMp3(String letterMp3) {
            mLetterMp3 = letterMp3;
            return this;
        }

        public String getLetter() {
            return mLetter;
        }

        public void setLetter(String letter) {
            mLetter = letter;
        }

        public String getOptionLetter() {
            return mOptionLetter;
        }

        public void setOptionLetter(String optionLetter) {
            mOptionLetter = optionLetter;
        }

        public int[] getFillPosArray() {
            return mFillPosArray;
        }

        public void setFillPosArray(int[] fillPosArray) {
            mFillPosArray = fillPosArray;
        }
    }
}
