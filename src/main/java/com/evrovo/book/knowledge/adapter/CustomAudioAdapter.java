/*
 * Binds each audio attachment as a row showing its total time. Tapping play hands the row's player
 * views and the file path to the listener. A delete button appears only for items whose status is
 * "0" and that allow homework changes.
 */
package com.evrovo.book.knowledge.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.book.knowledge.bean.CustomAudioBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class CustomAudioAdapter extends MRecyclerAdapter<CustomAudioBean> {
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    public CustomAudioAdapter(Context context, List<CustomAudioBean> listData, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, listData);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }


    @Override
    public void bindData(final RecyclerViewHolder holder, final int pos, final CustomAudioBean item) {
        ImageView stu_play = holder.getImageView(R.id.iv_stu_play);
        TextView tv_stu_current_time = holder.getTextView(R.id.tv_stu_current_time);
        SeekBar sb_stu_play = (SeekBar) holder.getView(R.id.sb_stu_play);
        TextView tv_stu_total_time = holder.getTextView(R.id.tv_stu_total_time);
        ImageView del_iv = holder.getImageView(R.id.del_iv);
        // The delete button is hidden first because a recycled row may still show it from an
        // earlier item that allowed deletion.
        del_iv.setVisibility(View.GONE);
        tv_stu_total_time.setText(Utils.getTimeStr(item.getTime()));
        // The listener gets this row's own time labels, SeekBar and button, so it can show
        // playback progress in place.
        stu_play.setOnClickListener(v -> onBaseRecyclerViewChildClick.playAudio(tv_stu_current_time,sb_stu_play,tv_stu_total_time,stu_play,item.getPath()));

        if ("0".equals(item.getStatus())&&item.isChangeHomework()){
            del_iv.setVisibility(View.VISIBLE);
            // Deletion is reported with flag 0, the bind-time position and the item's path.
            del_iv.setOnClickListener(v -> onBaseRecyclerViewChildClick.childClick(pos,0,item.getPath()));
        }
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.simple_custom_audio_item;
    }

    //与外界通信
    public interface OnBaseRecyclerViewChildClick {
        void playAudio(TextView textView,SeekBar sb,TextView time,ImageView pic,String audioUrl);
        void childClick(int position, int flag, String path);
    }

}
