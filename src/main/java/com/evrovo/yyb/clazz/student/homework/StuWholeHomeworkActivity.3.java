package com.evrovo.yyb.clazz.student.homework;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.zzy.presenter.ZzyPresenter;
import com.evrovo.yyb.main.holidayhomework.zzy.view.IzzyView;
import com.evrovo.yyb.microclass.view.IMicroClassView;
import com.evrovo.yyb.webpager.WebActivity;
import java.text.ParseException;
import java.util.Calendar;
import java.util.List;

/**
 * Screen for one whole homework package. The header shows completion and accuracy figures, and the
 * list shows the package's rows. It can step from one unfinished exercise to the next.
 */
public class StuWholeHomeworkActivity extends BaseActivity<ZzyPresenter> implements IzzyView, IMicroClassView {

    private boolean mIsFromTeacher;

    private TextView tvArrow;

    private LinearLayout llPartContainer, llPartRight;
    private TextView tvArrow2;

    private ImageView ivArrow;
    private ImageView ivArrow2;

    ZybPackageItem mZybPackageItem;
    HomeworkListItem mHomeworkListItem;
    private boolean isCompleteHomework;

    MRecyclerView mRecyclerView;
    StuWholeHomeworkAdapter mAdapter;
    private int mCurrentPosition;

    private List<String> skipColumnList;
    private int skipCount;


    private Button mStartDoHomeworkBtn;


