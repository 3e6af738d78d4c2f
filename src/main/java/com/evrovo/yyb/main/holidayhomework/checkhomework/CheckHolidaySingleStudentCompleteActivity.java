/*
 * Shows one student's results across holiday homework packages. The student item from the Intent
 * supplies the name, photo and id for the header and the request. getListData fetches the
 * student's finished packages and fills the list. It sums right and total answer counts, tracks
 * the latest update time and whether every package is done, and shows either the latest time with
 * an accuracy rate or "未完成". Tapping a finished package calls openActivity, which fetches that
 * homework's detail and opens the matching detail screen.
 */
package com.evrovo.yyb.main.holidayhomework.checkhomework;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.holidayhomework.bean.ZybConstants;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKfItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.checkhomework.adapter.CheckHolidaySingleStudentCompleteAdapter;
import com.evrovo.yyb.main.holidayhomework.checkhomework.model.CheckHolidayHomeworkCompletePeopleItem;
import com.evrovo.yyb.main.holidayhomework.checkhomework.model.CheckHolidaySingleStudentCompleteItem;
import com.evrovo.yyb.main.holidayhomework.checkhomework.model.TeacherGetHolidayHomeworkModel;
import com.evrovo.yyb.main.holidayhomework.publichomework.PublicHomeworkDetailsActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckHolidaySingleStudentCompleteActivity extends BaseActivity {

    private MRecyclerView mRecyclerView;
    /**
     * Kept as a field so the item click handler can look up the tapped entry by adapter position.
     */
    private List<CheckHolidaySingleStudentCompleteItem> mCheckHolidaySingleStudentCompleteItems;
    private TextView mTextView;
    private TextView mTVRight;
    private String mStudentId;
    /**
     * Starts true and is set false by the first entry whose status is false. getListData only
     * changes this and the four fields below it; it never resets them.
     */
    private boolean isComplete = true;
    private int totalNum = 0;
    private int rightNum = 0;
    /**
     * Holds the latest parsed update time in milliseconds. It starts at 0, so any successfully
     * parsed date replaces it.
     */
    private long completeTime = 0;
    private String completeTimeString = "";

    public static Intent newIntent(Context context, CheckHolidayHomeworkCompletePeopleItem checkHolidayHomeworkCompletePeopleItem) {

        Intent intent = new Intent(context, CheckHolidaySingleStudentCompleteActivity.class);
        intent.putExtra("checkHolidayHomeworkCompletePeopleItem", checkHolidayHomeworkCompletePeopleItem);

        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_holiday_single_student_complete;
    }

    @Override
    protected void initView() {
        mRecyclerView = getMRecyclerView(R.id.recyclerview);

    }

    @Override
    protected void initData() {

        // The key matches the one written in newIntent.
        CheckHolidayHomeworkCompletePeopleItem checkHolidayHomeworkCompletePeopleItem = getIntent().getParcelableExtra("checkHolidayHomeworkCompletePeopleItem");

        mStudentId = checkHolidayHomeworkCompletePeopleItem.getId();
        String studentName = checkHolidayHomeworkCompletePeopleItem.getStudentName();
        String photo = checkHolidayHomeworkCompletePeopleItem.getPhoto();

        TextView login_name_tv = getTextView(R.id.login_name_tv);
        login_name_tv.setText(studentName);

        mTextView = getTextView(R.id.user_point);
        mTVRight = getTextView(R.id.right);

        setToolBarTitle(studentName + "答题详情");
        ImageView photo_im = getImageView(R.id.photo);
        ImageLoaderUtil.getUserBitmap(this, photo_im, Common.getUserImgUrl(photo));

        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));

        mRecyclerView.addItemDecoration(new MyDecoration(this, 0));

        // Refresh and load-more do nothing. Only the tips view, shown in the error state, triggers
        // a reload.
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem tipsItem) {
                getListData(mStudentId, ZybConstants.TYPE_HOLIDAYHOMEWORK);
            }
        });
        // The loading state is shown before the first request and stays until the adapter is set
        // or showError replaces it.
        mRecyclerView.showLoading();

        getListData(mStudentId, ZybConstants.TYPE_HOLIDAYHOMEWORK);
    }


    /**
     * Requests the finished-package list for the given student and package type, then builds the
     * adapter and header text from the response on success.
     */
    private void getListData(String accountId, String type) {
        HttpUtil.createV2Req().queryStudentPackageFinishByTeacher(type, accountId).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem baseCallModelItem) throws JSONException {

                mCheckHolidaySingleStudentCompleteItems = null;

                // A null obj becomes an empty list, so the loop, the adapter and the click lookup
                // never see null.
                if (baseCallModelItem.obj != null) {
                    mCheckHolidaySingleStudentCompleteItems = JSON.parseArray(baseCallModelItem.obj, CheckHolidaySingleStudentCompleteItem.class);
                } else {
                    mCheckHolidaySingleStudentCompleteItems = new ArrayList<>();
                }

                // The counters are built up entry by entry. For example, entries with (true 2,
                // false 1) and (true 1, false 0) give totalNum 4 and rightNum 3, and the header
                // then shows 75%.
                for (CheckHolidaySingleStudentCompleteItem checkHolidaySingleStudentCompleteItem : mCheckHolidaySingleStudentCompleteItems) {
                    totalNum += checkHolidaySingleStudentCompleteItem.getFalseCount();
                    totalNum += checkHolidaySingleStudentCompleteItem.getTrueCount();
                    if (!checkHolidaySingleStudentCompleteItem.isStatus()) {
                        isComplete = false;
                    }

                    rightNum += checkHolidaySingleStudentCompleteItem.getTrueCount();

                    try {

                        // Update dates must match "yyyy-MM-dd HH:mm:ss". An entry whose date fails
                        // to parse still counts toward the totals but cannot become the completion
                        // time.
                        long time = Utils.stringToLong(checkHolidaySingleStudentCompleteItem.getUpdateDate(), "yyyy-MM-dd HH:mm:ss");

                        // The comparison is strict, so when two entries share the same latest
                        // time, the earlier entry's string is kept.
                        if (completeTime < time){
                            completeTime = time;
                            completeTimeString = checkHolidaySingleStudentCompleteItem.getUpdateDate();
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                MRecyclerAdapter checkHolidaySingleStudentCompleteAdapter = new CheckHolidaySingleStudentCompleteAdapter(CheckHolidaySingleStudentCompleteActivity.this, mCheckHolidaySingleStudentCompleteItems);
                mRecyclerView.setAdapter(checkHolidaySingleStudentCompleteAdapter);

                // Only entries whose status is true open a detail screen. Taps on unfinished
                // entries are ignored.
                checkHolidaySingleStudentCompleteAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        CheckHolidaySingleStudentCompleteItem checkHolidaySingleStudentCompleteItem = mCheckHolidaySingleStudentCompleteItems.get(position);

                        if (checkHolidaySingleStudentCompleteItem.isStatus()) {
                            openActivity(checkHolidaySingleStudentCompleteItem);
                        }
                    }
                });

                // There are three outcomes. Every entry complete with answers gives the time and
                // rate. Every entry complete (or no entries) with zero answers gives empty text.
                // Any incomplete entry gives "未完成" and leaves the rate view as the layout defines
                // it.
                if (isComplete) {
                    if (totalNum != 0) {
                        mTextView.setText(completeTimeString);
                        mTVRight.setVisibility(View.VISIBLE);
                        double rightRate = Utils.div(rightNum, totalNum, 2);
                        // The rate is rounded to an int percentage. 3 right of 4 gives 0.75, shown as
                        // 75%.
                        mTVRight.setText("正确率：" + ((int) Math.round(rightRate * 100)) + "%");
                    } else {
                        mTextView.setText("");
                    }
                } else {
                    mTextView.setText("未完成");
                }

            }

            // Both server failure and request error show the list's error state, whose tips click
            // retries through tipsClick.
            @Override
            public void onMyFailure(BaseCallModelItem baseCallModelItem) {
                mRecyclerView.showError();
            }

            @Override
            public void onMyError(String errorMessage) {
                mRecyclerView.showError();
            }
        });
    }

    /**
     * Fetches the tapped homework's package detail. The result is handled like the class-wide
     * status screen, but tied to this student.
     */
    private void openActivity(final CheckHolidaySingleStudentCompleteItem checkHolidaySingleStudentCompleteItem) {

        showLoading();

        TeacherGetHolidayHomeworkModel teacherGetHolidayHomeworkModel = new TeacherGetHolidayHomeworkModel();
        teacherGetHolidayHomeworkModel.getDetailByTeacher(checkHolidaySingleStudentCompleteItem.getHomeworkId(), new TeacherGetHolidayHomeworkModel.TeacherGetHolidayHomeworkModelListener() {
            @Override
            public void loadDetailByTeacher(ZybPackageItem zybPackageItem) {

                hideLoading();

                // A null package only hides loading, with no message shown.
                if (zybPackageItem !=null) {

                    List<ZybDetailItem> mHkList = zybPackageItem.getKfHomeworkList();
                    if (mHkList != null && mHkList.size() > 0) {
                        ZybKfItem homeworkItem = mHkList.get(0).getSysCustomHomework();

                        // The homework and student ids are set on the first kf entry's custom
                        // homework before it is passed on, so the detail screen (opened with true)
                        // can show this student's answers.
                        homeworkItem.setHomeworkId(checkHolidaySingleStudentCompleteItem.getHomeworkId());
                        homeworkItem.setStudentId(mStudentId);

                        startActivity(PublicHomeworkDetailsActivity.newInstance(CheckHolidaySingleStudentCompleteActivity.this, true, homeworkItem));

                    } else {

                        // With no kf list, the knowledge screen receives this student's id and
                        // false, along with the homework id, name and full package.
                        Intent intent = CheckHolidayHomeworkKnAndKwActivity.newIntent(CheckHolidaySingleStudentCompleteActivity.this, mStudentId,
                                checkHolidaySingleStudentCompleteItem.getHomeworkId(), checkHolidaySingleStudentCompleteItem.getHomeworkName(), false, zybPackageItem);

                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFail(String errorMessage) {
                hideLoading();
                showToast(errorMessage);
            }

            // Only package detail is requested here, so this callback does nothing.
            @Override
            public void loadDetailFinishByTeacher(List<HomeworkDetailFinishItem> list) {

            }
        });

    }

}
