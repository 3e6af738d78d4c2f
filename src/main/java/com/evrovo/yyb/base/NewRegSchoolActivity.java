/*
 * Lets the user pick a region and then a school, and in the teacher app passes the chosen school
 * on to NewRegChooseSubjectActivity. initData creates the presenter and loads all regions. On
 * success the region dialog opens, and picking a county fills tvCity and calls loadSchoolInfo.
 * loadSchoolInfo queries schools by the joined region text, sorts them by initials, moves the "其它"
 * row into otherSchoolId and fills the main list, which the letter side bar scrolls. The search
 * button filters currentSchoolData into a second list that is shown in place of the main one.
 */
package com.evrovo.yyb.base;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.LetterSideBarView;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.userinfo.AlterSchoolBean;
import com.evrovo.yyb.clazz.teacher.userinfo.AlterSchoolInfoAdapter;
import com.evrovo.yyb.clazz.teacher.userinfo.ProviceInfoBean;
import com.evrovo.yyb.clazz.teacher.userinfo.SearchSchoolInfoAdapter;
import com.evrovo.yyb.clazz.teacher.userinfo.UserInfoPresenter;
import com.evrovo.yyb.dubbing.SchoolSelectRegionDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 学校选择页面
 */

public class NewRegSchoolActivity extends BaseActivity<UserInfoPresenter> {



    private MRecyclerView mRecyclerView;
    private AlterSchoolInfoAdapter mAdapter;
    private static final int OTHER_SCHOOL = 1;
    /**
     * Id of the school named "其它" in the last loaded list. That row is removed from the list, so
     * the bottom box is the only way to pick it. It is 0 when the last loaded list has no such row.
     */
    private int otherSchoolId;
    private String selectGradeValue;
    private String uid;
    private String nickName;

    private TextView tvCity;

    private List<ProviceInfoBean> addressInfoBeanList;
    /**
     * Region names set by the dialog callbacks. Their concatenation, as shown in tvCity, is the
     * key passed to queryAreaSchool. loadAddressInfo and loadSchoolInfo both treat an empty
     * mProvince as no region chosen yet.
     */
    private String mProvince;
    private String defaultProvinceCode;
    private String defaultCityCode;
    private String defaultCountryCode;
    private String mCity;
    private String mCountry;
    private String chooseSubject;
    private MRecyclerView mCheckRecyclerView;

    String mSearchValue;
    EditText mSearchView;
    /**
     * The list last returned by queryAreaSchool. It is the same object given to mAdapter, so
     * search filters a list that is already sorted and has no "其它" row.
     */
    private List<AlterSchoolBean> currentSchoolData;
    private SearchSchoolInfoAdapter searchSchoolInfoAdapter;