    /**
     * Fills the header from mHomeworkListItem and mZybPackageItem, so both must be set first.
     * mStartDoHomeworkBtn and mRecyclerView must also be bound before this runs.
     */
    private void initHeaderView() {

        double accuracy = 0;
        // The package counts as done if it was completed here or its list status is anything but
        // 0. Only teachers and VIP users get the detailed figures in that case.
        if (isCompleteHomework || mHomeworkListItem.getStatus() != 0) {
            // 已完成
            if (Common.isTeacherOrVip()) {
                mStartDoHomeworkBtn.setVisibility(View.GONE);
                // A completion time of zero or less means no time is recorded, so the label is
                // blanked instead of formatted.
                if (mHomeworkListItem.getCompletionTime() <= 0) {
                    getTextView(R.id.finishtime_tv).setText("");
                } else {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(mHomeworkListItem.getCompletionTime());
                    try {
                        getTextView(R.id.finishtime_tv).setVisibility(View.VISIBLE);
                        getTextView(R.id.finishtime_tv).setText("完成于：" + Utils.longToString(mHomeworkListItem.getCompletionTime(), "yyyy-MM-dd HH:mm:ss"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }

                if (!TextUtils.isEmpty(mZybPackageItem.getTfRate())) {
                    getTextView(R.id.accuracy_tv).setText(mZybPackageItem.getTfRate());
                    // tfRate must be a whole number followed by "%". For example, "85%" splits to
                    // "85" and gives 85. A value like "85.5%" would make parseInt throw
                    // NumberFormatException.
                    accuracy = Integer.parseInt(mZybPackageItem.getTfRate().split("%")[0]);

                    TextView tvLevelRule = getTextView(R.id.tv_level_rule);
                    // The level label, its divider and the rule link appear only when the package
                    // has a rank name.
                    if (!TextUtils.isEmpty(mZybPackageItem.getRankName())) {//有等级才显示
                        TextView tvLevel = getTextView(R.id.tv_level);
                        tvLevel.setVisibility(View.VISIBLE);
                        ImageView ivLine = getImageView(R.id.iv_line);
                        ivLine.setVisibility(View.VISIBLE);
                        tvLevel.setText(mZybPackageItem.getRankName());
                        tvLevelRule.setVisibility(View.VISIBLE);
                        tvLevelRule.setOnClickListener(this);
                    } else {
                        tvLevelRule.setVisibility(View.GONE);
                    }

                }
                getTextView(R.id.usertime_tv).setText("用时：" + Utils.getTimeStr(mZybPackageItem.getCostSecond()));

            }

        } else {//未完成假期作业
            FitUtils.setPadding(mRecyclerView, 0, 0, 0, 60);
            if (!Common.isTeacherOrVip()) {
                mStartDoHomeworkBtn.setVisibility(View.VISIBLE);
            }
            if (isCompleteHomework) {
                mStartDoHomeworkBtn.setVisibility(View.GONE);
            }
            // When opened from the teacher side, the accuracy is left out for an unfinished
            // package, so the accuracy circle stays at 0.
            if (!mIsFromTeacher && !TextUtils.isEmpty(mZybPackageItem.getTfRate())) {
                getTextView(R.id.accuracy_tv).setText(mZybPackageItem.getTfRate());
                accuracy = Integer.parseInt(mZybPackageItem.getTfRate().split("%")[0]);
            }

            // A cost of 0 seconds hides the time label rather than showing a zero duration.
            if (mZybPackageItem.getCostSecond() == 0) {
                getTextView(R.id.usertime_tv).setVisibility(View.GONE);
            } else {
                getTextView(R.id.usertime_tv).setText("用时：" + Utils.getTimeStr(mZybPackageItem.getCostSecond()));
            }
            getTextView(R.id.finishtime_tv).setVisibility(View.GONE);

        }
        // A finish rate of 0 shows "- -" and leaves the comment button's visibility as the layout
        // set it.
        if (mZybPackageItem.getFinishRate() == 0) {
            getTextView(R.id.progress_tv).setText("- -");
        } else {
            getTextView(R.id.progress_tv).setText(mZybPackageItem.getFinishRate() + "%");
            // Teachers and VIP users get the comment button once the current time is past the end
            // time. Otherwise it shows only for status 1.
            if (Common.isTeacherOrVip() && mHomeworkListItem.getNowTime() > mHomeworkListItem.getEndTime()) {
                getButton(R.id.bottom_btn_comment).setVisibility(View.VISIBLE);
            } else {
                getButton(R.id.bottom_btn_comment).setVisibility(mHomeworkListItem.getStatus() != 1 ? View.GONE : View.VISIBLE);
            }
        }


        //----------------部分完成折叠展开------------
        View llExpand = getLinearLayout(R.id.ll_expand);
        ivArrow = getImageView(R.id.iv_arrow);

        tvArrow = getTextView(R.id.tv_arrow);
        getLinearLayout(R.id.ll_expand2).setOnClickListener(this);
        ivArrow2 = getImageView(R.id.iv_arrow2);
        tvArrow2 = getTextView(R.id.tv_arrow2);
        llPartRight = getLinearLayout(R.id.ll_part_right);
        llPartContainer = getLinearLayout(R.id.ll_part_container);

        ZybPackageItem.DaObjBean daObjBean = mZybPackageItem.getDaObj();
        // The required and optional breakdown needs both completion values. A value of -1 for
        // either one hides the whole section.
        if (daObjBean != null && (daObjBean.getMustCm() != -1 && daObjBean.getNomustCm() != -1)) {
            llExpand.setVisibility(View.VISIBLE);
            llExpand.setOnClickListener(this);
            View tvWholeExplain = getTextView(R.id.tv_whole_explain);
            tvWholeExplain.setVisibility(View.VISIBLE);
            tvWholeExplain.setOnClickListener(v -> Utils.showCenterToast(StuWholeHomeworkActivity.this, "此处为必做题和选做题的综合统计数据"));

            //做题率
            CircleProgressView mustCmCircleProgressView = (CircleProgressView) $(R.id.circleprogressview1);
            getTextView(R.id.progress_tv1).setText(daObjBean.getMustCm() + "%");
            mustCmCircleProgressView.setBgColor(ContextCompat.getColor(StuWholeHomeworkActivity.this, R.color.bg3));
            mustCmCircleProgressView.setProgressColor(ContextCompat.getColor(StuWholeHomeworkActivity.this, R.color.textBule));
            mustCmCircleProgressView.setMaxProgress(100);
            mustCmCircleProgressView.setProgress(daObjBean.getMustCm());
            //准确率
            CircleProgressView mustTfCircleProgressView = (CircleProgressView) $(R.id.circleprogressview2);
            getTextView(R.id.progress_tv2).setText(daObjBean.getMustTf() + "%");
            mustTfCircleProgressView.setBgColor(ContextCompat.getColor(StuWholeHomeworkActivity.this, R.color.bg3));
            mustTfCircleProgressView.setProgressColor(ContextCompat.getColor(StuWholeHomeworkActivity.this, R.color.textBule));
            mustTfCircleProgressView.setMaxProgress(100);
            mustTfCircleProgressView.setProgress(daObjBean.getMustTf());
            //做题率
            CircleProgressView nomustCmCircleProgressView = (CircleProgressView) $(R.id.circleprogressview3);
            getTextView(R.id.progress_tv3).setText(daObjBean.getNomustCm() + "%");
            nomustCmCircleProgressView.setBgColor(ContextCompat.getColor(StuWholeHomeworkActivity.this, R.color.bg3));
            nomustCmCircleProgressView.setProgressColor(ContextCompat.getColor(StuWholeHomeworkActivity.this, R.color.textBule));
            nomustCmCircleProgressView.setMaxProgress(100);
            nomustCmCircleProgressView.setProgress(daObjBean.getNomustCm());
            //准确率
            CircleProgressView nomustTfCircleProgressView = (CircleProgressView) $(R.id.circleprogressview4);
            getTextView(R.id.progress_tv4).setText(daObjBean.getNomustTf() + "%");
            nomustTfCircleProgressView.setBgColor(ContextCompat.getColor(StuWholeHomeworkActivity.this, R.color.bg3));
            nomustTfCircleProgressView.setProgressColor(ContextCompat.getColor(StuWholeHomeworkActivity.this, R.color.textBule));
            nomustTfCircleProgressView.setMaxProgress(100);
            nomustTfCircleProgressView.setProgress(daObjBean.getNomustTf());
        }
        // The two overall circles are always drawn, on a 0 to 100 scale. Accuracy stays 0 unless
        // tfRate was parsed above.
        CircleProgressView circleProgressView = (CircleProgressView) $(R.id.circleprogressview);
        circleProgressView.setBgColor(ContextCompat.getColor(StuWholeHomeworkActivity.this, R.color.bg3));
        circleProgressView.setProgressColor(ContextCompat.getColor(StuWholeHomeworkActivity.this, R.color.yybColorPrimary));
        circleProgressView.setMaxProgress(100);
        circleProgressView.setProgress(mZybPackageItem.getFinishRate());
        CircleProgressView circleProgressView2 = (CircleProgressView) $(R.id.circleprogressview22);
        circleProgressView2.setBgColor(ContextCompat.getColor(StuWholeHomeworkActivity.this, R.color.bg3));
        circleProgressView2.setProgressColor(ContextCompat.getColor(StuWholeHomeworkActivity.this, R.color.yybColorPrimary));
        circleProgressView2.setMaxProgress(100);
        // accuracy only ever holds a parsed int, so this cast loses nothing.
        circleProgressView2.setProgress((int) accuracy);
    }

    /**
     * Opens the first unfinished exercise after mCurrentPosition, wrapping to the top if none
     * follows. Nothing happens when no exercise is unfinished. Exercises whose id is in
     * skipColumnList are passed over by recursing. skipCount keeps its value between calls.
     */
    private void doNextHomework() {
        if (mAdapter != null) {
            int position = getNextHomeworkPosition(mCurrentPosition + 1);
            if (position < 0) {
                position = getNextHomeworkPosition(0);
            }
            if (position >= 0) {
                StuHomeworkItem stuHomeworkItem = mAdapter.getItem(position);
                if (stuHomeworkItem != null) {
                    // Stored before the skip check, so a recursive call searches from just past
                    // the skipped row.
                    mCurrentPosition = position;
                    String id = stuHomeworkItem.getZybDetailItem().getId();
                    if (skipColumnList != null && skipColumnList.contains(id)) {
                        // The recursion depth is bounded by the skip list size. Once skipCount
                        // reaches that size, the count resets and the whole-package submit page
                        // opens instead.
                        if (skipCount != skipColumnList.size()) {
                            skipCount++;
                            doNextHomework();
                        } else {
                            skipCount=0;
                            openWholeSubmitPage();
                        }
                    } else {
                        openHomeworkActivity(stuHomeworkItem.getZybDetailItem(), false);
                    }
                }
            }
        }
    }

    // Finds the first unfinished homework item at or after startFlag, or -1
    private int getNextHomeworkPosition(int startFlag) {
        int position = -1;
        for (int i = startFlag; i < mAdapter.getItemCount(); i++) {
            if (mAdapter.getItem(i) != null) {
                // Only rows of view type 6 are exercises. Advert (11), wrong-answer (9) and points
                // (3) rows are never picked, and neither are exercises whose status is not "0".
                if (mAdapter.getItemViewType(i) == 6) {
                    if (mAdapter.getItem(i).getZybDetailItem() != null && "0".equals(mAdapter.getItem(i).getZybDetailItem().getStatus())) {
                        position = i;
                        break;
                    }
                }
            }
        }
        return position;
    }

    /**
     * Builds a new adapter over homeworkItems, wires both click paths, and attaches it to the
     * list. advPosition is the index of the tapped advert for type 11 rows, or -1 when an exercise
     * row itself was tapped.
     */
    private void createListView(List<StuHomeworkItem> homeworkItems) {
        mAdapter = new StuWholeHomeworkAdapter(this, homeworkItems, (position, advPosition) -> {
            if (mAdapter.getItem(position) == null) {
                return;
            }
            if (mAdapter.getItemViewType(position) == 11) {//广告栏位点击时间
                StuHomeworkItem advItem = mAdapter.getItem(position);
                if (advItem.getAdvItems() == null || advItem.getAdvItems().size() < advPosition) {
                    return;
                }
                String url = com.evrovo.framework.base.Constants.WEI_CLASS_DETAIL + advItem.getAdvItems().get(advPosition).getResourceId();
                startActivity(WebActivity.newIntent(this, advItem.getAdvItems().get(advPosition).getTitle(), "", false, true, true, true, url));
            } else if (mAdapter.getItemViewType(position) == 6) {//习题点击事件
                // Tapping the row body flips its select flag and redraws only that row.
                if (advPosition == -1) {
                    StuHomeworkItem item=mAdapter.getItem(position);
                    item.setSelect(!item.isSelect());
                    mAdapter.notifyItemChanged(position);
                } else {
                    ///操作到错题本执行这个方法
                    if ("0".equals(mAdapter.getItem(position).getZybDetailItem().getStatus())) {
                        showToast("当前练习未完成");
                        return;
                    }
                    openKindDetails("");
                }
            } else if (mAdapter.getItemViewType(position) == 9) {//错题集点击
                openKindDetails("");
            }
        });
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (mAdapter.getItem(position) == null) {
                    return;
                }
                if (mAdapter.getItemViewType(position) == 6) {
                    if (mAdapter.getItem(position) == null) {
                        return;
                    }
                    ZybDetailItem zybDetailItem = mAdapter.getItem(position).getZybDetailItem();
                    if (zybDetailItem == null) {
                        return;
                    }
                    // Recorded so that doNextHomework continues from this row.
                    mCurrentPosition = position;
                    openHomeworkActivity(zybDetailItem, false);
                } else if (mAdapter.getItemViewType(position) == 3) {//重新领取积分点击
                    mAdapter.notifyItemChanged(position);
                    ReceivePointDialog.showDialog(StuWholeHomeworkActivity.this, mHomeworkListItem, () -> {//领取成功以后回调
                        // After points are claimed, the item is marked "2" and RESULT_OK is set
                        // for the calling screen.
                        mHomeworkListItem.setRePointState("2");
                        setResult(RESULT_OK);
                    });
                }
            }
        });
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // Runs only after mAdapter has been assigned and attached.
        loadAdv();
    }

}
