/*
 * Lists daily featured groups, each with a title and a nested list of audio rows bound by
 * PanListenHistoryAudioAdapter. Tapping the playing audio pauses it; tapping another plays the
 * whole history, flattened across all groups, from that audio and shows the floating player. The
 * flattened list is built once and cached, and the tapped audio's position is looked up in it. The
 * last group row gets extra bottom margin.
 */
package com.evrovo.yyb.clazz.student.panlisten.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.PanListenPlayActivity;
import com.evrovo.yyb.clazz.student.panlisten.mgr.PLFloatingPlayerMgr;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenAudioResInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenFeaturedResp;

import java.util.ArrayList;
import java.util.List;

public class PanListenHistoryRecordAdapter extends MRecyclerAdapter<PanListenFeaturedResp> {
    private String mSubject;

    /**
     * Filled lazily by getAudioInfoList and reused while it is non-empty.
     */
    private List<AudioInfo> mAudioInfoList;

    /**
     * The item view's original bottom margin, saved the first time the last row binds; 0 until
     * then.
     */
    private int mBottomMargin;


    /**
     * Given to the floating player; opens the play screen with the player's current list and
     * position, and ignores any failure.
     */
    private PLFloatingPlayerMgr.OnPlayerClickListener mClickListener = () -> {
            try {
                mContext.startActivity(PanListenPlayActivity
                        .newIntent(mContext,
                                AudioPlayerMgr.getInstance().getAudioInfoList(),
                                AudioPlayerMgr.getInstance().getCurrPlayPos()));
            } catch (Throwable e) {

            }
    };

    public PanListenHistoryRecordAdapter(Context context, String subject, List<PanListenFeaturedResp> data) {
        super(context, data);
        mSubject = subject;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int pos, PanListenFeaturedResp panListenFeaturedResp) {

        // A group with today == 1 is titled "今日精选"; others show their date as month and day.
        holder.setText(R.id.title_textview, panListenFeaturedResp.getToday() == 1
                ? "今日精选"
                : TimeUtils.formatTime(panListenFeaturedResp.getDateDay(), "MM月dd日"));

        // The nested list gets a new layout manager and adapter on every bind, built from this
        // group's own items.
        MRecyclerView recyclerView = holder.getMRecyclerView(R.id.record_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setNestedScrollingEnabled(false);

        PanListenHistoryAudioAdapter adapter = new PanListenHistoryAudioAdapter(mContext, panListenFeaturedResp.getList());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position) -> {
            PanListenAudioResInfo info = adapter.getItem(position);
            if (info == null || TextUtils.isEmpty(info.getId())) return;

            if (info.getId().equals(AudioPlayerMgr.getInstance().getPlayingAudioId())) {
                AudioPlayerMgr.getInstance().pause();
            } else {
                // Java evaluates arguments left to right, so getAudioInfoList fills the cache
                // before getAudioPos searches it.
                AudioPlayerMgr.getInstance().playAudio(mContext, getAudioInfoList(), getAudioPos(info.getId()));
                PLFloatingPlayerMgr.getInstance().showPlayer(mClickListener);
            }
        });

        try {
            // Extra bottom space on the last item so the floating player does not cover it
            if (pos == getItemCount() - 1) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                // Saved only once, so later binds of the last row do not record the enlarged
                // margin as the original.
                if (mBottomMargin <= 0) {
                    mBottomMargin = lp.bottomMargin;
                }
                lp.bottomMargin = FitUtils.getRealSize(90);
            } else {
                if (mBottomMargin > 0)
                    ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).bottomMargin = mBottomMargin;
            }
        } catch (Throwable e) {

        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_pan_listen_history_record;
    }

    private List<AudioInfo> getAudioInfoList() {
        // Built only when the cache is empty and data exists; null or empty groups and groups that
        // convert to nothing are skipped, and order follows mData, then each group's list.
        if (TextTools.isEmpty(mAudioInfoList) && !TextTools.isEmpty(mData)) {
            mAudioInfoList = new ArrayList<>();

            for (PanListenFeaturedResp resp : mData) {
                if (resp == null || TextTools.isEmpty(resp.getList())) continue;
                List<AudioInfo> list =
                        PanListenAudioResInfo.toAudioInfo(mSubject, "日听精选", resp.getList());
                if (TextTools.isEmpty(list)) continue;
                mAudioInfoList.addAll(list);
            }
        }

        return mAudioInfoList;
    }

    /**
     * Returns the index of the first entry with this id, or 0 when the id is empty, absent or the
     * cache is empty; with groups of 3 and 2 audios, the second audio of the second group is index
     * 4.
     */
    private int getAudioPos(String audioId) {

        if (!TextTools.isEmpty(mAudioInfoList) && !TextUtils.isEmpty(audioId)) {
            for (int i = 0; i < mAudioInfoList.size(); i++) {
                if (audioId.equals(mAudioInfoList.get(i).getId())) {
                    return i;
                }
            }
        }

        return 0;
    }
}
