/*
 * Shows a paged list of dubbing resources in three fragments and lets the user narrow it by grade,
 * difficulty, scene and function. initData asks the presenter for the filter dictionaries, turns
 * them into spinner lists and search-dialog groups, and then builds the three fragments, the pager
 * adapter and the tabs. The views it uses are looked up in initView, so initView must run first.
 * Each filter choice is stored in a field, and the full set of filters is then passed to the
 * visible fragment's queryResourceList. The type code sent with it is "1", "2" or "3", matching
 * the fragment's place in mMFragment.
 */
package com.evrovo.activities.dubbing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbing.adapter.NewsPagerAdapter;
import com.evrovo.activities.dubbing.model.DubbingShowPresenter;
import com.evrovo.activities.dubbing.model.bean.ScreeningConditionsBean;
import com.evrovo.framework.bean.DicItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SearchContentBean;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.SearchDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.spinner.OnSpinnerListener;
import com.evrovo.framework.widget.spinner.SpinnerDialog;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 趣味配音
 */
public class InterestDubbingActivity extends BaseActivity<DubbingShowPresenter> {

    private NewsPagerAdapter mAdapter;
    private TabLayout mTablayout;
    private ViewPager mViewPager;
    /**
     * Page order is Reco, Newest, Hot, and the last page (Hot) is the one the search filters
     * target.
     */
    private List<Fragment> mMFragment;

    /**
     * Stays null until a successful filter fetch returns at least one grade; the first entry is
     * always the "全部" item.
     */
    private List<SpinnerItem> listGrades;

    private boolean isFromInterestDubbing;

    private ImageView mIvFiltrate;
    private List<SpinnerItem> listDifficultys;

    private String grade;//年级
    private String difficulty;//难度
    private String scene;//情境
    private String function;//功能

    /**
     * Search-dialog groups: 情境 first, then 功能. A group is added only when the server sent values
     * for it, so the list may hold zero, one or two groups.
     */
    private ArrayList<SearchContentBean> searchContentBeanList;
    /**
     * The last choices returned by the search dialog, handed back to it as the preselection when
     * it is opened again.
     */
    private ArrayList<String>            selectList;
    /**
     * True only when a 情境 group was added, which tells doSearch whether position 0 of the
     * selection is a scene.
     */
    private boolean                      hasScenario;

    /**
     * Index of the page last marked visible, or -1 before any page has been marked.
     */
    private int pagePosition = -1;

    public static Intent newIntent(Context context) {
        return new Intent(context, InterestDubbingActivity.class);
    }

    /**
     * The flag is read in initView and given to each fragment. Without the extra, the flag
     * defaults to false.
     */
    public static Intent newIntent(Context context, boolean isFromInterestDubbing) {

        Intent intent = new Intent(context, InterestDubbingActivity.class);

        intent.putExtra("isFromInterestDubbing", isFromInterestDubbing);

        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.interest_dubbing_activity;
    }

