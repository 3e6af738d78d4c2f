/*
 * Binds rows of a homework report list. For an item that has a ZybDetailItem, bindData first fills
 * the shared header (section title, main title, unit row, completion rate), then resets every
 * module-specific view to a default, then switches on the detail's module ID to fill the subtitle,
 * count, right-hand text, sort badge, star rating or a nested horizontal list. Every star rating
 * goes through setViewStar, which maps a grade, usually a 0–100 rate, to empty, half or full star
 * images. For ID 721, a nested ExpressDetailsAdapter lists per-question items, and clicks on them
 * go to the constructor's callback as (row position, inner position). Holders are recycled, so the
 * reset must run before the switch; each branch then changes only what differs from the defaults.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.adapter.ExpressDetailsAdapter;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkItem;
import com.evrovo.yyb.main.holidayhomework.bean.ChapterNoBean;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over StuHomeworkItem rows that all use one layout; the only field it adds is the
 * child-click callback.
 */
public class StuWholeHomeworkReportAdapter extends MRecyclerAdapter<StuHomeworkItem> {

    /**
     * Receives (outer row position, inner item position) when an item in a nested
     * ExpressDetailsAdapter is clicked; it may be null, and clicks are then ignored.
     */
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    /**
     * Stores the callback as given; null is accepted because the click lambda checks for it before
     * calling.
     */
    public StuWholeHomeworkReportAdapter(Context context, List<StuHomeworkItem> list, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, list);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;

    }

    /**
     * Returns the same layout for every view type, so rows differ only in which views bindData
     * shows, hides or fills.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.stu_whole_homework_report_item;
    }


    /**
     * Works in three phases: header texts, a reset of all module-specific views, then a module
     * switch that overrides only what that module needs.
     */
    @Override
    public void bindData(RecyclerViewHolder holder, int position, StuHomeworkItem item) {
        // Items with no detail object are skipped entirely, so a recycled holder keeps whatever
        // its previous binding showed.
        if (item.getZybDetailItem() != null) {
            // An empty title hides both the title text and the divider view, so the two always
            // appear or disappear together.
            if (TextUtils.isEmpty(item.getTitle())) {
                holder.getTextView(R.id.homework_title_tv).setVisibility(View.GONE);
                holder.getView(R.id.view).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.view).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.homework_title_tv).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.homework_title_tv).setText(item.getTitle());
            }
            TextView tvMainTitle = holder.getTextView(R.id.tv_main_title);
            if (TextUtils.isEmpty(item.getMainTitle())) {
                tvMainTitle.setVisibility(View.GONE);
            } else {
                tvMainTitle.setVisibility(View.VISIBLE);
                tvMainTitle.setText(item.getMainTitle());
            }
            // When the unit name is empty, the whole ll_title row is hidden and title_tv keeps its
            // old text; several branches below hide the row again or refill title_tv.
            if (!TextUtils.isEmpty(item.getZybDetailItem().getUnitName())) {
                holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getUnitName());
                holder.getLinearLayout(R.id.ll_title).setVisibility(View.VISIBLE);
            } else {
                holder.getLinearLayout(R.id.ll_title).setVisibility(View.GONE);
            }

            // Reset block: each view a branch may change gets its default here. Without it, a
            // holder reused from another module would still show that module's texts, stars or
            // nested list. Defaults: blank sub and right texts, right_tv visible in subOrange;
            // count, right icon, module name, excellence tag, stars, sort badge and nested list
            // hidden.
            holder.getTextView(R.id.sub_tv).setText("");//显示的文字
            holder.getTextView(R.id.num_tv).setText("");//数量
            holder.getTextView(R.id.num_tv).setVisibility(View.GONE);//数量
            holder.getTextView(R.id.right_tv).setText("");//右侧文字
            holder.getTextView(R.id.right_tv).setVisibility(View.VISIBLE);//右侧文字
            holder.getImageView(R.id.right_iv).setVisibility(View.GONE);
            holder.getTextView(R.id.tv_module_name).setVisibility(View.GONE);
            holder.getTextView(R.id.tv_excellentVal).setVisibility(View.GONE);
            holder.getTextView(R.id.title_tv).setVisibility(View.VISIBLE);
            holder.getLinearLayout(R.id.ll_star).setVisibility(View.GONE);
            TextView tvSort = holder.getTextView(R.id.tv_sort);
            tvSort.setVisibility(View.GONE);
            // The completion rate is shown for every module; for example, a rate of 80 gives
            // "完成率80%".
            holder.getTextView(R.id.com_tv).setText("完成率" + item.getZybDetailItem().getCompletionRate() + "%");
            MRecyclerView recyclerView = holder.getMRecyclerView(R.id.express_recyclerview);
            recyclerView.setVisibility(View.GONE);
            TextView tvSubTitle = holder.getTextView(R.id.tv_sub_title);
            // INVISIBLE rather than GONE keeps the subtitle's space in the layout while it is
            // empty.
            tvSubTitle.setVisibility(View.INVISIBLE);
            holder.getTextView(R.id.right_tv).setTextColor(ContextCompat.getColor(mContext, R.color.subOrange));
            // IDs with no case here keep only the header and the reset defaults. getModuleId()
            // must be non-null, because a switch on a String dereferences it.
            switch (item.getZybDetailItem().getModuleId()) {
                case "1111":
                case "2222":
                case "2223":
                case "2224":
                case "3333":
                    String moduleId = item.getZybDetailItem().getModuleId();
                    // ID 2224 swaps the two labels: the module name goes into title_tv and the
                    // unit name into tv_module_name.
                    if ("2224".equals(moduleId)) {
                        if (!TextUtils.isEmpty(item.getZybDetailItem().getModuleName())) {
                            holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getModuleName());
                            holder.getTextView(R.id.title_tv).setVisibility(View.VISIBLE);
                        } else {
                            holder.getTextView(R.id.title_tv).setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(item.getZybDetailItem().getUnitName())) {
                            holder.getTextView(R.id.tv_module_name).setText(item.getZybDetailItem().getUnitName());
                            holder.getTextView(R.id.tv_module_name).setVisibility(View.VISIBLE);
                        } else {
                            holder.getTextView(R.id.tv_module_name).setVisibility(View.GONE);
                        }
                    } else {
                        // Among the other IDs of this case, only 1111, 2223 and 3333 show the
                        // module name; 2222 keeps it hidden.
                        if (!TextUtils.isEmpty(item.getZybDetailItem().getModuleName())
                                && ("1111".equals(moduleId)
                                || "2223".equals(moduleId)
                                || "3333".equals(moduleId))) {
                            holder.getTextView(R.id.tv_module_name).setText(item.getZybDetailItem().getModuleName());
                            holder.getTextView(R.id.tv_module_name).setVisibility(View.VISIBLE);
                        } else {
                            holder.getTextView(R.id.tv_module_name).setVisibility(View.GONE);
                        }
                    }

                    // A positive subject count shows "共N道题" (12 gives "共12道题"), and zero or less
                    // shows "无题目". The two branches then run the same rate logic.
                    if (item.getZybDetailItem().getSubjectCount() > 0) {
                        holder.getTextView(R.id.sub_tv).setText("共" + item.getZybDetailItem().getSubjectCount() + "道题");//显示的文字
                        holder.getTextView(R.id.num_tv).setVisibility(View.GONE);//数量
                        if (!TextUtils.isEmpty(item.getZybDetailItem().getTfRate())) {
                            // For these two named modules the rate becomes stars instead of text,
                            // and all three star views are passed. tfRate must start with a number
                            // before any "%": "66.7%" splits to "66.7", which truncates to 66 and
                            // gives a half second star and an empty third. right_tv stays visible
                            // with blank text.
                            if ("单词朗读".equals(item.getZybDetailItem().getModuleName()) || "口语专项".equals(item.getZybDetailItem().getModuleName())) {
                                String[] rate = item.getZybDetailItem().getTfRate().split("%");
                                holder.getLinearLayout(R.id.ll_star).setVisibility(View.VISIBLE);
                                setViewStar((int) Double.parseDouble(rate[0]), holder.getImageView(R.id.iv_composite_score_second), holder.getImageView(R.id.iv_composite_score_third), holder.getImageView(R.id.iv_composite_score_first));
                            } else {
                                holder.getTextView(R.id.right_tv).setText("正确率：" + item.getZybDetailItem().getTfRate());//右侧文字
                            }
                        } else {
                            // With no rate, the row is marked "已完成".
                            holder.getTextView(R.id.right_tv).setText("已完成");//右侧文字
                        }
                    } else {
                        holder.getTextView(R.id.sub_tv).setText("无题目");//显示的文字
                        holder.getTextView(R.id.num_tv).setVisibility(View.GONE);//数量
                        // Same rate handling as the branch above, for rows that have no questions.
                        if (!TextUtils.isEmpty(item.getZybDetailItem().getTfRate())) {
                            if ("单词朗读".equals(item.getZybDetailItem().getModuleName()) || "口语专项".equals(item.getZybDetailItem().getModuleName())) {
                                String[] rate = item.getZybDetailItem().getTfRate().split("%");
                                holder.getLinearLayout(R.id.ll_star).setVisibility(View.VISIBLE);
                                setViewStar((int) Double.parseDouble(rate[0]), holder.getImageView(R.id.iv_composite_score_second), holder.getImageView(R.id.iv_composite_score_third), holder.getImageView(R.id.iv_composite_score_first));
                            } else {
                                holder.getTextView(R.id.right_tv).setText("正确率：" + item.getZybDetailItem().getTfRate());//右侧文字
                            }
                        } else {
                            holder.getTextView(R.id.right_tv).setText("已完成");//右侧文字
                        }
                    }

                    break;

                case "8":
                case "32":
                case "3211":
                    // Without an upload resource the row keeps the reset defaults.
                    if (item.getZybDetailItem().getUploadResource() != null) {

                        // The chapter page takes priority over the resource name as the subtitle.
                        if (!TextUtils.isEmpty(item.getZybDetailItem().getChapterPage())) {
                            holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getChapterPage());//显示的文字
                        } else {
                            holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getResourceName());//显示的文字
                        }
                        // A listen count such as 3 is shown as "3遍"; zero or less hides the count.
                        if (item.getZybDetailItem().getListenTimes() > 0) {
                            holder.getTextView(R.id.num_tv).setText(item.getZybDetailItem().getListenTimes() + "遍");//数量
                            holder.getTextView(R.id.num_tv).setVisibility(View.VISIBLE);//数量
                        } else {
                            holder.getTextView(R.id.num_tv).setVisibility(View.GONE);//数量
                        }
                        //设置是否显示星级,只显示第二三颗星
                        holder.getLinearLayout(R.id.ll_star).setVisibility(View.VISIBLE);
                        // A fixed grade of 100 shows both stars full. No first-star view is
                        // passed, so that image is not touched.
                        setViewStar(100, holder.getImageView(R.id.iv_composite_score_second), holder.getImageView(R.id.iv_composite_score_third), null);

                    }
                    break;
                case "20":
                case "71":
                case "2000":
                    String oldModuleId = item.getZybDetailItem().getModuleId();
                    // Of IDs 20, 71 and 2000, only 2000 shows the module name.
                    if (!TextUtils.isEmpty(item.getZybDetailItem().getModuleName()) && "2000".equals(oldModuleId)) {
                        holder.getTextView(R.id.tv_module_name).setText(item.getZybDetailItem().getModuleName());
                        holder.getTextView(R.id.tv_module_name).setVisibility(View.VISIBLE);
                    } else {
                        holder.getTextView(R.id.tv_module_name).setVisibility(View.GONE);
                    }

                    // Set without an empty check, so an empty unit name leaves title_tv blank even
                    // though the header step may have hidden the ll_title row.
                    holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getUnitName());
                    // The oral unit's name takes priority over the resource name as the subtitle.
                    if (item.getZybDetailItem().getModuleOralunit() != null) {
                        holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getModuleOralunit().getName());//显示的文字
                        holder.getTextView(R.id.num_tv).setVisibility(View.GONE);//数量
                    } else {
                        holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getResourceName());//显示的文字
                        holder.getTextView(R.id.num_tv).setVisibility(View.GONE);//数量
                    }
                    String studentResult = item.getZybDetailItem().getStudentResult();

                    // studentResult holds scores joined by "#@". Each score is parsed, truncated
                    // to int and summed, and the sum is divided by the count in integer
                    // arithmetic. For example, "85.5#@70#@92" gives 85+70+92 = 247 and 247/3 = 82,
                    // which setViewStar shows as one full star and one half star. Every part must
                    // parse as a double.
                    if (!TextUtils.isEmpty(studentResult)) {
                        int numSum = 0;

                        String[] students = studentResult.split("#@");
                        for (String student : students) {
                            double parseDouble = Double.parseDouble(student);
                            numSum += (int) parseDouble;

                        }
                        numSum = numSum / students.length;
                        holder.getLinearLayout(R.id.ll_star).setVisibility(View.VISIBLE);

                        setViewStar(numSum, holder.getImageView(R.id.iv_composite_score_second), holder.getImageView(R.id.iv_composite_score_third), null);

                    }


                    break;
                // The question count comes from the unit-word quantity, not the subject count;
                // with no unit word the row keeps the defaults.
                case "23":
                    if (item.getZybDetailItem().getUnitWord() != null) {
                        holder.getTextView(R.id.sub_tv).setText("共" + item.getZybDetailItem().getUnitWord().getQuantity() + "道题");//显示的文字
                        holder.getTextView(R.id.num_tv).setVisibility(View.GONE);//数量
                        if (!TextUtils.isEmpty(item.getZybDetailItem().getTfRate())) {
                            holder.getTextView(R.id.right_tv).setText("正确率：" + item.getZybDetailItem().getTfRate());//右侧文字
                        } else {
                            holder.getTextView(R.id.right_tv).setText("已完成");//右侧文字
                        }
                    }
                    break;
                case "24":
                case "52":
                case "73":
                case "2411":
                case "5211":
                case "2225":
                    String currentModuleId = item.getZybDetailItem().getModuleId();
                    // Only these three IDs touch tv_module_name. The other IDs in the case keep
                    // it hidden as reset above.
                    if ("24".equals(currentModuleId) || "52".equals(currentModuleId) || "2225".equals(currentModuleId)) {
                        if (!TextUtils.isEmpty(item.getZybDetailItem().getModuleName())) {
                            holder.getTextView(R.id.tv_module_name).setText(item.getZybDetailItem().getModuleName());
                            holder.getTextView(R.id.tv_module_name).setVisibility(View.VISIBLE);
                        } else {
                            holder.getTextView(R.id.tv_module_name).setVisibility(View.GONE);
                        }
                    }

                    // The unit row is hidden for this whole group, overriding the header step.
                    holder.getLinearLayout(R.id.ll_title).setVisibility(View.GONE);
                    String resourceName = item.getZybDetailItem().getResourceName();
                    String type1;
                    // A chapterPage of "1" marks the resource as required ("(必做)"); any other
                    // value marks it optional ("(选做)").
                    if ("1".equals(item.getZybDetailItem().getChapterPage())) {
                        type1 = "(必做)";
                    } else {
                        type1 = "(选做)";
                    }
                    // A resourceName that contains "@#" is split into parts. If fewer than two
                    // parts result (for example "Unit1@#", whose trailing empty part is dropped by
                    // split), the builder stays empty and sub_tv ends up blank.
                    if (!TextUtils.isEmpty(resourceName) && resourceName.contains("@#")) {
                        StringBuilder sb = new StringBuilder();
                        String[] resources = resourceName.split("@#");
                        if (resources.length > 1) {
                            // For ID 73, the first part is the subtitle and the second part plus
                            // the required/optional tag goes to tv_sub_title. The sort badge shows
                            // the item's sort number.
                            if ("73".equals(item.getZybDetailItem().getModuleId())) {
                                sb.append(resources[0]);
                                tvSubTitle.setVisibility(View.VISIBLE);
                                tvSubTitle.setText(resources[1] + "  " + type1);
                                tvSort.setVisibility(View.VISIBLE);
                                tvSort.setText(item.getSort() + "");
                                // Badge colour: status "1" with a numeric rate of 100 or more is
                                // green, and with a lower numeric rate orange; any other status is
                                // gray. With status "1" but an empty or non-numeric rate, no
                                // background is set, so a recycled badge keeps its previous
                                // colour.
                                if ("1".equals(item.getZybDetailItem().getStatus())) {
                                    String tfRate = item.getZybDetailItem().getTfRate();
                                    if (!TextUtils.isEmpty(tfRate)) {
                                        // The "%" is removed before the numeric check, so "100%"
                                        // is compared as 100.
                                        String replace = tfRate.replace("%", "");
                                        if (Utils.isAnyNumeric2(replace)) {
                                            double v = Double.parseDouble(replace);
                                            if (v >= 100) {
                                                tvSort.setBackgroundResource(R.drawable.circle_green_1dp_board_shape);
                                            } else {
                                                tvSort.setBackgroundResource(R.drawable.circle_orange_bg);
                                            }
                                        }
                                    }
                                } else {
                                    tvSort.setBackgroundResource(R.drawable.circle_gray_shape);
                                }
                            } else {
                                // Other IDs show both parts on two lines ("A@#B" becomes "A\nB")
                                // and show no required/optional tag.
                                sb.append(resources[0]);
                                sb.append("\n");
                                sb.append(resources[1]);
                            }
                        }
                        holder.getTextView(R.id.sub_tv).setText(sb.toString());//显示的文字
                    } else {
                        // Without the separator, the tag is appended directly: "Reading" with
                        // chapterPage "1" becomes "Reading(必做)".
                        holder.getTextView(R.id.sub_tv).setText(resourceName + type1);//显示的文字
                    }

                    // In this group an empty rate hides right_tv instead of showing "已完成".
                    if (!TextUtils.isEmpty(item.getZybDetailItem().getTfRate())) {
                        holder.getTextView(R.id.right_tv).setText("正确率：" + item.getZybDetailItem().getTfRate());//右侧文字
                        holder.getTextView(R.id.right_tv).setVisibility(View.VISIBLE);
                    } else {
                        holder.getTextView(R.id.right_tv).setVisibility(View.GONE);//右侧文字
                    }

                    break;
                case "25":
                    // Case 25 is the only one that shows right_iv, and it does so only when an
                    // upload resource exists.
                    if (item.getZybDetailItem().getUploadResource() != null) {
                        holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getUploadResource().getName());//显示的文字
                        holder.getTextView(R.id.num_tv).setVisibility(View.GONE);//数量
                        holder.getImageView(R.id.right_iv).setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(item.getZybDetailItem().getTfRate())) {
                            holder.getTextView(R.id.right_tv).setText("正确率：" + item.getZybDetailItem().getTfRate());//右侧文字
                        } else {
                            holder.getTextView(R.id.right_tv).setText("已完成");//右侧文字
                        }
                    }
                    break;

                case "26":
                    // Same count logic as the groups above, but an empty rate hides right_tv
                    // rather than showing "已完成".
                    if (item.getZybDetailItem().getSubjectCount() > 0) {
                        holder.getTextView(R.id.sub_tv).setText("共" + item.getZybDetailItem().getSubjectCount() + "道题");//显示的文字
                        holder.getTextView(R.id.num_tv).setVisibility(View.GONE);//数量
                        if (!TextUtils.isEmpty(item.getZybDetailItem().getTfRate())) {
                            holder.getTextView(R.id.right_tv).setText("正确率：" + item.getZybDetailItem().getTfRate());//右侧文字
                            holder.getTextView(R.id.right_tv).setVisibility(View.VISIBLE);
                        } else {
                            holder.getTextView(R.id.right_tv).setVisibility(View.GONE);
                        }
                    } else {
                        holder.getTextView(R.id.sub_tv).setText("无题目");//显示的文字
                        holder.getTextView(R.id.num_tv).setVisibility(View.GONE);//数量
                        if (!TextUtils.isEmpty(item.getZybDetailItem().getTfRate())) {
                            holder.getTextView(R.id.right_tv).setText("正确率：" + item.getZybDetailItem().getTfRate());//右侧文字
                            holder.getTextView(R.id.right_tv).setVisibility(View.VISIBLE);
                        } else {
                            holder.getTextView(R.id.right_tv).setVisibility(View.GONE);
                        }

                    }

                    break;
                case "3131":
                case "31":

                    // sub_tv and right_tv are cleared here and filled again below, so they end up
                    // as the unit name and "已完成".
                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);//数量
                    holder.getTextView(R.id.sub_tv).setText("");//显示的文字
                    holder.getTextView(R.id.right_tv).setText("");//右侧文字
                    // This group uses the module name, not the unit name, for the title row.
                    if (!TextUtils.isEmpty(item.getZybDetailItem().getModuleName())) {
                        holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getModuleName());
                        holder.getLinearLayout(R.id.ll_title).setVisibility(View.VISIBLE);
                    } else {
                        holder.getLinearLayout(R.id.ll_title).setVisibility(View.GONE);
                    }
                    holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getUnitName());
                    holder.getTextView(R.id.right_tv).setText("已完成");


                    break;
                case "13":
                case "29":
                case "7111":
                case "1311":
                    // Same fixed full-star display as the 8/32/3211 group, with the upload
                    // resource's name as the subtitle.
                    if (item.getZybDetailItem().getUploadResource() != null) {
                        holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getUploadResource().getName());//显示的文字
                        holder.getTextView(R.id.num_tv).setVisibility(View.GONE);//数量


                        //设置是否显示星级,只显示第二三颗星
                        holder.getLinearLayout(R.id.ll_star).setVisibility(View.VISIBLE);
                        setViewStar(100, holder.getImageView(R.id.iv_composite_score_second), holder.getImageView(R.id.iv_composite_score_third), null);


                    }
                    break;
                case "51":
                    // When there are questions, the resource name is shown instead of a question
                    // count.
                    if (item.getZybDetailItem().getSubjectCount() > 0) {
                        holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getResourceName());//显示的文字
                        holder.getTextView(R.id.num_tv).setVisibility(View.GONE);//数量
                        if (!TextUtils.isEmpty(item.getZybDetailItem().getTfRate())) {
                            holder.getTextView(R.id.right_tv).setText("正确率：" + item.getZybDetailItem().getTfRate());//右侧文字
                        } else {
                            holder.getTextView(R.id.right_tv).setText("已完成");//右侧文字
                        }
                    } else {
                        holder.getTextView(R.id.sub_tv).setText("无题目");//显示的文字
                        holder.getTextView(R.id.num_tv).setVisibility(View.GONE);//数量
                        if (!TextUtils.isEmpty(item.getZybDetailItem().getTfRate())) {
                            holder.getTextView(R.id.right_tv).setText("正确率：" + item.getZybDetailItem().getTfRate());//右侧文字
                        } else {
                            holder.getTextView(R.id.right_tv).setText("已完成");//右侧文字
                        }
                    }

                    break;
                case "721":
                case "74":
                    // Both title views are hidden; this group labels the row by resource name and,
                    // for ID 74, by the sort badge.
                    holder.getTextView(R.id.title_tv).setVisibility(View.GONE);
                    holder.getLinearLayout(R.id.ll_title).setVisibility(View.GONE);
                    // isExpand can only become true for ID 721 when a chapter has a question kind;
                    // later it decides whether right_tv shows the rate.
                    boolean isExpand = false;
                    if (!"74".equals(item.getZybDetailItem().getModuleId())) {
                        tvSort.setVisibility(View.GONE);
                        // nomustNum is the number of optional questions; a value of 2 appends "
                        // （含2道选做题）" to the resource name.
                        int nomustNum = item.getZybDetailItem().getNomustNum();
                        if (nomustNum > 0) {
                            holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getResourceName() + " （含" + nomustNum + "道选做题）");//显示的文字
                        } else {
                            holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getResourceName());//显示的文字
                        }
                        //解析chapter_no
                        List<ChapterNoBean> ChapterNoList = JSON.parseArray(item.getZybDetailItem().getChapterNo(), ChapterNoBean.class);
                        List<ZybDetailItem.KindMarksBean> kindMarks = item.getZybDetailItem().getKindMarks();

                        // The nested list is shown only if at least one chapter has a non-empty
                        // question kind.
                        for (int i = 0; i < ChapterNoList.size(); i++) {
                            if (!TextUtils.isEmpty(ChapterNoList.get(i).getQuestionKind())) {
                                isExpand = true;
                                break;
                            }
                        }

                        if (isExpand) {
                            recyclerView.setVisibility(View.VISIBLE);
                            List<String> resultList = item.getZybDetailItem().getStudentResults();
                            List<ZybPackageItem> zybPackageItems = new ArrayList<>();
                            // sort is the number of the row's last question, and chapters are
                            // numbered back from it: with sort 10 and 3 chapters they get 8, 9 and
                            // 10.
                            int sort = item.getSort();
                            for (int i = 0; i < ChapterNoList.size(); i++) {
                                ZybPackageItem zybPackageItem = new ZybPackageItem();
                                ChapterNoBean chapterNoBean = ChapterNoList.get(i);
                                zybPackageItem.setNum(sort - ChapterNoList.size() + i + 1);
                                // isMust is parsed as an int type and defaults to 0 when empty; a
                                // non-numeric value makes parseInt throw.
                                zybPackageItem.setType(!TextUtils.isEmpty(chapterNoBean.getIsMust()) ? Integer.parseInt(chapterNoBean.getIsMust()) : 0);
                                // Results are matched to chapters by index; chapters past the end
                                // of the result list get no rate.
                                if (i < resultList.size()) {
                                    zybPackageItem.setTfRate(resultList.get(i));
                                }
                                // Takes the first kind mark whose questionId equals the chapter id
                                // and copies its rank name and count. A chapter with no match
                                // keeps whatever ZybPackageItem holds when those setters are not
                                // called.
                                if (kindMarks != null && kindMarks.size() > 0) {
                                    for (int j = 0; j < kindMarks.size(); j++) {
                                        String questionId = kindMarks.get(j).getQuestionId();
                                        if (chapterNoBean.getId().equals(questionId)) {
                                            zybPackageItem.setRankName(kindMarks.get(j).getPyRank());
                                            zybPackageItem.setPlanNum(kindMarks.get(j).getSafflowerNum());
                                            break;
                                        }
                                    }
                                }
                                zybPackageItems.add(zybPackageItem);
                            }
                            // A new nested adapter is built on each bind, so the inner list always
                            // reflects the item just bound.
                            MRecyclerAdapter mRecyclerAdapter = new ExpressDetailsAdapter(mContext, zybPackageItems);
                            // The lambda captures this row's position, so the callback receives
                            // (outer row, clicked inner item).
                            mRecyclerAdapter.setOnItemClickListener((view, position1) -> {
                                if (onBaseRecyclerViewChildClick != null) {
                                    onBaseRecyclerViewChildClick.childClick(position, position1);
                                }
                            });
                            recyclerView.setLayoutManager(new MyLinearLayoutManager(mContext, MyLinearLayoutManager.HORIZONTAL, false));
                            recyclerView.setAdapter(mRecyclerAdapter);
                        }

                    } else {

                        // ID 74 branch: the resource name is the subtitle, the required/optional
                        // tag goes to tv_sub_title, and the sort badge is coloured by the same
                        // status and rate rules as in the 73 case.
                        String type = "1".equals(item.getZybDetailItem().getChapterPage()) ? "(必做)" : "(选做)";
                        holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getResourceName());//显示的文字
                        tvSubTitle.setVisibility(View.VISIBLE);
                        tvSubTitle.setText(type);
                        tvSort.setVisibility(View.VISIBLE);
                        tvSort.setText(item.getSort() + "");
                        if ("1".equals(item.getZybDetailItem().getStatus())) {
                            String tfRate = item.getZybDetailItem().getTfRate();
                            if (!TextUtils.isEmpty(tfRate)) {
                                String replace = tfRate.replace("%", "");
                                if (Utils.isAnyNumeric2(replace)) {
                                    double v = Double.parseDouble(replace);
                                    if (v >= 100) {
                                        tvSort.setBackgroundResource(R.drawable.circle_green_1dp_board_shape);
                                    } else {
                                        tvSort.setBackgroundResource(R.drawable.circle_orange_bg);
                                    }
                                }
                            }
                        } else {
                            tvSort.setBackgroundResource(R.drawable.circle_gray_shape);
                        }
                    }
                    String tfRate74 = item.getZybDetailItem().getTfRate();
                    // The rate text is shown only when the nested list is not expanded; an
                    // expanded 721 row hides right_tv, because each nested item carries its own
                    // rate.
                    if (!TextUtils.isEmpty(tfRate74) && !isExpand) {
                        holder.getTextView(R.id.right_tv).setText("正确率：" + tfRate74);//右侧文字
                        holder.getTextView(R.id.right_tv).setVisibility(View.VISIBLE);
                    } else {
                        holder.getTextView(R.id.right_tv).setVisibility(View.GONE);//右侧文字
                    }
                    break;
                case "40":
                    // With a video, its name fills title_tv and the subtitle is the fixed prompt
                    // "查看练习详情"; the right text is the rate, or "已完成" when the rate is empty.
                    if (item.getZybDetailItem().getBkVedio() != null) {

                        holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getBkVedio().getName());
                        holder.getTextView(R.id.sub_tv).setText("查看练习详情");//显示的文字
                        holder.getTextView(R.id.num_tv).setVisibility(View.GONE);//数量
                        holder.getTextView(R.id.right_tv).setText(TextUtils.isEmpty(item.getZybDetailItem().getTfRate()) ? "已完成" : "正确率：" + item.getZybDetailItem().getTfRate());//右侧文字
                    }

                    break;
                case "41":
                case "53":
                    if (item.getZybDetailItem().getSysCustomHomework() != null) {
                        holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getSysCustomHomework().getTitle());
                        holder.getTextView(R.id.sub_tv).setText("查看练习详情");//显示的文字
                        holder.getTextView(R.id.num_tv).setVisibility(View.GONE);//数量
                        // The excellence tag, hidden by the reset, is shown only when excellentVal
                        // is "1".
                        if ("1".equals(item.getZybDetailItem().getExcellentVal())) {
                            holder.getTextView(R.id.tv_excellentVal).setVisibility(View.VISIBLE);
                        }
                        holder.getTextView(R.id.right_tv).setText("已完成");//右侧文字
                    }

                    break;
                case "42":
                    if (item.getZybDetailItem().getBkTestPaper() != null) {
                        holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getBkTestPaper().getName());
                        // The question count is the size of chapterNos, which must be non-null
                        // here.
                        holder.getTextView(R.id.sub_tv).setText("共" + item.getZybDetailItem().getChapterNos().size() + "道题");//显示的文字
                        holder.getTextView(R.id.num_tv).setVisibility(View.GONE);//数量
                        holder.getTextView(R.id.right_tv).setText(TextUtils.isEmpty(item.getZybDetailItem().getTfRate()) ? "已完成" : "正确率：" + item.getZybDetailItem().getTfRate());//右侧文字
                    }


                    break;
                case "4711":
                case "47":
                    if (item.getZybDetailItem().getBaseDubbingResource() != null) {
                        holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getBaseDubbingResource().getVideoName());//显示的文字
                        holder.getTextView(R.id.num_tv).setVisibility(View.GONE);//数量
                        // Only the first student result is used. A numeric value is rounded (84.6
                        // becomes 85, a full second star and a half third). A non-numeric first
                        // result leaves the stars hidden and right_tv at its blank default.
                        List<String> studentResults = item.getZybDetailItem().getStudentResults();
                        if (studentResults != null && !studentResults.isEmpty()) {
                            if (Utils.isAnyNumeric(studentResults.get(0))) {

                                double parseDouble = Double.parseDouble(studentResults.get(0));


                                //设置是否显示星级,只显示第二三颗星
                                holder.getLinearLayout(R.id.ll_star).setVisibility(View.VISIBLE);
                                setViewStar((int) Math.round(parseDouble), holder.getImageView(R.id.iv_composite_score_second), holder.getImageView(R.id.iv_composite_score_third), null);
                            }
                        } else {
                            holder.getTextView(R.id.right_tv).setText("");//右侧文字
                        }


                    }

                    break;
                case "5411":
                case "70":
                case "7011":
                case "54":
                    if (item.getZybDetailItem().getBkVedio() != null) {
                        // With questions, the video name moves to title_tv and the count goes to
                        // sub_tv. Without questions, the video name becomes the subtitle and
                        // title_tv keeps what the header step left.
                        if (item.getZybDetailItem().getSubjectCount() > 0) {
                            holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getBkVedio().getName());
                            holder.getTextView(R.id.sub_tv).setText("共" + item.getZybDetailItem().getSubjectCount() + "道题");//显示的文字

                        } else {
                            holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getBkVedio().getName());//显示的文字
                        }

                        holder.getTextView(R.id.num_tv).setVisibility(View.GONE);//数量
                        if (!TextUtils.isEmpty(item.getZybDetailItem().getTfRate())) {
                            holder.getTextView(R.id.right_tv).setText("正确率：" + item.getZybDetailItem().getTfRate());//右侧文字
                        } else {
                            holder.getTextView(R.id.right_tv).setText("已完成");//右侧文字
                        }
                    }
                    break;
                case "55":
                case "56":
                case "57":
                case "58":
                case "59":
                case "60":
                case "61":
                case "66":
                case "5611":
                case "62":
                case "63":
                case "64":
                case "65":
                    if (item.getZybDetailItem().getSubjectCount() > 0) {
                        holder.getTextView(R.id.sub_tv).setText("共" + item.getZybDetailItem().getSubjectCount() + "道题");//显示的文字
                        holder.getTextView(R.id.num_tv).setVisibility(View.GONE);//数量
                        if (!TextUtils.isEmpty(item.getZybDetailItem().getTfRate())) {
                            // Only ID 57 turns the rate into stars: "75%" gives 75, one full star
                            // and one empty. The other IDs show the rate as text.
                            if ("57".equals(item.getZybDetailItem().getModuleId())) {

                                String[] rate = item.getZybDetailItem().getTfRate().split("%");
                                //设置是否显示星级,只显示第二三颗星
                                holder.getLinearLayout(R.id.ll_star).setVisibility(View.VISIBLE);
                                setViewStar((int) Double.parseDouble(rate[0]), holder.getImageView(R.id.iv_composite_score_second), holder.getImageView(R.id.iv_composite_score_third), null);


                            } else {
                                holder.getTextView(R.id.right_tv).setText("正确率：" + item.getZybDetailItem().getTfRate());//右侧文字
                            }
                        } else {
                            holder.getTextView(R.id.right_tv).setText("已完成");//右侧文字
                        }
                    } else {
                        holder.getTextView(R.id.sub_tv).setText("无题目");//显示的文字
                        holder.getTextView(R.id.num_tv).setVisibility(View.GONE);//数量
                        if (!TextUtils.isEmpty(item.getZybDetailItem().getTfRate())) {
                            // Same ID 57 star handling, for rows that have no questions.
                            if ("57".equals(item.getZybDetailItem().getModuleId())) {

                                String[] rate = item.getZybDetailItem().getTfRate().split("%");
                                //设置是否显示星级,只显示第二三颗星
                                holder.getLinearLayout(R.id.ll_star).setVisibility(View.VISIBLE);
                                setViewStar((int) Double.parseDouble(rate[0]), holder.getImageView(R.id.iv_composite_score_second), holder.getImageView(R.id.iv_composite_score_third), null);


                            } else {
                                holder.getTextView(R.id.right_tv).setText("正确率：" + item.getZybDetailItem().getTfRate());//右侧文字
                            }
                        } else {
                            holder.getTextView(R.id.right_tv).setText("已完成");//右侧文字
                        }
                    }

                    break;
            }
        }


    }


    /**
     * Maps a grade to star images, checking bands from the lowest up. For the second and third
     * stars: below 20 both empty, 20–59 both empty, 60–69 half/empty, 70–79 full/empty, 80–89
     * full/half, 90 and above full/full. starFirst may be null and is set only in the lowest band,
     * so the other bands leave it as it was.
     */
    private void setViewStar(int grade, ImageView starSecond, ImageView starThird, ImageView starFirst) {
        // The lowest band sets the images directly on the views, while every other band loads them
        // through ImageLoaderUtil without a placeholder.
        if (grade < 20) {
            if (starFirst != null) {

                starFirst.setImageResource(R.drawable.ic_score_empty_star);
            }
            starSecond.setImageResource(R.drawable.ic_score_empty_star);
            starThird.setImageResource(R.drawable.ic_score_empty_star);
        } else if (grade < 60) {
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, starSecond, R.drawable.ic_score_empty_star);
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, starThird, R.drawable.ic_score_empty_star);
        } else if (grade < 70) {
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, starSecond, R.drawable.ic_score_half_star);
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, starThird, R.drawable.ic_score_empty_star);
        } else if (grade < 80) {
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, starSecond, R.drawable.ic_score_full_star);
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, starThird, R.drawable.ic_score_empty_star);
        } else if (grade < 90) {
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, starSecond, R.drawable.ic_score_full_star);
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, starThird, R.drawable.ic_score_half_star);
        } else {
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, starSecond, R.drawable.ic_score_full_star);
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, starThird, R.drawable.ic_score_full_star);
        }
    }


}
