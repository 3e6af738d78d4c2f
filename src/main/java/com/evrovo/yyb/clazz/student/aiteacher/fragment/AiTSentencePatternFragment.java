/*
 * Shows one sentence with its translation and, below it, a list of analysis cards built from the
 * same sentence info. Up to three cards are made, in a fixed order. 句型结构 comes from the pattern,
 * 句子分析 from the appreciation, and 例句 from the related examples joined into one numbered text.
 * AnalysisAdapter binds each card's title as plain text and its content through setTextFromHtml.
 */
package com.evrovo.yyb.clazz.student.aiteacher.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTExampleInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTSentenceAnalysisInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTSentencesInfo;

import java.util.ArrayList;
import java.util.List;

public class AiTSentencePatternFragment extends BaseFragment {

    private MRecyclerView mAnalysisRV;

    private AnalysisAdapter mAnalysisAdapter;

    /**
     * Only the sentence info goes into the arguments, so the fragment can be rebuilt from them
     * alone.
     */
    public static AiTSentencePatternFragment newFragment(AiTSentencesInfo sentenceInfo) {
        AiTSentencePatternFragment fragment = new AiTSentencePatternFragment();
        Bundle args = new Bundle();
        args.putParcelable("SENTENCE_INFO", sentenceInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_ait_sentence_pattern;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        mAnalysisRV = rootView.findViewById(R.id.analysis_rv);
        mAnalysisRV.setLayoutManager(new LinearLayoutManager(getContext()));
        AiTSentencesInfo sentenceInfo = null;
        if (getArguments() != null) {
            sentenceInfo = getArguments().getParcelable("SENTENCE_INFO");
        }
        // With no sentence info nothing is filled in, and the list is left without an adapter and
        // without its empty state.
        if (sentenceInfo != null) {
            // 设置例句
            TextViewUtils.setText(rootView.findViewById(R.id.content_tv), sentenceInfo.getText());
            TextViewUtils.setText(rootView.findViewById(R.id.translate_tv), sentenceInfo.getTransText());
            // 设置句型
            List<AiTSentenceAnalysisInfo> analysisList = new ArrayList<>();
            // An empty or null pattern or appreciation text adds no card.
            if (!TextUtils.isEmpty(sentenceInfo.getPattern())) {
                analysisList.add(new AiTSentenceAnalysisInfo("句型结构", sentenceInfo.getPattern()));
            }
            // 句型鉴赏
            if (!TextUtils.isEmpty(sentenceInfo.getAppreciation())) {
                analysisList.add(new AiTSentenceAnalysisInfo("句子分析", sentenceInfo.getAppreciation()));
            }
            // 关联例句
            List<AiTExampleInfo> sentenceList = sentenceInfo.getRelates();
            if (!TextTools.isEmpty(sentenceList)) {
                StringBuilder contentBuilder = new StringBuilder();
                // Counts only entries that have text, so skipped entries leave no gap in the
                // numbering. For example, take A with translation T, then a null entry, then B
                // without a translation. The text is 例句1: A, 翻译1: T, 例句2: B, each ending in CRLF.
                int index = 0;
                for (AiTExampleInfo exampleInfo : sentenceList) {
                    if (exampleInfo == null || TextUtils.isEmpty(exampleInfo.getText())) {
                        continue;
                    }
                    index++;
                    contentBuilder.append("例句").append(index).append(": ").append(exampleInfo.getText()).append("\r\n");
                    // A translation line is written only when one is present, and it shares the
                    // number of its example.
                    if (!TextUtils.isEmpty(exampleInfo.getTransText())) {
                        contentBuilder.append("翻译").append(index).append(": ").append(exampleInfo.getTransText()).append("\r\n");
                    }
                }
                analysisList.add(new AiTSentenceAnalysisInfo("例句", TextTools.toString(contentBuilder)));
            }
            // 显示列表数据
            if (!TextTools.isEmpty(analysisList)) {
                mAnalysisAdapter = new AnalysisAdapter(getContext(), analysisList);
                mAnalysisRV.setAdapter(mAnalysisAdapter);
            } else {
                mAnalysisRV.showEmpty();
            }
        }
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * Static, so it holds no reference to the fragment.
     */
    private static class AnalysisAdapter extends MRecyclerAdapter<AiTSentenceAnalysisInfo> {

        public AnalysisAdapter(Context context, List<AiTSentenceAnalysisInfo> list) {
            super(context, list);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_ait_sentence_pattern_analysis;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, AiTSentenceAnalysisInfo item) {
            TextViewUtils.setText(holder.getTextView(R.id.title_tv), item.getTitle());
            // Content is rendered as HTML, unlike the title.
            TextViewUtils.setTextFromHtml(holder.getTextView(R.id.content_tv), item.getContent());
        }
    }
}
