/*
 * Builds a machine-dialogue report as a mixed list, where each item's view type picks its layout
 * and bindData fills audio, answer-detail, question and image rows and a score header. Audio
 * durations are read on a background thread and applied on the main thread. A SeekBar tag guard
 * keeps a recycled row from being updated for an old item. Taps go to one
 * OnBaseRecyclerViewChildClick with the position and a flag: 0 plays audio with the row's views, 1
 * is the aloud action and 2 is the question's play button. The header turns the practice result
 * into a one-decimal score, a two-star rating and capped sub-scores.
 */
package com.evrovo.book.knowledge.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.book.knowledge.bean.MachineDialogueReportItem;
import com.evrovo.book.knowledge.bean.SubmitPracticeInfoBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.videoplayer.VideoUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class MachineDialogueReportAdapter extends MRecyclerAdapter<MachineDialogueReportItem> {

    private final OnBaseRecyclerViewChildClick childClick;
    /**
     * Report variant; 0 lets rows with a rate of at least 80 hide the aloud action.
     */
    private final int reportType;

    public MachineDialogueReportAdapter(Context context, List<MachineDialogueReportItem> listData, int reportType, OnBaseRecyclerViewChildClick childClick) {
        super(context, listData);
        this.childClick = childClick;
        this.reportType = reportType;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions fall back to the base type instead of indexing mData.
        if(position >= 0 && mData.size() >position) {
            int itemType = mData.get(position).getItemViewType();
            return itemType;
        }else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Any type not listed uses the image layout, the same one as type 4.
        switch (viewType) {
            case 1:
                return R.layout.md_report_mp3_item;
            case 2:
                return R.layout.md_report_answer_details_item;
            case 3:
                return R.layout.md_report_question_item;
            case 4:
                return R.layout.md_report_image_item;
            case 5:
                return R.layout.md_report_answer_details_item2;
            case 6:
                return R.layout.machine_dialogue_test_report_header;
            default:
                return R.layout.md_report_image_item;
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int pos, MachineDialogueReportItem item) {
        // Switches on the item's own type, the same value getItemViewType returned, so each case
        // only touches views of the layout chosen for that type.
        switch (item.getItemViewType()) {
            case 1:
                holder.getTextView(R.id.tv_title).setText(item.getTitle());
                TextView tv_current_time = holder.getTextView(R.id.tv_current_time);
                TextView tv_total_time = holder.getTextView(R.id.tv_total_time);
                final SeekBar sb = (SeekBar) holder.getView(R.id.sb_play);
                // The bar is disabled so it cannot be dragged, and the tag ties it to this item
                // for the identity check in the delayed update.
                sb.setEnabled(false);
                sb.setTag(item);
                Utils.runOnSubThread(() -> {
                    // The int cast applies before the division by 1000, so a value of 12345 gives
                    // 12. The label then shows getTimeStr(12) and the bar's maximum becomes 12000.
                    final int duration = (int) VideoUtil.getRingDuring(item.getPlayUrl()) / 1000;
                    // The update runs 500 ms later on the views captured at bind time, unless
                    // the row has been rebound to another item by then.
                    Utils.runOnMainThread(() -> {
                        if (sb.getTag() != item) return;
                        tv_total_time.setText(Utils.getTimeStr(duration));
                        sb.setMax(duration * 1000);
                    }, 500);
                });

                // Flag 0 hands the tapped icon, the current-time label and the bar to the listener
                // for playback.
                holder.getImageView(R.id.iv_play).setOnClickListener(v ->
                        childClick.childClick(pos, 0,
                                (ImageView) v, tv_current_time, sb));
                break;
            case 2:
                holder.getTextView(R.id.tv_title).setText(item.getTitle());
                View tv_aloud = holder.getTextView(R.id.tv_aloud);
                // The aloud action is hidden only in report type 0 when the rate is 80 or more;
                // otherwise it is shown and reports flag 1.
                if (item.getTfRate() >= 80 && reportType == 0) {
                    tv_aloud.setVisibility(View.GONE);
                } else {
                    tv_aloud.setVisibility(View.VISIBLE);
                    tv_aloud.setOnClickListener(v -> childClick.childClick(pos, 1, null, null, null));
                }
                if (!TextUtils.isEmpty(item.getDetails())) {
                    // Newlines are turned into <br> breaks for the HTML text, and two non-breaking
                    // spaces give a leading indent.
                    holder.getTextView(R.id.tv_content).setText(Utils.fromHtml("&nbsp;&nbsp;" + item.getDetails().replace("\n", "<br>")));
                } else {
                    holder.getTextView(R.id.tv_content).setText(item.getSubTitle());
                }
                break;
            case 3:
                // The question's play button reports flag 2 and passes no views.
                holder.getImageView(R.id.iv_play).setOnClickListener(v ->
                        childClick.childClick(pos, 2,
                                null, null, null));
                holder.getTextView(R.id.tv_title).setText(Utils.fromHtml(item.getTitle()));
                holder.getTextView(R.id.tv_content).setText(Utils.fromHtml(item.getSubTitle()));
                break;
            case 4:
                holder.getTextView(R.id.tv_title).setText(item.getTitle());
                TextView tv_content = holder.getTextView(R.id.tv_content);
                TextView tv_bottom_content = holder.getTextView(R.id.tv_bottom_content);

                // The image card shows only when an image path is set, and the path is expanded
                // through Common.getOssUrl before loading.
                if (!TextUtils.isEmpty(item.getImage())) {
                    ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), Common.getOssUrl(item.getImage()));
                    holder.getCardView(R.id.cardview).setVisibility(View.VISIBLE);
                } else {
                    holder.getCardView(R.id.cardview).setVisibility(View.GONE);
                }

                // A titleImageUp of "1" puts the subtitle in the bottom text view and hides the
                // upper one; any other value does the reverse.
                if ("1".equals(item.getTitleImageUp())) {
                    tv_bottom_content.setVisibility(View.VISIBLE);
                    tv_bottom_content.setText(Utils.fromHtml(item.getSubTitle()));
                    tv_content.setVisibility(View.GONE);
                } else {
                    tv_content.setVisibility(View.VISIBLE);
                    tv_content.setText(Utils.fromHtml(item.getSubTitle()));
                    tv_bottom_content.setVisibility(View.GONE);
                }


                break;
            case 5:
                holder.getTextView(R.id.tv_title).setText(item.getTitle());
                tv_aloud = holder.getTextView(R.id.tv_aloud);
                if (item.getTfRate() >= 80 && reportType == 0) {
                    tv_aloud.setVisibility(View.GONE);
                } else {
                    tv_aloud.setVisibility(View.VISIBLE);
                    tv_aloud.setOnClickListener(v -> childClick.childClick(pos, 1, null, null, null));
                }
                holder.getTextView(R.id.tv_content).setText(Utils.fromHtml(item.getSubTitle()));
                View ll_container = holder.getLinearLayout(R.id.ll_container);
                // Without a play URL the whole audio block is hidden, and no duration lookup or
                // play listener is set up.
                if (!TextUtils.isEmpty(item.getPlayUrl())) {
                    ll_container.setVisibility(View.VISIBLE);
                    TextView tv_current_time1 = holder.getTextView(R.id.tv_current_time);
                    TextView tv_total_time1 = holder.getTextView(R.id.tv_total_time);
                    final SeekBar sb1 = (SeekBar) holder.getView(R.id.sb_play);
                    sb1.setEnabled(false);
                    sb1.setTag(item);
                    // Same background duration lookup, tag check and whole-second maximum as type
                    // 1, on this layout's own player views.
                    Utils.runOnSubThread(() -> {
                        final int duration = (int) VideoUtil.getRingDuring(item.getPlayUrl()) / 1000;
                        Utils.runOnMainThread(() -> {
                            if (sb1.getTag() != item) return;
                            tv_total_time1.setText(Utils.getTimeStr(duration));
                            sb1.setMax(duration * 1000);
                        }, 500);
                    });

                    holder.getImageView(R.id.iv_play).setOnClickListener(v ->
                            childClick.childClick(pos, 0,
                                    (ImageView) v, tv_current_time1, sb1));
                } else {
                    ll_container.setVisibility(View.GONE);
                }
                break;
            case 6:
                SubmitPracticeInfoBean submitPracticeInfoBean = item.getSubmitPracticeInfoBean();

                // Formatting with "#.0" rounds to one decimal (half-even by default), and
                // Locale.US forces a '.' separator so Double.parseDouble can read the text back.
                // For example, 93.46 becomes 93.5, and 0.5 formats as ".5", which parses back to
                // 0.5.
                double score = Double.parseDouble(new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US)).format(submitPracticeInfoBean.getScore()));
                TextView tv_sub_score = holder.getTextView(R.id.tv_sub_score);
                ImageView iv_star_1 /* 2-2*/ = holder.getImageView(R.id.iv_star_22);
                ImageView iv_star_2 /* 3-3*/ = holder.getImageView(R.id.iv_star_33);
                TextView tv_total_score /* 总分*/ = holder.getTextView(R.id.tv_total_score);
                TextView tv_accuracy /* 准确度*/ = holder.getTextView(R.id.tv_accuracy);
                TextView tv_accuracy_text /* 发音*/ = holder.getTextView(R.id.tv_accuracy_text);
                TextView tv_integrity /* 完整度*/ = holder.getTextView(R.id.tv_integrity);
                TextView tv_fluency /* 流畅度*/ = holder.getTextView(R.id.tv_fluency);
                // A span size above 1 adds the question number, so pos 2 shows "第3题".
                if (item.getSpanSize() > 1) {
                    tv_sub_score.setText("第" + (item.getPos() + 1) + "题      得分   " + score);
                } else {
                    tv_sub_score.setText("得分   " + score);
                }
                tv_total_score.setText("总分   " + submitPracticeInfoBean.getOverall());
                // A stored tfRate of 0 is replaced by the score as a percentage of the overall, so
                // 42.5 of 50 gives 85. With an overall of 0 the double division gives infinity or
                // NaN, which the int cast turns into Integer.MAX_VALUE or 0.
                int rate = submitPracticeInfoBean.getTfRate();
                if (rate == 0) {
                    rate = (int) (score * 100 / submitPracticeInfoBean.getOverall());
                }
                // The rate picks the two star images. Below 60 both are star2; 60–69 gives
                // half_star and star2; 70–79 gives star1 and star2; 80–89 gives star1 and
                // half_star; 90 and above gives both star1. A rate of 85 thus shows star1 and
                // half_star.
                if (rate < 60) {
                    iv_star_1.setImageResource(R.drawable.question_spoke_score_star2);
                    iv_star_2.setImageResource(R.drawable.question_spoke_score_star2);
                } else if (rate < 70) {
                    iv_star_1.setImageResource(R.drawable.question_spoke_score_half_star);
                    iv_star_2.setImageResource(R.drawable.question_spoke_score_star2);
                } else if (rate < 80) {
                    iv_star_1.setImageResource(R.drawable.question_spoke_score_star1);
                    iv_star_2.setImageResource(R.drawable.question_spoke_score_star2);
                } else if (rate < 90) {
                    iv_star_1.setImageResource(R.drawable.question_spoke_score_star1);
                    iv_star_2.setImageResource(R.drawable.question_spoke_score_half_star);
                } else {
                    iv_star_1.setImageResource(R.drawable.question_spoke_score_star1);
                    iv_star_2.setImageResource(R.drawable.question_spoke_score_star1);
                }
                // The label and the sub-score row are reset on every bind, because the branches
                // below change them for some types.
                tv_accuracy_text.setText("准确度");
                holder.getLinearLayout(R.id.ll_container).setVisibility(View.VISIBLE);
                // Type "rjdwld" shows accuracy and integrity as stored and divides fluency by 0.9,
                // truncated and capped at 100. So 85 becomes 94, and 95 becomes 105, shown as 100.
                if ("rjdwld".equals(submitPracticeInfoBean.getType())) {
                    tv_accuracy.setText(submitPracticeInfoBean.getAccuracy() + "");//准确度
                    tv_integrity.setText(submitPracticeInfoBean.getIntegrity() + "");//完整度
                    int fluency = (int) (submitPracticeInfoBean.getFluency() / 0.9);
                    tv_fluency.setText((fluency <= 100 ? fluency : 100) + "");//流畅度
                } else if ("rjqjfy".equals(submitPracticeInfoBean.getType())) {
                    holder.getLinearLayout(R.id.ll_container).setVisibility(View.GONE);
                } else {
                    // Every other type relabels the first sub-score as 发音 and divides each
                    // sub-score by 0.95, truncated and capped at 100, so 90 becomes 94.
                    tv_accuracy_text.setText("发音");
                    int pron = (int) (submitPracticeInfoBean.getPron() / 0.95);
                    tv_accuracy.setText((pron > 100 ? 100 : pron) + "");//发音
                    int integrity = (int) (submitPracticeInfoBean.getIntegrity() / 0.95);
                    tv_integrity.setText((integrity > 100 ? 100 : integrity) + "");//完整度
                    int fluency = (int) (submitPracticeInfoBean.getFluency() / 0.95);
                    tv_fluency.setText((fluency <= 100 ? fluency : 100) + "");//流畅度
                }
                break;
        }
    }

    //与外界通信
    public interface OnBaseRecyclerViewChildClick {
        void childClick(int position, int flag, ImageView pic, TextView textView, SeekBar seekBar);
    }
}
