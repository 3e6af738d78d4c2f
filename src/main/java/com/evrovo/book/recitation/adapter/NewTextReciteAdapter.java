/*
 * Binds each recitation item to a list row: title, type label, a recite or re-recite label, a
 * two-image star rating from the average score, a replay control and a body built as HTML from the
 * detail lines. Every tap on a row control goes to the one OnBaseRecyclerViewChildClick given at
 * construction, with the row position and a child id, so the owning screen decides what each
 * control does.
 */
package com.evrovo.book.recitation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.book.datalist.model.bean.TextReciteInfoBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class NewTextReciteAdapter extends MRecyclerAdapter<TextReciteInfoBean> {

    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    public NewTextReciteAdapter(Context context, List<TextReciteInfoBean> list, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick){
        super(context,list);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, TextReciteInfoBean textReciteInfoBean) {
        holder.getTextView(R.id.tv_title).setText(textReciteInfoBean.getTitle());
        // Type "1" shows "对话"; any other value, null included, shows "短文", since equals is called
        // on the literal.
        holder.getTextView(R.id.tv_type).setText("1".equals(textReciteInfoBean.getType())?"对话":"短文");
        // Child ids are codes shared with the listener: the speech checkbox (0) and the replay
        // image (2) pass their view, while the evaluation checkbox (1) and the star row (3) pass
        // null. position is captured at bind time.
        holder.getCheckBox(R.id.speech_cb_speech).setOnClickListener(v -> onBaseRecyclerViewChildClick.childClick(position,0,v));
        holder.getCheckBox(R.id.speech_cb_evaluation).setOnClickListener(v -> onBaseRecyclerViewChildClick.childClick(position,1,null));

        ImageView speechCbPlay = holder.getImageView(R.id.speech_cb_play);
        View llStar = holder.getLinearLayout(R.id.ll_star);
        TextView tvSpeech = holder.getTextView(R.id.tv_speech);

        TextReciteInfoBean.ReciteResultBean recitResult = textReciteInfoBean.getTextReciteResultVO();
        // A non-null result switches the label to "重背", shows the star row and lets the replay
        // control depend on a stored audio file.
        if(recitResult!=null){
            tvSpeech.setText("重背");
            llStar.setVisibility(View.VISIBLE);
            llStar.setOnClickListener(v -> onBaseRecyclerViewChildClick.childClick(position,3,null));

            ImageView ivStar2 = holder.getImageView(R.id.iv_star_2);
            ImageView ivStar3 = holder.getImageView(R.id.iv_star_3);

            // Only the second and third star images change. 75 is not below 70 but is below 80, so
            // iv_star_2 gets star1 and iv_star_3 stays star2. Exactly 60 lands in the below-70
            // band, with a half star on iv_star_2.
            int showScore = recitResult.getAvgScore();
            if(showScore<60){
                ivStar2.setImageResource(R.drawable.question_spoke_score_star2);
                ivStar3.setImageResource(R.drawable.question_spoke_score_star2);
            }
            else if(showScore<70){
                ivStar2.setImageResource(R.drawable.question_spoke_score_half_star);
                ivStar3.setImageResource(R.drawable.question_spoke_score_star2);
            }
            else if(showScore<80){
                ivStar2.setImageResource(R.drawable.question_spoke_score_star1);
                ivStar3.setImageResource(R.drawable.question_spoke_score_star2);
            }
            else if(showScore<90){
                ivStar2.setImageResource(R.drawable.question_spoke_score_star1);
                ivStar3.setImageResource(R.drawable.question_spoke_score_half_star);
            }
            else {
                ivStar2.setImageResource(R.drawable.question_spoke_score_star1);
                ivStar3.setImageResource(R.drawable.question_spoke_score_star1);
            }

            // Both branches set the image and the listener, so a rebound row keeps no replay
            // listener from an earlier item that had audio.
            if(!TextUtils.isEmpty(recitResult.getMp3File())) {
                speechCbPlay.setImageResource(R.drawable.question_spoke_reply);
                speechCbPlay.setOnClickListener(v -> onBaseRecyclerViewChildClick.childClick(position,2,v));
            }else{
                speechCbPlay.setImageResource(R.drawable.question_spoke_un_reply);
                speechCbPlay.setOnClickListener(null);
            }
        } else{
            tvSpeech.setText("背诵");
            speechCbPlay.setImageResource(R.drawable.question_spoke_un_reply);
            speechCbPlay.setOnClickListener(null);
            llStar.setVisibility(View.GONE);
        }
        List<TextReciteInfoBean.ReciteDetailBean> recitDetail = textReciteInfoBean.getTextReciteDetailApiVOList();
        if(recitDetail!=null&&recitDetail.size()>0) {
            // Each line becomes "nickName:content<br>", or "content<br>" when the nickname is
            // empty; e.g. A with "Hi", then an unnamed "Bye", gives "A:Hi<br>Bye<br>".
            StringBuilder sb = new StringBuilder();
            for (int t = 0; t < recitDetail.size(); t++) {
                TextReciteInfoBean.ReciteDetailBean detailBean = recitDetail.get(t);
                String name = detailBean.getNickName();
                if (!TextUtils.isEmpty(name)) {
                    sb.append(name);
                    sb.append(":");
                    sb.append(detailBean.getContent());
                    sb.append("<br>");
                } else {
                    sb.append(detailBean.getContent());
                    sb.append("<br>");
                }
            }
            holder.getTextView(R.id.tv_content).setText(Utils.fromHtml(sb.toString()));
        } else {
            // Cleared so that a null or empty list shows no text left from a previously bound
            // item.
            holder.getTextView(R.id.tv_content).setText("");
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.new_text_recite_item;
    }

    public interface OnBaseRecyclerViewChildClick{
        void childClick(int position,int childId, View childView);
    }
}
