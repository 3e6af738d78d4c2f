/*
 * Shows one textbook list fragment inside a pager and keeps it in step with book changes reported
 * back through activity results. initData creates the fragment and keeps it in mBookFragment,
 * which onActivityResult later uses to apply a newly chosen book id and reload, or only to reload.
 */
package com.evrovo.yyb.main.book;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.yyb.R;

import java.util.ArrayList;

/**
 * 教材列表Activity
 */

public class TextbookActivity extends BaseActivity {

    private TextbookFragment mBookFragment;

    private NoScrollViewPager mViewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.simple_scrollviewpager;
    }

    /**
     * Builds the explicit intent used to open this screen; it carries no extras.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, TextbookActivity.class);
    }

    @Override
    protected void initView() {
        setToolBarTitle("教材");
        mViewPager = (NoScrollViewPager) $(R.id.view_pager);
    }

    @Override
    protected void initData() {
        mBookFragment = TextbookFragment.newInstance();

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(mBookFragment);

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        // Index 0 is the fragment added just above, so the visibility hint and the selected item
        // both refer to the same single page.
        fragments.get(0).setUserVisibleHint(true);
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes other than 1002 and 2001 are ignored, and a 1002 result without a "book"
        // extra changes nothing.
        if (resultCode == 1002) {//切换教材成功
            BookInfoItem bookInfoItem = data.getParcelableExtra("book");
            if (bookInfoItem != null) {
                // The chosen book is stored globally first, then its name replaces the toolbar
                // title.
                GloableParams.setBookInfoItem(bookInfoItem);
                setToolBarTitle(bookInfoItem.getName());
                if (mBookFragment != null) {
                    // The new id is set before refresh is called, so the reload already has it.
                    mBookFragment.setCurrentBookId(bookInfoItem.getId());
                    mBookFragment.refresh();
                }
            }
        } else if (resultCode == 2001) {
            if (mBookFragment != null) {
                mBookFragment.refresh();
            }
        }
    }
}
