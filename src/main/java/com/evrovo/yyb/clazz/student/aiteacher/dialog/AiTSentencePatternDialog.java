/*
 * Shows a bottom-anchored dialog with a tab strip over a ViewPager of eight
 * AiTSentencePatternFragment pages, titled "1" to "8". showDialog creates and displays the dialog.
 * initViewsAndEvents looks up the close button, tab layout and pager, then calls addFragments to
 * build the pages. Each tab carries a custom view from getTabView. A tab-selection listener keeps
 * each view's selected state in step with the current page.
 */
package com.evrovo.yyb.clazz.student.aiteacher.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.aiteacher.fragment.AiTSentencePatternFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 句型
 *
 */
public class AiTSentencePatternDialog extends BaseDialogFragment {

    /**
     * Both are set in initViewsAndEvents and must be looked up before addFragments runs, because
     * addFragments uses them.
     */
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Filled and attached to the pager in addFragments. The adapter also supplies the tab titles
     * that getTabView reads.
     */
    private List<Fragment> mFragmentList;
    private BaseTabFragmentAdapter mFragmentAdapter;

    public AiTSentencePatternDialog() {

    }

    /**
     * Builds a fresh instance, shows it through the base class and marks it user-visible right
     * after showing.
     */
    public static void showDialog(Activity activity) {
        BaseDialogFragment baseDialogFragment = new AiTSentencePatternDialog();
        Bundle args = new Bundle();
        baseDialogFragment.showDialog(activity, baseDialogFragment);
        baseDialogFragment.setUserVisibleHint(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The BottomDialog style with BOTTOM gravity pins the window to the lower edge of the
        // screen. getWindow may return null, hence the check.
        Dialog bottomDialog = new Dialog(mActivity, R.style.BottomDialog);
        Window window = bottomDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        return bottomDialog;
    }

    /**
     * Sizes the window from the screen's shorter side so it fits in either orientation. On a 1080
     * x 2400 screen, size is 1080, giving a 1080 x 1404 window.
     */
    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if(dialog!=null) {
            Window window = dialog.getWindow();
            if(window!=null) {
                int screenWidth = Utils.getScreenWidth(getContext());
                int screenHeight = Utils.getScreenHeight(getContext());
                int size = Math.min(screenWidth,screenHeight);
                window.setLayout(size,(int)(size*1.3f));
            }
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_ait_sentence_pattern;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();

        view.findViewById(R.id.close_iv).setOnClickListener(v -> closeDialog());

        mTabLayout = view.findViewById(R.id.tab_layout);
        mViewPager = view.findViewById(R.id.view_pager);

        // Must run after the two lookups above, because addFragments dereferences mTabLayout and
        // mViewPager.
        addFragments();
    }

    @Override
    protected void onFirstUserVisible() {

    }

    /**
     * Creates the pages, binds them to the pager and then builds the tabs. The title array must
     * have one entry per fragment, because getTabView reads a title for every tab position.
     */
    private void addFragments(){
        mFragmentList = new ArrayList<>();
        mFragmentList.add(AiTSentencePatternFragment.newFragment(null));
        mFragmentList.add(AiTSentencePatternFragment.newFragment(null));
        mFragmentList.add(AiTSentencePatternFragment.newFragment(null));
        mFragmentList.add(AiTSentencePatternFragment.newFragment(null));
        mFragmentList.add(AiTSentencePatternFragment.newFragment(null));
        mFragmentList.add(AiTSentencePatternFragment.newFragment(null));
        mFragmentList.add(AiTSentencePatternFragment.newFragment(null));
        mFragmentList.add(AiTSentencePatternFragment.newFragment(null));

        mFragmentAdapter = new BaseTabFragmentAdapter(getChildFragmentManager(), getContext(), new String[]{"1", "2", "3", "4", "5", "6", "7", "8"});
        mFragmentAdapter.setsFragments(mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(0);
        // Passing false stops TabLayout from rebuilding its tabs when the adapter changes, so the
        // custom views set below are not replaced.
        mTabLayout.setupWithViewPager(mViewPager,false);

        // Runs after setupWithViewPager so the tabs already exist. The current item is 0 here, so
        // only the first tab starts out selected.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if(tab!=null){
                tab.setCustomView(getTabView(null, i, i == mViewPager.getCurrentItem()));
            }
        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reuses the tab's existing custom view and only updates its text and selected
                // state, instead of inflating a new one.
                if(tab.getCustomView()!=null && mFragmentAdapter!=null) {
                    getTabView(tab.getCustomView(),tab.getPosition(),true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if(tab.getCustomView()!=null && mFragmentAdapter!=null) {
                    getTabView(tab.getCustomView(),tab.getPosition(),false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Inflates a new tab view when currentView is null and otherwise updates the one passed in.
     * mFragmentAdapter must already be set, because the title comes from its getPageTitle.
     */
    public View getTabView(View currentView, int position, boolean isSelect) {
        View view = currentView!=null?currentView: LayoutInflater.from(getContext()).inflate(R.layout.tab_item_ait_sentence_pattern, null);
        TextView textView = view.findViewById(R.id.name_tv);
        textView.setText(mFragmentAdapter.getPageTitle(position));
        textView.setSelected(isSelect);
        return view;
    }

}
