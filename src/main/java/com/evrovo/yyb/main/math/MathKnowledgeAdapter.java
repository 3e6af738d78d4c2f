/*
 * Binds a mixed list of MathCategoryItem rows, where each item carries its own view type. Type 5
 * rows are section titles with an optional continue-watching link, and type 7 rows are video
 * cards. getItemLayoutId maps type 5 to the title layout and every other type to the list layout.
 * Each click is reported through OnStuMathClickListener.childClick with the row position and a
 * code saying which part was tapped: 0 for the continue link, 1 and 2 for the two level labels,
 * and 3 for the card itself.
 */
package com.evrovo.yyb.main.math;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.book.MathVideoBean;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.math.model.MathCategoryItem;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class MathKnowledgeAdapter extends MRecyclerAdapter<MathCategoryItem> {
    /**
     * Receives every click from both row kinds; the code assumes it is non-null.
     */
    private final OnStuMathClickListener onStuMathClickListener;

    public MathKnowledgeAdapter(Context mContext, List<MathCategoryItem> mData, OnStuMathClickListener listener) {
        super(mContext, mData);

        this.onStuMathClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the data fall back to the base adapter's type.
        if (position >= 0 && mData.size() > position) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, MathCategoryItem item) {
        int viewType = item.getItemViewType();
        switch (viewType) {
            case 5:
                TextView textView = holder.getTextView(R.id.tv_unit_name);
                TextView tvContinuePlay = holder.getTextView(R.id.tv_continue_play);
                // Hidden first so a recycled view does not keep a previous row's link.
                tvContinuePlay.setVisibility(View.GONE);

                if (item.isShowNew()) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(item.getSeriesName());

                    if (item.getMathKnowLedgeBean() != null) {

                        tvContinuePlay.setVisibility(View.VISIBLE);
                        SpannableString spannableString = new SpannableString("继续观看 【" + item.getMathKnowLedgeBean().getName() + "】");
                        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#333333"));
                        // The span covers the first five characters, the four-character prefix and
                        // the space, leaving the bracketed name in the view's default color.
                        spannableString.setSpan(span, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tvContinuePlay.setText(spannableString);
                        tvContinuePlay.setOnClickListener(view -> onStuMathClickListener.childClick(position, 0));
                    }
                } else {
                    textView.setVisibility(View.GONE);
                }
                break;
            case 7:

                View flContainer = holder.getView(R.id.fl_container);
                LinearLayout.LayoutParams flLayoutParams = (LinearLayout.LayoutParams) flContainer.getLayoutParams();
                FitUtils.setHeight(holder.getImageView(R.id.iv_image), 135.00);
                // Card width is three eighths of the screen, e.g. 1080 px gives 405 px;
                // multiplying before dividing avoids losing precision to integer division.
                flLayoutParams.width = Utils.getScreenWidth(mContext) * 3 / 8;
                flContainer.setLayoutParams(flLayoutParams);

                MathVideoBean.ResultVoListBean.InfoVoList info = item.getInfo();

                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), info.getCourseImage());
                // An isFree value of "1" selects math_vip_icon2, and any other value, including
                // null, selects math_free_icon.
                holder.getImageView(R.id.iv_free).setImageResource(("1".equals(info.getIsFree()) ? R.drawable.math_vip_icon2 : R.drawable.math_free_icon));

                TextView progressText = holder.getTextView(R.id.tv_progress);

                // Watch progress is shown only when positive, so unwatched videos show no
                // percentage.
                if (info.getViewRate() > 0) {

                    progressText.setVisibility(View.VISIBLE);
                    progressText.setText(info.getViewRate() + "%");
                } else {
                    progressText.setVisibility(View.GONE);
                }

                holder.getTextView(R.id.tv_total_time).setText(Utils.secToTime(info.getDuration()));
                holder.getTextView(R.id.tv_play_count).setText("已播放" + info.getPlayCount() + "次");

                holder.getTextView(R.id.tv_name).setText(info.getName());

                String labelName = info.getLabelName();

                TextView textView2 = holder.getTextView(R.id.tv_sub_title);

                if (!TextUtils.isEmpty(labelName)) {
                    textView2.setText(labelName);
                    textView2.setVisibility(View.VISIBLE);
                } else {
                    textView2.setVisibility(View.GONE);
                }

                // Counts above 10000 are shown in units of ten thousand with one decimal. For
                // example, 15678 becomes 1.5678, then "1.6". Exactly 10000 takes the plain branch.
                // Locale.US keeps a dot separator so Double.valueOf can parse the formatted text.
                if (info.getPracticeCount() > 10000) {
                    double k = (double) info.getPracticeCount() / (double) 10000;

                    String oneDecimal = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US)).format(k);
                    String shownCount = "" + Double.valueOf(oneDecimal);

                    holder.getTextView(R.id.tv_name2).setText(shownCount + "万位同学已练习");
                } else {
                    holder.getTextView(R.id.tv_name2).setText(info.getPracticeCount() + "位同学已练习");
                }

                final ImageView imageView3 = holder.getImageView(R.id.iv_star_1);
                final ImageView imageView4 = holder.getImageView(R.id.iv_star_2);

                // Difficulty "1" shows two star1 icons, "2" shows star1 then star2, and any other
                // value, including null, shows two star2 icons.
                if ("1".equals(info.getDifficulty())) {

                    imageView3.setImageResource(R.drawable.math_level_star1);
                    imageView4.setImageResource(R.drawable.math_level_star1);
                } else if ("2".equals(info.getDifficulty())) {

                    imageView3.setImageResource(R.drawable.math_level_star1);
                    imageView4.setImageResource(R.drawable.math_level_star2);
                } else {

                    imageView3.setImageResource(R.drawable.math_level_star2);
                    imageView4.setImageResource(R.drawable.math_level_star2);
                }


                List<MathVideoBean.ResultVoListBean.InfoVoList.GearList> list = info.getGearList();

                TextView textView3 = holder.getTextView(R.id.tv_level1);
                TextView textView4 = holder.getTextView(R.id.tv_level2);
                // Both labels start hidden. A gear with level "1" reveals the first label, and a
                // gear with any other level reveals the second.
                textView3.setVisibility(View.GONE);
                textView4.setVisibility(View.GONE);
                if (list != null && list.size() > 0) {
                    for (int m = 0; m < list.size(); m++) {

                        if ("1".equals(list.get(m).getLevel())) {
                            textView3.setVisibility(View.VISIBLE);
                        } else {
                            textView4.setVisibility(View.VISIBLE);

                        }
                    }
                }

                // Listeners are set even when a label is hidden; codes 1 and 2 match the level
                // labels and 3 the whole card.
                textView3.setOnClickListener(view -> onStuMathClickListener.childClick(position, 1));
                textView4.setOnClickListener(view -> onStuMathClickListener.childClick(position, 2));
                holder.getLinearLayout(R.id.ll_container).setOnClickListener(view -> onStuMathClickListener.childClick(position, 3));

                break;
        }
    }


    public interface OnStuMathClickListener {

        /**
         * childPosition is the adapter position of the row; clickPosition is 0 for the continue
         * link, 1 or 2 for a level label, and 3 for the card.
         */
        void childClick(int childPosition, int clickPosition);
    }


    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case 5:
                return R.layout.math_knowledge_title_item;
            default:
                return R.layout.math_knowledge_list_item;

        }
    }
}
