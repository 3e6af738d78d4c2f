/*
 * Collects a contest registration form and submits it through the presenter. initView binds the
 * fields and click listeners, and initData creates the presenter and requests the division list.
 * When that list arrives, it builds the fixed grade-group list and the match-area choices. Tapping
 * the area row opens a dropdown that sets mArea and clears any city. Tapping the city row fetches
 * that area's cities and opens a second dropdown, so an area must be chosen before a city.
 * Submitting checks the fields in order, and on success it returns the area, group and returned
 * count to the caller, then finishes.
 */
package com.evrovo.activities.dubbingshow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.adapter.MatchGroupAdapter;
import com.evrovo.activities.dubbingshow.dialog.RegionDialog;
import com.evrovo.activities.dubbingshow.model.CityBean;
import com.evrovo.activities.dubbingshow.model.DivisionBean;
import com.evrovo.activities.dubbingshow.presenter.NationwideDubbingShowPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.NetWorkCacheUtils;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.spinner.OnSpinnerListener;
import com.evrovo.framework.widget.spinner.SpinnerDialog;
import com.evrovo.framework.widget.spinner.SpinnerItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 提交报名信息
 */
public class SubmitUserMatchInfoActivity extends BaseActivity<NationwideDubbingShowPresenter> {

    public static int REQUEST = 10;
    private Button mBtnSubmit;
    private EditText editname, editPhone, editSchool,
            editAddress, englishTeacher, editCode, editteacherPhone;
    private TextView chooseAddress, areaContent, cityContent;
    private MRecyclerView mRecyclerView;
    private MatchGroupAdapter mAdapter;
    /**
     * These labels are the match groups shown in the list; the label at the selected position is
     * sent as the group on submit.
     */
    private String[] gradeArrays = new String[]{"1-3年级", "4-6年级", "7-9年级"};
    /**
     * Set only by the dropdown callbacks. Choosing a new area resets mCity to empty, so a city
     * picked for an earlier area can't be submitted with the new one.
     */
    private String mArea, mCity;
    /**
     * Area items are built once, when the division query succeeds. City items are rebuilt on every
     * tap of the city row.
     */
    private ArrayList<SpinnerItem> matchAreaSpinnerItems, matchCitySpinnerItems;
    private String activityId;
    private LinearLayout llMatchArea, llMatchCity;


