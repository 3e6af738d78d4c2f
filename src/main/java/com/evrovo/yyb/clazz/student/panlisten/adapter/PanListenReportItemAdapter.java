/*
 * Adapts the entries inside one study-report section: a ranking item, a listening record or a
 * favorite compilation. ReportItemInfo carries an entry; each of its setters stores its data and
 * sets the type code (0, 1 or 2), so the setter called last decides the type. That code picks the
 * view type and the fields bindData writes. toAudioInfo turns a list of entries into the AudioInfo
 * playlist passed to the player screen.
 */
package com.evrovo.yyb.clazz.student.panlisten.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenFavoritesInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenRankingInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenRecordingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 主页 学习报告 列表中的每一项适配器
 * </p>
 */

public class PanListenReportItemAdapter extends MRecyclerAdapter<PanListenReportItemAdapter.ReportItemInfo> {

    /**
     * Only the payload matching mItemType is read; fields from earlier setter calls stay set but
     * are ignored.
     */
    public static class ReportItemInfo {
        // 0 排行榜 1 收听记录 2 精选
        private int mItemType;

        // 排行榜信息
        private PanListenRankingInfo mRankingInfo;

        // 收听记录信息
        private PanListenRecordingInfo mRecordingInfo;

        // 精选信息
        private PanListenFavoritesInfo mFavoritesInfo;

        /**
         * Builds a playlist only from ranking and record entries; favorites and entries whose
         * payload is null are skipped, so the result can be shorter than the input. A null or
         * empty input returns null, not an empty list.
         */
        public static List<AudioInfo> toAudioInfo(List<ReportItemInfo> mData) {
            if (TextTools.isEmpty(mData)) {
                return null;
            }
            List<AudioInfo> audioInfoList = new ArrayList<>();
            for (ReportItemInfo reportItemInfo : mData) {
                if (reportItemInfo.getItemType() == 0) { // 排行榜
                    PanListenRankingInfo rankingInfo = reportItemInfo.getRankingInfo();
                    if (rankingInfo == null) {
                        continue;
                    }
                    // Text type lrc in any case passes 1 and the lyric URL; any other value,
                    // including null, passes 2 and the plain content.
                    boolean isLrcType = "lrc".equalsIgnoreCase(rankingInfo.getTextType());
                    AudioInfo audioInfo = new AudioInfo(rankingInfo.getId(), rankingInfo.getTitle(),
                            "全站排行", null, rankingInfo.getAudioUrl(),
                            isLrcType ? 1 : 2, isLrcType ? rankingInfo.getLrcUrl() : rankingInfo.getContent());
                    // 设置科目和计数
                    audioInfoList.add(audioInfo.setSubject(rankingInfo.getSubject()).setPlayCount(rankingInfo.getPlayCount()));
                } else if (reportItemInfo.getItemType() == 1) { // 收听记录
                    PanListenRecordingInfo recordingInfo = reportItemInfo.getRecordingInfo();
                    if (recordingInfo == null) {
                        continue;
                    }
                    boolean isLrcType = "lrc".equalsIgnoreCase(recordingInfo.getTextType());
                    // Converted the same way as ranking entries, but with 收听记录 as the source
                    // label.
                    AudioInfo audioInfo = new AudioInfo(recordingInfo.getId(), recordingInfo.getTitle(),
                            "收听记录", null, recordingInfo.getAudioUrl(),
                            isLrcType ? 1 : 2, isLrcType ? recordingInfo.getLrcUrl() : recordingInfo.getContent());
                    // 设置科目和计数
                    audioInfoList.add(audioInfo.setSubject(recordingInfo.getSubject()).setPlayCount(recordingInfo.getPlayCount()));
                }
            }
            return audioInfoList;
        }

        public PanListenFavoritesInfo getFavoritesInfo() {
            return mFavoritesInfo;
        }

        public int getItemType() {
            return mItemType;
        }

        public PanListenRankingInfo getRankingInfo() {
            return mRankingInfo;
        }

        public PanListenRecordingInfo getRecordingInfo() {
            return mRecordingInfo;
        }

        /**
         * Each setter returns this, so an entry is made in one chain, e.g. new
         * ReportItemInfo().setFavoritesInfo(info) yields type 2.
         */
        public ReportItemInfo setFavoritesInfo(PanListenFavoritesInfo favoritesInfo) {
            this.mItemType = 2;
            this.mFavoritesInfo = favoritesInfo;
            return this;
        }

        /**
         * Marks the entry as ranking type 0.
         */
        public ReportItemInfo setRankingInfo(PanListenRankingInfo rankingInfo) {
            this.mItemType = 0;
            this.mRankingInfo = rankingInfo;
            return this;
        }

        /**
         * Marks the entry as listening-record type 1.
         */
        public ReportItemInfo setRecordingInfo(PanListenRecordingInfo recordingInfo) {
            this.mItemType = 1;
            this.mRecordingInfo = recordingInfo;
            return this;
        }
    }

    public PanListenReportItemAdapter(Context context, List<ReportItemInfo> mData) {
        super(context, mData);
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's type code serves as the view type, so the three kinds get separate holders;
        // an out-of-range position falls back to the parent's default.
        if (mData != null && mData.size() > position) {
            return mData.get(position).getItemType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemLayoutId(int position) {
        if (position == 2) { // 精选
            return R.layout.item_pan_listen_report_favorites;
        }
        return R.layout.item_pan_listen_report_ranking;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ReportItemInfo info) {
        // Dispatch reads mItemType directly; a null payload leaves the holder's views as they
        // were.
        if (info.mItemType == 0) { // 排行榜
            if (info.getRankingInfo() != null) {
                // 以position设置hot视图是否显示
                holder.getTextView(R.id.hot_textview).setVisibility(position < 3 ? View.VISIBLE : View.GONE);
                holder.setText(R.id.title_textview, info.getRankingInfo().getTitle());
                // A play count of 42 shows as 已播放42次.
                holder.setText(R.id.play_count_textview, String.format("已播放%d次", info.getRankingInfo().getPlayCount()));
            }
        } else if (info.mItemType == 1) { // 收听记录
            if (info.getRecordingInfo() != null) {
                holder.setText(R.id.title_textview, info.getRecordingInfo().getTitle());
                // Records reuse the play-count view to show the formatted listen time, followed by
                // 听过.
                holder.setText(R.id.play_count_textview, String.format("%s 听过",TimeUtils.formatTime(info.getRecordingInfo().getListenTime(),"yyyy-MM-dd HH:mm")));
            }
        } else if (info.mItemType == 2) { // 精选
            if (info.getFavoritesInfo() != null) {
                // The cover path goes through Common.getOssUrl, with pic_default shown while the
                // image loads.
                Glide.with(mContext).load(Common.getOssUrl(info.getFavoritesInfo().getCoverUrl())).apply(new RequestOptions().placeholder(R.drawable.pic_default)).into(holder.getImageView(R.id.pic_imageview));
                holder.setText(R.id.title_textview, info.getFavoritesInfo().getName());
                holder.setText(R.id.desc_textview, info.getFavoritesInfo().getIntroduction());
            }
        }
    }
}
