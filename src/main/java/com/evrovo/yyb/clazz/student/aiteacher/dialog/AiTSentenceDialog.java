/*
 * Shows key sentence patterns as numbered tabs in a bottom sheet, with one page per non-null
 * AiTSentencesInfo. showDialog puts the list into the arguments. initViewsAndEvents shows a toast
 * and closes when the list is empty, and otherwise calls addFragments. addFragments builds a
 * fragment and a number title for each entry and attaches the pager to the TabLayout. It then
 * replaces every tab with a custom view. A tab-selection listener updates the selected state of
 * those custom views through getTabView.
 */
package com.evrovo.yyb.clazz.student.aiteacher.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.aiteacher.fragment.AiTSentencePatternFragment;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTSentencesInfo;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class AiTSentenceDialog extends BaseDialogFragment {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private BaseTabFragmentAdapter mFragmentAdapter;
    private List<Fragment> mFragmentList;

    public static void showDialog(Activity activity, List<AiTSentencesInfo> list) {
        AiTSentenceDialog dialog = new AiTSentenceDialog();
        Bundle args = new Bundle();
        // The list is cast to ArrayList before it is stored, so callers must pass an ArrayList or
        // the cast throws ClassCastException.
        args.putParcelableArrayList("SENTENCES_INFO_LIST", (ArrayList<? extends Parcelable>) list);
        dialog.setArguments(args);
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(mActivity, R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            int width = Math.min(Utils.getScreenWidth(getContext()), Utils.getScreenHeight(getContext()));
            // The sheet is as wide as the shorter screen side and 1.3 times as tall: 1080 gives
            // 1080x1404.
            dialog.getWindow().setLayout(width, (int) (width * 1.3f));
        }
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_ait_sentence;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        List<AiTSentencesInfo> list = getArguments() != null ? getArguments().getParcelableArrayList("SENTENCES_INFO_LIST") : null;
        // Without data, the user gets a toast and the sheet closes before any views are wired.
        if (TextTools.isEmpty(list)) {
            showToast("无重点句型数据");
            closeDialog();
            return;
        }
        view.findViewById(R.id.close_iv).setOnClickListener(view1 -> closeDialog());
        mTabLayout = view.findViewById(R.id.tab_layout);
        mViewPager = view.findViewById(R.id.view_pager);
        addFragments(list);
    }

    private void addFragments(List<AiTSentencesInfo> list) {
        if (TextTools.isEmpty(list)) return;

        mFragmentList = new ArrayList<>();

        List<String> titles = new ArrayList<>();
        for (AiTSentencesInfo info : list) {
            // Null entries are skipped, and titles count only the fragments that were added. A
            // list of [a, null, b] gives the tabs "1" and "2".
            if (info == null) continue;
            mFragmentList.add(AiTSentencePatternFragment.newFragment(info));
            titles.add(String.valueOf(mFragmentList.size()));
        }

        mFragmentAdapter = new BaseTabFragmentAdapter(getChildFragmentManager(), getContext(), TextTools.listToStringArray(titles));
        mFragmentAdapter.setsFragments(mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(0);
        // Passing false for autoRefresh means the tabs are not rebuilt when the adapter changes.
        // The custom views set below stay in place.
        mTabLayout.setupWithViewPager(mViewPager, false);

        // Each tab gets a custom view, and only the pager's current page, 0 here, starts selected.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) tab.setCustomView(getTabView(null, i, i == mViewPager.getCurrentItem()));
        }
        // The handlers pass the tab's existing custom view, so getTabView updates it in place and
        // does not inflate a new one.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && mFragmentAdapter != null)
                    getTabView(tab.getCustomView(), tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && mFragmentAdapter != null)
                    getTabView(tab.getCustomView(), tab.getPosition(), false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Inflates a new tab view only when none is passed in. In both cases it sets the title from
     * the adapter and the selected flag. mFragmentAdapter must already be set, since the title is
     * read from it.
     */
    public View getTabView(View view, int position, boolean isSelected) {
        if (view == null)
            view = LayoutInflater.from(getContext()).inflate(R.layout.tab_item_ait_sentence_pattern, null);
        TextView nameTV = view.findViewById(R.id.name_tv);
        nameTV.setText(mFragmentAdapter.getPageTitle(position));
        nameTV.setSelected(isSelected);
        return view;
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }
}
