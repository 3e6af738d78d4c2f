/*
 * Drives the school-selection step of registration: it loads every region, asks for a province,
 * city and county, then fetches and lists that area's schools. Region choice and school lookup
 * form a chain: the region-list callback opens the region dialog, the county callback triggers the
 * school query, and tapping a school, a search hit or the "other" box sets schoolId and
 * schoolName. The next step then depends on the app and grade. A teacher goes to subject choice. A
 * junior-high student's registration is saved, the user is reloaded and the completion page opens.
 * Any other student goes to book-version choice, carrying an underscore-joined area code.
 */
package com.evrovo.yyb.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.LetterSideBarView;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.userinfo.AlterSchoolBean;
import com.evrovo.yyb.clazz.teacher.userinfo.AlterSchoolInfoAdapter;
import com.evrovo.yyb.clazz.teacher.userinfo.ProviceInfoBean;
import com.evrovo.yyb.clazz.teacher.userinfo.SearchSchoolInfoAdapter;
import com.evrovo.yyb.clazz.teacher.userinfo.UserInfoPresenter;
import com.evrovo.yyb.dubbing.SchoolSelectRegionDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择学校
 */

public class NewStuRegSchoolActivity extends BaseActivity<UserInfoPresenter>{

    private int otherSchoolId;// 其他ID
    private AlterSchoolInfoAdapter mAdapter;
    private MRecyclerView mRecyclerView,mCheckRecyclerView;
    private String mProvince,mCity,mCountry;
    private SearchSchoolInfoAdapter searchSchoolInfoAdapter;
    private TextView tvCity, tvSelectAddress;
    private List<AlterSchoolBean> currentSchoolData;
    /**
     * schoolId stays null until a school, a search hit or the "other" box is tapped; btn_next
     * checks it, but tv_skip does not.
     */
    private String schoolId, schoolName, uid, nickName, gradeId, gradeName;
    /**
     * Region tree from queryAllRegions, handed to both region dialogs; it stays null until that
     * call succeeds.
     */
    private List<ProviceInfoBean> addressInfoBeanList;
    /**
     * Region codes from the dialog, joined into areaCode in openVersionSelectPage; the names
     * (mProvince and the rest) are kept separately and only shown to the user.
     */
    private String defaultCountryCode, defaultProvinceCode, defaultCityCode;

    /**
     * initView reads back these four extras under the same keys, so a key renamed here must also
     * be renamed there.
     */
    public static Intent newIntent(Context context, String userId, String nickName, String gradeId, String gradeName) {
        Intent intent = new Intent(context, NewStuRegSchoolActivity.class);
        intent.putExtra("uid", userId);
        intent.putExtra("nickName", nickName);
        intent.putExtra("gradeId", gradeId);
        intent.putExtra("gradeName", gradeName);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.stu_newreg_school_activity;
    }