    /**
     * Stores the id under "activityId", the key initView reads back, so the two strings must
     * match.
     */
    public static Intent newIntent(Context context, String id) {
        Intent submit = new Intent(context, SubmitUserMatchInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("activityId", id);
        submit.putExtras(bundle);
        return submit;
    }

    @Override
    protected void initView() {
        setToolBarTitle("参赛报名");
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.dubbingShow, "submitUserMatchInfo",
                "submitUserMatchInfo", "submitUserMatchInfo");
        // Used by the division query, the city query and the submit. Without the extra it is null,
        // since getStringExtra returns null for a missing key.
        activityId = getIntent().getStringExtra("activityId");
        mBtnSubmit = getButton(R.id.btn_confirm);
        mBtnSubmit.setOnClickListener(this);
        editname = getEditText(R.id.edit_name);
        editPhone = getEditText(R.id.edit_phone);
        editSchool = getEditText(R.id.edit_school);
        chooseAddress = getTextView(R.id.tv_choose_address);
        chooseAddress.setOnClickListener(this);
        editAddress = getEditText(R.id.edit_address);
        englishTeacher = getEditText(R.id.edit_english_teacher);
        editteacherPhone = getEditText(R.id.edit_teacher_phone);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // orientation 0: horizontal list of groups
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this,
                0, false));
        editCode = getEditText(R.id.edit_code);
        llMatchArea = getLinearLayout(R.id.ll_matchArea);
        llMatchArea.setOnClickListener(this);
        areaContent = getTextView(R.id.tv_area_content);
        llMatchCity = getLinearLayout(R.id.ll_matchCity);
        llMatchCity.setOnClickListener(this);
        cityContent = getTextView(R.id.tv_city_content);

    }

    @Override
    protected void initData() {
        // mPresenter is assigned here, and both the city lookup and the submit in onClick and
        // checkFormInfo call through it.
        mPresenter = new NationwideDubbingShowPresenter(this);
        mPresenter.queryDivision(activityId, new BaseHttpViewListener<DivisionBean>() {
            @Override
            public void setSuccess(@Nullable DivisionBean dataModel, @Nullable List<DivisionBean> dataModelList, int currPage, Object... args) {
                // Copies the fixed-size list from Arrays.asList into a LinkedList, so the adapter
                // gets its own growable list.
                List<String> mGradeList = new LinkedList<String>(
                        Arrays.asList(gradeArrays));
                // The adapter exists only after divisions load. Until then mAdapter is null, and
                // checkFormInfo reports that no group is chosen.
                mAdapter = new MatchGroupAdapter(SubmitUserMatchInfoActivity.this, mGradeList,
                        new OnBaseRecyclerViewChildClick() {
                            @Override
                            public void childClick(int pos, int type) {
                                // Records the tapped position and redraws every row, so the change
                                // of selection shows.
                                mAdapter.setSelectedPos(pos);
                                mAdapter.notifyDataSetChanged();

                            }
                        });
                mRecyclerView.setAdapter(mAdapter);
                matchAreaSpinnerItems = new ArrayList<>();
                // Each division adds its province as both title and value, so the chosen area and
                // the value sent are the province string. If the query fails, this list stays
                // null.
                for (int i = 0; i < dataModelList.size(); i++) {
                    DivisionBean divisionBean = dataModelList.get(i);
                    SpinnerItem spinnerItem = new SpinnerItem();
                    spinnerItem.setTitle(divisionBean.getProvince());
                    spinnerItem.setValue(divisionBean.getProvince());
                    matchAreaSpinnerItems.add(spinnerItem);
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... args) {
                showToast(error.getMsg());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_confirm) {//提交
            checkFormInfo();

        } else if (id == R.id.tv_choose_address) {//地区选择
            RegionDialog.showDialog(this, "", "", "", new RegionDialog.OnRegionListener() {
                @Override
                public void setProvinceCityCounty(String s) {
                    chooseAddress.setText(s);
                }
            });
        } else if (id == R.id.ll_matchArea) {//赛区
            // Builds the row's bounds in window coordinates to anchor the dropdown. For example, a
            // row at (40, 300) sized 600x120 gives (40, 300)-(640, 420), and the row width 600 is
            // passed as the dropdown width.
            Rect rect = new Rect();
            int[] location = new int[2];
            llMatchArea.getLocationInWindow(location);
            rect.left = location[0];
            rect.top = location[1];
            rect.right = rect.left + llMatchArea.getWidth();
            rect.bottom = rect.top + llMatchArea.getHeight();
            SpinnerDialog.showDialog(this, rect, llMatchArea.getWidth(), false, matchAreaSpinnerItems, true, new OnSpinnerListener() {
                @Override
                public void getValue(int pos, SpinnerItem item) {
                    mArea = item.getValue();
                    areaContent.setText(item.getValue());
                    // The city list depends on the area, so any earlier city is cleared and the
                    // prompt text is restored.
                    mCity = "";
                    cityContent.setText("请选择市区");
                }
            });

        } else if (id == R.id.ll_matchCity) {//赛城
            // getCity needs an area, so it is never called until one is chosen.
            if (TextUtils.isEmpty(mArea)) {
                showToast("请先选择赛区");
                return;
            }
            // Cities are fetched again on every tap; the result is not cached.
            mPresenter.getCity(mArea, activityId, new BaseHttpViewListener<CityBean>() {
                @Override
                public void setSuccess(@Nullable CityBean dataModel, @Nullable List<CityBean> dataModelList, int currPage, Object... args) {
                    if (dataModel == null) {
                        showToast("获取市区失败");
                        return;
                    }
                    // The content is a comma-separated list, so "A,B,C" gives three items. An
                    // empty content gives one empty item, because "".split(",") returns a single
                    // empty string.
                    String[] cityArray = dataModel.getContent().split(",");
                    matchCitySpinnerItems = new ArrayList<>();
                    for (int i = 0; i < cityArray.length; i++) {
                        SpinnerItem spinnerItem = new SpinnerItem();
                        spinnerItem.setTitle(cityArray[i]);
                        spinnerItem.setValue(cityArray[i]);
                        matchCitySpinnerItems.add(spinnerItem);
                    }
                    // Anchors the city dropdown the same way the area dropdown is anchored to its
                    // row.
                    Rect rect = new Rect();
                    int[] cityLocation = new int[2];
                    llMatchCity.getLocationInWindow(cityLocation);
                    rect.left = cityLocation[0];
                    rect.top = cityLocation[1];
                    rect.right = rect.left + llMatchCity.getWidth();
                    rect.bottom = rect.top + llMatchCity.getHeight();
                    SpinnerDialog.showDialog(SubmitUserMatchInfoActivity.this, rect,
                            llMatchCity.getWidth(), false, matchCitySpinnerItems, true, new OnSpinnerListener() {
                                @Override
                                public void getValue(int pos, SpinnerItem item) {
                                    mCity = item.getValue();
                                    cityContent.setText(item.getValue());
                                }
                            });

                }

                @Override
                public void setError(HttpErrorItem error, Object... args) {
                    showToast(error.getMsg());
                }
            });

        }
    }

    /**
     * 信息检查提交
     */
    private void checkFormInfo() {
        // Each check returns at the first failing field, so only one toast shows per tap, and the
        // checks run in the order the fields appear.
        String name = editname.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {    //用户名
            Utils.showShortToast("请输入姓名");
            return;
        } else if (Utils.containsEmoji(name)) {
            Utils.showShortToast("姓名中不能包含表情等特殊符号！");
            return;
        }
        String phone = editPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {//手机号
            Utils.showShortToast("请输入手机号码");
            return;
        } else if (phone.length() < 11) {
            Utils.showShortToast("请输入正确的手机号码");
            return;
        }
        String school = editSchool.getText().toString().trim();
        if (TextUtils.isEmpty(school)) {    //学校名称
            Utils.showShortToast("请输入学校名称");
            return;
        } else if (Utils.containsEmoji(school)) {
            Utils.showShortToast("学校名称中不能包含表情等特殊符号！");
            return;
        }

        // A position of -1 means no group was tapped, and a null adapter means the divisions never
        // loaded.
        if (mAdapter == null || mAdapter.getSelectedPos() == -1) {
            Utils.showShortToast("请选择赛组");
            return;
        }
        if (TextUtils.isEmpty(mArea)) {
            Utils.showShortToast("请选择赛区");
            return;
        }
        if (TextUtils.isEmpty(mCity)) {
            Utils.showShortToast("请选择市区");
            return;
        }

        // The address parts and the teacher fields are not checked, so they may be empty.
        String addressPart = chooseAddress.getText().toString().trim();
        String addressPartDetail = editAddress.getText().toString().trim();
        String teacher = englishTeacher.getText().toString().trim();
        String teacherPhone = editteacherPhone.getText().toString().trim();
        // Disables the button while the request is pending to block repeat submissions; both
        // callbacks below enable it again.
        mBtnSubmit.setEnabled(false);

        if (mAdapter == null) {
            showToast("系统异常");
            return;
        }
        // The group is the label at the selected position, so position 1 sends "4-6年级". The
        // address is joined with a comma, so two empty parts send ",".
        mPresenter.submitUserMatchInfo(name, phone, school, mAdapter.getItem(mAdapter.getSelectedPos()),
                mArea, mCity, editCode.getText().toString().trim(), activityId,
                GloableParams.getCurrUserId(), addressPart + "," + addressPartDetail, teacher,
                teacherPhone, new BaseHttpViewListener<Integer>() {
                    @Override
                    public void setSuccess(@Nullable Integer dataModel, @Nullable List<Integer> dataModelList, int currPage, Object... args) {
                        mBtnSubmit.setEnabled(true);
                        // Drops every cached network response, but only when the disk cache helper
                        // has been set up.
                        if (NetWorkCacheUtils.getInstance().getDiskLruCacheHelper() != null) {
                            NetWorkCacheUtils.getInstance().delAllCacheDate();
                        }
                        showToast("报名成功");
                        // The result carries the area under "city", the group label under "grade"
                        // and the returned Integer under "num". The same number is also stored
                        // under "give_dubbing_num".
                        Intent intent = new Intent();
                        intent.putExtra("city", mArea);
                        intent.putExtra("grade", mAdapter.getItem(mAdapter.getSelectedPos()));
                        intent.putExtra("num", dataModel);
                        Utils.putIntValue(SubmitUserMatchInfoActivity.this, "give_dubbing_num", dataModel);
                        // Notifies the main screen in two ways: through the activity result code
                        // and through a posted EventBus refresh event of type 0.
                        setResult(DubbingShowMainActivity.REFERSH, intent);
                        EventBus.getDefault().post(new Event.RefreshDubbingShowMainActivityEvent().setType(0));
                        finish();

                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... args) {
                        // Enables the button again so the user can retry after the error toast.
                        mBtnSubmit.setEnabled(true);
                        showToast(error.getMsg());
                    }
                });


    }

    @Override
    protected int getLayoutId() {
        // The layout must contain every view id looked up in initView.
        return R.layout.activity_submit_user_match_info;
    }

}
