/*
 * Shows an analysis of a dubbing work from the score info and the per-sentence item list passed in
 * the intent. initView reads the extras, picks a medal and tip by total score, and prepares two
 * lists. initData, which relies on those fields, keeps the items for the chosen role. It counts
 * sentences scoring 80 or more and lists up to five sentences below 60. It also lists up to ten
 * distinct words below 80 and counts distinct strong words not among those weak ones. Tapping a
 * sentence opens DubbingEvaluationActivity; tapping a word with type 1 opens
 * DubbingWordPracticeActivity, each receiving the cache paths from this intent.
 */
package com.evrovo.yyb.clazz.student.dubbing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.activities.dubbingshow.model.DivisionSourceBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.speech.model.SpeechDetails;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.adapter.DubbingWordAdapter;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingVideoItem;
import com.evrovo.yyb.clazz.student.dubbing.presenter.DubbingPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 作品分析
 */
public class DubbingWorksAnalysisActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dubbing_works_analysis;
    }

    /**
     * @param context              上下文
     * @param dubbingType          配音类型
     * @param roleId               角色id
     * @param resPackCachePath     资源包缓存路径
     * @param dubbingCachePath     配音缓存路径
     * @param divisionSourceInfo   成绩信息
     * @param dubbingVideoInfoList 音频列表
     * @return 实例
     */
    public static Intent newIntent(Context context, int dubbingType, String roleId,
                                   String resPackCachePath, String dubbingCachePath,
                                   DivisionSourceBean divisionSourceInfo, List<DubbingVideoItem> dubbingVideoInfoList) {
        // Each extra key here must match the key read in initView or initData.
        Intent intent = new Intent(context, DubbingWorksAnalysisActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("dubbing_type", dubbingType);
        intent.putExtra("role_id", roleId);
        intent.putExtra("res_pack_cache_path", resPackCachePath);
        intent.putExtra("dubbing_cache_path", dubbingCachePath);
        intent.putExtra("division_source_info", divisionSourceInfo);
        // The cast means callers must pass an ArrayList, otherwise a ClassCastException is thrown
        // here.
        intent.putParcelableArrayListExtra("dubbing_video_info_list", (ArrayList<? extends Parcelable>) dubbingVideoInfoList);

        return intent;
    }

    private String mRoleId;
    private DivisionSourceBean mDivisionSourceInfo;
    private List<DubbingVideoItem> mDubbingVideoInfoList;

    @Override
    protected void initView() {
        mRoleId = getIntent().getStringExtra("role_id");
        mDivisionSourceInfo = getIntent().getParcelableExtra("division_source_info");
        mDubbingVideoInfoList = getIntent().getParcelableArrayListExtra("dubbing_video_info_list");

        setToolBarTitle("作品分析");

        // Missing score info counts as 0, which falls into the lowest tier.
        double score = mDivisionSourceInfo != null ? mDivisionSourceInfo.getTotal() : 0;

        // The tiers use the unrounded score, but the number shown is truncated. For example, 79.9
        // gets the "good" medal yet is displayed as 79, while 80.0 gets "excellent".
        if (score >= 80) {
            ((TextView) findViewById(R.id.tips_textview)).setText("你优秀得可不像实力派啊, 知道你每一天都在改变, 继续加油咯");

            ((ImageView) findViewById(R.id.medal_imageview)).setImageResource(R.drawable.dubbing_medal_excellent);
        } else if (score >= 60) {
            ((TextView) findViewById(R.id.tips_textview)).setText("有人说学习很忙, 我想说坚持很美, 将品质坚持到底, 让英语脱口而出吧~");

            ((ImageView) findViewById(R.id.medal_imageview)).setImageResource(R.drawable.dubbing_medal_good);
        } else {
            ((TextView) findViewById(R.id.tips_textview)).setText("真棒, 你战胜了过去的自己. 突飞猛进的你让人刮目相看哦");

            ((ImageView) findViewById(R.id.medal_imageview)).setImageResource(R.drawable.dubbing_medal_medium);
        }

        ((TextView) findViewById(R.id.score_textview)).setText(String.valueOf((int) score));
        ((TextView) findViewById(R.id.score_desc_textview)).setText(String.format("您的配音作品综合得分%d分", (int) score));

        mSentenceRecyclerView = findViewById(R.id.weak_sentence_recyclerview);
        mSentenceRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // The sentence list has 10-unit white gaps, scaled by FitUtils. The word list below has
        // 5-unit gaps in a light green.
        MyDecoration sentenceDecoration = new MyDecoration(getApplicationContext(),
                0, FitUtils.getRealSize(10),
                ContextCompat.getColor(getApplicationContext(), R.color.white));

        mSentenceRecyclerView.addItemDecoration(sentenceDecoration);
        mSentenceRecyclerView.setNestedScrollingEnabled(false);

        mWordsRecyclerView = findViewById(R.id.words_recyclerview);
        mWordsRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        MyDecoration wordsDecoration = new MyDecoration(getApplicationContext(),
                0, FitUtils.getRealSize(5),
                Color.parseColor("#F6FFEF"));

        mWordsRecyclerView.addItemDecoration(wordsDecoration);
        mWordsRecyclerView.setNestedScrollingEnabled(false);

        findViewById(R.id.voice_evaluation_btn).setOnClickListener(this);
        findViewById(R.id.phonetic_alphabet_btn).setOnClickListener(this);
    }

    private MRecyclerView mSentenceRecyclerView;
    private MRecyclerView mWordsRecyclerView;

    @Override
    protected void initData() {
        // Holds the sentences scoring below 60. wordList holds the distinct words scoring 80 or
        // more, and detailsList holds every word entry below 80.
        List<DubbingVideoItem> dubbingVideoItemList = new ArrayList<>();

        int excellentNum = 0;

        List<String> wordList = new ArrayList<>();
        List<SpeechDetails> detailsList = new ArrayList<>();

        for (DubbingVideoItem item : mDubbingVideoInfoList) {
            // A null or empty role, or "all" in any case, keeps every item. Otherwise only items
            // whose role id matches ignoring case are kept. For example, role "r1" keeps "R1" and
            // skips "r2".
            if (!TextUtils.isEmpty(mRoleId) && !mRoleId.equalsIgnoreCase("all") && !mRoleId.equalsIgnoreCase(item.getRoleId())) {
                continue;
            }

            // Scores from 60 up to just under 80 are neither counted nor listed as weak. The words
            // of every kept item are still examined below, whatever its sentence score.
            if (item.getScore() >= 80) {
                excellentNum++;
            } else if (item.getScore() < 60) {
                dubbingVideoItemList.add(item);
            }

            // An item without a speech result contributes no words.
            List<SpeechDetails> tempDetailsList = item.getSpeechResult() != null ? item.getSpeechResult().getDetails() : null;

            if (!TextTools.isEmpty(tempDetailsList)) {
                for (SpeechDetails details : tempDetailsList) {
                    // A strong word is stored once per distinct content. Weak entries are all
                    // kept, duplicates included, until the pruning below.
                    if (details.getScore() >= 80) {
                        if (!wordList.contains(details.getContent())) {
                            wordList.add(details.getContent());
                        }
                    } else {
                        detailsList.add(details);
                    }
                }
            }
        }

        if (!TextTools.isEmpty(detailsList)) {
            List<String> contentList = new ArrayList<>();
            List<SpeechDetails> weakDetailsList = new ArrayList<>();

            // The sort is descending, so for each word the first entry kept is its highest score
            // below 80. For example, cat 70, dog 50, cat 40 becomes cat 70 and dog 50.
            Collections.sort(detailsList, (o1, o2) -> Double.compare(o2.getScore(), o1.getScore()));
            Iterator iterator = detailsList.iterator();
            while (iterator.hasNext()) {
                SpeechDetails details = (SpeechDetails) iterator.next();
                if (!contentList.contains(details.getContent())) {
                    weakDetailsList.add(details);
                    contentList.add(details.getContent());
                }
                // Stops once ten distinct weak words are collected; the remaining entries are
                // ignored.
                if (weakDetailsList.size() >= 10) {
                    break;
                }
            }

            detailsList = weakDetailsList;

            // A word that scored 80 or more somewhere but also made the weak list is not counted
            // as strong. Only the kept weak words (at most ten) are removed, and only when there
            // was any weak entry at all.
            if (!TextTools.isEmpty(wordList)) {
                for (String word : contentList) {
                    if (wordList.contains(word)) {
                        wordList.remove(word);
                    }
                }
            }
        }

        ((TextView) findViewById(R.id.sentence_count_textview)).setText(String.valueOf(excellentNum));
        ((TextView) findViewById(R.id.word_count_textview)).setText(String.valueOf(wordList.size()));

        if (!TextTools.isEmpty(dubbingVideoItemList)) {
            findViewById(R.id.weak_sentence_textview).setVisibility(View.VISIBLE);
            mSentenceRecyclerView.setVisibility(View.VISIBLE);

            // After the descending sort, the first five entries are the five highest scores below
            // 60. subList is a view of this list, not a copy.
            Collections.sort(dubbingVideoItemList, (o1, o2) -> Double.compare(o2.getScore(), o1.getScore()));

            SentenceAdapter sentenceAdapter = new SentenceAdapter(getApplicationContext(), dubbingVideoItemList.subList(0, dubbingVideoItemList.size() < 5 ? dubbingVideoItemList.size() : 5));
            // The clicked item is read from the adapter. The dubbing type defaults to 0 if the
            // extra is missing.
            sentenceAdapter.setOnItemClickListener((view, position) -> startActivity(DubbingEvaluationActivity.newIntent(DubbingWorksAnalysisActivity.this,
                    getIntent().getIntExtra("dubbing_type", 0),
                    sentenceAdapter.getItem(position), getIntent().getStringExtra("res_pack_cache_path"),
                    getIntent().getStringExtra("dubbing_cache_path"))));

            mSentenceRecyclerView.setAdapter(sentenceAdapter);
        }

        if (!TextTools.isEmpty(detailsList)) {
            findViewById(R.id.words_textview).setVisibility(View.VISIBLE);
            mWordsRecyclerView.setVisibility(View.VISIBLE);

            // The callback refers to the mWordsAdapter field because the adapter is not yet
            // assigned while its constructor runs. Callback types other than 1 are ignored here.
            mWordsAdapter = new DubbingWordAdapter(getApplicationContext(), detailsList, (position, type) -> {
                if (type == 1) {
                    startActivity(DubbingWordPracticeActivity.newIntent(getApplicationContext(),
                            mWordsAdapter.getItem(position),
                            getIntent().getStringExtra("dubbing_cache_path")));
                }
            });
            mWordsRecyclerView.setAdapter(mWordsAdapter);
        }
    }

    private DubbingWordAdapter mWordsAdapter;

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.voice_evaluation_btn:
                DubbingPresenter.gotoYuYinPingCe(this);
                break;
            case R.id.phonetic_alphabet_btn:
                DubbingPresenter.gotoYinBiaoSuCheng(this);
                break;
        }
    }

    /**
     * Binds each weak sentence's English text, or an empty string when there is no audio info, and
     * shows its score as a rating through DubbingPresenter.setRatingBar.
     */
    private class SentenceAdapter extends MRecyclerAdapter<DubbingVideoItem> {

        public SentenceAdapter(Context context, List<DubbingVideoItem> list) {
            super(context, list);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_dubbing_sentence;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, DubbingVideoItem item) {
            holder.setText(R.id.content_textview, item.getAudioInfo() != null ? item.getAudioInfo().getEnglish() : "");

            RatingBar ratingBar = holder.itemView.findViewById(R.id.ratingbar);
            DubbingPresenter.setRatingBar(ratingBar, item.getScore());
        }
    }
}