    @Override
    protected void initView() {

        setToolBarTitle("趣味配音");

        mPresenter = new DubbingShowPresenter(this);

        isFromInterestDubbing = getIntent().getBooleanExtra("isFromInterestDubbing", false);

        mTablayout = (TabLayout) $(R.id.table_layout);

        mViewPager = (ViewPager) $(R.id.view_pager);

        getTextView(R.id.tv_grade).setOnClickListener(this);
        getTextView(R.id.tv_difficulty).setOnClickListener(this);

        LinearLayout llBox = getLinearLayout(R.id.screen_box);

        mIvFiltrate = getImageView(R.id.iv_filtrate);

        mIvFiltrate.setImageResource(R.drawable.fillter);

        llBox.setOnClickListener(this);

        // Registered before setupWithViewPager runs in initData, so it works alongside the
        // listener that the tab layout adds itself.
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            private final TextView textView = getTextView(R.id.screen_tv);

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The last tab is the filter tab. Selecting it highlights the screen_tv label and
                // icon and opens the search dialog instead of only paging.
                if (tab.getPosition() == (mTablayout.getTabCount() - 1)) {
                    textView.setTextColor(ContextCompat.getColor(InterestDubbingActivity.this, R.color.black));
                    textView.setTextSize(16);
                    mIvFiltrate.setImageResource(R.drawable.flitter_blue);
                    showSearchDialog();
                } else {
                    // Other tabs just move the pager to the matching page.
                    mViewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Undoes the highlight from onTabSelected once the filter tab loses selection.
                if (tab.getPosition() == (mTablayout.getTabCount() - 1)) {
                    textView.setTextColor(ContextCompat.getColor(InterestDubbingActivity.this, R.color.textGray));
                    textView.setTextSize(14);
                    mIvFiltrate.setImageResource(R.drawable.fillter);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Hides the old page first, so at most one fragment holds a true visibility hint
                // at a time.
                if (pagePosition != -1) {
                    mAdapter.getItem(pagePosition).setUserVisibleHint(false);
                }

                mAdapter.getItem(position).setUserVisibleHint(true);
                pagePosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The filter box opens the dialog directly if the last page is already selected. Otherwise
        // it switches to that page, which fires onTabSelected and opens the dialog there.
        if (id == R.id.screen_box) {
            if (mTablayout != null) {
                if (mTablayout.getSelectedTabPosition() == (mTablayout.getTabCount() - 1)) {
                    showSearchDialog();
                } else {
                    if (mViewPager != null) {
                        // The last tab is hidden by changeQueryTab, so this box is how the Hot
                        // page is reached.
                        mViewPager.setCurrentItem(mTablayout.getTabCount() - 1);
                    }
                }
            }
        } else if (id == R.id.tv_grade) {

            showGrageListDialog();
        } else if (id == R.id.tv_difficulty) {

            showDifficultyListDialog();

        }
    }

    private void showGrageListDialog() {

        hideLoading();

        // The rect is the grade label's bounds in window coordinates, used to anchor the dropdown.
        // For example, location (40, 300) with size 120×48 gives left 40, top 300, right 160,
        // bottom 348.
        Rect rect = new Rect();

        int[] location = new int[2];
        $(R.id.tv_grade).getLocationInWindow(location);
        rect.left = location[0];
        rect.top = location[1];

        rect.right = rect.left + ($(R.id.tv_grade).getWidth());
        rect.bottom = rect.top + ($(R.id.tv_grade).getHeight());

        // listGrades is filled by the filter fetch in initData.
        SpinnerDialog.showDialog(this, rect, listGrades, new OnSpinnerListener() {
            @Override
            public void getValue(int position, SpinnerItem item) {
                getTextView(R.id.tv_grade).setText(item.getTitle());
                // Stores the id, not the title. The leading "全部" item is built without an id, so
                // picking it sets grade to whatever SpinnerItem returns when no id was set.
                grade = item.getId();

                // Only the page on screen is queried again. Other pages keep their earlier results
                // until they are queried themselves.
                Fragment item1 = mMFragment.get(mViewPager.getCurrentItem());

                // The type code follows the fragment class. The scene and function fields set by
                // the search dialog are sent too, so all the filters apply together.
                if (item1 instanceof InterestDubbingRecoFragment) {

                    ((InterestDubbingRecoFragment) item1).queryResourceList("1",
                            grade, difficulty, "", scene, "", function);

                } else if (item1 instanceof InterestDubbingNewestFragment) {

                    ((InterestDubbingNewestFragment) item1).queryResourceList("2",
                            grade, difficulty, "", scene, "", function);

                } else if (item1 instanceof InterestDubbingHotFragment) {

                    ((InterestDubbingHotFragment) item1).queryResourceList("3",
                            grade, difficulty, "", scene, "", function);

                }

            }
        });
    }


    private void showDifficultyListDialog() {

        hideLoading();

        Rect rect = new Rect();

        int[] location = new int[2];
        $(R.id.tv_difficulty).getLocationInWindow(location);
        rect.left = location[0];
        rect.top = location[1];
        rect.right = rect.left + ($(R.id.tv_difficulty).getWidth());
        rect.bottom = rect.top + ($(R.id.tv_difficulty).getHeight());

        // Works like the grade dropdown, but anchored to tv_difficulty and storing the choice in
        // difficulty.
        SpinnerDialog.showDialog(this, rect, listDifficultys, new OnSpinnerListener() {
            @Override
            public void getValue(int position, SpinnerItem item) {
                getTextView(R.id.tv_difficulty).setText(item.getTitle());
                difficulty = item.getId();

                Fragment item1 = mMFragment.get(mViewPager.getCurrentItem());

                if (item1 instanceof InterestDubbingRecoFragment) {

                    ((InterestDubbingRecoFragment) item1).queryResourceList("1",
                            grade, difficulty, "", scene, "", function);

                } else if (item1 instanceof InterestDubbingNewestFragment) {

                    ((InterestDubbingNewestFragment) item1).queryResourceList("2",
                            grade, difficulty, "", scene, "", function);

                } else if (item1 instanceof InterestDubbingHotFragment) {

                    ((InterestDubbingHotFragment) item1).queryResourceList("3",
                            grade, difficulty, "", scene, "", function);

                }
            }
        });
    }

    private void showSearchDialog() {

        // selectList and searchContentBeanList are both null until a search or a filter fetch has
        // set them.
        SearchDialog.showDialog(this, selectList, searchContentBeanList, new SearchDialog.OnSearchListener() {
            @Override
            public void doSearch(ArrayList<String> list) {
                // Saved before the size check, so an empty selection is still remembered as the
                // next preselection.
                selectList = list;
                // An empty or null selection leaves scene and function as they were and runs no
                // query.
                if (selectList != null && selectList.size() > 0) {

                    // initData builds the groups with 情境 first and 功能 second, skipping empty
                    // ones, so the function index depends on whether the scene group exists.
                    // These hold labels, while grade and difficulty hold ids.
                    int functionIndex = hasScenario ? 1 : 0;
                    scene = hasScenario ? selectList.get(0) : null;
                    // For example, with a scene group present and selection ["A", "B"], scene is
                    // "A" and function is "B". With no scene group and selection ["B"],
                    // functionIndex is 0, so function is "B" and scene is null.
                    function = selectList.size() > functionIndex ? selectList.get(functionIndex) : null;

                    // The dialog is only opened from the last page, so the current item here is
                    // the Hot fragment, queried with code "3".
                    Fragment item1 = mMFragment.get(mViewPager.getCurrentItem());
                    ((InterestDubbingHotFragment) item1).queryResourceList("3",
                            grade, difficulty, "", scene, "", function);
                }
            }
        });

    }

    @Override
    protected void initData() {

        // The dictionary keys requested from the server. The response bean exposes one list for
        // each key.
        String[] strings = new String[4];
        strings[0] = "grade";
        strings[1] = "difficulty_level";
        strings[2] = "scenario";
        strings[3] = "dialogue_function";

        // The callback fills the filter lists whenever it arrives. The fragment and tab setup
        // below it does not wait for the response.
        mPresenter.getDubbingScreen(strings, new BaseHttpViewListener<ScreeningConditionsBean>() {
            @Override
            public void setSuccess(@Nullable ScreeningConditionsBean item, @Nullable List<ScreeningConditionsBean> list, int responseCode, Object... objects) {

                if (item != null) {
                    List<DicItem> grades = item.getGrade();

                    // A null or empty grade list leaves listGrades unchanged rather than replacing
                    // it with a list holding only "全部".
                    if (grades != null && grades.size() > 0) {
                        listGrades = new ArrayList<>();

                        // Spinner items carry the dictionary value as id and the label as title.
                        // The "全部" entry comes first with a title only.
                        listGrades.add(new SpinnerItem().setTitle("全部"));

                        for (int i = 0; i < grades.size(); i++) {
                            listGrades.add(new SpinnerItem().setId(grades.get(i).getValue()).setTitle(grades.get(i).getLabel()));
                        }
                    }

                    List<DicItem> difficultys = item.getDifficulty_level();
                    if (difficultys != null && difficultys.size() > 0) {
                        listDifficultys = new ArrayList<>();

                        listDifficultys.add(new SpinnerItem().setTitle("全部"));

                        for (int i = 0; i < difficultys.size(); i++) {
                            listDifficultys.add(new SpinnerItem().setId(difficultys.get(i).getValue()).setTitle(difficultys.get(i).getLabel()));
                        }
                    }
                    // Rebuilt on every successful response, and hasScenario is reset with it, so
                    // the two stay in step.
                    searchContentBeanList = new ArrayList<>();
                    hasScenario = false;
                    if (item.getScenario() != null && item.getScenario().size() > 0) {
                        hasScenario = true;
                        List<String> scenarios = new ArrayList<>();
                        scenarios.add("全部");
                        for (int i = 0; i < item.getScenario().size(); i++) {
                            scenarios.add(item.getScenario().get(i).getLabel());
                        }
                        searchContentBeanList.add(new SearchContentBean().setTitle("情境").setContents(scenarios));

                    }
                    // Function values are added by label, like the scenarios, so function later
                    // holds a label rather than a dictionary value.
                    if (item.getDialogue_function() != null && item.getDialogue_function().size() > 0) {
                        List<String> functions = new ArrayList<>();
                        ArrayList<String> strings = new ArrayList<>();
                        functions.add("全部");
                        for (int i = 0; i < item.getDialogue_function().size(); i++) {
                            functions.add(item.getDialogue_function().get(i).getLabel());
                        }
                        searchContentBeanList.add(new SearchContentBean().setTitle("功能").setContents(functions));

                    }
                }

            }

            @Override
            public void setError(HttpErrorItem item, Object... objects) {
                // Messages containing 连接超时 or 请连接网络 are replaced with friendlier network toasts.
                // Any other message is shown as it is.
                if (mAdapter != null) {
                    if (item.getMsg().contains("连接超时")) {
                        showNetErrorToast("网络不给力,请稍后再试");
                    } else if (item.getMsg().contains("请连接网络")) {
                        showNetErrorToast("没有连接到网络");
                    } else {
                        showToast(item.getMsg());
                    }
                }

            }
        });

        mMFragment = new ArrayList<>();

        mMFragment.add(InterestDubbingRecoFragment.newFragment(isFromInterestDubbing));
        mMFragment.add(InterestDubbingNewestFragment.newFragment(isFromInterestDubbing));
        // The Hot fragment gets an extra false as its first argument, which the other two
        // fragments don't take.
        mMFragment.add(InterestDubbingHotFragment.newFragment(false, isFromInterestDubbing));

        mAdapter = new NewsPagerAdapter(getSupportFragmentManager(), this, mMFragment);

        mViewPager.setAdapter(mAdapter);

        // Creates one tab per adapter page, so the tab count equals the fragment count (three).
        mTablayout.setupWithViewPager(mViewPager);

        // Hides the last tab view, leaving the Hot page reachable only through the filter box.
        changeQueryTab(false);

        // Replaces each tab's content with the adapter's text view. The first one is marked
        // selected because page 0 starts out shown.
        for (int index = 0; index < mTablayout.getTabCount(); index++) {
            TabLayout.Tab tab = mTablayout.getTabAt(index);
            if (tab != null) {
                View textView = mAdapter.getTextView(index);
                if (index == 0) {
                    textView.setSelected(true);
                }
                tab.setCustomView(textView);

            }
        }

        // Moving to the page already shown may not fire onPageSelected, so page 0 is marked
        // visible here by hand. pagePosition is also seeded so the next page change clears it.
        mViewPager.setCurrentItem(0);
        pagePosition = 0;
        mAdapter.getItem(0).setUserVisibleHint(true);

        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.advance, "interestDubbing", "interestDubbing", "interestDubbing");
    }

    /**
     * 切换查询表单标签
     */
    private void changeQueryTab(boolean isShow) {

        // The code treats the tab layout's first child as the LinearLayout that holds the tab
        // views, and the last child of that layout as the last tab.
        LinearLayout localLl = (LinearLayout) mTablayout.getChildAt(0);

        if (localLl != null) {
            // Hiding the tab with GONE removes it from the layout, so the remaining tabs take up
            // its space.
            View childAt = localLl.getChildAt(localLl.getChildCount() - 1);
            if (childAt != null) {
                childAt.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        }

    }

}
