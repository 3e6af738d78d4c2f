/*
 * Binds each row of a speech-homework list. A ProgressButton on iv_play always shows the item's
 * playback state and progress. Only when the item is not playing does the bind also refresh the
 * student name, the score and the play click listener. Tapping play reports the row position and
 * child id 0 to the callback passed to the constructor.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.progressbtn.ProgressButton;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.homeworkreport.bean.HomeworkSpeechItem;

import java.util.List;

public class HomeworkSpeechAdapter extends MRecyclerAdapter<HomeworkSpeechItem> {

    private OnBaseRecyclerViewChildClick onChildClick;

    public HomeworkSpeechAdapter(Context context, List<HomeworkSpeechItem> data, OnBaseRecyclerViewChildClick onChildClick) {

        super(context, data);
        this.onChildClick = onChildClick;

    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, HomeworkSpeechItem item) {


        ProgressButton pb_roll = (ProgressButton) holder.getView(R.id.iv_play);

        // Playback state and progress are reapplied on every bind, so a notify for this row is
        // enough to move the progress ring.
        pb_roll.setPlaySize(30);
        pb_roll.setRuning(item.isPlayAudio());
        pb_roll.setCpvMax(item.getMaxLength());
        pb_roll.setCpvProgress(item.getProgress());

        // While the item plays, the name, score and listener are left as they were last bound, and
        // only the button state changes.
        if (!item.isPlayAudio()) {
            // Status 2 appends a suffix to the name. For a three-character name the span runs from
            // index 3 to the end, so only " ( 补交 )" is drawn in #aaaaaa.
            if (item.getFinishItem().getStatus() == 2) {
                SpannableString spennableString = new SpannableString(item.getFinishItem().getStudentName() + " ( 补交 )");
                spennableString.setSpan(new ForegroundColorSpan(Color.parseColor("#aaaaaa")), item.getFinishItem().getStudentName().length(), spennableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                holder.getTextView(R.id.tv_name).setText(spennableString);
            } else {
                holder.getTextView(R.id.tv_name).setText(item.getFinishItem().getStudentName());
            }
            holder.getTextView(R.id.score_tv).setText(item.getScore());

            holder.getView(R.id.iv_play).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener keeps the position from bind time. Child id 0 tells the
                    // callback that the play button was tapped.
                    onChildClick.childClick(position, 0);

                }
            });

        }


    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_homework_speech;
    }

}
