/*
 * Binds one audio row in a daily history group, marking the track AudioPlayerMgr reports as
 * playing with an orange title and the play-pause widget in its playing state. The state is read
 * only when a row binds, so each row shows the playback state as of its last bind.
 */
package com.evrovo.yyb.clazz.student.panlisten.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.widget.PlayPauseView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenAudioResInfo;

import java.util.List;

public class PanListenHistoryAudioAdapter extends MRecyclerAdapter<PanListenAudioResInfo> {

    public PanListenHistoryAudioAdapter(Context context, List<PanListenAudioResInfo> data) {
        super(context, data);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int pos, PanListenAudioResInfo panListenAudioResInfo) {

        boolean isPlaying = false;

        // An item with an empty id is never marked as playing.
        if (!TextUtils.isEmpty(panListenAudioResInfo.getId())) {
            isPlaying = panListenAudioResInfo.getId().equals(AudioPlayerMgr.getInstance().getPlayingAudioId());
        }

        TextView textView = holder.getTextView(R.id.title_textview);

        // The title reads "<subject name> | <title>", with the subject name from
        // Constants.getSubjectName.
        textView.setText(String.format("%s | %s",
                Constants.getSubjectName(panListenAudioResInfo.getSubject()),
                panListenAudioResInfo.getTitle()));

        // Rows not playing get colorItemValue back, since a reused view may still be orange.
        textView.setTextColor(mContext.getResources()
                .getColor(isPlaying ? R.color.color_orange : R.color.colorItemValue));

        PlayPauseView playPauseBtn = holder.itemView.findViewById(R.id.play_pause_btn);

        playPauseBtn.setPlaying(isPlaying);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_pan_listen_history_audio;
    }
}
