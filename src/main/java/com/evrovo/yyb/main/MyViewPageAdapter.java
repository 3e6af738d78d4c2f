/*
 * Pages a list of book categories for a ViewPager, `count` items per page. The page count is fixed
 * in the constructor. `instantiateItem` slices one page's items into a new `ContentGridLayout`,
 * adds it to the container and uses that view as the page key. Item clicks from each grid are
 * forwarded to the single adapter-level listener, which may be set at any time because it is read
 * at click time.
 */
package com.evrovo.yyb.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.evrovo.yyb.main.book.ContentGridLayout;
import com.evrovo.yyb.main.book.model.BookCategoryItem;

import java.util.ArrayList;
import java.util.List;

public class MyViewPageAdapter extends PagerAdapter {

    private List<BookCategoryItem> list;
    private int pagesize;
    /**
     * Defaults to one page, so a null list still reports one page.
     */
    private int allpage = 1;
    private Context context;
    private ContentGridLayout mGridLayout;

    public MyViewPageAdapter(List<BookCategoryItem> list, int count, Context context) {
        this.list = list;
        this.context = context;
        this.pagesize = count;
        if (list != null) {
            // Ceiling division. For example, 25 items with count 10 gives 25 % 10 = 5, so 2 + 1 =
            // 3 pages, while 20 items gives exactly 2. An empty list gives 0 pages. count must be
            // non-zero or the modulo throws.
            if (list.size() % count >= 1) {
                allpage = (list.size() / count) + 1;
            } else {
                allpage = list.size() / count;
            }
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        return allpage;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Page p covers indices [p*pagesize, (p+1)*pagesize), and the bound check trims the last
        // page. For example, page 2 of 25 items with size 10 holds indices 20 to 24.
        int start = position * pagesize;
        int end = (position + 1) * pagesize;

        List<BookCategoryItem> list=new ArrayList<>();

        for (int index = start; index < end; index++) {
            if(index<this.list.size()){
                list.add(this.list.get(index));
            }
        }

        // The grid always gets the full page size even when the last page holds fewer items.
        // mGridLayout keeps only the most recently built page, which can be an off-screen
        // neighbour rather than the visible one.
        mGridLayout = new ContentGridLayout(context, list,pagesize);

        mGridLayout.setOnItemClickListener(new ContentGridLayout.OnItemClickListener() {
            @Override
            public void onItemClick(BookCategoryItem item) {
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(item);
                }
            }
        });

        // Returning the added view as the key is what lets isViewFromObject compare by identity
        // and destroyItem remove it.
        container.addView(mGridLayout);
        return mGridLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int getAllpage() {
        return allpage;
    }

    /**
     * Replaces the computed count. getCount returns this value directly, so it must not exceed the
     * pages the list can fill.
     */
    public void setAllpage(int allpage) {
        this.allpage = allpage;
    }

    public ContentGridLayout getGridLayout() {
        return mGridLayout;
    }


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;
    public interface  OnItemClickListener{
        public void onItemClick(BookCategoryItem item);
    }
}