    /**
     * uid and nickName are read back in initView and forwarded with every school pick.
     */
    public static Intent newIntent(Context context, String uid, String nickName) {
        Intent intent = new Intent(context, NewRegSchoolActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("nickName", nickName);
        return intent;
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
    protected int getLayoutId() {
        return R.layout.newreg_school_activity;
    }
    @Override
    protected int getBarColor() {
        return R.color.transparent;
    }

    @Override
    protected void initView() {
        setToolBarTitle("选择学校");
        if (mToolbarTitleTv!=null) mToolbarTitleTv.setTextColor(ContextCompat.getColor(this, R.color.black));
        setStatusFontColorDark(true);

        TextView tvTelhint = (TextView) $(R.id.tv_telhint);
        tvTelhint.setText(Html.fromHtml("<font color=\"#999999\">如未找到您的学校，请选择“其他”，或联系客服</font><font color=\"#37ce8d\">0000-00000000</font>"));
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mCheckRecyclerView = getMRecyclerView(R.id.check_recyclerview);
        // Shows the empty tip until a region is picked and schools arrive.
        mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText("暂无数据"));
        LetterSideBarView sideBarView = (LetterSideBarView) findViewById(R.id.letterSideBarView);
        tvCity = getTextView(R.id.tv_city);
        uid = getIntent().getStringExtra("uid");
        nickName = getIntent().getStringExtra("nickName");
        Log.e("NewRegSchoolActivity","initView: "+nickName);
        // Shows the joined region when a province is already known, otherwise the prompt text.
        tvCity.setText(!TextUtils.isEmpty(mProvince) ? mProvince + mCity + mCountry : "请选择地区");
        getTextView(R.id.tv_change_region).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the region picker. Only setCounty refreshes the label and reloads, so a
                // province or city alone changes nothing on screen.
                SchoolSelectRegionDialog.showDialog(NewRegSchoolActivity.this, (ArrayList<ProviceInfoBean>) addressInfoBeanList, new SchoolSelectRegionDialog.OnRegionListener() {
                    @Override
                    public void setProvince(String provinceCode, String provinceName) {
                        mProvince = provinceName;
                        defaultProvinceCode = provinceCode;
                    }
                    @Override
                    public void setCity(String cityCode, String cityName) {
                        mCity = cityName;
                        defaultCityCode = cityCode;
                    }
                    @Override
                    public void setCounty(String counntyCode, String counntyName) {
                        mCountry = counntyName;
                        defaultCountryCode = counntyCode;
                        tvCity.setText(mProvince + mCity + mCountry);
                        // This path shows a loading indicator, which the callbacks in
                        // loadSchoolInfo hide.
                        showLoading();
                        loadSchoolInfo();
                    }

                });
            }
        });

        // Scrolls to the first row whose initials equal the touched letter. This relies on the
        // sort by initials in loadSchoolInfo. A letter with no schools leaves the position
        // unchanged.
        sideBarView.setOnSideBarTouchListener(new LetterSideBarView.SideBarTouchListener() {
            @Override
            public void onTouch(String letter, boolean touching) {
                if (mAdapter != null) {
                    for (int i = 0; i < mAdapter.getListData().size(); i++) {
                        if (letter.equals("" + mAdapter.getListData().get(i).getInitials())) {
                            mRecyclerView.scrollToPosition(i);

                            break;
                        }
                    }
                }
            }
        });
        mSearchView = getEditText(R.id.searchView);
        $(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchValue = mSearchView.getText().toString();
                // Only the emptiness check trims. "  abc" is matched with its spaces, as a
                // case-sensitive substring of the school name.
                if (TextUtils.isEmpty(mSearchValue.trim())){
                    showToast("请输入要学校名称！");
                    return;
                }
                // The results list replaces the main list until loadSchoolInfo runs again and
                // restores it.
                getLinearLayout(R.id.ll_list).setVisibility(View.GONE);
                mCheckRecyclerView.setVisibility(View.VISIBLE);
                // The click handler below maps the clicked position back into mDatas. With no
                // schools loaded, mDatas stays empty and an empty result list is shown.
                final List<AlterSchoolBean> mDatas = new ArrayList<>();
                if (currentSchoolData!=null&&currentSchoolData.size()>0){
                    for (int k=0;k<currentSchoolData.size();k++){
                        if (currentSchoolData.get(k).getSchoolName().contains(mSearchValue)){
                            mDatas.add(currentSchoolData.get(k));
                        }
                    }
                }
                searchSchoolInfoAdapter = new SearchSchoolInfoAdapter(NewRegSchoolActivity.this, mDatas, new OnBaseRecyclerViewChildClick() {
                    @Override
                    public void childClick(int position, int v) {
                        // Picks lead on only in the teacher app; otherwise the click does nothing.
                        if (GloableParams.isIsTeacherApp()) {
                            Intent intent = NewRegChooseSubjectActivity.newIntent(NewRegSchoolActivity.this, "" + mDatas.get(position).getId(), mDatas.get(position).getSchoolName(), uid,nickName);
                            startActivity(intent);
                        }
                    }
                });
                mCheckRecyclerView.setAdapter(searchSchoolInfoAdapter);
                // Closes the keyboard and drops focus so the results are fully visible.
                hideSoftInput(mSearchView.getWindowToken());
                mSearchView.clearFocus();
            }
        });

    }


    @Override
    protected void initData() {
        // The presenter must exist before loadAddressInfo, which calls it at once.
        mPresenter = new UserInfoPresenter(this);

        loadAddressInfo();

        // The bottom box stands in for the removed "其它" row and sends otherSchoolId. That id is 0
        // if no load has found such a row.
        getLinearLayout(R.id.bottom_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GloableParams.isIsTeacherApp()) {
                    Intent intent = NewRegChooseSubjectActivity.newIntent(NewRegSchoolActivity.this, otherSchoolId + "", "其它", uid,nickName);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Fetches every region for the dialog. When no province is chosen yet, the dialog opens as
     * soon as the fetch succeeds, so a region must be picked before any school query. On error
     * only a toast is shown and the dialog does not open.
     */
    private void loadAddressInfo() {
        mPresenter.queryAllRegions(new BaseHttpViewListener<ProviceInfoBean>(){
            @Override
            public void setSuccess(@Nullable ProviceInfoBean itemBean, @Nullable List<ProviceInfoBean> listData, int page, Object... other) {
                addressInfoBeanList=listData;
                if (!TextUtils.isEmpty(mProvince)){
                    loadSchoolInfo();
                }else{
                    SchoolSelectRegionDialog.showDialog(NewRegSchoolActivity.this, (ArrayList<ProviceInfoBean>) addressInfoBeanList, new SchoolSelectRegionDialog.OnRegionListener() {
                        @Override
                        public void setProvince(String provinceCode, String provinceName) {
                            defaultProvinceCode=provinceCode;
                            mProvince = provinceName;
                        }
                        @Override
                        public void setCity(String cityCode, String cityName) {
                            defaultCityCode=cityCode;
                            mCity = cityName;
                        }
                        @Override
                        public void setCounty(String counntyCode, String counntyName) {
                            defaultCountryCode=counntyCode;
                            mCountry = counntyName;
                            tvCity.setText(mProvince + mCity + mCountry);
                            loadSchoolInfo();
                        }
                    });
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... other) {
                showToast(httpErrorItem.getMsg());
            }
        });
    }


    /**
     * Resets the screen to the main list with an empty search box, then queries schools for the
     * text in tvCity. It uses mSearchView, tvCity and mCheckRecyclerView, which initView assigns.
     * With no province it only shows the empty tip.
     */
    private void loadSchoolInfo() {
        getLinearLayout(R.id.ll_list).setVisibility(View.VISIBLE);
        mCheckRecyclerView.setVisibility(View.GONE);
        mSearchView.setText("");
        if (!TextUtils.isEmpty(mProvince)) {
            mPresenter.queryAreaSchool(tvCity.getText().toString(),new BaseHttpViewListener<AlterSchoolBean>(){
                @Override
                public void setSuccess(@Nullable AlterSchoolBean itemBean, @Nullable List<AlterSchoolBean> listData, int page, Object... other) {
                    hideLoading();
                    if (listData != null) {
                        // listData and currentSchoolData are one list, so the sort and removal
                        // below also shape what search filters.
                        currentSchoolData = listData;
                        // Sorting by initials groups the rows for the letter side bar.
                        Collections.sort(listData, new Comparator<AlterSchoolBean>() {
                            @Override
                            public int compare(AlterSchoolBean o1, AlterSchoolBean o2) {
                                return o1.getInitials().compareTo(o2.getInitials());
                            }
                        });
                        // Reset so a region with no "其它" row does not keep the previous region's
                        // id.
                        otherSchoolId = 0;
                        // After a removal, i-- makes the loop recheck the index the next row moved
                        // into. For example, in [A, 其它, B] removing index 1 moves B to index 1,
                        // and B is still checked. With several such rows, the last one's id wins.
                        for (int i = 0; i < listData.size(); i++) {
                            if ("其它".equals(listData.get(i).getSchoolName())) {
                                otherSchoolId = listData.get(i).getId();
                                listData.remove(i);
                                i--;
                            }
                        }
                        getLinearLayout(R.id.bottom_box).setVisibility(View.VISIBLE);
                        mAdapter = new AlterSchoolInfoAdapter(NewRegSchoolActivity.this, listData, new OnBaseRecyclerViewChildClick() {
                            @Override
                            public void childClick(int position, int v) {
                                if (GloableParams.isIsTeacherApp()) {
                                    // Reads from mAdapter so the position maps to the row the
                                    // adapter shows.
                                    Intent intent = NewRegChooseSubjectActivity.newIntent(NewRegSchoolActivity.this, mAdapter.getItem(position).getId() + "", mAdapter.getItem(position).getSchoolName(), uid,nickName);
                                    startActivity(intent);
                                }
                            }
                        });
                        mRecyclerView.setAdapter(mAdapter);
                    } else {
                        // A null list leaves mAdapter and currentSchoolData as they were and only
                        // shows the empty tip.
                        mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText("暂无数据"));
                    }
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... other) {
                    hideLoading();
                    showToast(httpErrorItem.getMsg());
                }
            });
        } else {
            mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText("暂无数据"));
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard tied to the search field before the window goes away. mSearchView is
        // null if initView never assigned it.
        if (mSearchView != null) {
            InputMethodManager imm = (InputMethodManager) mSearchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
            }
        }
        super.onDestroy();
    }

}
