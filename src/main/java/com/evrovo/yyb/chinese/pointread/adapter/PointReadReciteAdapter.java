/*
 * Lists paragraphs for reading aloud or reciting. Each row shows its ordinal and the total, the
 * HTML content, the user's score once a recording exists, and an action button. mReciteType and
 * mSegmentType are fixed at construction and choose the wording and whether a share button
 * appears. Taps are forwarded to the external OnBaseRecyclerViewChildClick with the row position
 * and a code: 1 for share and 2 for the recite button.
 */
package com.evrovo.yyb.chinese.pointread.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadParagraphInfo;

import java.util.List;

/**
 * 背诵适配器
 */

public class PointReadReciteAdapter extends MRecyclerAdapter<PointReadParagraphInfo> {

    /**
     * 1 背诵
     * 0 朗读
     */
    private int mReciteType;

    /**
     * 1 段  2 首
     */
    private String mSegmentType;

    //外部点击事件监听
    private OnBaseRecyclerViewChildClick mChildClick;

    public PointReadReciteAdapter(Context mContext, List<PointReadParagraphInfo> mList, int reciteType, String segmentType, OnBaseRecyclerViewChildClick childClick) {
        super(mContext, mList);
        mReciteType = reciteType;
        mSegmentType = segmentType;
        mChildClick = childClick;
    }

    @Override
    public void bindData(RecyclerViewHolder viewHolder, int position, PointReadParagraphInfo channelInfo) {
        // The unit is 段 only when the segment type is "1", and anything else gives 首. For example,
        // the third of five rows with type "1" shows 第3段 and 共5段.
        viewHolder.setText(R.id.serial_number_tv, String.format("第%d%s", position + 1, "1".equals(mSegmentType) ? "段" : "首"));
        viewHolder.setText(R.id.total_num_tv, String.format("共%d%s", getItemCount(), "1".equals(mSegmentType) ? "段" : "首"));
        viewHolder.getTextView(R.id.content_tv).setText(Utils.fromHtml(TextTools.toString(channelInfo.getContent())));
        //分享层
        View shareTv = viewHolder.getTextView(R.id.share_tv);
        // Share appears only in reading mode (0), for segment type "2", when a user recording
        // exists and the global share switch is on. The else branch hides it again, so a recycled
        // row never keeps a stale share button.
        if (mReciteType == 0 && "2".equals(mSegmentType) && !TextUtils.isEmpty(channelInfo.getUserMp3Url()) && GloableParams.isShowChineseShare()) {
            shareTv.setVisibility(View.VISIBLE);
            shareTv.setOnClickListener(v -> {
                if (mChildClick != null)
                    mChildClick.childClick(position, 1);
            });
        } else {
            shareTv.setVisibility(View.GONE);
        }
        //分数层
        viewHolder.getView(R.id.score_layout).setVisibility(TextUtils.isEmpty(channelInfo.getUserMp3Url()) ? View.GONE : View.VISIBLE);
        viewHolder.setText(R.id.score_tv, TextTools.toString(channelInfo.getUserScore()));
        //背诵层
        TextView reciteTv = viewHolder.getTextView(R.id.recite_tv);
        reciteTv.setOnClickListener(v -> {
            if (mChildClick != null)
                mChildClick.childClick(position, 2);
        });
        // An existing recording turns the button into a retry. Otherwise the wording follows the
        // mode: 1 means recite and any other value means read aloud.
        if (!TextUtils.isEmpty(channelInfo.getUserMp3Url()))
            reciteTv.setText("再来一次");
        else
            reciteTv.setText(mReciteType == 1 ? "去背诵" : "去朗读");
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_chinese_pr_recite;
    }
}
