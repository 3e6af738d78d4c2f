/*
 * Binds one student's homework result into each row of a list. Each row gets the student's name, a
 * flag shown only for status 2, and a result text chosen by the module id fixed at construction.
 * Status 0 rows show no result. Other rows show time taken, correct rate, or an average score,
 * depending on which group of ids the module id falls in.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.yyb.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class HomeworkDetailAnalyzeAdapter extends MRecyclerAdapter<HomeworkDetailFinishItem> {

    String mModuleId;

    public HomeworkDetailAnalyzeAdapter(Context context, String moduleid,List<HomeworkDetailFinishItem> data) {
        super(context, data);
        mModuleId = moduleid;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, HomeworkDetailFinishItem homeworkDetailFinishItem) {
        holder.getTextView(R.id.tv_name).setText(homeworkDetailFinishItem.getStudentName());
        // Only status 2 shows tv_status; every other status hides it, so a recycled row loses the
        // flag.
        if (homeworkDetailFinishItem.getStatus() == 2) {
            holder.getView(R.id.tv_status).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_status).setVisibility(View.GONE);
        }
        // Status 0 clears the result text and its colouring, so a recycled row shows no result.
        if (homeworkDetailFinishItem.getStatus() == 0) {
            holder.getTextView(R.id.restult_tv).setText("");
            holder.getTextView(R.id.restult_tv).setTextColor(ContextCompat.getColor(mContext, R.color.textGray));
            holder.getTextView(R.id.restult_tv).setBackgroundResource(0);
        } else {
            // mModuleId must not be null here, because a switch on a null String throws
            // NullPointerException. For ids outside the listed cases, the result text is left as
            // the row last had it.
            switch (mModuleId) {
                case "8":
                case "13":
                case "23":
                case "29":
                case "31":
                case "32":
                case "41":
                    holder.getTextView(R.id.restult_tv).setText("用时：" + Utils.getTimeStr(homeworkDetailFinishItem.getCostSecond()));
                    break;
                case "20":
                case "25":
                case "26":
                case "40":
                case "42":
                    holder.getTextView(R.id.restult_tv).setText("正确率：" + homeworkDetailFinishItem.getTfRate());
                    break;
                // Module 47 averages the student's scores. Empty entries, or entries that fail
                // Utils.isAnyNumeric, add nothing to the sum but still count in the divisor. For
                // example, ["8", "9.5", "x"] gives 17.5 / 3 = 5.833…, which is shown as "5.8分".
                case "47":
                    double totalScore = 0;
                    List<String> studentResults = homeworkDetailFinishItem.getStudentResults();
                    if (studentResults != null && !studentResults.isEmpty()) {
                        for (int i = 0; i < studentResults.size(); i++) {
                            String s = studentResults.get(i);
                            if (!TextUtils.isEmpty(s) && Utils.isAnyNumeric(s)) {
                                totalScore += Double.parseDouble(s);
                            }
                        }
                        // Locale.US fixes the separator to '.', so Double.valueOf can parse the
                        // formatted text. The "#.0" pattern drops a leading zero (0.5 formats as
                        // ".5"), and the parse-and-concatenate step turns it back into "0.5".
                        DecimalFormat decimalFormat = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
                        double v = totalScore / studentResults.size();
                        double s = Double.valueOf(decimalFormat.format(v));
                        holder.getTextView(R.id.restult_tv).setText(s + "分");
                        holder.getTextView(R.id.restult_tv).setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        holder.getTextView(R.id.restult_tv).setBackgroundResource(R.drawable.circle_orange_bg);
                    } else {
                        holder.getTextView(R.id.restult_tv).setText("时间：" + homeworkDetailFinishItem.getCostSecond() + "秒");
                        holder.getTextView(R.id.restult_tv).setTextColor(ContextCompat.getColor(mContext, R.color.textGray));
                        holder.getTextView(R.id.restult_tv).setBackgroundResource(0);
                    }
                    break;
            }

        }
    }

    @Override
    public int getItemLayoutId(int viewtype) {
        return R.layout.item_homework_detail_analyze;
    }
}
