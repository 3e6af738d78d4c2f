/*
 * Runs the sign-up screen for a dubbing activity. If a statistics item arrives in the arguments,
 * initData fills the registered panel from it and the restart and accompaniment buttons start
 * DubbingActionActivity. Without one, the presenter fetches the divisions the user may join. A
 * city/grade grid is built from the activity's lists, the user picks one city and one grade into
 * mCity and mGrade, and confirmation registers them. After registration the fresh statistics are
 * fetched, stored, passed to the host IDubbingView and drawn by calling initData again.
 */
package com.evrovo.activities.dubbing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbing.adapter.DubbingJoinAdapter;
import com.evrovo.activities.dubbing.adapter.DubbingJoinGradeAdapter;
import com.evrovo.activities.dubbing.bean.DubbingJoinAreaItem;
import com.evrovo.activities.dubbing.model.DubbingShowPresenter;
import com.evrovo.activities.dubbing.model.IDubbingView;
import com.evrovo.activities.dubbing.model.bean.ActivityInfoItem;
import com.evrovo.activities.dubbing.model.bean.DubbingShowBean;
import com.evrovo.activities.dubbing.model.bean.DubbingStatisticsInfoItem;
import com.evrovo.activities.dubbing.model.bean.DubbingUserRoleDivisionItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 参加活动
 */
public class DubbingJoinFragment extends BaseFragment<DubbingShowPresenter> {

    /**
     * Stays null until the division query returns a non-empty list, so loadGrade checks it before
     * use.
     */
    private DubbingJoinAdapter cityAdapter;
    /**
     * Replaced with a new adapter each time a city is accepted in loadGrade, which resets the
     * previous one's position to -1 first.
     */
    DubbingJoinGradeAdapter dubbingJoinGradeAdapter;
    ActivityInfoItem activityInfoItem;
    MRecyclerView mCityRecyclerView;
    MRecyclerView mGradeRecyclerView;
    private LinearLayout mLLChooseCity;//选择城市和年级
    private TextView mTvName;
    private TextView mTvResourceName;
    private TextView mTvComoetitionNum;
    private TextView mTvCity;
    private TextView mTvGrade;
    private TextView mTvPhone;
    private TextView mTvSchoolName;
    private TextView mTvSchool;
    private TextView mTvTeacher;
    private TextView mTvGuidePhone;
    private LinearLayout ll_have_join;//已经参加
    private LinearLayout ll_no_permision;//没有权限
    /**
     * The chosen city and grade; onClick refuses to register while either is null or empty, and
     * loadGrade clears mGrade whenever the city changes.
     */
    String mCity;
    String mGrade;
    /**
     * Set in onCurrentAttach only when the host context implements IDubbingView, otherwise left
     * null, which is why every use is null-checked.
     */
    private IDubbingView iDubbingView;
    /**
     * Placeholder shown by initData for any profile field that is null or empty.
     */
    private static final String sDefaultString = "暂无" ;
    private String mActivityId;
    /**
     * Non-null means the user is registered and selects the registered branch of initData; the
     * restart and accompaniment handlers read it and its division directly.
     */
    private DubbingStatisticsInfoItem dubbingStatisticsInfoItem;
    private Button mBtnRestart;
    private Button mBtnTourney;

    /**
     * Stores both objects under the keys "item" and "dubbingStatisticsInfoItem" that
     * initViewsAndEvents reads back; passing null for the statistics item makes initData run the
     * division query.
     */
    public static DubbingJoinFragment newFragment(ActivityInfoItem item, DubbingStatisticsInfoItem dubbingStatisticsInfoItem) {
        DubbingJoinFragment dubbingJoinFragment = new DubbingJoinFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        bundle.putParcelable("dubbingStatisticsInfoItem", dubbingStatisticsInfoItem);
        dubbingJoinFragment.setArguments(bundle);
        return dubbingJoinFragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ftaragment_dubbing_join;
    }

