/*
 * Lists the holiday homework entries passed in through the launching Intent and, when an entry's
 * button is tapped, fetches that homework's package detail and opens one of two detail screens.
 * The adapter gets the list straight from the Intent in initData, and its button listener drives
 * the whole flow. Which screen opens depends on whether the fetched package has a non-empty kf
 * homework list. A loading indicator is shown for the duration of each fetch.
 */
package com.evrovo.yyb.main.holidayhomework.checkhomework;

import android.content.Context;
import android.content.Intent;

import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKfItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.checkhomework.adapter.CheckHolidayHomeworkStatusAdapter;
import com.evrovo.framework.bean.HolidayHomeworkListItem;
import com.evrovo.yyb.main.holidayhomework.checkhomework.model.TeacherGetHolidayHomeworkModel;
import com.evrovo.yyb.main.holidayhomework.publichomework.PublicHomeworkDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class CheckHolidayHomeworkStatusActivity extends BaseActivity {

    private MRecyclerView mMRecyclerView;

    /**
     * The extra key "homeworksBeans" must match the key read back in initData, or the adapter
     * receives no list.
     */
    public static Intent newIntent(Context context, ArrayList<HolidayHomeworkListItem.HomeworksBean> homeworksBeans) {

        Intent intent = new Intent(context, CheckHolidayHomeworkStatusActivity.class);
        intent.putExtra("homeworksBeans", homeworksBeans);

        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initView() {

        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.teacherClass, "checkHolidayHomeworkStatus", "checkHolidayHomeworkStatus", "checkHolidayHomeworkStatus");
        setToolBarTitle("练习情况");

        mMRecyclerView = getMRecyclerView(R.id.recyclerview);
        // The layout manager is set here, before initData attaches the adapter, so the list can
        // lay out as soon as the adapter is set.
        mMRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));

    }

    @Override
    protected void initData() {

        ArrayList<HolidayHomeworkListItem.HomeworksBean> homeworksBeans = getIntent().getParcelableArrayListExtra("homeworksBeans");

        CheckHolidayHomeworkStatusAdapter checkHolidayHomeworkStatusAdapter = new CheckHolidayHomeworkStatusAdapter(this, homeworksBeans);
        checkHolidayHomeworkStatusAdapter.setOnBtnClickListener(new CheckHolidayHomeworkStatusAdapter.OnBtnClickListener() {
            @Override
            public void onBtnClick(int position, final HolidayHomeworkListItem.HomeworksBean homeworksBean) {

                // Each fetch pairs this call with a hideLoading in both the success and failure
                // callbacks, so the indicator never stays up after a response.
                showLoading();

                TeacherGetHolidayHomeworkModel teacherGetHolidayHomeworkModel = new TeacherGetHolidayHomeworkModel();
                teacherGetHolidayHomeworkModel.getDetailByTeacher(homeworksBean.getId(), new TeacherGetHolidayHomeworkModel.TeacherGetHolidayHomeworkModelListener() {
                    @Override
                    public void loadDetailByTeacher(ZybPackageItem zybPackageItem) {

                        hideLoading();

                        // A null package only hides the loading indicator; no screen is opened and
                        // no message is shown.
                        if(zybPackageItem ==null){
                            return;
                        }

                        List<ZybDetailItem> mHkList = zybPackageItem.getKfHomeworkList();
                        // Only the first element's system custom homework is shown, even when the
                        // list holds several entries, and the detail screen is opened with false.
                        if (mHkList != null && mHkList.size() > 0) {
                            ZybKfItem homeworkItem = mHkList.get(0).getSysCustomHomework();

                            Intent intent = PublicHomeworkDetailsActivity.newInstance(CheckHolidayHomeworkStatusActivity.this, false, homeworkItem);

                            startActivity(intent);
                        } else {

                            // With no kf list, the whole package goes to the knowledge screen with
                            // a null student id and true, because this screen is not tied to one
                            // student.
                            Intent intent = CheckHolidayHomeworkKnAndKwActivity.newIntent(CheckHolidayHomeworkStatusActivity.this, null,
                                    homeworksBean.getId(), homeworksBean.getName(), true, zybPackageItem);

                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFail(String errorMessage) {
                        showToast(errorMessage);
                        hideLoading();
                    }

                    // This screen only requests package detail, so the finish-list callback does
                    // nothing.
                    @Override
                    public void loadDetailFinishByTeacher(List<HomeworkDetailFinishItem> list) {}
                });
            }
        });

        mMRecyclerView.setAdapter(checkHolidayHomeworkStatusAdapter);

    }
}