    @Override
    protected boolean hasBackButton() {
        return false;
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected int getBarColor() {
        return R.color.transparent;
    }

    @Override
    protected void initView() {
        setToolBarTitle("选择学校");
        if (mToolbarTitleTv != null) {
            mToolbarTitleTv.setTextColor(ContextCompat.getColor(this, R.color.black));
        }
        setStatusFontColorDark(true);
        ((TextView) $(R.id.tv_telhint))
                .setText(Html.fromHtml("<font color=\"" + "#999999" + "\">如未找到您的学校，请选择“其他”，或联系客服</font><font color=\"" + "#37ce8d" + "\">0000-00000000</font>"));
        mRecyclerView =  getMRecyclerView(R.id.recyclerview);
        mCheckRecyclerView =  getMRecyclerView(R.id.check_recyclerview);
        mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText("暂无数据"));
        LetterSideBarView mLetterSideBarView = (LetterSideBarView) findViewById(R.id.letterSideBarView);
        tvCity = getTextView(R.id.tv_city);
        uid = getIntent().getStringExtra("uid");
        nickName = getIntent().getStringExtra("nickName");
        gradeId = getIntent().getStringExtra("gradeId");
        gradeName = getIntent().getStringExtra("gradeName");

        // mProvince is only set by the region dialogs, which have not run yet, so this normally
        // shows "请选择地区".
        tvCity.setText(!TextUtils.isEmpty(mProvince) ? mProvince + mCity + mCountry : "请选择地区");

        getTextView(R.id.tv_change_region).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-picks the region on demand. Only the county callback refreshes the label and
                // reloads schools, so a dialog closed after province or city leaves the new names
                // and codes stored but unused until a county is chosen.
                SchoolSelectRegionDialog.showDialog(NewStuRegSchoolActivity.this, (ArrayList<ProviceInfoBean>) addressInfoBeanList, new SchoolSelectRegionDialog.OnRegionListener() {
                    @Override
                    public void setProvince(String code, String name) {
                        mProvince = name;
                        defaultProvinceCode = code;
                    }

                    @Override
                    public void setCity(String code, String name) {
                        mCity = name;
                        defaultCityCode = code;
                    }

                    @Override
                    public void setCounty(String code, String name) {
                        mCountry = name;
                        defaultCountryCode = code;
                        tvCity.setText(mProvince + mCity + mCountry);
                        // showLoading is paired with the hideLoading calls in both loadSchoolInfo
                        // callbacks.
                        showLoading();
                        loadSchoolInfo();
                    }
                });
            }
        });

        // The adapter list is sorted by initials in loadSchoolInfo, so the first match is the top
        // of that letter's group. For letters "A,A,B,C", touching "B" scrolls to position 2. A
        // letter with no schools leaves the list where it is.
        mLetterSideBarView.setOnSideBarTouchListener((letter, index) -> {
            if (mAdapter != null) {
                for (int i = 0 ; i < mAdapter.getListData().size() ; i++) {
                    if (letter.equals(mAdapter.getListData().get(i).getInitials() + "")) {
                        mRecyclerView.scrollToPosition(i);
                        break;
                    }
                }
            }
        });

        mSearchView = getEditText(R.id.searchView);
        $(R.id.iv_search).setOnClickListener(view -> {
            mSearchValue = mSearchView.getText().toString();
            // A whitespace-only query is rejected, but the untrimmed text is what gets matched, so
            // leading or trailing spaces can make a real school miss.
            if (TextUtils.isEmpty(mSearchValue.trim())) {
                showToast("请输入要学校名称！");
                return;
            }
            // The search hides the area list and shows mCheckRecyclerView instead; loadSchoolInfo
            // switches these back.
            getLinearLayout(R.id.ll_list).setVisibility(View.GONE);
            mCheckRecyclerView.setVisibility(View.VISIBLE);
            List<AlterSchoolBean> ito = new ArrayList<>();
            if (null != currentSchoolData && currentSchoolData.size() > 0) {
                for (int i = 0; i < currentSchoolData.size(); i++) {
                    // Plain case-sensitive substring match on the already loaded area schools; no
                    // request is sent. The "其它" entry cannot match, because it was removed from
                    // this same list object.
                    if (currentSchoolData.get(i).getSchoolName().contains(mSearchValue)) {
                        ito.add(currentSchoolData.get(i));
                    }
                }
            }
            if (ito.size() == 0){
                mCheckRecyclerView.showTips(mCheckRecyclerView.getEmptyTip().setTipsText("该学校不存在"));
            }else {
                // A fresh adapter per search, so positon indexes into this filtered list, not the
                // full area list.
                searchSchoolInfoAdapter = new SearchSchoolInfoAdapter(NewStuRegSchoolActivity.this, ito, (positon, id) -> {
                    schoolId = "" + searchSchoolInfoAdapter.getItem(positon).getId();
                    schoolName = searchSchoolInfoAdapter.getItem(positon).getSchoolName();
                    showSchoolName(schoolName);
                });
                mCheckRecyclerView.setAdapter(searchSchoolInfoAdapter);
            }
            // Hides the keyboard and drops focus so the result list is not covered.
            hideSoftInput(mSearchView.getWindowToken());
            mSearchView.clearFocus();
        });

        getTextView(R.id.tv_skip).setOnClickListener(this);
        getButton(R.id.btn_pre).setOnClickListener(this);
        getButton(R.id.btn_next).setOnClickListener(this);
        tvSelectAddress = getTextView(R.id.tv_select_address);
        showSchoolName("请进行选择");
    }

    private void showSchoolName(String shoolName) {
        // The prefix "已选学校 " is four characters plus a space, giving length 5. With "其他" the text
        // is 7 characters long and the span covers 5 to 7, so only the school name is colored.
        SpannableString ss = new SpannableString("已选学校 " + shoolName);// 定义需要富文本的文本内容
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#37CE8D"));// 定义富文本的颜色
        ss.setSpan(span, 5, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);// 设置富文本
        tvSelectAddress.setText(ss);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // tv_skip moves on without the schoolId check, so the later pages can receive a null
        // school.
        switch (v.getId()) {
            case R.id.tv_skip:
                openVersionSelectPage();
                break;
            case R.id.btn_pre:
                finish();
                break;
            case R.id.btn_next:
                if (TextUtils.isEmpty(schoolId)) {
                    showToast("请选择地区、学校");
                    return;
                }
                openVersionSelectPage();
                break;
        }
    }

    /**
     * 跳转到版本选择页面
     */
    private void openVersionSelectPage() {
        //教师端跳转到选择学科页面
        if (GloableParams.isIsTeacherApp()) {
            // The teacher path passes only school and user data; the region codes and grade are
            // not used here.
            startActivity(NewRegChooseSubjectActivity.newIntent(NewStuRegSchoolActivity.this, schoolId, schoolName, uid, nickName));
        } else {
            // Example: codes "11", "01", "02" give "11_01_02". Only the city code is tested, so a
            // city code with no county code would yield "11_01_null".
            String areaCode = !TextUtils.isEmpty(defaultCityCode) ? defaultProvinceCode + "_" + defaultCityCode + "_" + defaultCountryCode : "";
            // Junior-high students skip book-version choice and are registered at once with fixed
            // version "rjb" and segment "middle" in completeRegister.
            if (GloableParams.isJuniorHighSchool(gradeId)) {
                completeRegister(areaCode);
            } else {
                startActivity(SelectBookVersionActivity.newIntent(NewStuRegSchoolActivity.this,
                        gradeId, gradeName, uid, schoolId, areaCode, nickName));
            }
        }
    }


    private void completeRegister(String areaCode) {
        JSONObject params = new JSONObject();
        // A userId passed in the intent wins; otherwise the currently signed-in user's id is sent.
        if (!TextUtils.isEmpty(uid)) {
            params.put("userId", uid);
        } else {
            params.put("userId", GloableParams.getCurrUserId());
        }
        params.put("schoolId", schoolId);
        params.put("nickName", nickName);
        params.put("gradeId", gradeId);
        params.put("gradeName", gradeName);
        params.put("enVersion", "rjb");
        params.put("areaCode", areaCode);
        params.put("segment", "middle");
        // Success sets the guide flag, records the point event for teacher or VIP users, then
        // reloads the user. An error only shows the server message and keeps the user on this
        // page.
        mPresenter.saveAddress(params.toString(), new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean t, @Nullable List<Boolean> list, int pageCount, Object... requestKey) {
                Utils.putBooleanValue(NewStuRegSchoolActivity.this, "IS_NEED_SHOW_GUIDE", true);
                if (Common.isTeacherOrVip()) {
                    BroadcastUtils.addPoint(NewStuRegSchoolActivity.this, "perfect_user_data", "", "");
                }
                // The saved fields are reapplied to the reloaded user, so the same areaCode is
                // forwarded.
                getUserInfo(areaCode);
            }

            @Override
            public void setError(HttpErrorItem error, Object... requestKey) {
                showToast(error.getMsg());
            }
        });
    }

    private void getUserInfo(String areaCode) {
        mPresenter.getUserInfo(new BaseHttpViewListener<User>() {
            @Override
            public void setSuccess(@Nullable User t, @Nullable List<User> list, int pageCount, Object... requestKey) {
                // Overwrites the returned user with the values chosen on these pages before it is
                // serialised and passed to Common.userLogin.
                if (t != null) {
                    t.setEnVersion("rjb");
                    t.setGradeId(gradeId);
                    t.setName(nickName);
                    t.setAreaCode(areaCode);
                }
                Common.userLogin(NewStuRegSchoolActivity.this, JSON.toJSONString(t));
                // The argument true is passed to CompleteRegisterActivity; this page stays on the
                // back stack.
                startActivity(CompleteRegisterActivity.newIntent(NewStuRegSchoolActivity.this, true));
            }

            @Override
            public void setError(HttpErrorItem error, Object... requestKey) {
                showToast(error.getMsg());
            }
        });
    }

    @Override
    protected void initData() {
        // The presenter is created here, and every request in this class goes through it.
        // loadAddressInfo also uses tvCity and mSearchView, so the views from initView must
        // already be bound.
        mPresenter = new UserInfoPresenter(this);
        loadAddressInfo();

        // bottom_box only becomes visible after a successful school load, so this handler sees the
        // otherSchoolId of the latest area.
        getLinearLayout(R.id.bottom_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // otherSchoolId is only set when the latest loaded list contains a "其它" entry.
                // Otherwise it is 0, so schoolId becomes "0".
                schoolId = otherSchoolId + "";
                schoolName = "其他";
                showSchoolName(schoolName);
            }
        });
    }

    private void loadAddressInfo() {
        mPresenter.queryAllRegions(new BaseHttpViewListener<ProviceInfoBean>() {
            @Override
            public void setSuccess(@Nullable ProviceInfoBean t, @Nullable List<ProviceInfoBean> list, int pageCount, Object... requestKey) {
                addressInfoBeanList = list;
                // On first entry mProvince is empty, so the region dialog opens on its own right
                // after the regions arrive.
                if (!TextUtils.isEmpty(mProvince)) {
                    loadSchoolInfo();
                } else {
                    // Same callback order as the tv_change_region dialog, but without showLoading;
                    // the hideLoading in loadSchoolInfo still runs.
                    SchoolSelectRegionDialog.showDialog(NewStuRegSchoolActivity.this, (ArrayList<ProviceInfoBean>) addressInfoBeanList, new SchoolSelectRegionDialog.OnRegionListener() {
                        @Override
                        public void setProvince(String code, String name) {
                            defaultProvinceCode = code;
                            mProvince = name;
                        }

                        @Override
                        public void setCity(String code, String name) {
                            defaultCityCode = code;
                            mCity = name;
                        }

                        @Override
                        public void setCounty(String code, String name) {
                            defaultCountryCode = code;
                            mCountry = name;
                            tvCity.setText(mProvince + mCity + mCountry);
                            loadSchoolInfo();
                        }
                    });
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... requestKey) {
                showToast(error.getMsg());
            }
        });

    }

    private void loadSchoolInfo() {
        // Every reload returns to list mode and clears the search box, so old search results never
        // sit over a new area.
        getLinearLayout(R.id.ll_list).setVisibility(View.VISIBLE);
        mCheckRecyclerView.setVisibility(View.GONE);
        mSearchView.setText("");
        if (!TextUtils.isEmpty(mProvince)) {
            // The query key is the label text, province + city + county names joined together, not
            // the region codes.
            mPresenter.queryAreaSchool(tvCity.getText().toString(), new BaseHttpViewListener<AlterSchoolBean>() {
                @Override
                public void setSuccess(@Nullable AlterSchoolBean t, @Nullable List<AlterSchoolBean> list, int pageCount, Object... requestKey) {
                    hideLoading();
                    if (null != list) {
                        currentSchoolData = list;
                        // The list is sorted before "其它" is removed, so the letter side bar and
                        // adapter positions both refer to this sorted, filtered order.
                        Collections.sort(list, (o1, o2) -> o1.getInitials().compareTo(o2.getInitials()));
                        // Reset per load so an "其它" id from a previous area is not reused. If
                        // several "其它" entries appear, the last one's id is kept.
                        otherSchoolId = 0;
                        for (int i = 0; i < list.size(); i++) {
                            if ("其它".equals(list.get(i).getSchoolName())) {//列表中不显示“其它”学校
                                otherSchoolId = list.get(i).getId();
                                list.remove(i);
                                // Steps back after remove so the element that shifted into index i
                                // is also checked.
                                i--;
                            }
                        }
                        getLinearLayout(R.id.bottom_box).setVisibility(View.VISIBLE);
                        // The click reads mAdapter at tap time, which is always the adapter built
                        // for the current list.
                        mAdapter = new AlterSchoolInfoAdapter(NewStuRegSchoolActivity.this, list, (position, id) -> {
                            schoolId = "" + mAdapter.getItem(position).getId();
                            schoolName = mAdapter.getItem(position).getSchoolName();
                            showSchoolName(schoolName);
                        });
                        mRecyclerView.setAdapter(mAdapter);
                    } else {
                        // A null list leaves any previous adapter and mAdapter in place; only the
                        // empty tip is shown.
                        mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText("暂无数据"));
                    }
                }

                @Override
                public void setError(HttpErrorItem error, Object... requestKey) {
                    hideLoading();
                    showToast(error.getMsg());
                }
            });
        } else {
            mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText("暂无数据"));
        }
    }

    /**
     * Text of the latest search, read when the search icon is tapped.
     */
    String mSearchValue;
    EditText mSearchView;

    @Override
    protected void onDestroy() {
        // The keyboard is dismissed through the search field's window token before the activity is
        // torn down by super.onDestroy.
        InputMethodManager inputMethodManager = (InputMethodManager) mSearchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
        }
        super.onDestroy();
    }
}
