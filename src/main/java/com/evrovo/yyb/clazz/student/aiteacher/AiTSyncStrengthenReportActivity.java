/*
 * Sets up a strengthen-report screen with a vertical list and one AudioPlayer. Its event listener
 * ignores every callback. ReportAdapter gives each report row a nested list bound to
 * AnalysisAdapter, always with the four codes "1" to "4". AnalysisAdapter turns each code into a
 * section label. For code "2" it shows an audio block instead of text and plays through the
 * activity's shared player.
 */
package com.evrovo.yyb.clazz.student.aiteacher;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 强化报告
 *
 */
public class AiTSyncStrengthenReportActivity extends BaseActivity {

    /**
     * Vertical report list; only its layout manager is set here.
     */
    private MRecyclerView mDtailsRV;
    /**
     * Shared by every analysis row and created in initData, so the row click handler checks it for
     * null before playing.
     */
    private AudioPlayer mAudioPlayer;
    private AudioPlayerListener mAudioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... obj) {

        }

        @Override
        public void audioPlayerError(int what, int extra, Object... obj) {

        }

        @Override
        public void audioPlayerUpdate(int action, Object... obj) {

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ait_sync_strengthen_report;
    }

    @Override
    protected void initView() {
        mDtailsRV = findViewById(R.id.details_rv);
        mDtailsRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    @Override
    protected void initData() {
        // Starts with an empty path; each play tap sets the path again through setPath before
        // calling play.
        mAudioPlayer = new AudioPlayer(this, "", mAudioPlayerListener, false, new Object[0]);
    }



    /**
     * Binds one analysis section per code string, choosing its label and whether it shows text or
     * an audio control.
     */
    private class AnalysisAdapter extends MRecyclerAdapter<String> {

        public AnalysisAdapter(Context context, List<String> items) {
            super(context, items);
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, String data) {
            // "问题" is the default, so code "1", any unknown code such as "5", and null
            // (equalsIgnoreCase(null) is false) all get this label and the text layout.
            String name = "问题";
            if ("1".equalsIgnoreCase(data)) {
                name = "问题";
            } else if ("2".equalsIgnoreCase(data)) {
                name = "你的回答";
            } else if ("3".equalsIgnoreCase(data)) {
                name = "发音建议";
            } else if ("4".equalsIgnoreCase(data)) {
                name = "语法分析";
            }

            TextViewUtils.setText(holder.getTextView(R.id.name_tv), name);
            // Code "2" hides the content text and shows the audio layout; every other code does
            // the opposite.
            ViewUtils.setVisibility(holder.getTextView(R.id.content_tv), "2".equalsIgnoreCase(data) ? View.GONE : View.VISIBLE);
            ViewUtils.setVisibility(holder.getView(R.id.audio_layout), "2".equalsIgnoreCase(data) ? View.VISIBLE : View.GONE);

            if ("2".equalsIgnoreCase(data)) {
                // A tap sets the path and then calls play each time, so repeated taps restart
                // playback through the same shared player.
                holder.setClickListener(R.id.audio_play_iv, v -> {
                    if (mAudioPlayer == null) return;
                    mAudioPlayer.setPath("", true);
                    mAudioPlayer.play();
                });
            }
        }

        @Override
        public int getItemLayoutId(int position) {
            return R.layout.item_ait_sync_strengthen_report_analysis;
        }
    }


    /**
     * Report rows ignore their own data and position; each one renders the same four analysis
     * sections.
     */
    private class ReportAdapter extends MRecyclerAdapter<String> {

        public ReportAdapter(Context context, List<String> items) {
            super(context, items);
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, String data) {
            // A new layout manager and adapter are built on every bind, so the nested list is
            // rebuilt whenever the row is rebound.
            RecyclerView contentRV = holder.itemView.findViewById(R.id.content_rv);
            contentRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            List<String> tempList = new ArrayList<>();
            tempList.add("1");
            tempList.add("2");
            tempList.add("3");
            tempList.add("4");
            AnalysisAdapter analysisAdapter = new AnalysisAdapter(mContext, tempList);
            contentRV.setAdapter(analysisAdapter);
        }

        @Override
        public int getItemLayoutId(int position) {
            return R.layout.item_ait_sync_strengthen_report;
        }
    }
}
