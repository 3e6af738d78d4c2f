/*
 * Hosts a search box, a collapsible filter panel of five radio-group filters, and two tabbed pages
 * ("推荐" and "最新"), each a DubbingVideoSubFragment built from the dubbing_type argument and a page
 * index of 1 or 2. initViewsAndEvents wires the listeners and builds the pages. setFilterCondition
 * must come after the view exists, since it fills the radio groups through getView(). Any change
 * to the search key or to a filter selection calls searchDubbingResInfo, which asks every page to
 * reload. The public getters turn the checked button id back into the matching DicItem value,
 * because ids are assigned as list index plus one.
 */
package com.evrovo.yyb.clazz.student.dubbing.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.activities.dubbing.model.bean.ScreeningConditionsBean;
import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.bean.DicItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.keyboard.KeyboardUtils;
import com.evrovo.framework.widget.ContainsNoEmojiEditText;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingViewBean;
import com.evrovo.yyb.clazz.student.dubbing.presenter.DubbingPresenter;
import com.evrovo.yyb.clazz.student.dubbing.view.DubbingView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class DubbingVideoFragment extends BaseFragment<DubbingPresenter> implements DubbingView<DubbingViewBean>, View.OnClickListener {

    private ContainsNoEmojiEditText mSearchEditText;
    /**
     * Last key that triggered a reload, not the live text in the box; onClick compares against it
     * so an unchanged search does not reload again.
     */
    private String mSearchKey;
    /**
     * Read from the arguments and passed on to both pages.
     */
    private String mEntrance;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * The filter panel and its background overlay are always shown or hidden together.
     */
    private View mFilterView;
    private View viewBg;

    /**
     * Source lists for the radio buttons; the getters index into these same lists, so they must
     * match the buttons that addFilterView added.
     */
    private ScreeningConditionsBean mFilterCondition;

    /**
     * Each of these last-seen checked ids starts at 0, meaning no selection; a group listener
     * reloads only when the reported id differs from the stored one.
     */
    private int mGradeCheckedId = 0;//当前选中的年级
    private int mDifficultyCheckedId = 0;//当前选中的难度
    private int mSceneCheckedId = 0;//当前选中的场景
    private int mFunCheckedId = 0;//当前选中的文本功能
    private int mDurationCheckedId = 0;//当前选中的时长
    private RadioGroup mGradeRadioGroup;
    private RadioGroup mDifficultyRadioGroup;
    private RadioGroup mSceneRadioGroup;
    private RadioGroup mFunctionRadioGroup;
    private RadioGroup mDurationRadioGroup;

    private BaseTabFragmentAdapter mTabFragmentAdapter;
    private List<Fragment> mFragmentList;

    /**
     * The two argument keys set here are read back in initViewsAndEvents and addFragments, so
     * instances should be created through this method.
     */
    public static DubbingVideoFragment newInstance(int dubbingType, String entrance) {
        DubbingVideoFragment fragment = new DubbingVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("dubbing_type", dubbingType);
        bundle.putString("entrance", entrance);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_dubbing_video;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents(View view) {
        mEntrance = getArguments().getString("entrance");
        mSearchEditText = (ContainsNoEmojiEditText) view.findViewById(R.id.search_edittext);
        // The keyboard's search action hides the keyboard and simulates a search-button click, so
        // both paths share the onClick logic; it returns true to consume the action, or false if
        // anything throws.
        mSearchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                try {
                    KeyboardUtils.hideSystemKeyboard(requireContext(), requireActivity().getCurrentFocus());
                    view.findViewById(R.id.search_btn).performClick();
                    return true;
                } catch (Throwable throwable) {
                }
            }
            return false;
        });
        // The pack-up button and the background overlay both only close the filter panel.
        view.findViewById(R.id.search_btn).setOnClickListener(this);
        view.findViewById(R.id.filter_textview).setOnClickListener(this);
        mFilterView = view.findViewById(R.id.filter_layout);
        viewBg = view.findViewById(R.id.view_bg);
        viewBg.setOnClickListener(this);
        view.findViewById(R.id.pack_up_btn).setOnClickListener(this);

        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);

        // Must run after mTabLayout and mViewPager are assigned, since it configures both.
        addFragments();
    }

    @Override
    public void onSuccess(DubbingViewBean data, List<DubbingViewBean> dubbingViewBeans, Object... object) {
        // The first extra argument, when present, is taken as a request tag; with no extra
        // arguments the tag is null.
        String type = (object != null && object.length > 0) ? TextTools.toString(object[0]) : null;
        if ("D_CLASSIFY".equals(type)) {
        }
    }

    @Override
    public void onFailure(HttpErrorItem httpErrorItem, Object... object) {
        String type = (object != null && object.length > 0) ? TextTools.toString(object[0]) : null;
        if ("D_CLASSIFY".equals(type)) {
        }
    }

    /**
     * 设置类型分类
     */
    public void setFilterCondition(ScreeningConditionsBean data) {
        // A null argument is ignored and keeps any earlier conditions.
        if (data == null) return;
        mFilterCondition = data;
        // Needs the fragment's view to exist, because addFilterView looks up every radio group and
        // "全部" button in it.
        addFilterView(getView());
    }

    /**
     * Repeats one pattern for each of five dimensions: a "全部" button checked by default that
     * clears its group when pressed, and a group listener that keeps "全部" in sync and reloads only
     * on a real change.
     */
    private void addFilterView(View view) {
        RadioButton allGradeButton = view.findViewById(R.id.all_grade_radio_button);
        allGradeButton.setText("全部");
        allGradeButton.setChecked(true);

        allGradeButton.setOnClickListener(v -> {
            if (mGradeRadioGroup != null) mGradeRadioGroup.clearCheck();
        });
        mGradeRadioGroup = view.findViewById(R.id.grade_radio_group);
        mGradeRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            //选中
            if (allGradeButton != null) allGradeButton.setChecked(checkedId <= 0);
            //是否需要改变
            if (mGradeCheckedId != checkedId) {
                mGradeCheckedId = checkedId;
                searchDubbingResInfo();
            }
        });
        //设置年级内容
        addFilterConditionView(mGradeRadioGroup, mFilterCondition.getGrade());

        // Difficulty filter, wired the same way as grade.
        RadioButton allDifficultyButton = view.findViewById(R.id.all_difficulty_radio_button);
        allDifficultyButton.setText("全部");
        allDifficultyButton.setChecked(true);
        allDifficultyButton.setOnClickListener(v -> {
            if (mDifficultyRadioGroup != null) mDifficultyRadioGroup.clearCheck();
        });
        mDifficultyRadioGroup = view.findViewById(R.id.difficulty_radio_group);
        mDifficultyRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            //选中
            if (allDifficultyButton != null) allDifficultyButton.setChecked(checkedId <= 0);
            //是否需要改变
            if (mDifficultyCheckedId != checkedId) {
                mDifficultyCheckedId = checkedId;
                searchDubbingResInfo();
            }
        });
        //设置难度内容
        addFilterConditionView(mDifficultyRadioGroup, mFilterCondition.getDifficulty_level());

        // Duration filter, wired the same way as grade.
        RadioButton allDurationButton = view.findViewById(R.id.all_duration_radio_button);
        allDurationButton.setText("全部");
        allDurationButton.setChecked(true);
        allDurationButton.setOnClickListener(v -> {
            if (mDurationRadioGroup != null) mDurationRadioGroup.clearCheck();
        });
        mDurationRadioGroup = view.findViewById(R.id.duration_radio_group);
        mDurationRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            //选中
            if (allDurationButton != null) allDurationButton.setChecked(checkedId <= 0);
            //是否需要改变
            if (mDurationCheckedId != checkedId) {
                mDurationCheckedId = checkedId;
                searchDubbingResInfo();
            }
        });
        //设置时长内容
        addFilterConditionView(mDurationRadioGroup, mFilterCondition.getDbdurationtype());


        // Scene filter, wired the same way as grade.
        RadioButton allSceneButton = view.findViewById(R.id.all_scene_radio_button);
        allSceneButton.setText("全部");
        allSceneButton.setChecked(true);
        allSceneButton.setOnClickListener(v -> {
            if (mSceneRadioGroup != null) mSceneRadioGroup.clearCheck();
        });
        mSceneRadioGroup = view.findViewById(R.id.scene_radio_group);
        mSceneRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            //选中
            if (allSceneButton != null) allSceneButton.setChecked(checkedId <= 0);
            //是否需要改变
            if (mSceneCheckedId != checkedId) {
                mSceneCheckedId = checkedId;
                searchDubbingResInfo();
            }
        });
        //设置场景内容
        addFilterConditionView(mSceneRadioGroup, mFilterCondition.getScenario());


        // Text-function filter, wired the same way as grade.
        RadioButton allFunctionButton = view.findViewById(R.id.all_function_radio_button);
        allFunctionButton.setText("全部");
        allFunctionButton.setChecked(true);
        allFunctionButton.setOnClickListener(v -> {
            if (mFunctionRadioGroup != null) mFunctionRadioGroup.clearCheck();
        });
        mFunctionRadioGroup = view.findViewById(R.id.function_radio_group);
        mFunctionRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            //选中
            if (allFunctionButton != null) allFunctionButton.setChecked(checkedId <= 0);
            //是否需要改变
            if (mFunCheckedId != checkedId) {
                mFunCheckedId = checkedId;
                searchDubbingResInfo();
            }
        });
        //设置文本功能内容
        addFilterConditionView(mFunctionRadioGroup, mFilterCondition.getDialogue_function());
    }

    /**
     * Inflates one RadioButton per DicItem; nothing is added if the group is null or the list is
     * empty.
     */
    private void addFilterConditionView(RadioGroup radioGroup, List<DicItem> conditions) {
        if (radioGroup == null || TextTools.isEmpty(conditions))
            return;

        // A horizontal gap of 4 scaled by FitUtils is applied to both sides of each button.
        int margin = FitUtils.getRealSize(4);

        for (int i = 0; i < conditions.size(); i++) {
            RadioButton radioButton = (RadioButton) View.inflate(requireContext(), R.layout.include_radiobutton_dubbing_tag, null);
            radioButton.setText(conditions.get(i).getLabel());
            // Ids start at 1 so that 0 and negative ids keep meaning "nothing checked"; for a list
            // [A, B, C] the ids are 1, 2, 3, and a checked id of 3 maps back to index 2, which is
            // C.
            radioButton.setId(i + 1);
            RadioGroup.LayoutParams marginLayoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            marginLayoutParams.setMarginStart(margin);
            marginLayoutParams.setMarginEnd(margin);
            radioGroup.addView(radioButton, marginLayoutParams);
        }
    }

    private void addFragments() {
        mFragmentList = new ArrayList<>();
        // Page index 1 pairs with the "推荐" title and index 2 with "最新", in the order of the titles
        // array.
        mFragmentList.add(DubbingVideoSubFragment.newInstance(getArguments().getInt("dubbing_type"), 1, mEntrance));
        mFragmentList.add(DubbingVideoSubFragment.newInstance(getArguments().getInt("dubbing_type"), 2, mEntrance));
        // The child fragment manager is used because the pages are nested inside this fragment.
        mTabFragmentAdapter = new BaseTabFragmentAdapter(getChildFragmentManager(), getContext(), new String[]{"推荐", "最新"});
        mTabFragmentAdapter.setsFragments(mFragmentList);
        mViewPager.setAdapter(mTabFragmentAdapter);
        mViewPager.setCurrentItem(0);

        // With autoRefresh false, the tabs are not rebuilt when the adapter's data changes, so the
        // custom views set below stay in place.
        mTabLayout.setupWithViewPager(mViewPager, false);

        // Gives each tab a custom view, styled as selected only for the current page, which is 0
        // here.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null)
                tab.setCustomView(mTabFragmentAdapter.getTabViewForText16Bold(null, i, i == mViewPager.getCurrentItem()));
        }

        // Restyles the existing custom view in place on select and unselect rather than creating a
        // new one.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && mTabFragmentAdapter != null) {
                    mTabFragmentAdapter.getTabViewForText16Bold(tab.getCustomView(), tab.getPosition(), true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && mTabFragmentAdapter != null) {
                    mTabFragmentAdapter.getTabViewForText16Bold(tab.getCustomView(), tab.getPosition(), false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the id switch runs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_btn:
                String searchKey = TextTools.toString(mSearchEditText.getText());
                // If the typed text equals the last submitted key, no reload happens; for example,
                // searching "cat" twice reloads only once.
                if (searchKey.equals(TextTools.toString(mSearchKey))) return;
                mSearchKey = searchKey;
                searchDubbingResInfo();
                break;
            case R.id.filter_textview:
                // The filter text toggles both views: GONE becomes VISIBLE and any other state
                // becomes GONE.
                if (mFilterView.getVisibility() == View.GONE) {
                    mFilterView.setVisibility(View.VISIBLE);
                    viewBg.setVisibility(View.VISIBLE);
                } else {
                    mFilterView.setVisibility(View.GONE);
                    viewBg.setVisibility(View.GONE);
                }
                break;
            case R.id.pack_up_btn:
            case R.id.view_bg:
                mFilterView.setVisibility(View.GONE);
                viewBg.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 搜索作品列表
     */
    private void searchDubbingResInfo() {
        // Each page reloads with true; if anything throws, for example a failed cast, the loop
        // stops and the remaining pages are skipped.
        try {
            for (Fragment fragment : mFragmentList) {
                DubbingVideoSubFragment subFragment = (DubbingVideoSubFragment) fragment;
                subFragment.loadDubbingResList(true);
            }
        } catch (Throwable e2) {
        }
    }

    /**
     * 获取筛选年级
     */
    public String getGrades() {
        // Returns the selected grade value only when a condition button is checked (id > 0) and
        // the grade list is non-empty; otherwise it returns null, meaning no grade filter.
        if (mGradeRadioGroup != null && mGradeRadioGroup.getCheckedRadioButtonId() > 0 && mFilterCondition != null && !TextTools.isEmpty(mFilterCondition.getGrade())) {
            try {
                // Subtracts 1 to undo the id offset from addFilterConditionView; an out-of-range
                // index is caught and yields null.
                return mFilterCondition.getGrade().get(mGradeRadioGroup.getCheckedRadioButtonId() - 1).getValue();
            } catch (Throwable throwable) {
            }
        }
        return null;
    }

    /**
     * 获取筛选难度
     */
    public String getDifficulty() {
        // Same id-to-value mapping as getGrades, using the difficulty list.
        if (mDifficultyRadioGroup != null && mDifficultyRadioGroup.getCheckedRadioButtonId() > 0 && mFilterCondition != null && !TextTools.isEmpty(mFilterCondition.getDifficulty_level())) {
            try {
                return mFilterCondition.getDifficulty_level().get(mDifficultyRadioGroup.getCheckedRadioButtonId() - 1).getValue();
            } catch (Throwable throwable) {
            }
        }
        return null;
    }

    /**
     * 获取筛选时长
     */
    public String getDuration() {
        // Same id-to-value mapping as getGrades, using the duration list.
        if (mDurationRadioGroup != null && mDurationRadioGroup.getCheckedRadioButtonId() > 0 && mFilterCondition != null && !TextTools.isEmpty(mFilterCondition.getDbdurationtype())) {
            try {
                return mFilterCondition.getDbdurationtype().get(mDurationRadioGroup.getCheckedRadioButtonId() - 1).getValue();
            } catch (Throwable throwable) {
            }
        }
        return null;
    }

    /**
     * 获取筛选文本功能
     */
    public String getDialogue() {
        // Same id-to-value mapping as getGrades, using the text-function list.
        if (mFunctionRadioGroup != null && mFunctionRadioGroup.getCheckedRadioButtonId() > 0 && mFilterCondition != null && !TextTools.isEmpty(mFilterCondition.getDialogue_function())) {
            try {
                return mFilterCondition.getDialogue_function().get(mFunctionRadioGroup.getCheckedRadioButtonId() - 1).getValue();
            } catch (Throwable throwable) {
            }
        }
        return null;
    }

    /**
     * 获取筛选场景
     */
    public String getScene() {
        // Same id-to-value mapping as getGrades, using the scene list.
        if (mSceneRadioGroup != null && mSceneRadioGroup.getCheckedRadioButtonId() > 0 && mFilterCondition != null && !TextTools.isEmpty(mFilterCondition.getScenario())) {
            try {
                return mFilterCondition.getScenario().get(mSceneRadioGroup.getCheckedRadioButtonId() - 1).getValue();
            } catch (Throwable throwable) {
            }
        }
        return null;
    }

    /**
     * 获取筛选搜索关键词
     */
    public String getVideoName() {
        // Gives the last submitted key, which can differ from the text currently in the box until
        // search is pressed.
        return mSearchKey;
    }

    @Override
    protected void detoryViewAndThing() {

    }

}
