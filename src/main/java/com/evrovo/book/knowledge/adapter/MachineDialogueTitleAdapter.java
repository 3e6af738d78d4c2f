/*
 * Shows one selectable title chip for each group of practice results. Each item is a list whose
 * scores and overall values are summed into a "score/total分" label. The position reported by
 * getSelectedPos is drawn in the white style with the score in red; every other position uses the
 * blue style.
 */
package com.evrovo.book.knowledge.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.knowledge.bean.SubmitPracticeInfoBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class MachineDialogueTitleAdapter  extends MRecyclerAdapter<List<SubmitPracticeInfoBean>> {


    public MachineDialogueTitleAdapter(Context context, List<List<SubmitPracticeInfoBean>> listData) {
        super(context, listData);

    }

    @Override
    public void bindData(RecyclerViewHolder holder, int pos, List<SubmitPracticeInfoBean> item) {

        LinearLayout linearLayout = holder.getLinearLayout(R.id.ll_container);
        linearLayout.setVisibility(View.VISIBLE);
        TextView tv_title = holder.getTextView(R.id.tv_title);
        TextView tv_score = holder.getTextView(R.id.tv_score);
        String title = "";
        float score = 0;
        float allScore = 0;
        // The title is overwritten on each pass, so the last entry's exam name is used, and an
        // empty group keeps an empty title and totals of 0.
        for (int i = 0; i < item.size(); i++) {
            title = item.get(i).getExamName();
            score += item.get(i).getScore();
            allScore += item.get(i).getOverall();

        }
        // The sum is rounded to one decimal through a US-locale format: scores of 12.5 and 7.25
        // give 19.75, which formats as 19.8 under half-even rounding. The total is truncated to
        // int when shown, so an overall of 20 gives "（19.8/20分）".
        double sco = Double.parseDouble(new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US)).format(score));

        if (getSelectedPos() == pos) {
            linearLayout.setBackgroundResource(R.drawable.box_x2_white);
            tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
            tv_score.setTextColor(ContextCompat.getColor(mContext, R.color.textGray));
            tv_score.setText(Utils.fromHtml("（<font color='#FE3B14'>" + sco + "</font>/" + (int) allScore + "分）"));
        } else {
            linearLayout.setBackgroundResource(R.drawable.box_x2_blue);
            tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.MdBlue));
            tv_score.setTextColor(ContextCompat.getColor(mContext, R.color.MdBlue));
            tv_score.setText(Utils.fromHtml("（" + sco + "/" + (int) allScore + "分）"));
        }
        tv_title.setText(title);


    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.machine_dialogue_title_item;
    }

}
