/*
 * Lists the chapters of a play list with each chapter's number, title, duration and listen count,
 * and marks which rows can be played. Members and the teacher app see every row playable; other
 * users see the first freeCount rows marked free and the rest locked, while a freeCount of 0 marks
 * every row free.
 */
package com.evrovo.yyb.main.englishlisten.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.englishlisten.model.MoorListenChapterInfo;

import java.util.List;

/**
 * 播放列表
 */

public class MoorListenPlayListAdapter extends MRecyclerAdapter<MoorListenChapterInfo> {

    /**
     * Number of leading chapters playable without membership; 0 means all rows are free, not none.
     */
    private final int freeCount;

    public MoorListenPlayListAdapter(Context context, List<MoorListenChapterInfo> list, int freeCount) {
        super(context, list);
        this.freeCount = freeCount;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.moor_listen_play_list_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, MoorListenChapterInfo item) {
        // Numbers start at 1 behind a leading zero, e.g. position 0 shows 01.
        holder.getTextView(R.id.position_textview).setText("0" + (position + 1));
        holder.getTextView(R.id.title_textview).setText(item.getTitle());
        // Audio length is divided by 1000 before secToTime, e.g. 125000 becomes 125 and is
        // formatted as a time.
        holder.getTextView(R.id.time_textivew).setText(Utils.secToTime(item.getAudioTimes() / 1000));
        holder.getTextView(R.id.number_people_textivew).setText(item.getPlayNum() + "人已听");
        View freeTextivew = holder.getTextView(R.id.free_textview);
        ImageView playImageivew = holder.getImageView(R.id.play_imageview);
        ImageView lockImageview = holder.getImageView(R.id.lock_imageview);
        if (GloableParams.isIsPtMember() || GloableParams.isIsTeacherApp()) {//会员
            freeTextivew.setVisibility(View.GONE);
            lockImageview.setVisibility(View.GONE);
            playImageivew.setVisibility(View.VISIBLE);
        } else {
            if (freeCount == 0) {
                //0免费展示
                freeTextivew.setVisibility(View.VISIBLE);
                lockImageview.setVisibility(View.GONE);
                playImageivew.setVisibility(View.VISIBLE);
            } else {
                //前freeCount个免费
                if (position > freeCount - 1) {
                    freeTextivew.setVisibility(View.GONE);
                    lockImageview.setVisibility(View.VISIBLE);
                    playImageivew.setVisibility(View.GONE);
                } else {
                    freeTextivew.setVisibility(View.VISIBLE);
                    lockImageview.setVisibility(View.GONE);
                    playImageivew.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
