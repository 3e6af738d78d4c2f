/*
 * Renders a grounding homework report as a mixed list, where each item's own type chooses its
 * layout and binding. The row kinds are a header, a title with subtitle, an audio question with a
 * progress button, a submitter with an image grid, and a submission count. Taps on the question
 * button and on submitted images go to an optional OnGroundingHomeworkListener as the row position
 * and a child code. Nothing is reported until setOnGroundingHomeworkListener is called.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.progressbtn.ProgressButton;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HomeworkDetailAnalyzeGroundingItem;

import java.util.List;

public class HomeworkDetailAnalyzeGroundingAdapter extends MRecyclerAdapter<HomeworkDetailAnalyzeGroundingItem> {

    /**
     * Receives the row position p and a child code c: 0 for the question's play button, or the
     * image adapter's reported id for a tapped submitted image.
     */
    public interface OnGroundingHomeworkListener {
        void childClick(int p, int c);
    }

    OnGroundingHomeworkListener onGroundingHomeworkListener;

    public HomeworkDetailAnalyzeGroundingAdapter(Context context, List<HomeworkDetailAnalyzeGroundingItem> data) {
        super(context, data);
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list falls back to the base type instead of indexing into mData.
        return mData.size() > 0 ? mData.get(position).getItemType() : super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, HomeworkDetailAnalyzeGroundingItem item) {

        int itemType = getItemViewType(position);

        switch (itemType) {
            case 1:
                //标题：
                holder.getTextView(R.id.title_tv).setText(item.getTitle());
                //说句话
                holder.getTextView(R.id.sub_tv).setText(item.getSub());
                break;
            case 2:
                //题目
                ProgressButton pb = (ProgressButton) holder.getView(R.id.player_box);
                // Play state comes from the item on each bind. While playing, the circular
                // progress follows the item's max and progress; when idle, it resets to 0.
                pb.setPlaySize(30);
                pb.setRuning(item.isPlaying());
                if (item.isPlaying()) {
                    pb.setCpvMax(item.getMaxProgress());
                    pb.setCpvProgress(item.getProgress());
                } else {
                    pb.setCpvProgress(0);

                    // The question text is written only on idle binds; while playing, the row
                    // keeps the text from its last idle bind.
                    holder.getTextView(R.id.question_tv).setText(item.getTitle());
                }
                holder.getView(R.id.player_box).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onGroundingHomeworkListener) {
                            onGroundingHomeworkListener.childClick(position, 0);
                        }
                    }
                });
                break;
            case 3:
                //提交的作业
                HomeworkDetailFinishItem mHolidayHomeworkDetailCompleteItem = item.getmHolidayHomeworkDetailCompleteItem();
                // Without a completion item the row is not rebound at all, so it keeps whatever a
                // recycled view last showed.
                if (null != mHolidayHomeworkDetailCompleteItem) {
                    //提交人
                    holder.getTextView(R.id.tv).setText(mHolidayHomeworkDetailCompleteItem.getStudentName());
                    // A new six-column image adapter is built on each bind, with cells shrunk by 5
                    // dip so six fit across.
                    MRecyclerAdapter<String> imgAdapter = new HomeworkDetailAnalyzeImageAdapter(mContext, item.getImageList(), 6, 5);
                    MRecyclerView mRecyclerView = holder.getMRecyclerView(R.id.recyclerview);
                    mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 6));
                    mRecyclerView.setAdapter(imgAdapter);

                    imgAdapter.setOnItemClickListener((vi, id) -> {
                        if (null != onGroundingHomeworkListener) {
                            onGroundingHomeworkListener.childClick(position, id);
                        }
                    });
                }
                break;
            case 4:
                //提交人数
                TextView textView = holder.getTextView(R.id.title_tv);
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
                // Shows the title as a count: a title of "8" becomes "提交人数（8）".
                textView.setText("提交人数（" + item.getTitle() + "）");
                break;

            case 0:
                //头部标题
                holder.getTextView(R.id.header_tv).setText(item.getTitle());
                break;
        }
    }

    @Override
    public int getItemLayoutId(int position) {
        switch (position) {
            case 0:
                //标题
                return R.layout.simple_txt_header_item;
            case 3:
                //提交的作业
                return R.layout.item_homework_detail_analyze_grounding_submit;
            case 2:
                //问题
                return R.layout.groundinghomework_question_item;

            case 1:
                //大标题和小标题
                return R.layout.simple_txt_title_item;
            case 4:
                //提交人数
                return R.layout.simple_txt_title_item;
            case -1:
                // 分割线
                return R.layout.list_segment_item;
            default:
                return R.layout.list_horizontal_line_item;
        }
    }


    /**
     * Replaces any earlier listener; passing null stops taps from being reported.
     */
    public void setOnGroundingHomeworkListener(OnGroundingHomeworkListener onGroundingHomeworkListener) {
        this.onGroundingHomeworkListener = onGroundingHomeworkListener;
    }
}
