/*
 * Pages a fragment list that the caller supplies and titles each tab with a status label followed
 * by its count in full-width parentheses. The type passed to the constructor decides which labels
 * appear and in what order. The list given to setsFragments must follow that order and be no
 * longer than that type's title array. Counts are captured once at construction, so showing new
 * numbers needs a new adapter.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 修改功能的作业情况
 */

public class NewHomeworkStatusPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> sFragments;
    private final int unReadCount;
    private final int readCount;
    private final int unCompelteCount;
    private final int compelteCount;
    private final int partCompelteCount;
    private final int type;

    /**
     * The parameters list compelteCount before unCompelteCount, so callers must pass the two in
     * that positional order.
     */
    public NewHomeworkStatusPagerAdapter(FragmentManager fm, Context context, int type, int unReadCount, int readCount, int compelteCount, int unCompelteCount, int partCompelteCount) {
        super(fm);
        this.type = type;
        this.unReadCount = unReadCount;
        this.readCount = readCount;
        this.unCompelteCount = unCompelteCount;
        this.compelteCount = compelteCount;
        this.partCompelteCount = partCompelteCount;
    }

    @Override
    public Fragment getItem(int position) {
        return sFragments.get(position);
    }

    @Override
    public int getCount() {
        return sFragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {

        String[] titles;
        // Types 0 to 3 build 3, 2, 2 and 3 titles; any other type builds 4. For example, type 2
        // with unCompelteCount 5 gives "未提交（5）" at position 0.
        switch (type) {
            case 0:
                titles = new String[]{"未评阅（" + unReadCount + "）", "已评阅（" + readCount + "）",
                         "未提交（" + unCompelteCount + "）"};
                return titles[position];
            case 1:
                titles = new String[]{"已评阅（" + readCount + "）",
                        "未评阅（" + unReadCount + "）"};
                return titles[position];
            case 2:
                titles = new String[]{"未提交（" + unCompelteCount + "）",
                        "已提交（" + compelteCount + "）"};
                return titles[position];
            case 3:
                titles = new String[]{"已完成（" + compelteCount + "）",
                        "部分完成（" + partCompelteCount + "）",
                        "未完成（" + unCompelteCount + "）"};
                return titles[position];
            default:
                titles = new String[]{"未评阅（" + unReadCount + "）", "已评阅（" + readCount + "）",
                        "已提交（" + compelteCount + "）", "未提交（" + unCompelteCount + "）"};
                return titles[position];
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //不要调用该方法，否则需要重新初始化
    }

    public void setsFragments(List<Fragment> sFragments) {
        this.sFragments = sFragments;
    }
}
