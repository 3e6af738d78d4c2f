/*
 * Runs a phonics fill-in-the-word question: the learner taps letter tiles to fill the blanks of a
 * word, which may come with a picture and its pronunciation. initData parses the question JSON and
 * builds two FillLetterAdapter lists: the word slots and the option tiles. A tap flies a floating
 * copy of the tile to the first open slot. onTranslateAnimationEnd then either fills every slot
 * that option answers, or shakes the slot and puts the tile back. mStartMoveTime acts as a lock
 * that holds off new taps during a move. Once no blank remains, a queue of letter and word audio
 * plays, and onAudioStart and onAudioPause read the audio ids to highlight slots and finally
 * enable the next-question button.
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
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsQuestionLetterInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsQuestionOptionInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsWordInfo;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TCPhonicsQuestionFillWordFragment extends TCPhonicsBaseQuestionFragment {

    private final static String EXTRA_QUESTION_OPTION_INFO = "optionInfo";

    /**
     * Passes the option info through the arguments bundle, which initData reads back by the same
     * key.
     */
    public static TCPhonicsQuestionFillWordFragment newFragment(TCPhonicsQuestionOptionInfo optionInfo) {
        TCPhonicsQuestionFillWordFragment fragment = new TCPhonicsQuestionFillWordFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_QUESTION_OPTION_INFO, optionInfo);
        fragment.setArguments(args);
        return fragment;
    }

    private ConstraintLayout mPicLayout;
    private ImageView mPicIV;
    private SVGAImageView mWordSpeakerSVGAIV;
    private SVGAImageView mWordSpeaker2SVGAIV;

    private ConstraintLayout mFillWordLayout;
    private RecyclerView mFillWordRV;
    private RecyclerView mFillOptionRV;

    @Override
    protected void initViewsAndEvents(View rootView) {
        mPicLayout = rootView.findViewById(R.id.pic_layout);
        // Taps on the picture background, the picture and either speaker all go to onClick, which
        // replays the word audio.
        rootView.findViewById(R.id.pic_bg_iv2).setOnClickListener(this);
        mPicIV = rootView.findViewById(R.id.pic_iv);
        mPicIV.setOnClickListener(this);
        mWordSpeakerSVGAIV = rootView.findViewById(R.id.word_speaker_svga_iv);
        mWordSpeakerSVGAIV.setOnClickListener(this);
        mWordSpeaker2SVGAIV = rootView.findViewById(R.id.word_speaker2_svga_iv);

        mFillWordLayout = rootView.findViewById(R.id.fill_word_layout);
        mFillWordRV = rootView.findViewById(R.id.fill_word_rv);
        mFillWordRV.setLayoutManager(new FlowLayoutManager());

        mFillOptionRV = rootView.findViewById(R.id.option_rv);
        mFillOptionRV.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(getContext(),8)));

        mFillOptionRV.setLayoutManager(new FlowLayoutManager());

        mNextQuestionTV = rootView.findViewById(R.id.next_question_tv);
        mNextQuestionTV.setOnClickListener(this);
        // isLastQuestion comes from the base class; onLastQuestion sets the same label when that
        // call comes after the view is built.
        if(isLastQuestion){
            TextViewUtils.setText(mNextQuestionTV,"完成");
        }
        initData();
    }

    /**
     * Parcelled question data whose content string holds the JSON parsed in initData.
     */
    private TCPhonicsQuestionOptionInfo mOptionInfo;

    /**
     * Built from the first entry of the JSON "words" array plus the "letters" and
     * "questionOptionList" arrays; it stays null when the content is missing or has no word.
     */
    private TCPhonicsWordInfo mWordInfo;

    private void initData() {
        mOptionInfo = getArguments() != null ? getArguments().getParcelable(EXTRA_QUESTION_OPTION_INFO) : null;
        try {
            // Only the first word object is used. A missing "words", "letters" or
            // "questionOptionList" key makes getJSONArray or getString throw; the error is logged
            // and leaves mWordInfo null or without lists, which the check below turns into a skip.
            JSONObject jsonObject = mOptionInfo != null && !TextUtils.isEmpty(mOptionInfo.getContent()) ? new JSONObject(mOptionInfo.getContent()) : null;
            if (jsonObject != null) {
                JSONArray wordsJSONArray = jsonObject.getJSONArray("words");
                JSONObject wordJSONObject = wordsJSONArray.length() > 0 ? wordsJSONArray.getJSONObject(0) : null;
                if (wordJSONObject != null) {
                    mWordInfo = new TCPhonicsWordInfo();
                    mWordInfo.setWordName(TextTools.toString(wordJSONObject.optString("wordName")));
                    mWordInfo.setWordImage(TextTools.toString(wordJSONObject.optString("wordImage")));
                    mWordInfo.setWordMp3(TextTools.toString(wordJSONObject.optString("wordMp3")));
                }
                if (mWordInfo != null) {
                    mWordInfo.setLetters(JSON.parseArray(jsonObject.getString("letters"), TCPhonicsQuestionLetterInfo.class));
                    mWordInfo.setQuestionOptionList(JSON.parseArray(jsonObject.getString("questionOptionList"), TCPhonicsQuestionOptionInfo.class));
                }
            }
        }catch (Throwable t){
            LogUtils.e(t);
        }

        // Unusable data (no word, no name, no options or no letters) makes the question skip
        // itself by asking the parent pager for the next page, and nothing is bound.
        if(mWordInfo==null||TextUtils.isEmpty(mWordInfo.getWordName())||TextTools.isEmpty(mWordInfo.getQuestionOptionList())||TextTools.isEmpty(mWordInfo.getLetters())){
            if(getParentFragment() instanceof TCPhonicsQuestionFillFragment){
                ((TCPhonicsQuestionFillFragment)getParentFragment()).nextPage();
            }
            return;
        }
        // The literal text "null" counts as no image, so such a word gets no picture, only the
        // second speaker view.
        if(TextUtils.isEmpty(mWordInfo.getWordImage())||"null".equals(mWordInfo.getWordImage())){
            if(!TextUtils.isEmpty(mWordInfo.getWordMp3())){
                // Marks that the word audio should play once by itself; onFragmentVisible or
                // onAudioPause uses it up, and tapping an option clears it.
                isPlayWordAudio=true;
                ViewUtils.setVisibility(mWordSpeaker2SVGAIV,View.VISIBLE);
                mWordSpeaker2SVGAIV.setOnClickListener(this);
            }
        }else{
            ViewUtils.setVisibility(mPicLayout,View.VISIBLE);

            // Loaded with the application context, so the request is not tied to this fragment.
            Glide.with(BaseApp.getInstance()).load(Common.getImgUrl(mWordInfo.getWordImage())).into(mPicIV);

            if (!TextUtils.isEmpty(mWordInfo.getWordMp3())) {
                isPlayWordAudio=true;
                ViewUtils.setVisibility(mWordSpeakerSVGAIV,View.VISIBLE);
                mWordSpeakerSVGAIV.setOnClickListener(this);
            }
        }
        List<TCPhonicsQuestionOptionInfo> optionInfoList = mWordInfo.getQuestionOptionList();
        if (TextTools.isEmpty(optionInfoList)||TextTools.isEmpty(mWordInfo.getLetters())) {
            return;
        }
        // Slots follow the letter order; a letter with no answerIndexStr becomes a blank, and any
        // other letter becomes a fixed slot that keeps its audio and index list.
        mFillAdapterItemList = new ArrayList<>();
        //是否已有空了
        boolean hasEmpty = false;
        for (TCPhonicsQuestionLetterInfo letterInfo : mWordInfo.getLetters()) {
            if (letterInfo == null) {
                continue;
            }
            if (TextUtils.isEmpty(letterInfo.getAnswerIndexStr())) {
                //空的
                String letter = "";
                try {
                    // The blank's hidden correct letter comes from the word by its 1-based sort:
                    // for "cat", sort 2 gives "a". An out-of-range sort leaves "". bindData draws
                    // no text while the slot is blank.
                    if (!TextUtils.isEmpty(mWordInfo.getWordName()) && letterInfo.getSort() > 0 && mWordInfo.getWordName().length() >= letterInfo.getSort()) {
                        letter = mWordInfo.getWordName().substring(letterInfo.getSort() - 1, letterInfo.getSort());
                    }
                } catch (Throwable t) {
                    LogUtils.e(t);
                }
                // Only the first blank gets STATUS_UN_CHECK, the slot to fill now; later blanks
                // get STATUS_CHECK. For example, letters fixed, blank, blank become FIXED,
                // UN_CHECK, CHECK.
                mFillAdapterItemList.add(new FillLetterAdapterItem(letterInfo.getSort(), letter, hasEmpty ? FillLetterAdapter.STATUS_CHECK : FillLetterAdapter.STATUS_UN_CHECK));
                hasEmpty = true;
            } else {
                mFillAdapterItemList.add(new FillLetterAdapterItem(letterInfo.getSort(), letterInfo.getLetterName(), FillLetterAdapter.STATUS_FIXED)
                        .setLetterMp3(letterInfo.getLetterMp3())
                        .setAnswerIndexStr(letterInfo.getAnswerIndexStr()));
            }
        }

        mOptionAdapterItemList = new ArrayList<>();
        // Each option becomes a movable tile that keeps its sort, text, audio and the
        // comma-separated slot positions it answers.
        for (TCPhonicsQuestionOptionInfo optionInfo : optionInfoList) {
            mOptionAdapterItemList.add(new FillLetterAdapterItem(optionInfo.getSort(), optionInfo.getContent(), FillLetterAdapter.STATUS_MOVE_VIEW)
                    .setLetterMp3(optionInfo.getContentAudio())
                    .setAnswerIndexStr(optionInfo.getAnswerIndexStr()));
        }
        int itemWidthOfFill = 0;
        // With 9 slots on a 1080 px screen, each slot is 1080 × 0.95 / 9 = 114 px wide. For 7 or
        // fewer the width stays 0, which makes the adapter keep the layout's own width.
        if (mFillAdapterItemList.size() > 7) {
            //格子较多时按屏幕宽度平分
            itemWidthOfFill = (int) (DeviceUtil.getScreenWidth(getContext()) * 0.95f / mFillAdapterItemList.size());
        }
        // The adapters get copies of the lists, so their delete and add calls leave the saved
        // lists for onResetView untouched.
        mFillWordAdapter = new FillLetterAdapter(getContext(), itemWidthOfFill, new ArrayList<>(mFillAdapterItemList));
        mFillWordRV.setAdapter(mFillWordAdapter);

        int itemWidthOfOption = 0;
        if (mOptionAdapterItemList.size() > 7) {
            //选项较多时按屏幕宽度平分
            itemWidthOfOption = (int) (DeviceUtil.getScreenWidth(getContext()) * 0.95f / mOptionAdapterItemList.size());
        }

        mFillOptionAdapter = new FillLetterAdapter(getContext(), itemWidthOfOption, new ArrayList<>(mOptionAdapterItemList));
        mFillOptionAdapter.setOnItemClickListener((view, position) -> {
            FillLetterAdapterItem adapterItem = mFillOptionAdapter.getItem(position);
            if (adapterItem == null) {
                return;
            }
            // Drops the tap while a move that set mStartMoveTime less than 1500 ms ago holds the
            // lock; each end or abort of a move sets it back to 0, which reopens taps.
            if (!TimeUtils.isTimeOut(mStartMoveTime, 1500)) {
                return;
            }
            // With no open slot left, or no slot adapter, the tap does nothing.
            int endPos = getFillItemPos();
            if (endPos < 0) {
                return;
            }
            // Tapping cancels any pending automatic word playback and pauses the current audio
            // before the tile moves.
            isPlayWordAudio=false;
            AudioPlayerMgr.getInstance().pause();

            mStartMoveTime = TimeUtils.currentTimeMillis();

            // Posted to the option list's queue, so the move runs after the current click
            // dispatch.
            mFillOptionRV.post(() -> {
                moveLetterItem(position, endPos);
            });
        });
        mFillOptionRV.setAdapter(mFillOptionAdapter);
    }

    /**
     * Returns the index of the first slot still blank (STATUS_CHECK or STATUS_UN_CHECK). It
     * returns -1 when the slot list is missing or empty, or when no blank is left. Both the tap
     * handler and the step that moves the marker after a correct fill use it to pick the next
     * target.
     */
    private int getFillItemPos() {
        List<FillLetterAdapterItem> adapterItemList = mFillWordAdapter != null ? mFillWordAdapter.getListData() : null;
        if (TextTools.isEmpty(adapterItemList)) {
            return -1;
        }
        for (int i = 0; i < adapterItemList.size(); i++) {
            FillLetterAdapterItem adapterItem = adapterItemList.get(i);
            if (adapterItem != null && (adapterItem.getStatus() == FillLetterAdapter.STATUS_CHECK || adapterItem.getStatus() == FillLetterAdapter.STATUS_UN_CHECK)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Each of these ids plays the word audio under an id ending "_DC", which onAudioStart and
        // onAudioPause use to start and stop the speaker animations; nothing plays when the word
        // has no mp3.
        if (id == R.id.word_speaker_svga_iv || id == R.id.word_speaker2_svga_iv || id == R.id.pic_bg_iv2 || id == R.id.pic_iv) {
            if(mWordInfo!=null&&!TextUtils.isEmpty(mWordInfo.getWordMp3())){
                AudioPlayerMgr.getInstance().playAudio(BaseApp.getInstance(),new AudioInfo(mWordInfo.getWordName()+"_DC", Common.getOssUrl(mWordInfo.getWordMp3())));
            }
        } else if (id == R.id.next_question_tv) {
            //点击下一题
            isCancelNextQuestionTask=true;
            // Sets the base-class isCancelNextQuestionTask flag first, then asks the parent pager
            // for the next page.
            if(getParentFragment() instanceof TCPhonicsQuestionFillFragment){
                ((TCPhonicsQuestionFillFragment)getParentFragment()).nextPage();
            }
        }
    }

    /**
     * The option adapter holds the tiles still to place; the word adapter holds the slots.
     */
    private FillLetterAdapter mFillOptionAdapter;
    private FillLetterAdapter mFillWordAdapter;

    /**
     * Start time of the current tile move, used as a tap lock by the option click listener; 0
     * means no move is running.
     */
    private long mStartMoveTime;

    /**
     * Flies a floating copy of option startPos to slot endPos. If either item view is not laid out
     * at the moment, the lock is released and nothing moves.
     */
    private void moveLetterItem(int startPos, int endPos){
        try {
            RecyclerView.ViewHolder holder1 = mFillOptionRV.findViewHolderForAdapterPosition(startPos);

            View startView = holder1 != null ? holder1.itemView : null;


            RecyclerView.ViewHolder holder2 = mFillWordRV.findViewHolderForAdapterPosition(endPos);
            View endView = holder2 != null ? holder2.itemView : null;
            if (startView == null || endView == null) {
                mStartMoveTime=0;
                return;
            }
            // Screen positions of both item views; their x values become the start and end
            // translationX of the floating tile.
            int[] startRVLocation = new int[2];
            mFillOptionRV.getLocationOnScreen(startRVLocation);
            int[] startLocation = new int[2];
            startView.getLocationOnScreen(startLocation);


            int[] endRVLocation = new int[2];
            mFillWordRV.getLocationOnScreen(endRVLocation);
            int[] endLocation = new int[2];
            endView.getLocationOnScreen(endLocation);

            FillLetterAdapterItem selectedOptionAdapterItem = mFillOptionAdapter.getItem(startPos);

            // The floating tile reuses the slot item layout in its selected state and is added to
            // the option list's parent, so it can travel between the two lists.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_tc_phonics_question_fill_letter, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView letterTextView = view.findViewById(R.id.letter_tv);
            letterTextView.setSelected(true);
            letterTextView.setText(selectedOptionAdapterItem.getLetter());
            ((ViewGroup) mFillOptionRV.getParent()).addView(view);
            //x轴移动
            final ObjectAnimator animX = ObjectAnimator.ofFloat(view, "translationX", startLocation[0], endLocation[0]);
            //y轴移动
            final ObjectAnimator animY = ObjectAnimator.ofFloat(view, "translationY", mFillOptionRV.getY(), mFillWordLayout.getY());
            // Vertically the tile moves from the option list's y to the fill layout's y, and the x
            // and y moves run together over 500 ms.
            final AnimatorSet set = new AnimatorSet();
            set.playTogether(animX, animY);
            animX.setRepeatMode(ValueAnimator.RESTART);
            animY.setRepeatMode(ValueAnimator.RESTART);
            set.setDuration(500);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Removing the option as the flight starts makes the tile seem to leave its
                    // row; the wrong-answer path adds it back at startPos.
                    mFillOptionAdapter.delete(startPos);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ((ViewGroup) mFillOptionRV.getParent()).removeView(view);
                    // The floating copy is removed before the answer is judged, so only the slot
                    // shows the result.
                    onTranslateAnimationEnd(startPos,endPos,selectedOptionAdapterItem);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled flight reopens taps by clearing the lock.
                    mStartMoveTime=0;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            set.start();
        }catch (Throwable t){
            LogUtils.e(t);
        }
    }

    /**
     * Judges a dropped option. answerIndexStr lists 1-based slot positions, and the drop is right
     * only when the target slot's sort equals the first listed position. For example, option "sh"
     * with "2,3" is right on the slot of sort 2.
     */
    private void onTranslateAnimationEnd(int startPos,int endPos,FillLetterAdapterItem selectedOptionAdapterItem) {
        FillLetterAdapterItem selectedEndAdapterItem = mFillWordAdapter.getItem(endPos);
        List<Integer> answerIndexList = TextTools.splitStringToIntList(selectedOptionAdapterItem.getAnswerIndexStr(), ",");
        if (!TextTools.isEmpty(answerIndexList) && selectedEndAdapterItem.getSort() == answerIndexList.get(0)) {
            //正确
            SoundPoolUtils.playQuestionSuccess();
            String answerLetter = TextTools.toString(selectedOptionAdapterItem.getLetter());
            // On success the option's characters go one per listed slot, in list order: "sh" with
            // "2,3" puts "s" in slot 2 and "h" in slot 3. Slots are matched by list position i+1,
            // so slot order is expected to follow sort.
            char[] letterChars = answerLetter.toCharArray();
            List<FillLetterAdapterItem> draftAdapterItemList = mFillWordAdapter.getListData();
            int len = 0;
            String letter = "";
            String letterMp3 = selectedOptionAdapterItem.getLetterMp3();
            for (int i = 0; i < draftAdapterItemList.size(); i++) {
                FillLetterAdapterItem draftAdapterItem = draftAdapterItemList.get(i);
                if (draftAdapterItem != null && answerIndexList.contains(i + 1)) {
                    try {
                        // When the option has fewer characters than listed positions, the extra
                        // slots get "" here and keep the letter set in initData from the word.
                        if (letterChars.length > len) {
                            letter = String.valueOf(letterChars[len]);
                        } else {
                            letter = "";
                        }
                    } catch (Throwable t) {
                        LogUtils.e(t);
                    }
                    if(!TextUtils.isEmpty(letter)){
                        draftAdapterItem.setLetter(letter);
                    }
                    // Clearing optionLetter drops any wrong-answer preview left in the slot;
                    // STATUS_MOVE_VIEW then marks the slot as filled.
                    draftAdapterItem.setOptionLetter("");
                    draftAdapterItem.setStatus(FillLetterAdapter.STATUS_MOVE_VIEW);
                    draftAdapterItem.setLetterMp3(letterMp3);
                    draftAdapterItem.setAnswerIndexStr(selectedOptionAdapterItem.getAnswerIndexStr());
                    len++;
                    mFillWordAdapter.notifyItemChanged(i);
                    // Only the first filled slot keeps the option's audio, so the sound is queued
                    // once. All of these slots share the answerIndexStr that onAudioStart uses to
                    // light them together.
                    letterMp3="";
                }
            }
            // The word is complete when every slot is FIXED or MOVE_VIEW and none still shows a
            // wrong option letter.
            boolean hasComplete = true;
            for (FillLetterAdapterItem adapterItem : mFillWordAdapter.getListData()) {
                if (adapterItem == null) {
                    continue;
                }
                if ((adapterItem.getStatus() != FillLetterAdapter.STATUS_FIXED && adapterItem.getStatus() != FillLetterAdapter.STATUS_MOVE_VIEW) || !TextUtils.isEmpty(adapterItem.getOptionLetter())) {
                    //未填完
                    hasComplete = false;
                    break;
                }
            }
            // The lock is released before either outcome, so the next tile can be tapped right
            // away.
            mStartMoveTime=0;
            // If blanks remain, the first of them becomes STATUS_UN_CHECK, which moves the marker
            // on to the next slot to fill.
            if (!hasComplete) {
                int pos = getFillItemPos();
                try {
                    if (pos >= 0) {
                        FillLetterAdapterItem adapterItem2 = mFillWordAdapter.getItem(pos);
                        adapterItem2.setStatus(FillLetterAdapter.STATUS_UN_CHECK);
                        mFillWordAdapter.notifyItemChanged(pos);
                    }
                } catch (Throwable t) {
                    LogUtils.e(t);
                }
                return;
            }

            // A finished word queues each slot's audio under ids
            // "<word>_<letter>_<index>_COMPLETE" and disables every slot; the word audio is added
            // last as "<word>_word_COMPLETE".
            mAudioInfoList = new ArrayList<>();
            for (int i = 0; i < mFillWordAdapter.getListData().size(); i++) {
                FillLetterAdapterItem adapterItem = mFillWordAdapter.getListData().get(i);
                if (adapterItem != null) {
                    if (!TextUtils.isEmpty(adapterItem.getLetterMp3())) {
                        mAudioInfoList.add(new AudioInfo(mWordInfo.getWordName()+"_"+adapterItem.getLetter() + "_" + i + "_COMPLETE", Common.getOssUrl(adapterItem.getLetterMp3())));
                    }
                    if(adapterItem.getStatus()!=FillLetterAdapter.STATUS_DISABLED){
                        adapterItem.setStatus(FillLetterAdapter.STATUS_DISABLED);
                        mFillWordAdapter.notifyItemChanged(i);
                    }
                }
            }
            if(mWordInfo!=null&&!TextUtils.isEmpty(mWordInfo.getWordMp3())){
                mAudioInfoList.add(new AudioInfo(mWordInfo.getWordName()+"_word_COMPLETE",Common.getOssUrl(mWordInfo.getWordMp3())));
            }
            if(!TextTools.isEmpty(mAudioInfoList)){
                // Tagging the last entry "End" lets onAudioPause tell when the whole queue has
                // finished; playback starts after 1 s.
                mAudioInfoList.get(mAudioInfoList.size()-1).setDesc("End");
                new Handler(Looper.getMainLooper()).postDelayed(()->{
                    AudioPlayerMgr.getInstance().playAudio(BaseApp.getInstance(),mAudioInfoList);
                },1000);
            }

            // Fallback: if the next button is still disabled 20 s later, because the "End" pause
            // has not enabled it yet, it is enabled here and the countdown starts.
            new Handler(Looper.getMainLooper()).postDelayed(()->{
                if(mNextQuestionTV!=null){
                    //20秒后自动下一题
                    if(!mNextQuestionTV.isEnabled()){
                        mNextQuestionTV.setEnabled(true);
                        startNextQuestionCountdownTask();
                    }
                }

            }, 20000);
            return;
        } else {
            //错误

            selectedEndAdapterItem.setOptionLetter(selectedOptionAdapterItem.getLetter());
            // A wrong drop shows the option's text in the slot as an orange MOVE_VIEW preview,
            // while letter keeps the hidden correct letter.
            selectedEndAdapterItem.setStatus(FillLetterAdapter.STATUS_MOVE_VIEW);//3
            mFillWordAdapter.notifyItemChanged(endPos);

            SoundPoolUtils.playQuestionError();

            // Posted so the shake runs after the changed item is rebound; when no view is found,
            // shakeView still runs the restore.
            mFillWordRV.post(()->{
                RecyclerView.ViewHolder holder2 = mFillWordRV.findViewHolderForAdapterPosition(endPos);
                View toView = holder2 != null ? holder2.itemView : null;
                shakeView(toView, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // After the shake, the slot goes back to being the current blank, the
                        // option returns to its old index and taps reopen.
                        try {
                            selectedEndAdapterItem.setOptionLetter("");
                            selectedEndAdapterItem.setStatus(FillLetterAdapter.STATUS_UN_CHECK);
                            mFillWordAdapter.notifyItemChanged(endPos);

                            mFillOptionAdapter.add(startPos, selectedOptionAdapterItem);
                            mStartMoveTime=0;
                        }catch (Throwable t){

                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mStartMoveTime=0;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });


            });
        }

    }

    /**
     * With no view to shake, the listener's end callback runs at once with a null animator, so the
     * restore still happens.
     */
    private void shakeView(View toView, Animator.AnimatorListener listener) {
        if (toView == null) {
            if (listener != null) {
                listener.onAnimationEnd(null);
            }
            mStartMoveTime=0;
            return;
        }
        // Offsets 0, 10, -10, 10, -10, 0 px over 500 ms, repeated 3 more times in reverse, give
        // four passes lasting 2000 ms before onAnimationEnd.
        ObjectAnimator objectAnimator= ObjectAnimator.ofFloat(toView, "translationX", 0, 10, -10, 10, -10, 0);
                objectAnimator.setDuration(500);
                objectAnimator.setRepeatCount(3);
                objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
                objectAnimator.addListener(listener);
                objectAnimator.start();
    }

    /**
     * mAudioInfoList is the completion queue. The other two fields are the slot and option lists
     * built in initData, kept so that onResetView can rebuild the adapters.
     */
    private List<AudioInfo> mAudioInfoList;
    private List<FillLetterAdapterItem> mFillAdapterItemList;
    private List<FillLetterAdapterItem> mOptionAdapterItemList;

    /**
     * True while the word audio is still due to play once by itself.
     */
    private boolean isPlayWordAudio;
    /**
     * Drives the highlights from the audio that starts playing. Ids that don't begin with the word
     * name are ignored. "_DC" starts whichever speaker animations are visible, and only
     * "_COMPLETE" ids go on to the slot highlighting.
     */
    @Override
    public void onAudioStart(AudioInfo audioInfo) {
        if(mWordInfo==null||TextUtils.isEmpty(mWordInfo.getWordName())){
            return;
        }
        String playAudioId = TextTools.toString(audioInfo.getId());
        if(!playAudioId.startsWith(mWordInfo.getWordName())){
            return;
        }
        if(audioInfo.getId().endsWith("_DC")){
            if (mWordSpeakerSVGAIV != null && mWordSpeakerSVGAIV.getVisibility() == View.VISIBLE) {
                SVGAUtils.playSvga(getContext(), mWordSpeakerSVGAIV, "tc_phonics_speaker_yellow_white.svga", null);
            }
            if (mWordSpeaker2SVGAIV != null && mWordSpeaker2SVGAIV.getVisibility() == View.VISIBLE) {
                SVGAUtils.playSvga(getContext(), mWordSpeaker2SVGAIV, "tc_phonics_speaker_yellow_white.svga", null);
            }
            return;
        }
        if(!audioInfo.getId().endsWith("_COMPLETE")){
            return;
        }

        List<FillLetterAdapterItem> playAdapterItemList = mFillWordAdapter != null ? mFillWordAdapter.getListData() : null;
        if (TextTools.isEmpty(playAdapterItemList)) {
            return;
        }
        // The word audio is recognised by its URL ending with the word mp3, and it lights every
        // slot.
        boolean isWord=false;
        if(mWordInfo!=null&&!TextUtils.isEmpty(mWordInfo.getWordMp3())&&TextTools.toString(audioInfo.getUrl()).endsWith(mWordInfo.getWordMp3())){
            isWord=true;
        }

        String complateIndex="";
        for (int i = 0; i < playAdapterItemList.size(); i++) {
            FillLetterAdapterItem playAdapterItem = playAdapterItemList.get(i);
            if (playAdapterItem == null) {
                continue;
            }

            boolean isSame=false;
            // A letter audio is matched by URL to the slots that carry that mp3; the matched
            // slot's answerIndexStr is kept so that slots filled from the same option light up
            // too.
            if(!TextUtils.isEmpty(playAdapterItem.getLetterMp3())&&TextTools.toString(audioInfo.getUrl()).endsWith(playAdapterItem.getLetterMp3())){
                isSame=true;
            }
            if(isSame) {
                complateIndex=playAdapterItem.getAnswerIndexStr();

            }
            if(isSame||isWord) {
                //变色
                playAdapterItem.setStatus(FillLetterAdapter.STATUS_COMPLETE);
                mFillWordAdapter.notifyItemChanged(i);
            }
        }

        // For example, "sh" fills slots 2 and 3, but only slot 2 has the mp3; when it plays, "2,3"
        // lights slot 3 as well. Slots with an mp3 of their own wait for their own audio.
        int[] complateIndexArray = TextTools.splitStringToInt(complateIndex, ",");
        if (complateIndexArray != null) {
            for (int index : complateIndexArray) {
                final FillLetterAdapterItem playAdapterItem = mFillWordAdapter.getItem(index - 1);
                if (playAdapterItem != null) {
                    //变色
                    if(playAdapterItem.getStatus() != FillLetterAdapter.STATUS_COMPLETE&&TextUtils.isEmpty(playAdapterItem.getLetterMp3())) {
                        playAdapterItem.setStatus(FillLetterAdapter.STATUS_COMPLETE);
                        mFillWordAdapter.notifyItemChanged(index - 1);
                    }
                }
            }
        }
        // While the word audio plays, the whole slot row is also marked selected.
        if(isWord&&mFillWordLayout!=null){
            mFillWordLayout.setSelected(true);
        }

    }

    /**
     * When an audio ending "_TG" pauses while the word is still due, the visible speaker is tapped
     * 500 ms later, so the word plays after it; the first speaker is used if both are visible.
     */
    @Override
    public void onAudioPause(AudioInfo audioInfo) {
        if(audioInfo.getId().endsWith("_TG")&&isPlayWordAudio){
            isPlayWordAudio=false;
            if (mWordSpeakerSVGAIV != null && mWordSpeakerSVGAIV.getVisibility() == View.VISIBLE) {
                mWordSpeakerSVGAIV.postDelayed(()->{
                    mWordSpeakerSVGAIV.performClick();
                },500);
            }else if (mWordSpeaker2SVGAIV != null && mWordSpeaker2SVGAIV.getVisibility() == View.VISIBLE) {
                mWordSpeaker2SVGAIV.postDelayed(()->{
                    mWordSpeaker2SVGAIV.performClick();
                },500);
            }
            return;
        }

        if(mWordInfo==null||TextUtils.isEmpty(mWordInfo.getWordName())){
            return;
        }
        String playAudioId = TextTools.toString(audioInfo.getId());
        if(!playAudioId.startsWith(mWordInfo.getWordName())){
            return;
        }
        // A "_DC" pause stops both speaker animations. A pause of the entry tagged "End" enables
        // the next button, starts the countdown and plays the right-answer sound.
        if(audioInfo.getId().endsWith("_DC")){
            SVGAUtils.stopAnimation(mWordSpeakerSVGAIV);
            SVGAUtils.stopAnimation(mWordSpeaker2SVGAIV);
        }else if(audioInfo.getId().endsWith("_COMPLETE")&&"End".equalsIgnoreCase(audioInfo.getDesc())){
            if(mNextQuestionTV!=null){
                if(!mNextQuestionTV.isEnabled()){
                    mNextQuestionTV.setEnabled(true);
                    startNextQuestionCountdownTask();
                }
            }
            SoundPoolUtils.playQuestionRight();
        }
    }

    /**
     * One slot or option tile: sort is the 1-based position, letter the shown or hidden correct
     * text, optionLetter a wrong option shown for a moment, answerIndexStr the comma-separated
     * slot positions, and status one of the FillLetterAdapter constants.
     */
    private static class FillLetterAdapterItem {

        private String mAnswerIndexStr;
        private String mAnswerLetter;
        private int mSort;
        private String mLetter;
        private String mOptionLetter;
        private int mStatus;
        private String mLetterMp3;

        public FillLetterAdapterItem(int sort, String letter, int status) {
            this.mSort = sort;
            this.mLetter = letter;
            this.mStatus = status;
        }

        public String getAnswerIndexStr() {
            return mAnswerIndexStr;
        }

        public String getAnswerLetter() {
            return mAnswerLetter;
        }

        public String getLetter() {
            return mLetter;
        }

        public String getLetterMp3() {
            return mLetterMp3;
        }

        public String getOptionLetter() {
            return mOptionLetter;
        }

        public int getSort() {
            return mSort;
        }

        public int getStatus() {
            return mStatus;
        }

        public FillLetterAdapterItem setAnswerIndexStr(String answerIndexStr) {
            this.mAnswerIndexStr = answerIndexStr;
            return this;
        }

        public FillLetterAdapterItem setAnswerLetter(String answerLetter) {
            this.mAnswerLetter = answerLetter;
            return this;
        }

        public void setLetter(String letter) {
            this.mLetter = letter;
        }

        public FillLetterAdapterItem setLetterMp3(String letterMp3) {
            this.mLetterMp3 = letterMp3;
            return this;
        }

        public void setOptionLetter(String optionLetter) {
            this.mOptionLetter = optionLetter;
        }

        public void setSort(int sort) {
            this.mSort = sort;
        }

        public void setStatus(int status) {
            this.mStatus = status;
        }
    }

    /**
     * Draws slots and option tiles from the same item layout, picking the look by status.
     */
    class FillLetterAdapter extends MRecyclerAdapter<FillLetterAdapterItem> {

        //题目给出的字母
        public final static int STATUS_FIXED = 0;
        //未填空
        public final static int STATUS_CHECK = 1;
        //当前要填的空
        public final static int STATUS_UN_CHECK = 2;
        //已填入/选项
        public final static int STATUS_MOVE_VIEW = 3;
        //答题结束
        public final static int STATUS_DISABLED = 4;
        //朗读时高亮
        public final static int STATUS_COMPLETE = 5;

        /**
         * Fixed item width in px, or 0 to keep the layout's width; only a positive width turns on
         * AutoFitTextView sizing.
         */
        private int mItemWidth;

        public FillLetterAdapter(Context context, int itemWidth, List<FillLetterAdapterItem> listData) {
            super(context, listData);
            this.mItemWidth = itemWidth;
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_tc_phonics_question_fill_letter;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, FillLetterAdapterItem item) {
            View letterLayout = holder.getView(R.id.letter_layout);
            if (mItemWidth > 0) {
                letterLayout.setLayoutParams(new ConstraintLayout.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            TextView letterTextView = holder.getTextView(R.id.letter_tv);
            if (letterTextView instanceof AutoFitTextView) {
                ((AutoFitTextView) letterTextView).setEnable(mItemWidth > 0);
            }
            // Blank slots show no text even though letter holds the hidden answer.
            if (item.getStatus() == STATUS_CHECK || item.getStatus() == STATUS_UN_CHECK) {
                //未填
                letterLayout.setEnabled(true);
                letterLayout.setSelected(false);
                letterTextView.setTextColor(Color.parseColor("#FFFFFF"));
                letterTextView.setText("");
            }  else if (item.getStatus() == STATUS_MOVE_VIEW) {
                //可移动
                letterLayout.setSelected(true);
                letterTextView.setTextColor(Color.parseColor("#FA812C"));
                // optionLetter wins over letter, so a wrong drop stays visible during the shake.
                letterTextView.setText(!TextUtils.isEmpty(item.getOptionLetter())?item.getOptionLetter():item.getLetter());
            }  else {
                // FIXED, DISABLED and COMPLETE share this branch; only COMPLETE is drawn in
                // yellow.
                letterLayout.setEnabled(false);
                //disabled 已填
                letterTextView.setText(item.getLetter());
                letterTextView.setTextColor(Color.parseColor(item.getStatus() == STATUS_COMPLETE?"#FEDD43":"#FFFFFF"));
            }

            // The checked marker shows only on the slot to fill now.
            ViewUtils.setVisibility(holder.getView(R.id.checked_view), item.getStatus() == STATUS_UN_CHECK ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onLastQuestion() {
        super.onLastQuestion();
        TextViewUtils.setText(mNextQuestionTV,"完成");
    }

    /**
     * While a "_TG" audio is current and the fragment becomes visible, nothing starts here, since
     * onAudioPause plays the word after it. Otherwise, a pending word audio starts once through a
     * posted tap on the visible speaker.
     */
    @Override
    public void onFragmentVisible(boolean isVisibleToUser) {
        super.onFragmentVisible(isVisibleToUser);
        AudioInfo currPlayAudioInfo=AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
        if(isVisibleToUser&&currPlayAudioInfo!=null&&TextTools.toString(currPlayAudioInfo.getId()).endsWith("_TG")){
            return;
        }
        if(!isPlayWordAudio){
            return;
        }
        if(mWordSpeakerSVGAIV!=null&&mWordSpeakerSVGAIV.getVisibility()==View.VISIBLE){
            isPlayWordAudio=false;
            mWordSpeakerSVGAIV.post(()->{
                mWordSpeakerSVGAIV.performClick();
            });
        }else if(mWordSpeaker2SVGAIV!=null&&mWordSpeaker2SVGAIV.getVisibility()==View.VISIBLE){
            isPlayWordAudio=false;
            mWordSpeaker2SVGAIV.post(()->{
                mWordSpeaker2SVGAIV.performClick();
            });
        }
    }

    /**
     * Both adapters get fresh copies of the lists saved in initData, which brings back option
     * tiles removed while answering.
     */
    @Override
    public void onResetView() {
        if(mFillWordAdapter!=null){
            mFillWordAdapter.setListData(new ArrayList<>(mFillAdapterItemList));
        }
        if(mFillOptionAdapter!=null){
            mFillOptionAdapter.setListData(new ArrayList<>(mOptionAdapterItemList));
        }
        if(mNextQuestionTV!=null){
            String curText = TextTools.toString(mNextQuestionTV.getText());
            // Text starting with 下一题 is set back to plain 下一题, while 完成 on the last question is
            // kept; the button is disabled again until the word is completed.
            if(curText.startsWith("下一题")){
                TextViewUtils.setText(mNextQuestionTV,"下一题");
            }
            mNextQuestionTV.setEnabled(false);
        }
    }

    /**
     * Stops both speaker animations when the view is torn down.
     */
    @Override
    protected void detoryViewAndThing() {
        SVGAUtils.stopAnimation(mWordSpeakerSVGAIV);
        SVGAUtils.stopAnimation(mWordSpeaker2SVGAIV);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_tc_phonics_question_fill_word;
    }
}