    /**
     * The visibility callbacks do no work; all loading happens once from initViewsAndEvents.
     */
    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void initViewsAndEvents(View mRealContentView) {
        // Both arguments must have been set through newFragment; activityInfoItem is dereferenced
        // below without a check.
        activityInfoItem = getArguments().getParcelable("item");
        dubbingStatisticsInfoItem = (DubbingStatisticsInfoItem) getArguments().getParcelable("dubbingStatisticsInfoItem");

        mCityRecyclerView = getMRecyclerView(R.id.recyclerview_city);
        mGradeRecyclerView = getMRecyclerView(R.id.recyclerview_grade);

        mTvName = getTextView(R.id.tv_name);
        mTvResourceName = getTextView(R.id.tv_resource_name);
        mTvComoetitionNum = getTextView(R.id.tv_num);
        mTvCity = getTextView(R.id.tv_city);
        mTvGrade = getTextView(R.id.tv_grade);
        mTvPhone = getTextView(R.id.phone);
        mTvSchoolName = getTextView(R.id.school_name);
        mTvSchool = getTextView(R.id.tv_school);
        mTvTeacher = getTextView(R.id.teacher);
        mTvGuidePhone = getTextView(R.id.guide_phone);
        mLLChooseCity = getLinearLayout(R.id.ll_choose_city);
        ll_have_join = getLinearLayout(R.id.ll_have_join);
        ll_no_permision = getLinearLayout(R.id.ll_no_permision);

        // All four buttons route to this fragment's onClick, which dispatches on view id.
        mBtnTourney = getButton(R.id.join_game);
        mBtnTourney.setOnClickListener(this);

        mBtnRestart = getButton(R.id.btn_restart);
        mBtnRestart.setOnClickListener(this);

        getButton(R.id.btn_sys_audio).setOnClickListener(this);
        getButton(R.id.btn_vote).setOnClickListener(this);

        ((SimpleItemAnimator) mCityRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) mGradeRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Both grids show four items per row.
        mCityRecyclerView.setLayoutManager(new GridLayoutManager(mActivity,4));
        mGradeRecyclerView.setLayoutManager(new GridLayoutManager(mActivity,4));

        // The join button is disabled when the server time is before the start or after the end.
        // Example: start 1000 and systime 900 gives "活动未开始"; with end 2000 and systime 2500 it
        // gives "活动已结束". In between, the button keeps its layout state.
        if(activityInfoItem.getStartTime() > activityInfoItem.getSystime()) {
            mBtnTourney.setEnabled(false);
            mBtnTourney.setText("活动未开始");
        } else if(activityInfoItem.getSystime() > activityInfoItem.getEndTime()){
            mBtnTourney.setEnabled(false);
            mBtnTourney.setText("活动已结束");
        }

        // The presenter must exist before initData, because the unregistered branch calls it at
        // once.
        mPresenter = new DubbingShowPresenter(this);

        // This id is what queryUserRoleDivision sends to the presenter.
        mActivityId = activityInfoItem.getId();

        initData();


    }

    /**
     * Called from initViewsAndEvents, and again after registration once fresh statistics are
     * stored, so it must show the right one of the three panels from either state.
     */
    private void initData() {
        // 根据参加信息
        if(dubbingStatisticsInfoItem != null) {
            mLLChooseCity.setVisibility(View.GONE);
            ll_have_join.setVisibility(View.VISIBLE);
            ll_no_permision.setVisibility(View.GONE);
            //判断是否正确配音，根据不同情况展示不同的button
            String userName = dubbingStatisticsInfoItem.getName();
            String userPhone = dubbingStatisticsInfoItem.getPhone();
            String school = dubbingStatisticsInfoItem.getSchool();
            // The label depends on all three profile fields being empty. Example: school "", name
            // null and phone "" give "开始配音", while any non-empty one gives "重新配音".
            if(TextUtils.isEmpty(school) && TextUtils.isEmpty(userName) && TextUtils.isEmpty(userPhone)) {// 目前没有正确配音配音
                mBtnRestart.setText("开始配音");
            } else {
                mBtnRestart.setText("重新配音");
            }
            // The division supplies the cover image, the resource name, and the city and grade
            // shown below.
            DubbingUserRoleDivisionItem resourceInfo = dubbingStatisticsInfoItem.getDubbingDivision();
            ImageLoaderUtil.getBitmap(mActivity, getImageView(R.id.iv_photo), resourceInfo.getResourceCover());
            mTvResourceName.setText(resourceInfo.getResourceName());

            // Each row joins a fixed label with the value, or with sDefaultString when
            // TextUtils.isEmpty is true, which also covers null.
            mTvName.setText("姓        名：" + (TextUtils.isEmpty(userName) ? sDefaultString : userName));
            String competitionNum = dubbingStatisticsInfoItem.getCompetitionNum();
            mTvComoetitionNum.setText("参  赛  号：" + (!TextUtils.isEmpty(competitionNum)? competitionNum : sDefaultString));

            String city = resourceInfo.getCity();
            mTvCity.setText("赛        区：" + (!TextUtils.isEmpty(city) ? city : sDefaultString));
            String grade = resourceInfo.getGrade();
            mTvGrade.setText("年        级：" + (!TextUtils.isEmpty(grade) ? grade : sDefaultString));
            mTvPhone.setText("手机号码：" + (!TextUtils.isEmpty(userPhone) ? userPhone : sDefaultString));
            mTvSchoolName.setText("学校名称：" + (!TextUtils.isEmpty(school) ? school : sDefaultString));
            String address = dubbingStatisticsInfoItem.getAddress();
            mTvSchool.setText("学校地址：" + (!TextUtils.isEmpty(address) ? address : sDefaultString));
            String teacher = dubbingStatisticsInfoItem.getTeacher();
            mTvTeacher.setText("指导老师：" + (!TextUtils.isEmpty(teacher) ? teacher : sDefaultString));
            String guidePhone = dubbingStatisticsInfoItem.getGuidePhone();
            mTvGuidePhone.setText("指导老师电话：" + (!TextUtils.isEmpty(guidePhone) ? guidePhone : sDefaultString));
        } else {
            // Without statistics the user has not registered, so the joinable divisions are loaded
            // instead.
            queryUserRoleDivision();
        }

    }

