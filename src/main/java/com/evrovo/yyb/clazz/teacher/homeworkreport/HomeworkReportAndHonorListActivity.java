/*
 * Shows a homework report and a class honor list as ViewPager pages, or only the honor list when
 * no HomeworkListItem is passed in. initData reads the extras from either factory intent, fills
 * any empty id, class id, class name or homework name from the HomeworkListItem, and builds the
 * fragment list that sets the page count. Page changes, the menu callback and showHonorView all
 * toggle the same header views (report_iv, hornor_box) and both menu items, and isHideHonorHead
 * records whether honor data has arrived. The menu can delete the homework, which finishes with
 * RESULT_OK, or share the honor list.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.adapter.AppBarStateChangeListener;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.HomeworkReportAndHonorListAdapter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HonorListDetailItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.view.IHomeworkReportAndHonorListView;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业报告与获奖名单
 */
public class HomeworkReportAndHonorListActivity extends BaseActivity implements IHomeworkReportAndHonorListView {

    /**
     * Pages in ViewPager order: the report fragment, when present, comes first and the honor list
     * fragment is always added last, so the honor list is at index fragments.size() - 1.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    private ViewPager mViewPager;

    private CheckBox mTvHomework, mTvHonorList;

    private String mId, mClazzId, mClazzName, mHomeworkName;

    private HomeworkListItem mHomeworkListItem;

    /**
     * Stays true until showHonorView runs; while it is true, the honor-list page keeps report_iv
     * showing instead of the podium header hornor_box.
     */
    private boolean isHideHonorHead = true;

    /**
     * Kept from onCreateOptionsMenu so that page changes can toggle item visibility; it is null
     * until the menu has been created.
     */
    Menu mMenu;

    /**
     * On the report page the first menu item is shown only when this is "0"; initData overwrites
     * it with the intent extra, which the second factory never puts.
     */
    private String homeworkType = "0";

