/*
 * Lets the user pick a school in a region and returns it to the caller as a RESULT_OK intent with
 * school_name, school_id, province, city and country. initData loads every region first. If the
 * launching intent named a province, the activity then queries schools for the label in tvCity;
 * otherwise it opens a region dialog, and choosing a county starts that query. Each loaded list is
 * sorted by initials, and any "其它" entries are taken out so their id can back the fixed bottom
 * row. A letter side bar jumps to an initial, and a search button filters the loaded schools into
 * a second list, which loadSchoolInfo swaps back out.
 */
package com.evrovo.yyb.clazz.teacher.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.LetterSideBarView;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.SchoolSelectRegionDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlterSchoolInfoActivity extends BaseActivity<UserInfoPresenter> {
    private static final int OTHER_SCHOOL = 1;
    private AlterSchoolInfoAdapter mAdapter;//学校信息adapter
    private MRecyclerView mRecyclerView;//学校信息recyclerView
    private MRecyclerView mCheckRecyclerView;//搜索结果recyclerView
    private TextView tvCity;
    private List<ProviceInfoBean> addressInfoBeanList;
    private String defaultProvinceCode;//所选省编码
    private String defaultCityCode;//所选市编码
    private String defaultCountryCode;//所选区编码

    private String mProvince;//省
    private String mCity;//市
    private String mCountry;//区
    /**
     * Reset to 0 at the start of each successful school load, then set to the id of the last "其它"
     * entry found in that list.
     */
    private int otherSchoolId;//其它的学校ID
    /**
     * This is the same list object that is sorted, stripped of "其它" and handed to mAdapter, so
     * search results never include "其它".
     */
    private List<AlterSchoolBean> currentSchoolData;//当前地区的学校信息
    private SearchSchoolInfoAdapter searchSchoolInfoAdapter;//搜索结果adapter
    EditText mSearchView;//搜索
    String mSearchValue;//搜索值
    /**
     * Shortcut that leaves region changing enabled.
     */
    public static Intent newIntent(Context mContext,  String province, String city, String country) {
        return newIntent(mContext, province, city, country, false);
    }

    /**
     * initView reads these extras back under the same four keys.
     */
    public static Intent newIntent(Context mContext,  String province, String city, String country, boolean isDisableRegion) {
        Intent intent = new Intent(mContext, AlterSchoolInfoActivity.class);
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("country", country);
        intent.putExtra("isDisableRegion", isDisableRegion);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.alter_school_info_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("选择学校");
        //初始化控件mRecyclerView
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mCheckRecyclerView = getMRecyclerView(R.id.check_recyclerview);
        // The empty tip stays visible until a school list arrives.
        mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText("暂无数据"));
        LetterSideBarView letterSideBarView = (LetterSideBarView) findViewById(R.id.letterSideBarView);

        tvCity = getTextView(R.id.tv_city);
        mProvince = getIntent().getStringExtra("province");
        mCity = getIntent().getStringExtra("city");
        mCountry = getIntent().getStringExtra("country");

        // With no province the label is a prompt. Otherwise it is province, city and county joined
        // with no separator, and loadSchoolInfo sends this same text as its query.
        tvCity.setText(TextUtils.isEmpty(mProvince) ? "请选择地区" : (mProvince + mCity + mCountry));
        // When the flag is set, both the text and the icon are hidden, so the region stays as the
        // caller passed it.
        if(getIntent().getBooleanExtra("isDisableRegion", false)){
            findViewById(R.id.tv_change_region).setVisibility(View.GONE);
            findViewById(R.id.tv_change_region_icon).setVisibility(View.GONE);
        }else{
            this.getTextView(R.id.tv_change_region).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If regions are not loaded yet, for example after a failed first request,
                    // this reloads them. That success path then queries schools or opens the
                    // dialog itself.
                    if (addressInfoBeanList == null || addressInfoBeanList.isEmpty()) {
                        loadAddressInfo();
                    } else {
                        // The cast requires that queryAllRegions delivered an ArrayList.
                        SchoolSelectRegionDialog.showDialog(AlterSchoolInfoActivity.this, (ArrayList<ProviceInfoBean>) addressInfoBeanList, new SchoolSelectRegionDialog.OnRegionListener() {
                            @Override
                            public void setProvince(String provinceCode, String name) {
                                mProvince = name;
                                defaultProvinceCode = provinceCode;
                            }

                            @Override
                            public void setCity(String cityCode, String name) {
                                mCity = name;
                                defaultCityCode = cityCode;
                            }

                            @Override
                            public void setCounty(String countyCode, String name) {
                                mCountry = name;
                                defaultCountryCode = countyCode;
                                tvCity.setText(mProvince + mCity + mCountry);
                                // The success and error callbacks of the school query both call
                                // hideLoading, which closes this indicator.
                                showLoading();
                                loadSchoolInfo();
                            }
                        });
                    }
                }
            });
        }

        //根据首字母展示学校名称
        letterSideBarView.setOnSideBarTouchListener(new LetterSideBarView.SideBarTouchListener() {
            @Override
            public void onTouch(String letter, boolean touch) {
                if (mAdapter != null) {
                    for (int j = 0; j < mAdapter.getListData().size(); j++) {
                        if (letter.equals(mAdapter.getListData().get(j).getInitials() + "")) {
                            mRecyclerView.scrollToPosition(j);
                            return;
                        }
                    }
                }
            }
        });

        mSearchView = getEditText(R.id.searchView);
        this.$(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input only shows a toast. Otherwise the untrimmed text
                // is matched as a case-sensitive substring, so "一中" matches "第一中学".
                mSearchValue = mSearchView.getText().toString();
                if (TextUtils.isEmpty(mSearchValue.trim())) {
                    showToast("请输入要学校名称！");
                    return;
                }
                // The main list area is hidden and the result list shown. Only loadSchoolInfo
                // switches them back.
                getLinearLayout(R.id.ll_list).setVisibility(View.GONE);
                mCheckRecyclerView.setVisibility(View.VISIBLE);
                List<AlterSchoolBean> alterSchoolBeanList = new ArrayList<>();
                // If no schools are loaded yet, the result list is built empty.
                if (currentSchoolData != null && currentSchoolData.size() > 0) {
                    for (int j = 0; j < currentSchoolData.size(); j++) {
                        if ((currentSchoolData.get(j).getSchoolName()).contains(mSearchValue)) {
                            alterSchoolBeanList.add(currentSchoolData.get(j));
                        }
                    }
                }
                // A new adapter is built for each search. Tapping a result returns that school
                // together with the current region names.
                searchSchoolInfoAdapter = new SearchSchoolInfoAdapter(AlterSchoolInfoActivity.this, alterSchoolBeanList, new OnBaseRecyclerViewChildClick() {
                    @Override
                    public void childClick(int position, int childId) {
                        Intent intent = new Intent();
                        intent.putExtra("school_name", searchSchoolInfoAdapter.getItem(position).getSchoolName());
                        // The id is sent as a string, matching the main list and the "其它" row.
                        intent.putExtra("school_id", searchSchoolInfoAdapter.getItem(position).getId() + "");
                        intent.putExtra("province", mProvince);
                        intent.putExtra("city", mCity);
                        intent.putExtra("country", mCountry);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
                mCheckRecyclerView.setAdapter(searchSchoolInfoAdapter);
                // Hiding the keyboard and dropping focus lets the results use the full screen.
                hideSoftInput(mSearchView.getWindowToken());
                mSearchView.clearFocus();
            }
        });

        LinearLayout bottomBox = getLinearLayout(R.id.bottom_box);
        // The "其它" choice returns otherSchoolId, which is 0 if the last loaded list has no such
        // entry.
        bottomBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("school_name", "其它");
                intent.putExtra("school_id", otherSchoolId + "");
                intent.putExtra("province", mProvince);
                intent.putExtra("city", mCity);
                intent.putExtra("country", mCountry);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        // The remarks view is hidden when Common.isTeacherOrVip() is true and shown otherwise.
        TextView tvRemarks = getTextView(R.id.tv_remarks);
        tvRemarks.setVisibility(Common.isTeacherOrVip() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initData() {
        // The presenter must exist before loadAddressInfo uses it. The load callbacks also touch
        // views that initView creates.
        mPresenter = new UserInfoPresenter(this);
        loadAddressInfo();
    }

    /**
     * 加载省市区
     */
    private void loadAddressInfo() {
        showLoading();
        mPresenter.queryAllRegions(new BaseHttpViewListener<ProviceInfoBean>() {
            @Override
            public void setSuccess(@Nullable ProviceInfoBean providectInfoBean, @Nullable List<ProviceInfoBean> providectInfoBeanList, int total, Object... obj) {
                hideLoading();
                addressInfoBeanList = providectInfoBeanList;
                // hideLoading has already run here, so this school query runs with no indicator.
                if (!TextUtils.isEmpty(mProvince)) {
                    loadSchoolInfo();
                } else {
                    // Unlike the dialog opened from the change-region button, this listener
                    // records only names, not region codes.
                    SchoolSelectRegionDialog.showDialog(AlterSchoolInfoActivity.this, (ArrayList<ProviceInfoBean>) addressInfoBeanList, new SchoolSelectRegionDialog.OnRegionListener() {
                        @Override
                        public void setProvince(String provinceCode, String name) {
                            mProvince = name;
                        }

                        @Override
                        public void setCity(String cityCode, String name) {
                            mCity = name;
                        }

                        @Override
                        public void setCounty(String countyCode, String name) {
                            mCountry = name;
                            tvCity.setText(mProvince + mCity + mCountry);
                            loadSchoolInfo();
                        }
                    });
                }
            }

            @Override
            public void setError(HttpErrorItem e, Object... obj) {
                hideLoading();
                showToast(e.getMsg());
            }
        });
    }


    /**
     * 查询学校信息
     */
    private void loadSchoolInfo() {
        getLinearLayout(R.id.ll_list).setVisibility(View.VISIBLE);
        mCheckRecyclerView.setVisibility(View.GONE);
        mSearchView.setText("");
        // With no province no request is sent, and only the empty tip is shown.
        if (!TextUtils.isEmpty(mProvince)) {
            // The query key is the displayed label, for example province, city and county
            // concatenated.
            mPresenter.queryAreaSchool(tvCity.getText().toString(), new BaseHttpViewListener<AlterSchoolBean>() {
                @Override
                public void setSuccess(@Nullable final AlterSchoolBean teacherInfoBean, @Nullable List<AlterSchoolBean> alterSchoolBeanList, int total, Object... obj) {
                    hideLoading();
                    if (alterSchoolBeanList != null) {
                        currentSchoolData = alterSchoolBeanList;
                        // Sorts by initials with String.compareTo so equal initials sit together.
                        // Both the side bar scan and the adapter's letter headers depend on this.
                        Collections.sort(alterSchoolBeanList, new Comparator<AlterSchoolBean>() {
                            @Override
                            public int compare(AlterSchoolBean o1, AlterSchoolBean o2) {
                                return o1.getInitials().compareTo(o2.getInitials());
                            }
                        });
                        otherSchoolId = 0;
                        // When an entry is removed, i steps back so the element that moved into
                        // slot i is still checked. For [其它, 其它, A], the first removal sets i to
                        // -1, the loop raises it to 0, and the second "其它" is removed as well. The
                        // last one's id is kept.
                        for (int i = 0; i < alterSchoolBeanList.size(); i++) {
                            if ("其它".equals(alterSchoolBeanList.get(i).getSchoolName())) {
                                otherSchoolId = alterSchoolBeanList.get(i).getId();
                                alterSchoolBeanList.remove(i);
                                i = i - 1;
                            }
                        }
                        // The bottom "其它" row appears only after a successful load with a non-null
                        // list.
                        getLinearLayout(R.id.bottom_box).setVisibility(View.VISIBLE);
                        // Tapping a row returns that school, its id as a string, and the current
                        // region names, then finishes.
                        mAdapter = new AlterSchoolInfoAdapter(AlterSchoolInfoActivity.this, alterSchoolBeanList, new OnBaseRecyclerViewChildClick() {
                            @Override
                            public void childClick(int position, int childId) {
                                Intent intent = new Intent();
                                intent.putExtra("school_name", mAdapter.getItem(position).getSchoolName());
                                intent.putExtra("school_id", mAdapter.getItem(position).getId() + "");
                                intent.putExtra("province", mProvince);
                                intent.putExtra("city", mCity);
                                intent.putExtra("country", mCountry);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        });
                        mRecyclerView.setAdapter(mAdapter);
                    } else
                        mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText("暂无数据"));
                }

                @Override
                public void setError(HttpErrorItem e, Object... obj) {
                    hideLoading();
                    showToast(e.getMsg());
                }
            });
        } else {
            mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText("暂无数据"));
        }
    }

    /**
     * Any result that carries data is forwarded as this activity's RESULT_OK with the same five
     * extras, whatever the requestCode or resultCode. It also overwrites the stored region names.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            String schoolName = data.getStringExtra("school_name");
            mProvince = data.getStringExtra("province");
            mCity = data.getStringExtra("city");
            mCountry = data.getStringExtra("country");
            String schoolId = data.getStringExtra("school_id");
            Intent intent = new Intent();
            intent.putExtra("school_name", schoolName);
            intent.putExtra("province", mProvince);
            intent.putExtra("city", mCity);
            intent.putExtra("country", mCountry);
            intent.putExtra("school_id", schoolId);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        //关闭软键盘
        InputMethodManager imm = (InputMethodManager) mSearchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
        }
        super.onDestroy();
    }
}