    /**
     * 加载赛区信息
     */
    private void queryUserRoleDivision() {
        Map<String, String> mParams = new HashMap<>();
        // The result arrives in dataList; the single data argument is not used.
        mPresenter.queryUserRoleDivision(mActivityId, new BaseHttpViewListener<DubbingUserRoleDivisionItem>() {
            @Override
            public void setSuccess(@Nullable DubbingUserRoleDivisionItem data, @Nullable List<DubbingUserRoleDivisionItem> dataList, int pageIndex, Object... args) {
                // A null or empty list means the user may join no division and falls through to
                // the no-permission panel.
                if(dataList != null && dataList.size() > 0) {
                    ll_have_join.setVisibility(View.GONE);
                    mLLChooseCity.setVisibility(View.VISIBLE);
                    ll_no_permision.setVisibility(View.GONE);
                    // LinkedHashMap keeps the activity's city order, so grid positions follow
                    // cityList. A duplicate city name keeps its first position, but its value is
                    // replaced by the later entry.
                    Map<String, DubbingJoinAreaItem> cityMap = new LinkedHashMap<>();
                    List<String> cityList = activityInfoItem.getCityList();
                    for (int i = 0; i < cityList.size(); i++) {
                        // Each city gets its own new grade items, so flags set for one city's
                        // grades never affect another's.
                        List<DubbingJoinAreaItem> gradeItemList = new ArrayList<>();
                        for (int j = 0; j < activityInfoItem.getGradeList().size(); j++) {
                            DubbingJoinAreaItem item = new DubbingJoinAreaItem();
                            item.setName(activityInfoItem.getGradeList().get(j)).setDisable(false);
                            gradeItemList.add(item);
                        }
                        cityMap.put(cityList.get(i), new DubbingJoinAreaItem().setName(cityList.get(i)).setDisable(false).setGradeList(gradeItemList));
                    }
                    // 根据已经有权限的赛区和年级进行处理
                    for (int i = 0; i < dataList.size(); i++) {
                        if (cityMap.containsKey(dataList.get(i).getCity())) {
                            cityMap.get(dataList.get(i).getCity()).setDisable(true);
                            for (int j = 0; j < cityMap.get(dataList.get(i).getCity()).getGradeList().size(); j++) {
                                if(cityMap.get(dataList.get(i).getCity()).getGradeList().get(j).getName().equals(dataList.get(i).getGrade())) {
                                    cityMap.get(dataList.get(i).getCity()).getGradeList().get(j).setDisable(true);
                                }
                            }
                        }
                    }
                    // The map values are copied in insertion order to form the adapter's list.
                    List<DubbingJoinAreaItem> cityItemList = new ArrayList();
                    for (String key : cityMap.keySet()) {
                        cityItemList.add(cityMap.get(key));
                    }
                    cityAdapter = new DubbingJoinAdapter(mActivity, cityItemList);

                    // A city tap goes to loadGrade by position, and loadGrade ignores items that
                    // were not flagged.
                    cityAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            loadGrade(position);
                        }
                    });
                    mCityRecyclerView.setAdapter(cityAdapter);
                    // 只有一个赛区就直接兑赛区发出请求
                    if(cityItemList.size() == 1) {
                        loadGrade(0);
                    }
                } else {
                    // 没有赛区
                    ll_have_join.setVisibility(View.GONE);
                    mLLChooseCity.setVisibility(View.GONE);
                    ll_no_permision.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void setError(HttpErrorItem error, Object... args) {
                // The left button closes the host activity. The right button re-runs the whole
                // query with a fresh listener, so repeated failures just show the dialog again.
                ConfirmDialog.showDialog(mActivity, "查询用户可以参加的赛区失败", error.getMsg(), "退出", "重新加载", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        mActivity.finish();
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        queryUserRoleDivision();
                        return true;
                    }
                });
            }
        });
    }

    /**
     * 处理点击赛区的事件
     * @param position 赛区position
     */
    private void loadGrade(int position) {
        // Silently does nothing for an out-of-range position, a missing adapter or a city whose
        // flag was not set by the permission pass.
        if (cityAdapter != null && cityAdapter.getItem(position) != null) {
            DubbingJoinAreaItem item = cityAdapter.getItem(position);
            if (!item.isDisable())
                return;
            // The city is recorded first, and mGrade is cleared so a grade chosen under the
            // previous city cannot be submitted with the new one.
            cityAdapter.setCurrentPosition(position);
            mCity = item.getName();
            mGrade = "";
            // The outgoing grade adapter is reset to position -1 before the grid is given a new
            // adapter.
            if(dubbingJoinGradeAdapter != null) {
                dubbingJoinGradeAdapter.setCurrentPosition(-1);
            }
            // The grade adapter wraps the same item objects stored in the city item, so their
            // flags from the permission pass carry over.
            dubbingJoinGradeAdapter = new DubbingJoinGradeAdapter(mActivity, item.getGradeList());
            dubbingJoinGradeAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    clickGradeItem(position);
                }
            });
            mGradeRecyclerView.setAdapter(dubbingJoinGradeAdapter);
            // A city with one grade gets that grade chosen automatically, subject to the same flag
            // check.
            if(item.getGradeList().size() == 1) {
                clickGradeItem(0);
            }
        }
    }

    /**
     * 处理点击年级的事件
     */
    private void clickGradeItem(int position) {
        // Like loadGrade, taps on items that are not flagged leave mGrade unchanged.
        if (dubbingJoinGradeAdapter != null && dubbingJoinGradeAdapter.getItem(position) != null) {
            DubbingJoinAreaItem item = dubbingJoinGradeAdapter.getItem(position);
            if (!item.isDisable())
                return;
            dubbingJoinGradeAdapter.setCurrentPosition(position);
            mGrade = dubbingJoinGradeAdapter.getItem(position).getName();
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.join_game){// 加入快速配音赛区
            // The city is checked before the grade, so the user is asked for them in that order;
            // registration only happens after the dialog confirms.
            if (TextUtils.isEmpty(mCity)) {
                showToast("请选择赛区！");
                return ;
            }
            if (TextUtils.isEmpty(mGrade)) {
                showToast("请选择年级！");
                return ;
            }
            //弹出对话框確定报名
            ConfirmDialog.showDialog(mActivity, "",
                    "你选择了" + mCity+ mGrade + "赛区\n报名后，赛区和年级将不可更改！",
                    "取消", "确定报名", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            addDubbingRegistration();
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });
        } else if(v.getId() == R.id.btn_restart) {
            // Builds a DubbingShowBean holding the resource from the stored division and the
            // user's profile from the statistics. It opens DubbingActionActivity with mode 2,
            // started for a result with request code 0.
            DubbingShowBean dubbingShowBean = new DubbingShowBean();
            dubbingShowBean.setResourceId(dubbingStatisticsInfoItem.getDubbingDivision().getResourceId());
            dubbingShowBean.setResourceAddress(dubbingStatisticsInfoItem.getDubbingDivision().getResourceAddress());
            dubbingShowBean.setResourceName(dubbingStatisticsInfoItem.getDubbingDivision().getResourceName());
            dubbingShowBean.setUpdateTime(dubbingStatisticsInfoItem.getDubbingDivision().getUpdateDate());
            dubbingShowBean.setStatisticsId(dubbingStatisticsInfoItem.getId());
            dubbingShowBean.setActivityId(dubbingStatisticsInfoItem.getActivityId());
            dubbingShowBean.setImageUrl(dubbingStatisticsInfoItem.getDubbingDivision().getResourceCover());
            DubbingShowBean.DubbingUserBean dubbingUserBean = new DubbingShowBean.DubbingUserBean();
            dubbingUserBean.setId(dubbingStatisticsInfoItem.getId());
            dubbingUserBean.setAddress(dubbingStatisticsInfoItem.getAddress());
            dubbingUserBean.setGuidePhone(dubbingStatisticsInfoItem.getGuidePhone());
            dubbingUserBean.setName(dubbingStatisticsInfoItem.getName());
            dubbingUserBean.setSchool(dubbingStatisticsInfoItem.getSchool());
            dubbingUserBean.setTeacher(dubbingStatisticsInfoItem.getTeacher());
            dubbingUserBean.setPhone(dubbingStatisticsInfoItem.getPhone());
            dubbingUserBean.setCompetitionNum(dubbingStatisticsInfoItem.getCompetitionNum());
            dubbingShowBean.setDubbingUserBean(dubbingUserBean);
            Intent intent = DubbingActionActivity.newIntent(mActivity, dubbingShowBean, 2);
            startActivityForResult(intent, 0);
        } else if(v.getId() == R.id.btn_sys_audio){ // 听伴音
            // The accompaniment launch carries only the resource fields, opens mode 0 and expects
            // no result.
            DubbingShowBean dubbingShowBean = new DubbingShowBean();
            dubbingShowBean.setResourceId(dubbingStatisticsInfoItem.getDubbingDivision().getResourceId());
            dubbingShowBean.setResourceAddress(dubbingStatisticsInfoItem.getDubbingDivision().getResourceAddress());
            dubbingShowBean.setResourceName(dubbingStatisticsInfoItem.getDubbingDivision().getResourceName());
            dubbingShowBean.setUpdateTime(dubbingStatisticsInfoItem.getDubbingDivision().getUpdateDate());
            Intent intent = DubbingActionActivity.newIntent(mActivity, dubbingShowBean, 0);
            startActivity(intent);
        } else if(v.getId() == R.id.btn_vote){// 投票
            // Voting is handled by the host, which is asked to scroll to its first page when it
            // implements IDubbingView.
            if(iDubbingView != null) {
                iDubbingView.scrollToFirstPage();
            }
        }
    }

    @Override
    public void onCurrentAttach(Context context) {
        // A host that does not implement the interface is only logged; iDubbingView stays null and
        // the vote and registration updates skip the host.
        try {
            iDubbingView = (IDubbingView) context;
        } catch (ClassCastException e) {
            LogUtils.e("没有实现IListenExerciseView");
        }
    }

    /**
     * 参加活动（报名）
     */
    private void addDubbingRegistration() {
        // Registration sends city, grade and activity id. On success it chains getStatisticsInfo
        // with false as its second argument and stores the returned item. It pushes the item to
        // the host and re-runs initData, which shows the registered panel when the item is
        // non-null and runs the division query again when it is null.
        mPresenter.addDubbingRegistration(mCity, mGrade, activityInfoItem.getId(), new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> dataList, int pageIndex, Object... args) {
                mPresenter.getStatisticsInfo(activityInfoItem.getId(), false,
                        new BaseHttpViewListener<DubbingStatisticsInfoItem>() {
                            @Override
                            public void setSuccess(@Nullable DubbingStatisticsInfoItem data, @Nullable List<DubbingStatisticsInfoItem> dataList, int pageIndex, Object... args) {
                                dubbingStatisticsInfoItem = data;
                                if(iDubbingView != null) {
                                    iDubbingView.setDubbingStatisticsInfoItem(dubbingStatisticsInfoItem);
                                }
                                initData();
                            }

                            @Override
                            public void setError(HttpErrorItem error, Object... args) {
                                // The current listener is captured so the retry button repeats the
                                // statistics request with the same success and error handling.
                                final BaseHttpViewListener<DubbingStatisticsInfoItem> statisticsListener = this;
                                ConfirmDialog.showDialog(mActivity, "报名成功，获取报名信息失败", error.getMsg(), "退出", "重新加载", new ConfirmDialog.OnConfirmListener() {
                                    @Override
                                    public boolean doLeftBtn() {
                                        mActivity.finish();
                                        return true;
                                    }

                                    @Override
                                    public boolean doRightBtn() {
                                        mPresenter.getStatisticsInfo(activityInfoItem.getId(), false, statisticsListener);
                                        return true;
                                    }
                                });
                            }
                        });

            }
            @Override
            public void setError(HttpErrorItem error, Object... args) {
                // A failed registration can be retried with the same mCity and mGrade, or the host
                // activity can be closed.
                ConfirmDialog.showDialog(mActivity, "配音秀活动报名失败！", error.getMsg(), "退出", "重新加载", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        mActivity.finish();
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        addDubbingRegistration();
                        return true;
                    }
                });
            }
        });
    }
}