    /**
     * Entry for report plus honor list; initData takes the ids and names from the item because
     * these extras are left unset.
     */
    public static Intent newIntent(Context context, String homeworkType, HomeworkListItem homeworkListItem) {
        Intent intent = new Intent(context, HomeworkReportAndHonorListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("homeworkType", homeworkType);
        bundle.putParcelable("homeworkListItem", homeworkListItem);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Entry for the honor list only; with no HomeworkListItem, initData builds a single page and
     * hides the tab box.
     */
    public static Intent newIntent(Context context, String id, String clazzId, String clazzName, String homeworkName) {
        Intent intent = new Intent(context, HomeworkReportAndHonorListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("clazzId", clazzId);
        bundle.putString("clazzName", clazzName);
        bundle.putString("homeworkName", homeworkName);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With one page only the second item shows; with two, the current page decides in the same
        // way as onPageSelected, so the menu matches the page when it is created.
        getMenuInflater().inflate(R.menu.menu_del_share, menu);
        mMenu = menu;
        if (fragments.size() == 1) {
            mMenu.getItem(0).setVisible(false);
            mMenu.getItem(1).setVisible(true);
        } else {
            // If the pager is still null, both items keep the visibility set in the menu resource.
            if (mViewPager != null) {
                if (mViewPager.getCurrentItem() == 0) {
                    if (homeworkType.equals("0")) {
                        mMenu.getItem(0).setVisible(true);
                    } else {
                        mMenu.getItem(0).setVisible(false);
                    }
                    mMenu.getItem(1).setVisible(false);
                } else {
                    mMenu.getItem(0).setVisible(false);
                    mMenu.getItem(1).setVisible(true);
                }
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_item_del) {
            deleteHomework();
        } else if (id == R.id.menu_item_share) {
            // The title is the class name, a space, the homework name and 荣誉榜; the link fills
            // HOMEWORK_HONOR_SHARE in order with class id, homework id, current user id and two
            // "0" arguments.
            ShareDialog.showDialog(this, mClazzName + " " + mHomeworkName + "荣誉榜", "加油哦！好好学习，天天向上", String.format(Constants.HOMEWORK_HONOR_SHARE, mClazzId, mId, GloableParams.getCurrUserId(), "0", "0"), "", 1);
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        // The tab boxes map to fixed pages 0 and 1; in the single-page case initData hides the tab
        // box.
        if (v.getId() == R.id.homework_box) {
            mViewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.honor_list_box) {
            mViewPager.setCurrentItem(1);
        }
    }

    private void deleteHomework() {
        ConfirmDialog.showDialog(this, "", "确认删除当前练习吗？(此操作不可恢复！)", new ConfirmDialog.OnConfirmListener() {

            @Override
            public boolean doLeftBtn() {
                // Cancel only returns true; no request is made.
                return true;
            }

            @Override
            public boolean doRightBtn() {
                showLoading();
                // Sends the HomeworkListItem's own id and class id, each in a one-element array,
                // rather than mId and mClazzId.
                HttpUtil.createV2Req().deleteHomeworkById(GloableParams.getCurrUserId(), new String[]{mHomeworkListItem.getId()}, new String[]{mHomeworkListItem.getClazzId()}).enqueue(new HttpCallback<JSONObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem bean) throws JSONException {
                        hideLoading();
                        showToast("删除成功！");
                        // RESULT_OK tells the caller the homework was removed.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem baseCallModelItem) {
                        // Failure and error both show the message and clear loading but leave the
                        // activity open.
                        showToast(baseCallModelItem.msg);
                        hideLoading();
                    }

                    @Override
                    public void onMyError(String s) {
                        showToast(s);
                        hideLoading();
                    }
                });
                return true;
            }
        });
    }

    @Override
    public void showHonorView(List<HonorListDetailItem> itemList, boolean isSigle) {
        // Recorded so that later switches to the honor page show the podium header.
        isHideHonorHead = false;
        // The header is revealed now only if the honor list, the last page, is showing; otherwise
        // onPageSelected reveals it when that page is selected.
        if (mViewPager.getCurrentItem() == fragments.size() - 1) {
            $(R.id.hornor_box).setVisibility(View.VISIBLE);
            $(R.id.report_iv).setVisibility(View.GONE);
        }
        if (itemList.size() > 0) {
            HonorListDetailItem item = itemList.get(0);
            // A null entry is skipped, so its slot keeps its previous text and image.
            if (item != null) {
                getTextView(R.id.tv_name_first).setText(item.getStudentName());
                // Entries without a score show "--" instead of tfRate; the same rule applies to
                // all three slots.
                if (item.isNoScore()) {
                    getTextView(R.id.tv_star_first).setText("--");
                } else {
                    getTextView(R.id.tv_star_first).setText(item.getTfRate());
                }
                ImageLoaderUtil.getUserBitmap(this, getImageView(R.id.iv_first), item.getPhoto());
            }
        }
        if (itemList.size() > 1) {
            HonorListDetailItem item = itemList.get(1);
            if (item != null) {
                getTextView(R.id.tv_name_second).setText(item.getStudentName());
                if (item.isNoScore()) {
                    getTextView(R.id.tv_star_second).setText("--");
                } else {
                    getTextView(R.id.tv_star_second).setText(item.getTfRate());
                }
                ImageLoaderUtil.getUserBitmap(this, getImageView(R.id.iv_second), item.getPhoto());
            }
        }
        if (itemList.size() > 2) {
            HonorListDetailItem item = itemList.get(2);
            if (item != null) {
                getTextView(R.id.tv_name_third).setText(item.getStudentName());
                if (item.isNoScore()) {
                    getTextView(R.id.tv_star_third).setText("--");
                } else {
                    getTextView(R.id.tv_star_third).setText(item.getTfRate());
                }
                ImageLoaderUtil.getUserBitmap(this, getImageView(R.id.iv_third), item.getPhoto());
            }
        }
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
    protected int getLayoutId() {
        return R.layout.activity_homework_report_and_honor_list;
    }

    @Override
    protected void initView() {
        // Reports an analytics click event each time the view is built.
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.studentClass, "stuHomeworkReport", "stuHomeworkReport", "stuHomeworkReport");
        mViewPager = (ViewPager) $(R.id.view_pager);
        mTvHomework = (CheckBox) $(R.id.tv_homework);
        mTvHonorList = (CheckBox) $(R.id.tv_honor_list);

        $(R.id.homework_box).setOnClickListener(this);
        $(R.id.honor_list_box).setOnClickListener(this);

        AppBarLayout appBarLayout = (AppBarLayout) $(R.id.appbarlayout);
        // The toolbar title 荣誉榜 appears only when the app bar is fully collapsed; the expanded and
        // in-between states both clear it.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() { //添加AppBarLayout的滚动监听
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    mToolbarTitleTv.setText("");
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    mToolbarTitleTv.setText("荣誉榜");
                } else {
                    //中间状态
                    mToolbarTitleTv.setText("");
                }
            }
        });


    }

    @Override
    protected void initData() {
        homeworkType = getIntent().getStringExtra("homeworkType");
        mId = getIntent().getStringExtra("id");
        mClazzId = getIntent().getStringExtra("clazzId");
        mClazzName = getIntent().getStringExtra("clazzName");
        mHomeworkName = getIntent().getStringExtra("homeworkName");
        mHomeworkListItem = getIntent().getParcelableExtra("homeworkListItem");

        // Extras from the second factory take priority; each empty value falls back to the
        // HomeworkListItem and stays null or empty if neither source has it.
        if (TextUtils.isEmpty(mId)) {
            if (mHomeworkListItem != null) {
                mId = mHomeworkListItem.getId();
            }
        }

        if (TextUtils.isEmpty(mClazzId)) {
            if (mHomeworkListItem != null) {
                mClazzId = mHomeworkListItem.getClazzId();
            }
        }

        if (TextUtils.isEmpty(mClazzName)) {
            if (mHomeworkListItem != null) {
                mClazzName = mHomeworkListItem.getClazzName();
            }
        }

        if (TextUtils.isEmpty(mHomeworkName)) {
            if (mHomeworkListItem != null) {
                mHomeworkName = mHomeworkListItem.getName();
            }
        }

        // Sets a solid primary-colour background on report_iv before its visibility is decided
        // below.
        getImageView(R.id.report_iv).setBackgroundResource(R.color.yybColorPrimary);

        // A homework item means two pages, with the report fragment first, receiving the item and
        // homeworkType.
        if (mHomeworkListItem != null) {
            $(R.id.report_iv).setVisibility(View.VISIBLE);
            NewHomeworkReportFragment newHomeworkReportFragment = NewHomeworkReportFragment.newFragment(mHomeworkListItem, homeworkType);
            fragments.add(newHomeworkReportFragment);
        } else {
            $(R.id.report_iv).setVisibility(View.GONE);
            // Unless showHonorView has already run, isHideHonorHead is true here, so this branch
            // shows report_iv again after the line above hid it.
            if (!isHideHonorHead) {
                $(R.id.hornor_box).setVisibility(View.VISIBLE);
            } else {
                $(R.id.report_iv).setVisibility(View.VISIBLE);
            }

            $(R.id.tab_box).setVisibility(View.GONE);
            $(R.id.tv_toolbar_title).setVisibility(View.VISIBLE);
            // The menu may not exist yet; when it does, the single-page visibility (second item
            // only) is applied directly.
            if (mMenu != null) {
                mMenu.getItem(0).setVisible(false);
                mMenu.getItem(1).setVisible(true);
            }
        }
        // The honor list is built from the resolved mId and mClazzId, so it works with either
        // factory.
        Fragment fragMain = HonorListFragment.newInstance(mId, mClazzId);


        HomeworkReportAndHonorListAdapter TabAdapter = new HomeworkReportAndHonorListAdapter(getSupportFragmentManager(), this);
        fragments.add(fragMain);
        TabAdapter.setsFragments(fragments);
        // The adapter receives the list only after the honor fragment is appended, so the page
        // count is final at this point.
        mViewPager.setAdapter(TabAdapter);


        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 is the report: it checks the homework tab, shows report_iv and hides the
                // podium header, and shows the first menu item only when homeworkType is "0".
                if (i == 0) {
                    if (homeworkType.equals("0")) {
                        mMenu.getItem(0).setVisible(true);
                    } else {
                        mMenu.getItem(0).setVisible(false);
                    }
                    mMenu.getItem(1).setVisible(false);
                    mTvHonorList.setChecked(false);
                    mTvHomework.setChecked(true);
                    $(R.id.report_iv).setVisibility(View.VISIBLE);
                    $(R.id.hornor_box).setVisibility(View.GONE);
                } else {
                    mMenu.getItem(1).setVisible(true);
                    mMenu.getItem(0).setVisible(false);
                    mTvHomework.setChecked(false);
                    mTvHonorList.setChecked(true);
                    // The honor page shows the podium header only after showHonorView has supplied
                    // data; until then report_iv stays visible.
                    if (isHideHonorHead) {
                        $(R.id.report_iv).setVisibility(View.VISIBLE);
                        $(R.id.hornor_box).setVisibility(View.GONE);
                    } else {
                        $(R.id.report_iv).setVisibility(View.GONE);
                        $(R.id.hornor_box).setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

}
